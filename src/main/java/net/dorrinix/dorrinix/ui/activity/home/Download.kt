/*
 * Callback for download progress, reporting an Int current amount against a Long total.
 */
package net.dorrinix.dorrinix.ui.activity.home

/**
 * app升级下载进度回调
 */
interface Download {
    fun update(current: Int, total: Long)
}
