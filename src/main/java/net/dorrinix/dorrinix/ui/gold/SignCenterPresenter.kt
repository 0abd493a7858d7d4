/*
 * Loads the sign-in screen by pairing the measured width of the view's content container with the
 * sign-info response, then hands the sign list and that width to the view. The width is measured
 * once after the first layout pass and kept in mContentWidth, so later loads reuse it without
 * waiting. sign() sends the sign request separately and updates the passed check box and the view
 * from the result.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.ViewTreeObserver
import android.widget.CheckBox

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.domain.SignInfoData
import net.dorrinix.dorrinix.ui.domain.SignItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class SignCenterPresenter(view: SignCenterView) : BasePresenterImpl<SignCenterView>(view) {

    /**
     * Zero means the width is not known yet; it is set in the layout listener and read by
     * createObservable on later calls.
     */
    var mContentWidth = 0

    fun loadInfo() {
        val observable = createObservable()
        val netObservable = NetRequest.create(Api::class.java).signInfo(paramsOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // combineLatest emits only after both the width source and the network call have each
        // emitted, so the list is never built before the width is known. Both sources deliver on
        // the main thread, so updateUI runs there.
        val objectObservable = Observable.combineLatest(observable, netObservable,
            BiFunction<Int, ResponseDomain<SignInfoData>, List<SignItem>> { t1, t2 ->
                if (t2.isSuccess && t2.data!= null && t2.data!!.signList!= null) {
                    mView.updateUI(t2.data!!)
                    return@BiFunction t2.data!!.signList!!
                } else {
                    // A failed response, a missing body or a null signList all give an empty list,
                    // so createSignDay is still called, just with no items.
                    return@BiFunction ArrayList()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
        subscribeP(objectObservable, mView) {
            mView.createSignDay(it, mContentWidth)
        }
    }

    private fun createObservable(): Observable<Int> {
        // Once a width has been measured, it is emitted at once, so a second loadInfo does not
        // wait for another layout pass.
        if (mContentWidth != 0) return Observable.just(mContentWidth)
        val llContent = mView.contentView
        // Wait for the first layout pass to learn the content width
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
            llContent.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener makes it fire once; left attached, it would run
                        // again on every later layout pass.
                        llContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        mContentWidth = llContent.measuredWidth
                        emitter.onNext(mContentWidth)
                        emitter.onComplete()
                    }
                })
        })
    }

    fun sign(sign: CheckBox) {
        mView.showLoadView()
        subscribeP(
            NetRequest.request(NetRequest.create(ProfileApi::class.java).userSign()),
            mView
        ) {
            // On success the box is unchecked and disabled so it cannot be used again; a missing
            // "desc" becomes an empty string and a missing "flag" becomes "0".
            if (it.isSuccess && it.data != null) {
                sign.isChecked = false
                sign.isEnabled = false
                mView.signSuccess(it.data?.get("desc") ?: "", it.data?.get("flag") ?: "0")
            } else {
                mView.showToast(it.msg)
            }
        }
    }
}
