/*
 * Shows a list of completed questionnaires with a share-tips header above it and a share action on
 * each row. initView adds the header once, sets up the pull-to-refresh footer and calls loadInfo
 * to fetch the share guide text. onResume calls loadInfo again, so the header shows the latest
 * text whenever the fragment comes back. HistoryAdapter sends each row's share tap to clickShare
 * through QuestionHistoryAdapterOperator. clickShare requests share data for that survey and opens
 * a share dialog if the response succeeds. Row taps do nothing, and createTipsView is left empty.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.QuestionDetail
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class QuestionHistoryFragment : XunFragment(), QuestionHistoryAdapterOperator {
    override val index: String
        get() = "3"

    override fun enableLoadMore() = true

    override fun initView(intent: Bundle?) {
        super.initView(intent)
        val content: LinearLayout = mRootView.findViewById(R.id.llContentRoot)
        // Insert the share tips header once, hidden until share guide data arrives
        if (content.findViewById<View>(R.id.idQuestionTips) == null) {
            val view =
                layoutInflater.inflate(R.layout.view_question_history_tips, content, false)
            view.visibility = View.GONE
            view.id = R.id.idQuestionTips
            val angel = view.findViewById<View>(R.id.angel)
            val shareDesc = view.findViewById<TextView>(R.id.tvShareDesc)
            shareDesc.text = ""

            // The arrow is placed relative to the screen width. For example, with a width of 1080
            // and dp2px(7F) returning 21, the end margin is 180 - 21 = 159.
            val params: RelativeLayout.LayoutParams =
                angel.layoutParams as RelativeLayout.LayoutParams
            params.marginEnd = getScreenWidth() / 6 - content.dp2px(7F)
            angel.layoutParams = params
            // Index 0 puts the header above every other child of llContentRoot.
            content.addView(view, 0)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
            .setEnableLoadMoreWhenContentNotFull(true)
        // Auto load is off, so loading more needs an explicit pull-up even when the list is
        // shorter than the screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableAutoLoadMore(false)
        val footer = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.view_question_history_footer,
                requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh),
                false
            ) as ClassicsFooter
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setRefreshFooter(footer)
        loadInfo()
    }

    override fun createTipsView() {

    }

    override fun getViewAdapter(): BaseQuestionListFragment.BaseQuestionAdapter {
        return HistoryAdapter(mDataList, this)
    }

    override fun emptyText() = "您还未完成问卷\n赶紧去参与问卷领奖励吧"

    override fun clickAdapterItem(item: HomeTaskDomain) {
    }

    override fun clickShare(item: HomeTaskDomain) {
        // The loading view is hidden on both success and error, so it cannot stay on screen after
        // the request ends.
        showLoadView()
        NetRequest.createApi(QuestionDetail::class.java)
            .getShare(paramsOf("surveyId" to item.surveyId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoadView()
                val data = it.data
                // If the response fails or has no data, the loading view closes and nothing else
                // happens.
                if (it.isSuccess() && data != null) {
                    showShareView(data, item.surveyId)
                }
            }, {
                hideLoadView()
            })
    }


    private fun showShareView(
        data: ShareDataDomain,
        id: String
    ) {
        ShareDialogImpl.create(data)
            .apply {
                extraData = ShareExtraData(id, "1")
            }.showDialog(fragmentManager ?: return)
    }

    override fun onResume() {
        super.onResume()
        loadInfo()
    }

    /**
     * The header must already exist when this runs, because the lookup below expects
     * R.id.idQuestionTips. initView adds the header before its own call, and onResume calls this
     * again later.
     */
    private fun loadInfo() {
        NetRequest.create(Api::class.java)
            .shareGuide(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val content = mRootView.findViewById<LinearLayout>(R.id.llContentRoot)
                val findView = content.findViewById<ViewGroup>(R.id.idQuestionTips)
                // Null or empty text hides the whole header, so an empty tip bar is never shown.
                findView.visibility = if (it.data.isNullOrEmpty()) {
                    View.GONE
                } else View.VISIBLE
                mRootView.findViewById<TextView>(R.id.tvShareDesc)?.text = it.data ?: ""
            }, {

            })
    }

    /**
     * The adapter is an inner class, and the fragment passes itself as operator, so share taps
     * come back to this fragment's clickShare.
     */
    inner class HistoryAdapter(
        private val dataList: ArrayList<HomeTaskDomain>,
        override val operator: QuestionHistoryAdapterOperator
    ) : BaseQuestionListFragment.BaseQuestionAdapter(dataList, operator) {

        override fun onBindViewHolder(
            helper: BaseQuestionVH,
            position: Int
        ) {
            super.onBindViewHolder(helper, position)
            val item = dataList[position]
            val share = helper.getView<View>(R.id.shareBtn)
            share.visibility = View.VISIBLE
            // Each bind sets a new listener for this row's item, so a recycled row always shares
            // the item it shows now.
            share.setOnClickListener {
                operator.clickShare(item)
            }

            helper.getView<View>(R.id.tvStatus).setVisibility(true)
            // Only the string "1" shows the share block; null or any other value hides it.
            helper.getView<View>(R.id.llShare).setVisibility(item.isCanShare == "1")
            helper.getView<View>(R.id.tvLeft).setVisibility(false)
            helper.getView<TextView>(R.id.tvMaxMoney).visibility = View.GONE
        }
    }

}
