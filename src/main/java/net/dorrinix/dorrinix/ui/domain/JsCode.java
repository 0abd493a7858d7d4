/*
 * Keeps three strings, csessionid, nc_token and sig, with plain accessors. nc_token keeps its
 * underscore in the getter and setter names, and each value reads null until set.
 */
package net.dorrinix.dorrinix.ui.domain;

/**
 * The slider check's result the web page hands over.
 */
public class JsCode {
    private String csessionid;
    private String nc_token;
    private String sig;

    public String getCsessionid() {
        return csessionid;
    }

    public void setCsessionid(String csessionid) {
        this.csessionid = csessionid;
    }

    public String getNc_token() {
        return nc_token;
    }

    public void setNc_token(String nc_token) {
        this.nc_token = nc_token;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
