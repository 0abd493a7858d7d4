/*
 * Holds a province and a city, each as a name and a code: four strings with plain accessors. Each
 * is set on its own, so nothing keeps a name matching its code or a city inside its province.
 */
package net.dorrinix.dorrinix.ui.domain;

public class LocationInfoDomain {
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
