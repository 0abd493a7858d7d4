/*
 * Full-page error screen for the community section, with a fixed title, a caller-supplied message
 * and a button that leaves the screen. The message goes into the arguments bundle through
 * newInstance and is read lazily, so it is only read after the arguments are set.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class CommunityErrorFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {

    companion object {

        /**
         * Build through this factory so the message lives in arguments, which the fragment
         * framework restores when it recreates the fragment.
         */
        fun newInstance(info: String): CommunityErrorFragment {
            val fragment = CommunityErrorFragment()

            val bundle = Bundle()
            bundle.putString("key_intent_data", info)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val info: String by lazy {
        // If the arguments or the key are missing, the message is empty instead of null.
        arguments?.getString("key_intent_data") ?: ""
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        primary(false)
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {

        // attachToRoot is false because the view is returned to the base class, which decides
        // where it is placed.
        return layoutInflater.inflate(R.layout.view_question_error, rootView, false)
    }

    override fun isShowTitle() = true

    override fun initView() {
        setPageTitle("社区")
        val ivErrorLogo: ImageView = requireView().findViewById(R.id.ivErrorLogo)
        // The shared error layout has two logo slots. INVISIBLE hides the first but keeps its
        // space, and the second is shown in its place.
        ivErrorLogo.visibility = View.INVISIBLE

        val ivErrorLogo2: ImageView = requireView().findViewById(R.id.ivErrorLogo2)
        ivErrorLogo2.visibility = View.VISIBLE

        val tvMsg: TextView = requireView().findViewById(R.id.tvMsg)
        tvMsg.text = info

        val tvClose: TextView = requireView().findViewById(R.id.tvClose)
        tvClose.text = "知道了"
        // Leaving uses the activity's back handling. If the fragment is detached, activity is null
        // and the tap does nothing.
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            activity?.onBackPressed()
        }
    }

}
