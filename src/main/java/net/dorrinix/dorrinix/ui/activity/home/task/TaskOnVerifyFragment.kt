/*
 * Shows a message passed in at creation. Tapping share fetches share content from the server and
 * opens a share dialog. create stores the message in the arguments under the key that initView
 * reads back. The request sends type 1 and is observed through TDSimpleObservable bound to this
 * fragment. The load view is shown on subscribe and hidden when a response arrives.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_on_verify.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class TaskOnVerifyFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {

    companion object {
        /**
         * Use this instead of the constructor. The message then lives in the arguments Bundle,
         * which Android restores when the fragment is re-created.
         */
        fun create(msg: String): TaskOnVerifyFragment {
            val fragment = TaskOnVerifyFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_data", msg)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_on_verify, rootView, false)
    }

    override fun initView() {
        // With no arguments or no string under this key, the value is null and the TextView shows
        // empty text.
        this.arguments?.getString("key_intent_data").apply {
            tvDesc.text = this
        }

        tvShare.setOnClickListener {
           loadShareData()
        }
    }

    private fun loadShareData() {
        val params = NetRequest.createParams(hashMapOf("type" to "1"))
        NetRequest.request(NetRequest.createApi(TaskDetailApi::class.java)
                .share(params))
                .subscribe(object : TDSimpleObservable<ResponseDomain<ShareContent>>(this) {
                    // The load view appears before the parent's subscribe handling runs.
                    override fun onSubscribe(d: Disposable) {
                        showLoadView()
                        super.onSubscribe(d)
                    }

                    override fun next(t: ResponseDomain<ShareContent>) {
                        hideLoadView()
                        // Elvis binds tighter than >, so this reads (size ?: 0) > 0. A null data,
                        // a null list or an empty list all show the failure toast instead of the
                        // dialog.
                        if (t.data?.list?.size ?: 0 > 0 && t.data?.list != null)
                            ShareDialogImpl.create(t.data!!.list, t.data!!.headline, t.data!!.description)
                                    .showDialog(childFragmentManager)
                        else
                            showToast("分享失败")
                    }

                    // Errors show the same toast as an empty result, then pass to the parent
                    // handler.
                    override fun onError(e: Throwable) {
                        showToast("分享失败")
                        super.onError(e)
                    }
                })
    }
}
