/*
 * Booking body: the common request params plus the ids to book.
 */
package net.dorrinix.kbt.domain

/**
 * Books the tasks.
 */
class RequestTaskDomain(params: Map<String, String>) : KBTBaseRequest(params) {
    var taskIds: ArrayList<String> = ArrayList()
}
