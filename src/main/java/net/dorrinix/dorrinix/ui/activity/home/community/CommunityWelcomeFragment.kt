/*
 * Shows a community welcome page built from a CheckCommunityStateData. newInstance packs the data
 * as a Parcelable and the page title as a string into the arguments. initView reads both back,
 * fills the title and description, sets the page title and wires the survey image. If the data is
 * missing, none of this happens and the image has no click listener. A tap does something only
 * when the hosting activity implements CommunityBridge; it then shows a toast for an empty
 * surveyUrl and otherwise passes the URL to welcomeToSurvey.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckCommunityStateData
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class CommunityWelcomeFragment :
    BaseFragment<BasePresenterImpl<out BaseView>>() {

    companion object {
        fun newInstance(
            data: CheckCommunityStateData,
            communityTitle: String
        ): CommunityWelcomeFragment {
            val fragment =
                CommunityWelcomeFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_intent_data", data)
            bundle.putString("key_intent_title", communityTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_community_welcome, rootView, false)
    }

    override fun initView() {
        primary(true)
        val data = arguments?.getParcelable<CheckCommunityStateData>("key_intent_data")
        if (data != null) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = data.title
            requireView().findViewById<TextView>(R.id.tvDesc).text = data.desc
            // A missing title argument falls back to an empty page title.
            val communityTitle = arguments?.getString("key_intent_title") ?: ""
            setPageTitle(communityTitle)
            requireView().findViewById<ImageView>(R.id.ivShowSurvey).setOnClickListener {
                // If activity is null, c is null and fails the CommunityBridge check, so the tap
                // does nothing.
                activity.let { c ->
                    if (c is CommunityBridge) {
                        if (data.surveyUrl.isNullOrEmpty()) {
                            showToast("打开失败")
                        } else {
                            c.welcomeToSurvey(data.surveyUrl)
                        }
                    }
                }
            }
        }
    }

    override fun immersionBarEnabled(): Boolean = true

    override fun initImmersionBar() {
        primary(true)
    }

    override fun isShowTitle(): Boolean = true
}
