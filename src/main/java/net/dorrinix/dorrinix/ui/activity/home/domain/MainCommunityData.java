/*
 * Groups community page data: a list of MainCommunityArticleItem posts and three lists of
 * ItemMainCommunity named topScene, mroc and scene.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class MainCommunityData {
    private List<MainCommunityArticleItem> mrocPostResultList;

    public List<MainCommunityArticleItem> getMrocPostResultList() {
        return mrocPostResultList;
    }

    public void setMrocPostResultList(List<MainCommunityArticleItem> mrocPostResultList) {
        this.mrocPostResultList = mrocPostResultList;
    }

    /**
     * topScene, mroc and scene share one element type, so the same item handling can serve all
     * three. Each is null until set, not empty, and its getter returns the stored list itself.
     */
    private List<ItemMainCommunity> topScene;

    public List<ItemMainCommunity> getTopScene() {
        return topScene;
    }

    public void setTopScene(List<ItemMainCommunity> topScene) {
        this.topScene = topScene;
    }

    private List<ItemMainCommunity> mroc;

    public List<ItemMainCommunity> getMroc() {
        return mroc;
    }

    public void setMroc(List<ItemMainCommunity> mroc) {
        this.mroc = mroc;
    }

    private List<ItemMainCommunity> scene;

    public List<ItemMainCommunity> getScene() {
        return scene;
    }

    public void setScene(List<ItemMainCommunity> scene) {
        this.scene = scene;
    }
}
