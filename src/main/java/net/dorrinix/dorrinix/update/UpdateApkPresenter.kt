/*
 * Checks the server for an update and, after the user confirms, downloads and installs it.
 * updateApk sends the build-time string and an id, and each returned UpdateFileInfo opens a
 * confirm dialog. Confirming calls downloadFile, which shows a non-cancelable progress dialog and
 * streams the file through SaveApkFunction on io threads. It dismisses that dialog on completion
 * or error and opens the package installer on success. Implementers must supply a baseView that is
 * an Activity, because every dialog and intent casts it.
 */
package net.dorrinix.dorrinix.update

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.logE
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.dorrinix.utils.kotlin.toUri

interface UpdateApkPresenter {
    val baseView: BaseView?
    val resource: Resources
    fun update(t: UpdateFileInfo) {
        AlertDialog.Builder(baseView as Activity).setTitle("是否升级")
            .setMessage(t.toString())
            .setNegativeButton("升级"){
                    dialog, which -> downloadFile(this,t.downloadUrl)
                }
            .setPositiveButton("取消"){
                    dialog, which ->
                }.show()
    }

    fun updateApk(id:String) {
        val time=resource.getString(R.string.buildTime)
        val requestApi=NetRequest.create(UpdateApk::class.java)
        requestApi.update(time,id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<UpdateFileInfo> {
                override fun onComplete() {
                    this.logE("完成")
                }

                override fun onSubscribe(d: Disposable) {}

                // Every emitted result opens a confirm dialog, while errors are only logged, so a
                // failed check shows the user nothing.
                override fun onNext(t: UpdateFileInfo) {
                    update(t)
                }

                override fun onError(e: Throwable) {
                    this.logE(e.toString())

                }
            })
    }
    private fun downloadFile(presenter: UpdateApkPresenter, downloadUrl: String?) {
        // A null or empty URL leaves nothing to download, so no dialog appears.
        if(downloadUrl.isNullOrEmpty()){return}
        val baseView = presenter.baseView
        val activity = baseView as Activity
        // Showing a dialog on a finishing or destroyed activity would fail, so in that case the
        // download is skipped entirely.
        if(!activity.isFinishing&&!activity.isDestroyed){
            val builder=AlertDialog.Builder(activity,R.style.AlertDialogStyle).apply {
                setCancelable(false)
            }
            val view=View.inflate(activity,R.layout.view_progress, null)
            val progressBar=view.findViewById<ProgressBar>(R.id.progressBar)
            builder.setView(view)
            val updateDialog=builder.show()
            NetRequest.createApi(UpdateApi::class.java).downloadFile(downloadUrl!!).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).map(SaveApkFunction(progressBar))
                .doOnComplete { updateDialog?.dismiss() }
                .doOnError { updateDialog?.dismiss() }
                .subscribeP(baseView){
                    // it is the saveToLocal result, and false skips the install.
                    if(it){
                        val intent= Intent()
                        intent.action = Intent.ACTION_VIEW
                        // This is the same directory and file name SaveApkFunction writes, so the
                        // installer opens the file that was just saved.
                        val uri = File(FileUtils.updateDir,"update.apk").toUri(intent)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The grant flags let the installer access the uri that toUri built.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        (baseView as Activity).startActivity(intent)
                    }
                }

        }
    }

}
