/*
 * Declares two callbacks: a plain refresh request, and an EventEdit carrying the new edit state.
 */
package net.dorrinix.kbt.Impl

import net.dorrinix.kbt.main.EventEdit

/**
 * The screen holding the task lists: it refreshes its counts and follows their edit mode.
 */
interface IKBTMainView {
    fun onRefreshData()

    fun onEditStatusChange(event: EventEdit)
}
