/*
 * Handles a click by checking that both identity-card images are chosen, uploading each to a dated
 * folder, and sending the two resulting URLs on as one bind request. A missing image stops the
 * flow with a toast before any upload starts. The uploads and request run on IO threads, and the
 * result reaches BindResultHandler on the main thread.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.utils.kotlin.getExName
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.upload

internal class UploadClickListener( private val fragment: BindIdentityFragment): View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.faceUri == null) {
            fragment.showToast("请上传身份证正面")
            return
        }

        if (fragment.backUri == null) {
            fragment.showToast("请上传身份背面")
            return
        }
        // Yields idcardimage/ followed by the current date as eight digits, year then month then
        // day.
        val path = "idcardimage/" + SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())

        val faceConfig = FileUploadConfig.instance()
        faceConfig.path = path
        // User id, side tag, current millis and file extension keep the two names distinct.
        faceConfig.remoteName = "${AppCache.getInstance().userId}-positive-${System.currentTimeMillis()}${fragment.faceUri?.getExName()}"

        val backConfig = FileUploadConfig.instance()
        backConfig.path = path
        backConfig.remoteName = "${AppCache.getInstance().userId}-negative-${System.currentTimeMillis()}${fragment.backUri?.getExName()}"

        val faceUrl = fragment.faceUri!!.upload(faceConfig).map { it.url }

        val backUrl = fragment.backUri!!.upload(backConfig).map { it.url }
        fragment.showLoadView()
        // combineLatest waits until each upload has emitted a URL, then passes the pair to
        // BindParamsFunction, whose result feeds BindRequestFunction.
        val observable = Observable.combineLatest(
            faceUrl, backUrl,
            BindParamsFunction)
            .subscribeOn( Schedulers.io())
            .observeOn( Schedulers.io() )
            .flatMap( BindRequestFunction )
            .observeOn( AndroidSchedulers.mainThread() )
        observable.subscribeP(fragment, BindResultHandler(fragment))


    }

}
