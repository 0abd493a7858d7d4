/*
 * Holds a location as text coordinates plus address and street.
 */
package net.dorrinix.dorrinix.utils

data class LocationInfo(
    val latitude: String = "",
    val longitude: String = "",
    var address: String = "",
    var street: String = ""
) {
    /**
     * It is declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var nearbyName: MutableList<String> = mutableListOf()

    fun hasValue(): Boolean =
        this.longitude.isNotEmpty() &&
                this.latitude.isNotEmpty() &&
                this.address.isNotEmpty()
}
