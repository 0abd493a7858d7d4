/*
 * A questionnaire list screen built on XunFragment: it supplies a fixed index "1", a code taken
 * from its arguments, a start page of 0, load-more and an empty-list message, and sends taps
 * either to the base handler or to the questionnaire detail screen. It registers with EventBus
 * when its view is created and unregisters when the view is destroyed, so events reach it only
 * while the view exists. A refresh event reloads the list through the pull-refresh layout. An
 * activity event rechecks the campaign status, which may add a floating icon to the root view.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.ui.activity.ActivityPageActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.view.FreeImageView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionThirdListFragment : XunFragment() {

    override val index: String get() = "1"

    /**
     * Falls back to "0" when there are no arguments or no such key, the same default that create
     * uses.
     */
    override val code: String
        get() = arguments?.getString("key_intent_data_2") ?: "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This registration is undone in onDestroyView, and the two must stay paired because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val startPage: Int get() = 0

    override fun isShowTitle(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusData) {
        // If an event sets both flags, only the list reloads and the campaign check is skipped.
        if (event.refreshQuestionList) {
            // The pull-refresh layout is looked up by id in mRootView on each event.
            onRefresh(mRootView.findViewById<SmartRefreshLayout>(R.id.pullRefresh))
        }else if (event.refreshActivity){
            loadActivityStatus()
        }
    }
    override fun emptyText(): String {
        return "问卷被抢光啦！\n过会儿再来看看吧"
    }

    override fun enableLoadMore(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        loadActivityStatus()
    }

    // Shows the floating activity icon when the server reports an active campaign
    private fun loadActivityStatus(){
        NetRequest.request(NetRequest.create(Api::class.java).checkActivityStatus())
                .subscribe({
                    // Elvis binds tighter than ==, so a null data map or a missing key counts as
                    // "0". Errors are ignored and leave the icon hidden. index is "1" here.
                    if (it.data?.get("hasActivity") ?: "0" == "1" && index == "1" && isAdded && view != null) {
                        showActivityIcon()
                    }
                }, {})
    }

    override fun createTipsView() {
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun clickAdapterItem(item: HomeTaskDomain) {
        // isPc_2 items go to the base class handler, and all other items open the detail screen by
        // surveyId.
        if (item.isPc_2) {
            super.clickAdapterItem(item)
        } else {
            QuestionDetailActivity.start(context, item.surveyId)
        }
    }

    private fun showActivityIcon() {
        // context!! throws when the fragment is detached, so loadActivityStatus checks isAdded
        // before calling this.
        val freeStar = FreeImageView(context!!)
        freeStar.loadRes(R.drawable.question_activity)
        // A 65dp square icon is placed at the bottom-end corner with a 20dp bottom margin.
        val layoutParams = FrameLayout.LayoutParams(freeStar.dp2px(65f), freeStar.dp2px(65f))
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.leftMargin = freeStar.dp2px(15f)
        layoutParams.bottomMargin = freeStar.dp2px(20f)
        mRootView.addView(freeStar, layoutParams)

        freeStar.setOnClickListener {
            activity?.let { it -> ActivityPageActivity.start(it) }
        }
    }

    companion object {
        /**
         * Stores code under the same key that the code getter reads back.
         */
        fun create(code: String = "0"): QuestionThirdListFragment {
            val fragment = QuestionThirdListFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_data_2", code)
            fragment.arguments = bundle
            return fragment
        }
    }
}
