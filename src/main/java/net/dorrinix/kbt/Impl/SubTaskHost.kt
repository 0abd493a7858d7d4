/*
 * findMainTaskId may return null, and editStatusChange passes the new edit state.
 */
package net.dorrinix.kbt.Impl

/**
 * The screen listing the sub-tasks of one primary task.
 */
interface SubTaskHost {
    fun findMainTaskId(): String?

    fun editStatusChange(isEdit: Boolean)
}
