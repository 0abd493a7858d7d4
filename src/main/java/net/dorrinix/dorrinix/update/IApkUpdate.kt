/*
 * Contract for checking the server version through a cancelable request and for showing an update
 * dialog.
 */
package net.dorrinix.dorrinix.update

import io.reactivex.disposables.Disposable
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent

/**
 * 版本更新检查
 */
interface IApkUpdate {

    fun checkForUpdate(source: String, result: (Boolean, content: CheckVersionContent) -> Unit):Disposable

    fun showUpdateDialog(content: CheckVersionContent)
}
