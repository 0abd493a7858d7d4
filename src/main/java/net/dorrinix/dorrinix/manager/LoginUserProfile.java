package net.dorrinix.dorrinix.manager;

import net.dorrinix.base.cache.db.entity.UserInfoEntity;

/**
 * Login reply: the user, the token, and the WeChat account when the login came through WeChat.
 */
public class LoginUserProfile extends BaseUserProfile {
    private String token;
    private String phoneStatus;
    private String tokenStatus;
    private String isShowNoviceActivity;
    private WeChat wechat;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getIsShowNoviceActivity() {
        return isShowNoviceActivity;
    }

    public void setIsShowNoviceActivity(String isShowNoviceActivity) {
        this.isShowNoviceActivity = isShowNoviceActivity;
    }

    public WeChat getWechat() {
        return wechat;
    }

    public void setWechat(WeChat wechat) {
        this.wechat = wechat;
    }

    /**
     * Copies the id, nick name, head image URL and this login's token.
     */
    public UserInfoEntity toUserInfo() {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(getUserId());
        userInfoEntity.setUserName(getNickName());
        userInfoEntity.setToken(token);
        userInfoEntity.setHeadUrl(getHeadImgUrl());
        return userInfoEntity;
    }

    public static class WeChat {
        private String city;
        private String country;
        private String headimgurl;
        private String nickname;
        private String openid;
        private String province;
        private String sex;
        private String unionid;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
