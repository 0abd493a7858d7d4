/*
 * Runs the update flow for a view. It asks the server for version info, picks whether to show a
 * non-cancelable dialog from the returned type, and, when the user confirms, downloads the package
 * behind a progress dialog. It then hands an install intent to the view. The dialog and the
 * download are reached only through checkForUpdate's callback and the dialog's update button. The
 * package is always written to update.apk under FileUtils.updateDir, and the install step rebuilds
 * the same path.
 */
package net.dorrinix.dorrinix.update

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.dorrinix.utils.kotlin.toUri

import okhttp3.OkHttpClient
import okhttp3.Request

open class UpdatePresenter<T : UpdateView>(view: T) : BasePresenterImpl<T>(view) {

    /**
     * 检测更新
     * @param isBackLoad 是否是后台检测更新
     */
    fun checkForUpdate(isBackLoad: Boolean = true) {
        // Only a check the user started shows the loading view; background checks stay silent.
        if (!isBackLoad) {
            mView.showLoadView()
        }
        val observable = NetRequest.request(
            NetRequest.createApi(UpdateApi::class.java)
                .checkVersion(paramsOf("fromHome" to if (isBackLoad) "0" else "1"))
        )
        observable.subscribeP(mView) {
            val data = it.data
            // Only data with code 3 leads to the dialog. Any other reply, or null data, ends here,
            // with a toast only for a user-started check.
            if (data != null && data.code == 3) {
                showUpdateDialog(data, isBackLoad)
            } else {
                if (!isBackLoad) {
                    mView.showToast("已经是最新版本")
                }
            }
        }
    }

    /**
     * 显示更新弹窗
     */
    private fun showUpdateDialog(t: CheckVersionContent, backLoad: Boolean) {
        // Types "1" and "0" always show the dialog, but type "2" shows it only on a user-started
        // check; for example, type "2" with backLoad true shows nothing.
        if (t.type == "1" || (t.type == "2" && !backLoad) || t.type == "0") {
            // Stops when the view has no activity or the activity is finishing or destroyed, since
            // a dialog needs a live window.
            var activity = mView.getActivity() ?: return
            if (activity.isFinishing || activity.isDestroyed) return

            val dialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .apply {
                    this.setView(R.layout.dialog_update)

                }
                .show()

            // The lookups come after show(), so the set layout is in place; any result may be
            // null, which is why the calls below are safe calls.
            val tvUpdate = dialog.findViewById<TextView>(R.id.tvUpdate)
            val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
            val tvContent = dialog.findViewById<TextView>(R.id.tvContent)
            val tvCenterLine = dialog.findViewById<TextView>(R.id.tvCenterLine)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The whole condition reduces to type == "0", the only case in which the cancel button
            // and its divider are hidden.
            if (!(t.type == "1" || (t.type == "2" && !backLoad)) && t.type == "0") {
                //强制更新
                if (tvCancel != null) {
                    tvCancel.visibility = View.GONE
                }
                if (tvCenterLine != null) {
                    tvCenterLine.visibility = View.GONE
                }
                dialog.show()
            }
            tvCancel?.setOnClickListener {
                dialog.dismiss()
            }
            tvUpdate?.setOnClickListener {
                // The download starts before this dialog is dismissed; downloadFile opens its own
                // progress dialog.
                downloadFile(t.downloadurl)
                dialog.dismiss()
            }
            tvContent?.text = t.description ?: ""

        }
    }

    /**
     * Returns without doing anything for a null or empty URL or a gone activity. Otherwise it
     * shows a non-cancelable progress dialog, downloads on the io scheduler and, on success,
     * passes an install intent to the view.
     */
    private fun downloadFile(downloadUrl: String?) {
        downloadUrl ?: return
        if (downloadUrl.isEmpty()) return
        var activity = mView.getActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            .apply {
                this.setCancelable(false)
            }
        val view = View.inflate(activity, R.layout.view_progress, null)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        builder.setView(view)
        var loadDialog = builder.show()

        val observable = Observable.create<Boolean> {
            val outPutFile = File(FileUtils.updateDir, "update.apk")
            // An old file is removed first, because "rw" mode writes over existing bytes without
            // shortening the file, so leftover bytes from an earlier download would stay at its
            // end.
            if (outPutFile.exists()) {
                outPutFile.delete()
            }
            val outPutSteam = RandomAccessFile(outPutFile, "rw")
            try {
                val client = OkHttpClient()
                val request = Request.Builder().url(downloadUrl).build()

                val response = client.newCall(request).execute()
                // A reply that is not successful closes the response and throws, and the catch
                // below turns that into onNext(false).
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("download failed")
                }
                // With no content-length header, the max is 0, so the bar cannot show real
                // progress.
                val contentLength = response.header("content-length")?.toInt() ?: 0

                var byteSteam: InputStream? = null
                if (response != null) {
                    byteSteam = response.body?.byteStream()
                }
                val buffer = ByteArray(1024 * 10)
                var total = 0
                var len = byteSteam?.read(buffer) ?: -1

                // Reads 10 KB chunks until read returns -1, posting progress to the bar's thread
                // on each pass; for example, the bar shows 30720 of 102400 after three full reads.
                while (len != -1) {
                    total += len
                    outPutSteam.write(buffer, 0, len)
                    len = byteSteam?.read(buffer) ?: -1
                    progressBar.post {
                        progressBar.max = contentLength
                        progressBar.progress = total
                    }
                }
                outPutSteam.close()
                byteSteam?.close()

                it.onNext(true)
            } catch (e: Exception) {
                it.onNext(false)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { loadDialog.dismiss() }
            .doOnError { loadDialog.dismiss() }
        observable.subscribeP(mView) {
            // Only a successful download builds the install intent. The file is found again by
            // path, since the stream emits only a flag.
            if (it) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val file = File(FileUtils.updateDir, "update.apk")
                intent.setDataAndType(
                    file.toUri(intent),
                    "application/vnd.android.package-archive"
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read and write URI grants go with the intent to whichever app handles the
                // package.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mView.startInstallApk(intent)
            }
        }

    }


}
