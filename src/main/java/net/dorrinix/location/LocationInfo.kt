/*
 * Holds one location result with its coordinates, address and nearby names.
 */
package net.dorrinix.location

class LocationInfo {
  var isSuccess: Boolean = false
  var latitude: Double = 0.0
  var longitude: Double = 0.0
  var msg: String = ""
  var address: String = ""
  var name: String = ""
  var nearbyName: MutableList<String> = mutableListOf()

  /**
   * Either coordinate being exactly 0.0 counts as unset.
   */
  fun haveValue(): Boolean {
    return latitude != 0.0 && longitude != 0.0
  }
}
