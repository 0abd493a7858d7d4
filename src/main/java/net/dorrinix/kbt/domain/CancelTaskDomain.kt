/*
 * Adds a list of task ids, empty by default, to the common request fields.
 */
package net.dorrinix.kbt.domain

/**
 * Gives up the booked tasks.
 */
class CancelTaskDomain(params: Map<String, String>) : KBTBaseRequest(params) {
    var taskIds: ArrayList<String> = ArrayList()
}
