/*
 * Holds an Alipay account and the real name on it as two strings with plain accessors; both stay
 * null until set.
 */
package net.dorrinix.dorrinix.ui.domain;

public class CheckAliPayStatusData {
    private String alipayAccount;
    private String alipayRealName;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayRealName() {
        return alipayRealName;
    }

    public void setAlipayRealName(String alipayRealName) {
        this.alipayRealName = alipayRealName;
    }
}
