/*
 * Holds a user's profile as Gson reads it, adding account bindings, score, level, medal, balance
 * and token on top of BaseUserProfile. Binding flags arrive either as strings or as an int, and
 * callers read them through the bind methods, which count only the value 1 as bound. toUserInfo
 * narrows the profile to a UserInfoEntity, taking the token from its caller.
 */
package net.dorrinix.dorrinix.manager;

import com.google.gson.annotations.SerializedName;

import net.dorrinix.base.cache.db.entity.UserInfoEntity;

public class UserProfile extends BaseUserProfile {
    private String email;
    private String wechatBlind;
    private String idcardBlind;
    private String score;
    private int star;
    private String reputation;
    private String contDay;
    /**
     * Gson fills this from either the "integral" key or the "gold" key; if a response carries
     * both, the one read last wins.
     */
    @SerializedName(value = "integral", alternate = {"gold"})
    private String integral;
    private String integralRule;
    /**
     * Public and separate from idcardBlind; bindCard reads this field, not idcardBlind.
     */
    public String idcardBlindCode;
    /**
     * Kept as an int, unlike the string binding flags; a missing value stays 0 and bindPhone then
     * reports unbound.
     */
    private int phoneBlind;
    private int level;
    private int medal;
    private String alipayBlind;
    private String remind;
    private double balance;
    private String token;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getReputation() {
        return reputation;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public String getContDay() {
        return contDay;
    }

    public void setContDay(String contDay) {
        this.contDay = contDay;
    }

    /**
     * Calling equals on the literal makes a null flag read as unbound rather than throwing, and
     * any value other than "1", such as "0" or "true", also reads as unbound.
     */
    public boolean bindWeChat() {
        return "1".equals(wechatBlind);
    }

    /**
     * Reads idcardBlindCode; the idcardBlind string is never consulted for this answer.
     */
    public boolean bindCard() {
        return "1".equals(idcardBlindCode);
    }

    public boolean bindAliPay() {
        return "1".equals(alipayBlind);
    }

    /**
     * Compares the int flag, so only exactly 1 counts; 0, the default, and values like 2 mean
     * unbound.
     */
    public boolean bindPhone() {
        return 1 == phoneBlind;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getPhoneBlind() {
        return phoneBlind;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setPhoneBlind(int phoneBlind) {
        this.phoneBlind = phoneBlind;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechatBlind() {
        return wechatBlind;
    }

    public void setWechatBlind(String wechatBlind) {
        this.wechatBlind = wechatBlind;
    }

    public String getIdcardBlind() {
        return idcardBlind;
    }

    public String getIntegralRule() {
        return integralRule;
    }

    public void setIntegralRule(String integralRule) {
        this.integralRule = integralRule;
    }

    public void setIdcardBlind(String idcardBlind) {
        this.idcardBlind = idcardBlind;
    }

    public String getIdcardBlindCode() {
        return idcardBlindCode;
    }

    public void setIdcardBlindCode(String idcardBlindCode) {
        this.idcardBlindCode = idcardBlindCode;
    }

    public String getAlipayBlind() {
        return alipayBlind;
    }

    public void setAlipayBlind(String alipayBlind) {
        this.alipayBlind = alipayBlind;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    /**
     * Leaves out score, star, reputation and alipay details beyond the raw flag; includes the
     * token and the userId from the base class.
     */
    @Override
    public String toString() {
        return "UserProfile{" +
                "email='" + email + '\'' +
                ", wechatBlind='" + wechatBlind + '\'' +
                ", idcardBlind='" + idcardBlind + '\'' +
                ", integral='" + integral + '\'' +
                ", integralRule='" + integralRule + '\'' +
                ", idcardBlindCode='" + idcardBlindCode + '\'' +
                ", phoneBlind=" + phoneBlind +
                ", level=" + level +
                ", medal=" + medal +
                ", alipayBlind=" + alipayBlind +
                ", remind='" + remind + '\'' +
                ", contDay='" + contDay + '\'' +
                ", balance=" + balance +
                ", token='" + token + '\'' +
                ", userID='" + getUserId() + '\'' +
                '}';
    }

    /**
     * Builds a new entity from the base profile's id, nickname and head image URL only; the token
     * comes from the argument, not from the token field, so the caller decides which token is
     * stored.
     */
    public UserInfoEntity toUserInfo(String token) {
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(getUserId());
        userInfoEntity.setUserName(getNickName());
        userInfoEntity.setToken(token);
        userInfoEntity.setHeadUrl(getHeadImgUrl());
        return userInfoEntity;
    }
}
