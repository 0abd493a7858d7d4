/*
 * Holds two independent strings, desc and email, behind plain getters and setters; each reads null
 * until set.
 */
package net.dorrinix.dorrinix.ui.activity.setting;

public class AboutDataDomain {
    private String desc;
    private String email;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
