/*
 * Holds one location as four address strings and a latitude/longitude pair, each read and replaced
 * through a plain getter and setter.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

public class BaiDuLocation {
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0.0 rather
     * than null. A real position at 0.0 cannot be told apart from one that was never set.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
