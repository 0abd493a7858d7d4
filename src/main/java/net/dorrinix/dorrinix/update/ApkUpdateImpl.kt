/*
 * Checks for a new version through UpdateApi, running the request on the io scheduler and
 * delivering the outcome on the main thread through the result callback. The callback gets true
 * and the server data only when data is present and code is 3. Every other reply or failure gets
 * false and a CheckVersionContent carrying the server message or the error text. The returned
 * Disposable lets the caller cancel the request.
 */
package net.dorrinix.dorrinix.update

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent

class ApkUpdateImpl : IApkUpdate {
    override fun showUpdateDialog(content: CheckVersionContent) {
        TODO("Not yet implemented")
    }


    override fun checkForUpdate(source: String, result: (Boolean, content: CheckVersionContent) -> Unit): Disposable {
        return NetRequest.createApi(UpdateApi::class.java)
            .checkVersion(paramsOf("fromHome" to source)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.data != null && it.code == 3) {
                    result.invoke(true, it.data)
                } else {
                    if (it.data != null) {
                        result.invoke(false, CheckVersionContent(",", "", 0, it.msg))
                    } else {
                        result.invoke(false, CheckVersionContent(",", "", 0, it.msg))
                    }
                }
            }, {
                // A null throwable message falls back to a fixed network-error text, so the
                // callback always gets some message.
                result.invoke(false, CheckVersionContent(",", "", 0, it.message ?: "网络错误"))
            })
    }

}
