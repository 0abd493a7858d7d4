/*
 * Carries a user's growth summary for display: nickname, avatar url, growth text, a tips line, the
 * level and count as ints, and the MedalDomain list.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class UserGrowInfo {
    private String nickName;
    private String headImgUrl;
    private String growth;
    private String tips;
    /**
     * level and count default to 0 when never set, which a reader cannot tell apart from a real
     * zero.
     */
    private int level;
    private int count;
    /**
     * Null until setMedal runs, which differs from an empty list, so callers check before
     * iterating.
     */
    private List<MedalDomain> medal;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MedalDomain> getMedal() {
        return medal;
    }

    public void setMedal(List<MedalDomain> medal) {
        this.medal = medal;
    }
}
