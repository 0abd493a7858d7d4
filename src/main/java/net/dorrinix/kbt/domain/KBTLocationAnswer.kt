/*
 * A location answer. It is complete only when latitude, longitude and address are all non-empty,
 * and toStr joins them with longitude first.
 */
package net.dorrinix.kbt.domain

class KBTLocationAnswer {
    var latitude = ""
    var longitude = ""
    var fullAddress = ""
    fun isComplete() = latitude.isNotEmpty() && longitude.isNotEmpty() && fullAddress.isNotEmpty()

    fun toStr() = "$longitude,$latitude,$fullAddress"
}
