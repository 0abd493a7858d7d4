/*
 * The host fetches a location for a detail and reports through the callback whether it succeeded.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.domain.Details

interface TaskLocationViewHost{
    /**
     * 获取定位
     */
    fun toGetLocation(item: Details, function: (isOk: Boolean) -> Unit)
}
