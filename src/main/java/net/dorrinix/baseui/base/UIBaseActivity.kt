/*
 * onCreate fixes the order of setup. It inflates base_activity and puts the subclass layout into
 * its content frame. It then applies title and back visibility from the overridable flags and sets
 * the status bar. Only then does it call initView, so subclasses find their views and title bar
 * ready. The empty view is added as a child of that frame and removed again by hideEmpty.
 * onDestroy dismisses the loading dialog and clears all collected subscriptions.
 */
package net.dorrinix.baseui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import net.dorrinix.baseui.R
import net.dorrinix.baseui.dialog.LoadDialog
import net.dorrinix.baseui.dialog.LoadDialogImpl
import net.dorrinix.baseui.view.SZTitleBar

/**
 * Base of the app's screens: a title bar above the content layout, a loading dialog, toasts, an
 * empty view over the content, and the status bar set from getStatusBarConfig. Subscriptions
 * handed to addDisposable end with the screen.
 */
abstract class UIBaseActivity : AppCompatActivity(), Host {
    private lateinit var mTitleBar: SZTitleBar
    private lateinit var mContent: FrameLayout
    private var mEmptyView: View? = null
    /**
     * Built on first access. onDestroy's dismiss builds it even if it was never shown.
     */
    private val loadDialog: LoadDialog by lazy { LoadDialogImpl(this) }
    private val disposables = CompositeDisposable()

    @LayoutRes
    abstract fun getContentLayoutResource(): Int

    abstract fun initView(intent: Intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity)
        mTitleBar = findViewById(R.id.szTitle)
        mContent = findViewById(R.id.baseContent)
        // attachToRoot is true, so the subclass layout becomes a child of baseContent.
        LayoutInflater.from(this).inflate(getContentLayoutResource(), mContent, true)
        mTitleBar.visibility = if (isShowTitle()) View.VISIBLE else View.GONE
        mTitleBar.showBack(isShowBack())
        mTitleBar.backView.setOnClickListener { onBackPressed() }
        applyStatusBar(getStatusBarConfig())
        initView(intent)
    }

    /**
     * White bar with dark icons, above the content; subclasses change what they need.
     */
    open fun getStatusBarConfig(): StatusConfig = StatusConfig(R.color.colorWhite).apply { isDarkFont = true }

    private fun applyStatusBar(config: StatusConfig) {
        // A disabled config leaves the system bar exactly as it is.
        if (!config.isEnable) return
        val bar = ImmersionBar.with(this)
            .statusBarDarkFont(config.isDarkFont)
            .fitsSystemWindows(!config.isFullScream)
        if (!config.isFullScream) {
            bar.statusBarColor(config.statusBarColor)
        }
        if (config.isKeyboardEnable) {
            bar.keyboardEnable(true)
            // -1 keeps ImmersionBar's default keyboard mode.
            if (config.keyboardMode != -1) bar.keyboardMode(config.keyboardMode)
            config.keyBordListener?.let { listener ->
                bar.setOnKeyboardListener { isPopup, keyboardHeight -> listener.keyBordChange(isPopup, keyboardHeight) }
            }
        }
        // None of the settings above take effect until init is called.
        bar.init()
    }

    /**
     * Shows or hides the status bar, as a full-screen page needs.
     */
    fun setStatusBarStatus(show: Boolean) {
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun isShowTitle(): Boolean = true

    override fun isShowBack(): Boolean = true

    override fun setTitleBar(title: String) = mTitleBar.setTitle(title)

    override fun getTitleBar(): SZTitleBar = mTitleBar

    override fun getStatusBarHeight(): Int = ImmersionBar.getStatusBarHeight(this)

    override fun showEmptyView() = showEmptyView(R.layout.view_empty)

    override fun showEmptyView(@LayoutRes empty: Int) {
        // Removing first keeps at most one empty view, so a second call replaces the first.
        hideEmpty()
        mEmptyView = LayoutInflater.from(this).inflate(empty, mContent, false).also { mContent.addView(it) }
    }

    override fun hideEmpty() {
        mEmptyView?.let { mContent.removeView(it) }
        mEmptyView = null
    }

    override fun showLoadView(msg: String) = loadDialog.show(msg)

    override fun hideLoadView() = loadDialog.hide()

    override fun showToast(msg: String) {
        // An empty message shows no toast.
        if (msg.isNotEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    override fun onDestroy() {
        loadDialog.dismiss()
        // clear disposes every subscription added so far, and the composite still accepts new ones
        // afterwards.
        disposables.clear()
        super.onDestroy()
    }
}
