/*
 * Holds app, location and device details as mutable strings that start empty until callers assign
 * them.
 */
package net.dorrinix.dorrinix.utils.kotlin

class DeviceInfo {
    var versionName: String = ""
    var versionCode: String = ""
    var channel: String = ""
    var location: String = ""
    var chooseLocation: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var brand: String = ""
    var osVersion: String = ""
    /**
     * Fixed and read-only, so every instance carries the same value.
     */
    val source = "2"
}
