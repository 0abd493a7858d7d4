/*
 * Sends the chosen task ids on top of the common request fields.
 */
package net.dorrinix.kbt.domain

/**
 * Deletes the finished tasks.
 */
class DelTaskDomain(params: Map<String, String>) : KBTBaseRequest(params) {
    var taskIds: ArrayList<String> = ArrayList()
}
