/*
 * Base activity that builds its content through a RootPager delegate, colours the status bar with
 * ImmersionBar, reports resume and pause to MobclickAgent and offers runtime permissions as an Rx
 * Observable. onCreate must create the RootPagerImpl first, because createView and the title,
 * loading, toast and empty-view calls all forward to it. Subscriptions passed to addDisposable
 * collect in one lazy CompositeDisposable, which onDestroy tears down together with the root pager
 * and the presenter. Permission requests share one BehaviorSubject field that
 * onRequestPermissionsResult feeds.
 */
package net.dorrinix.dorrinix.ui.base

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import net.dorrinix.base.printLog
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.base.view.BasePageView
import net.dorrinix.dorrinix.ui.base.view.RootPager
import net.dorrinix.dorrinix.ui.base.view.RootPagerImpl
import net.dorrinix.dorrinix.ui.view.TDTileView
import net.dorrinix.dorrinix.utils.kotlin.logE

abstract class BaseActivity<T : BasePresenter> : AppCompatActivity(), RootPager, BasePageView {

    protected lateinit var mRootView: FrameLayout

    var mPresenter: T? = null
        protected set

    /**
     * JvmName keeps these accessors from clashing with the getMPresenter/setMPresenter methods the
     * property already generates on the JVM.
     */
    @JvmName("presenterOf")
    fun getMPresenter(): T? = mPresenter

    @JvmName("presenterTo")
    protected fun setMPresenter(presenter: T?) {
        mPresenter = presenter
    }

    /**
     * Renamed for the JVM so it does not collide with the getTitleView() override.
     */
    @get:JvmName("titleViewOf")
    val titleView: TDTileView?
        get() = getTitleView()

    private lateinit var mRootPager: RootPager

    open fun isShowPrimary(): Boolean {
        return false
    }

    override fun hideLoadView() {
        mRootPager.hideLoadView()
    }

    override fun showLoadView(loadMsg: String) {
        mRootPager.showLoadView(loadMsg)
    }

    override fun createView(savedInstanceState: Bundle?): FrameLayout {
        return mRootPager.createView(savedInstanceState)
    }

    override fun showToast(toastMsg: String, length: Int) {
        mRootPager.showToast(toastMsg, length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        printLog(this, "onCreate:" + savedInstanceState?.toString())
        // Must run before createView, which forwards to mRootPager; reading the lateinit earlier
        // would throw.
        mRootPager = RootPagerImpl(this, isShowTitle())
        mRootView = createView(savedInstanceState)
        setContentView(mRootView)
        initView()
        // With the defaults (title shown, primary off) this picks the white bar; if a subclass
        // hides the title and keeps primary off, neither branch runs and the status bar is left as
        // it was.
        when {
            isShowTitle() && !isShowPrimary() -> {
                primary(false)
            }
            isShowPrimary()-> {
                primary(true)
            }
        }
    }

    open fun primary(primary: Boolean = false) {
        if (!primary) {
            ImmersionBar.with(this).statusBarColor(R.color.color_white_FFF).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                    .keyboardEnable(true).fitsSystemWindows(true)
                    .init()
            getTitleView()?.setWhite()
        } else if (isShowPrimary()) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                    .keyboardEnable(true).fitsSystemWindows(true)
                    .init()
            getTitleView()?.setPrimary()
        }
    }

    override fun onResume() {
        mPresenter?.onResume()
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        mRootPager.onDestroy()
        mPresenter?.onDestroy()
        // clear() disposes every held subscription, and the following dispose() makes any later
        // add() dispose its argument at once.
        disposable.clear()
        if (!disposable.isDisposed) disposable.dispose()
        super.onDestroy()
    }

    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun addDisposable(d: Disposable) {
        disposable.add(d)
    }

    override fun getCurrentActivity(): Activity {
        return this
    }

    override fun setPageTitle(tile: String) {
        mRootPager.setPageTitle(tile)
    }

    override fun getTitleView(): TDTileView? {
        return mRootPager.getTitleView()
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    private val permissionRequestCoed = 103
    private var subject: BehaviorSubject<Boolean>? = null
    /**
     * The result is true when no entry of grantResults is denied; completion follows only on
     * success, so after a denial the subject stays open.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCoed) {
            val result = !grantResults.any {
                it == PackageManager.PERMISSION_DENIED
            }
            subject?.onNext(result)
            if (result) {
                subject?.onComplete()
            }
        }
    }

    /**
     * Asks only for permissions not yet granted. If none are missing, the returned Observable
     * emits true at once; otherwise it emits when the system answers through
     * onRequestPermissionsResult.
     */
    override fun requestPermission(permissions: Array<out String>): Observable<Boolean>? {
        val permissionDenied = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (permissionDenied.isEmpty())
            return createSubject(true)
        ActivityCompat.requestPermissions(this, permissionDenied, permissionRequestCoed)
        return createSubject(false)
    }

    /**
     * Each call replaces the shared subject, so a request still pending from an earlier call no
     * longer gets results. The filter drops false values and logs an error for them, so
     * subscribers only ever see true.
     */
    private fun createSubject(hasGranted: Boolean): Observable<Boolean>? {
        subject = if (hasGranted) {
            BehaviorSubject.createDefault(true)
        } else {
            BehaviorSubject.create()
        }
        return subject?.filter {
            if (!it) {
                this.logE("跳转设置页面")
            }
            it
        }
    }

    override fun showEmptyView(viewEmpty: View?) {
        mRootPager.showEmptyView(viewEmpty)
    }
}
