/*
 * Lets the point list open one point's questions, given its id, its index in the list and its
 * percent.
 */
package net.dorrinix.kbt.task

interface IMainHomeHost {
    fun toQuestionDetail(pointId: String, taskPointIndex: Int, per: Int)
}
