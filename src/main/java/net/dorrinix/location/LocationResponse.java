/*
 * Carries a place result: name, address and nearby names, as public fields with matching accessors
 * and no validation.
 */
package net.dorrinix.location;

import java.util.List;

public class LocationResponse {

    public String name;
    public String address;
    public List<String> nearbyName;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, so changes to it alter this object; null until set.
     */
    public List<String> getNearbyName() {
        return nearbyName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNearbyName(List<String> nearbyName) {
        this.nearbyName = nearbyName;
    }
}
