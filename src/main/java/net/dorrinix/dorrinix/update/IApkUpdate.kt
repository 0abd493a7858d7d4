package net.dorrinix.dorrinix.update

import io.reactivex.disposables.Disposable

/**
 * 版本更新检查
 */
interface IApkUpdate {

    fun checkForUpdate(source: String, result: (Boolean, content: CheckVersionContent) -> Unit):Disposable

    fun showUpdateDialog(content: CheckVersionContent)
}
