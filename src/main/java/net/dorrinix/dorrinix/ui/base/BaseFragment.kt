/*
 * Base fragment that, like the activity base, lets a RootPager created in onAttach build its view
 * and handle the title, loading, toast and empty views, while MobclickAgent tracks the page under
 * its class name. A CompositeDisposable is created in each onCreateView and disposed in
 * onDestroyView, so subscriptions end with the view rather than the fragment. Permission requests
 * go through the host activity.
 */
package net.dorrinix.dorrinix.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.ImmersionFragment
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.base.view.BasePageView
import net.dorrinix.dorrinix.ui.base.view.RootPager
import net.dorrinix.dorrinix.ui.base.view.RootPagerImpl
import net.dorrinix.dorrinix.ui.view.TDTileView

abstract class BaseFragment<T : BasePresenter> : ImmersionFragment(), RootPager, BasePageView {

    lateinit var mRootView: FrameLayout
        protected set

    /**
     * ImmersionFragment's own bar handling is switched off; the status bar is coloured only when a
     * subclass calls primary().
     */
    override fun immersionBarEnabled(): Boolean {
        return false
    }

    override fun initImmersionBar() {
    }

    var mPresenter: T? = null
        protected set

    @get:JvmName("titleViewOf")
    val titleView: TDTileView?
        get() = getTitleView()

    private lateinit var mRootPager: RootPager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here so it exists before onCreateView; with the default isShowTitle() the pager
        // is given false.
        mRootPager = RootPagerImpl(this, isShowTitle())
    }

    open fun primary(primary: Boolean = false) {
        if (!primary) {
            ImmersionBar.with(this).statusBarColor(R.color.color_white_FFF).statusBarDarkFont(true).fitsSystemWindows(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED).keyboardEnable(true).init()
            getTitleView()?.setWhite()
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                    .fitsSystemWindows(true).keyboardEnable(true).init()
            getTitleView()?.setPrimary()
        }

    }

    override fun createView(savedInstanceState: Bundle?): FrameLayout {
        mRootView = mRootPager.createView(savedInstanceState)
        return mRootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh container each time, because onDestroyView disposes the previous one and a
        // disposed CompositeDisposable would immediately dispose anything added to it. Calling
        // addDisposable before the first onCreateView throws, since the lateinit is still unset.
        disposable = CompositeDisposable()
        return createView(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootPager.onDestroy()
        disposable.clear()
        if (!disposable.isDisposed) disposable.dispose()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs here, after onCreateView has built mRootView.
        initView()
    }

    override fun setPageTitle(tile: String) {
        mRootPager.setPageTitle(tile)
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun hideLoadView() {
        mRootPager.hideLoadView()
    }

    override fun showLoadView(loadMsg: String) {
        mRootPager.showLoadView(loadMsg)
    }

    override fun showToast(toastMsg: String, length: Int) {
        mRootPager.showToast(toastMsg, length)
    }

    override fun getTitleView(): TDTileView? {
        return mRootPager.getTitleView()
    }

    private lateinit var disposable: CompositeDisposable

    override fun addDisposable(d: Disposable) {
        disposable.add(d)
    }

    override fun getCurrentActivity(): Activity? {
        return activity
    }

    override fun requestPermission(permissions: Array<out String>): Observable<Boolean>? {
        // Results arrive in the activity's onRequestPermissionsResult; if the host is not a
        // BaseActivity, null is returned.
        return if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).requestPermission(permissions)
        } else null
    }

    open fun onFragmentChangeVisible(isVisible: Boolean) {
        setUserVisibleHint(isVisible)
    }

    override fun showEmptyView(viewEmpty: View?) {
        mRootPager.showEmptyView(viewEmpty)
    }
}
