/*
 * Builds and manages a page's root layout on behalf of a BasePageView. createView inflates the
 * root frame, optionally inflates the title stub, and places the page's content into realContent.
 * showEmptyView, the toast and loading methods then act on that frame and on the page's activity.
 * Subscriptions gathered through addDisposable and the loading dialog are released in onDestroy.
 * The page is held only weakly, so calls after it is gone do nothing.
 */
package net.dorrinix.dorrinix.ui.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.LoadDialog
import net.dorrinix.dorrinix.dialog.LoadDialogImpl
import net.dorrinix.dorrinix.manager.DialogManager
import net.dorrinix.dorrinix.ui.view.TDTileView

/**
 * 根布局委托实现类
 */
class RootPagerImpl(
    basePageView: BasePageView,
    private val isShowTitle: Boolean
):RootPager {
    /**
     * Created on the first showLoadView and reused afterwards, since hideLoadView only hides it.
     */
    private var loadDialog: LoadDialog? = null


    private val disposable = CompositeDisposable()

    /**
     * Created on first access. After onDestroy clears it, get() returns null.
     */
    private val activityReference by lazy {
        WeakReference(basePageView)
    }
    /**
     * Set only in createView, and only when the page returns a content view, so showEmptyView
     * needs that to have happened first.
     */
    private lateinit var  realContent : LinearLayout

    override fun showEmptyView(viewEmpty: View?) {
        if(realContent.childCount > 1){
            // Index 0 holds the title bar or its uninflated stub, so the content at index 1 is
            // removed before the empty view is added.
            realContent.removeViewAt(1)
        }
        // When no view is passed, the default empty layout is inflated; its params are then
        // replaced by match-parent ones.
        val empty = viewEmpty ?: LayoutInflater.from(realContent.context)
            .inflate(R.layout.base_empty_view, realContent, false)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        realContent.addView(empty, params)
    }

    override fun onDestroy() {
        loadDialog?.dismiss()

        activityReference.clear()
        // clear() disposes every added subscription but leaves the container usable.
        disposable.clear()
    }

    /**
     * 获取当前标题View
     */
    override fun getTitleView(): TDTileView? {
        return titleView?.findViewById(R.id.mTitle)
    }

    override fun showToast(toastMsg: String, length: Int) {
        activityReference.get()?.let {
            it.getCurrentActivity()?.let { activity ->
                if (!activity.isFinishing) {
                    // Only shown while the activity is not finishing, and routed through
                    // DialogManager.
                    DialogManager.notifyDialog(toastMsg, activity)
                }
            }
        }
    }

    override fun createView(savedInstanceState: Bundle?): FrameLayout {
        //布局转换
        val rootView = activityReference.get()?.getCurrentActivity()?.layoutInflater
            ?.inflate(R.layout.base_root_view, null) as FrameLayout

        val contentView =
            activityReference.get()?.onCreateView(savedInstanceState,rootView)
        // Keeps the content view's own layout params if it has any; otherwise it fills the parent.
        val layoutParams = contentView?.layoutParams ?: FrameLayout.LayoutParams(-1, -1)

        if(isShowTitle){
            // The stub is inflated only when a title is wanted; otherwise titleView stays null and
            // getTitleView returns null.
            titleView = rootView.findViewById<ViewStub>(R.id.vTitle)
                ?.inflate()
            // The close control finishes the page's activity.
            rootView.findViewById<TextView>(R.id.mClose)?.setOnClickListener {
                activityReference.get()?.getCurrentActivity()?.finish()
            }
        }

        contentView?.let { view ->
            realContent = rootView.findViewById(R.id.realContent)
            realContent.addView(view, layoutParams)
        }
        return rootView
    }

    override fun hideLoadView() {
        loadDialog?.hide()
    }

    /**
     * The dialog is built with the page's current activity, which may be null if the page is gone.
     */
    override fun showLoadView(loadMsg: String) {
        if (loadDialog == null) {
            loadDialog = LoadDialogImpl(activityReference.get()?.getCurrentActivity())
        }
        loadDialog?.show(loadMsg)
    }

    override fun addDisposable(d: Disposable) {
        disposable.add(d)
    }

    private var titleView: View? = null
    override fun setPageTitle(tile: String) {
        // Does nothing when the title bar is disabled.
        if(isShowTitle){
            getTitleView()?.setTitle(tile)
        }
    }

}
