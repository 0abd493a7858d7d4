package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK (served by no registry reached here): an address to find, in a city. */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
