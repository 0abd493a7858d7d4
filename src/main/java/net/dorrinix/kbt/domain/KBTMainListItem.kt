/*
 * Holds one task's display data and counts. Only taskId and the coordinates default to empty text;
 * the other strings default to null.
 */
package net.dorrinix.kbt.domain

/**
 * One task near the user: a row of the task lists and a marker on the map. latitude and longitude
 * are BD-09. isCheck is only the row's pick in edit mode.
 */
class KBTMainListItem {
    var taskId: String = ""
    var taskName: String? = null
    var mainPic: String? = null
    var distanceKm: String? = null
    var address: String? = null
    var pointNum: String? = null
    var execTime: String? = null
    var latitude: String = ""
    var longitude: String = ""
    /**
     * "1" booked, "3" to be re-shot.
     */
    var execStatus: String? = null
    var remainPointNum: Int = 0
    var donePointNum: Int = 0
    var validPointNum: Int = 0
    var invalidPointNum: Int = 0
    var isCheck: Boolean = false
    /**
     * Derived from execStatus on each read: true only for "1", so "3", null or any other value
     * reads as false.
     */
    val isGetTaskStatus: Boolean
        get() = execStatus == "1"
}
