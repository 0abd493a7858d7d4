/*
 * Shows why a verification failed and lets the user share content that was handed in at creation,
 * with no network call. create packs the message and the parcelable content into the arguments.
 * initView reads both back under the same two keys, which differ only in case and must match
 * between the two methods.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.fragment_verify_failed.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.VerifyFailedContent
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class TaskVerifyFailedFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {


    companion object {
        /**
         * Both parameters may be null. A null message shows empty text, and null data makes the
         * share button do nothing.
         */
        fun create(msg: String?,data: VerifyFailedContent?): TaskVerifyFailedFragment {
            val fragment = TaskVerifyFailedFragment()
            val bundle = Bundle()
            bundle.putString("KEY_INTENT_DATA_STR", msg)
            bundle.putParcelable("key_intent_data",data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_verify_failed, rootView, false)
    }

    override fun initView() {
        this.arguments?.getString("KEY_INTENT_DATA_STR").apply {
            tvCause.text = this
        }
        // The parcel is read again on every tap. If it is absent or its list is null, the tap has
        // no effect.
        tvShare.setOnClickListener {
            (this.arguments?.getParcelable("key_intent_data") as VerifyFailedContent?)?.apply {
                if(list!=null) ShareDialogImpl.create(list,headline,description).showDialog(childFragmentManager)
            }
        }
    }
}
