package net.dorrinix.baseui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import net.dorrinix.baseui.R
import net.dorrinix.baseui.dialog.LoadDialog
import net.dorrinix.baseui.dialog.LoadDialogImpl
import net.dorrinix.baseui.view.SZTitleBar

/**
 * Base of the app's tabs and pages: the same shell as UIBaseActivity (title bar, content, empty
 * view, loading dialog, toasts) in mRootView, a vertical LinearLayout.
 */
abstract class UIBaseFragment : Fragment(), Host {
    lateinit var mRootView: LinearLayout
    private lateinit var mTitleBar: SZTitleBar
    private lateinit var mContent: FrameLayout
    private var mEmptyView: View? = null
    private val loadDialog: LoadDialog by lazy { LoadDialogImpl(activity) }
    private val disposables = CompositeDisposable()

    @LayoutRes
    abstract fun getContentLayoutResource(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.base_activity, container, false) as LinearLayout
        mTitleBar = mRootView.findViewById(R.id.szTitle)
        mContent = mRootView.findViewById(R.id.baseContent)
        inflater.inflate(getContentLayoutResource(), mContent, true)
        mTitleBar.visibility = if (isShowTitle()) View.VISIBLE else View.GONE
        mTitleBar.showBack(isShowBack())
        mTitleBar.backView.setOnClickListener { activity?.onBackPressed() }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(arguments)
    }

    override fun isShowTitle(): Boolean = true

    override fun isShowBack(): Boolean = false

    override fun setTitleBar(title: String) = mTitleBar.setTitle(title)

    override fun getTitleBar(): SZTitleBar = mTitleBar

    override fun getStatusBarHeight(): Int = ImmersionBar.getStatusBarHeight(this)

    override fun showEmptyView() = showEmptyView(R.layout.view_empty)

    override fun showEmptyView(@LayoutRes empty: Int) {
        hideEmpty()
        mEmptyView = layoutInflater.inflate(empty, mContent, false).also { mContent.addView(it) }
    }

    override fun hideEmpty() {
        mEmptyView?.let { mContent.removeView(it) }
        mEmptyView = null
    }

    override fun showLoadView(msg: String) = loadDialog.show(msg)

    override fun hideLoadView() = loadDialog.hide()

    override fun showToast(msg: String) {
        val context = context ?: return
        if (msg.isNotEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    override fun onDestroyView() {
        loadDialog.dismiss()
        disposables.clear()
        super.onDestroyView()
    }
}
