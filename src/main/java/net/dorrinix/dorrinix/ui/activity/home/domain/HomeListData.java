/*
 * Groups the four home sections (public welfare, PK, community and activity privilege) into one
 * object; each getter returns its stored section or null.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class HomeListData {
    /**
     * The underscored field names match the keys public_welfare, view_pk, community and
     * activity_privilege, so a name-based JSON mapper binds them without annotations.
     */
    private HomePublicServiceData public_welfare;
    private HomePk view_pk;
    private HomeAreaData community;
    private HomeNewUserItem activity_privilege;

    public HomePublicServiceData getPublic_welfare() {
        return public_welfare;
    }

    public void setPublic_welfare(HomePublicServiceData public_welfare) {
        this.public_welfare = public_welfare;
    }

    public HomePk getView_pk() {
        return view_pk;
    }

    public void setView_pk(HomePk view_pk) {
        this.view_pk = view_pk;
    }

    public HomeAreaData getCommunity() {
        return community;
    }

    public void setCommunity(HomeAreaData community) {
        this.community = community;
    }

    public HomeNewUserItem getActivity_privilege() {
        return activity_privilege;
    }

    public void setActivity_privilege(HomeNewUserItem activity_privilege) {
        this.activity_privilege = activity_privilege;
    }
}
