/*
 * Shows a survey list for one channel, fetching pages from the Question API into the base list
 * fragment and drawing each row's read state, label and lock or service icon. onRefresh resets the
 * shared page counter and loads the first page into the list with a true flag, while onLoadMore
 * continues from the same counter and appends. Subclasses can override index, code, startPage,
 * limit and emptyText to run the same flow for another channel. Each onResume asks for the tips
 * banner again and adds, updates or removes it at the top of the content root. Row taps come back
 * to the fragment through XunAdapterOperator.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.Question
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

//xunFragment 的index是 0
open class XunFragment : BaseQuestionListFragment(), XunAdapterOperator {
    /**
     * Sent as the "type" parameter and also compared with "3" in onLoadMore to choose how an empty
     * page ends loading.
     */
    open val index: String get() = "0"
    /**
     * Sent as the "surveyChannelCode" parameter of every list request.
     */
    open val code: String get() = "0"
    open val startPage: Int = 1
    open val limit: Int = 10
    /**
     * Next page number to request; onRefresh sets it back to startPage and every request
     * post-increments it.
     */
    private var page = startPage

    /**
     * The banner is found by its id, idQuestionTips, so a second resume updates the existing view
     * instead of stacking a new one; request failures are ignored and leave the banner as it was.
     */
    open fun createTipsView() {
        val llRoot = mRootView.findViewById<LinearLayout>(R.id.llContentRoot)
        val tips = QuestionTaskTipsView()
        tips.request("0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ domain ->
                if (domain.isShow) {
                    val findView = llRoot.findViewById<ViewGroup>(R.id.idQuestionTips)
                    if (findView == null) { //新增
                        val view = tips.createView(domain, llRoot)
                        llRoot.addView(view, 0)
                    } else { //更新
                        tips.inflateView(domain, findView)
                    }
                } else {
                    // Removal takes child 0 on the assumption that the banner is inserted first; a
                    // root holding only one child is left untouched.
                    if (llRoot.childCount > 1) { //移除
                        llRoot.removeViewAt(0)
                    }
                }
            }, {

            })
    }

    open fun emptyText(): String {
        return "问卷马上袭来,先去【问英雄】看看吧"
    }

    /**
     * Shows a one-button dialog carrying the item's rebate message; tvCancel only dismisses it.
     */
    override fun clickLabel(item: HomeTaskDomain) {

        val alertDialog = AlertDialog.Builder(context!!,
            R.style.AlertDialogStyle).setView(R.layout.dialog_one_button).show()
        alertDialog.findViewById<TextView>(R.id.tvContent)?.let {
            it.text = item.showRebateMsg
        }
        alertDialog.findViewById<TextView>(R.id.tvCancel)?.let {
            it.setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }

    override fun clickAdapterItem(item: HomeTaskDomain) {
        // Checks run in order, so a masked item shows the toast even if it is also PC-only, and
        // only items passing both checks open the detail screen.
        if (item.isShowMaskLayer == 1) { //需要先做完新手问卷才能做
            showToast("先完成新手问卷，会帮助你顺利通过商业问卷，赚取更多奖励哦~")
        } else if (item.isPc_2) {
            showPcNotify()
        } else {
            QuestionDetailActivity.start(context, item.surveyId)
        }
    }

    override fun getViewAdapter(): BaseQuestionAdapter {
        return XunAdapter(mDataList, this)
    }

    inner class XunAdapter(private val dataList: ArrayList<HomeTaskDomain>, override val operator: XunAdapterOperator)
        : BaseQuestionAdapter(dataList, operator) {


        /**
         * The base binding runs first, then this adds the read-state title colour, the label image
         * and the lock icon with their click handlers.
         */
        override fun onBindViewHolder(helper: BaseQuestionVH, position: Int) {
            super.onBindViewHolder(helper, position)
            val item = dataList[position]
            val title = helper.getView<TextView>(net.dorrinix.base.R.id.tvTitle)
            val ivLabel = helper.getView<ImageView>(R.id.ivLabel)
            val ivLock = helper.getView<ImageView>(R.id.ivLock)
            //是否已读
            if (DataManager.isReadQuestion(item.surveyId)) {
                title.setTextColor(resources.getColor(R.color.colorBlack888))
            } else {
                title.setTextColor(resources.getColor(R.color.color_333333))
            }
            //isShowRebate 为 1 显示返佣标签，否则新手显示新手标签
            if (item.isShowRebate == 1) {
                ivLabel.visibility = View.VISIBLE
                ivLabel.loadRes(R.drawable.iv_xun_label)
            } else if (item.isNovice == 1) { //是否新手
                ivLabel.visibility = View.VISIBLE
                ivLabel.loadRes(R.drawable.iv_xun_label_new)
            } else {
                ivLabel.visibility = View.GONE
                ivLabel.loadRes(R.drawable.iv_xun_label_new)
            }
            // ivLock serves two roles: the lock image for masked items, otherwise the service flag
            // when AppCache enables the public service, and hidden when neither applies.
            if (item.isShowMaskLayer == 1) {
                ivLock.loadRes(R.drawable.iv_xun_lock)
                ivLock.setVisibility(true)
            } else {
                if (AppCache.getInstance().showPublicService()) {
                    ivLock.loadRes(R.drawable.iv_service_flag)
                    ivLock.setVisibility(true)
                } else {
                    ivLock.setVisibility(false)
                }
            }
            // Acts only for unlocked items while the public service flag is on; it shows the
            // loading view, fetches the service label and either offers a dialog that routes to
            // "/app/service/activity" or toasts the failure message.
            ivLock.setOnClickListener { view ->
                if (item.isShowMaskLayer != 1) { //不锁
                    if (AppCache.getInstance().showPublicService()) {
                        showLoadView()
                        val observable = SZNet.create(Api::class.java).serviceLabel(paramsOf()).observeOn(AndroidSchedulers.mainThread())
                        observable.subscribeP(this@XunFragment) {
                            if (it.isSuccess) {
                                AlertDialog.Builder(view.context)
                                    .setNegativeButton("取消") { dialog, which -> }
                                    .setMessage(it.msg ?: "")
                                    .setPositiveButton("查看详情") { dialog, which ->
                                        view.context.startActivityWithoutHost("/app/service/activity")
                                    }.show()
                            } else {
                                showToast(it.msg)
                            }
                        }
                    }

                }
            }
            // Only rebate labels react to taps; the novice label has a listener that does nothing.
            ivLabel.setOnClickListener {
                if (item.isShowRebate == 1) {
                    operator.clickLabel(item)
                }
            }
        }


    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.view_question_list
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset plus post-increment means the request carries startPage and page is left one
        // higher; with startPage 1 it asks for "1" and page becomes 2.
        page = startPage//重置成第一页
        val params = paramsOf(
            "type" to index,
            "surveyChannelCode" to code,
            "page" to (page++).toString(),
            "limit" to limit.toString()
        )
        NetRequest.createApi(Question::class.java).getList(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ domainRootObj ->
                refreshLayout.finishRefresh()
                // The refresh indicator is already finished before the data is checked, so every
                // success branch leaves it stopped.
                if (domainRootObj.data != null) {
                    val surveyList = domainRootObj.data!!.surveyList
                    if (surveyList.isNullOrEmpty().not()) {
                        hideEmptyView()
                        // The true flag here, unlike the call in onLoadMore, marks a refresh load.
                        addDataList(surveyList, true)
                    } else {
                        // A successful response with a null or empty surveyList shows the empty
                        // view with this fragment's emptyText.
                        showEmptyView(emptyText())
                    }
                } else {
                    showToast(domainRootObj.msg)
                }
            }, {
                refreshLayout.finishRefresh()
                showToast(it.message ?: "")
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val params = paramsOf(
            "type" to index.toString(),
            "surveyChannelCode" to code,
            "page" to (page++).toString(),
            "limit" to limit.toString()
        )
        NetRequest.createApi(Question::class.java).getList(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ domainRootObj ->
                if (domainRootObj.data != null) {
                    val surveyList = domainRootObj.data!!.surveyList
                    if (surveyList.isNullOrEmpty().not()) { //surveyList  is not null
                        refreshLayout.finishLoadMore()
                        hideEmptyView()
                        addDataList(surveyList!!)
                    } else { //surveyList 为空
                        // For index "3" an empty page ends loading normally so more loads can
                        // still be tried, while every other index marks the list as having no more
                        // data.
                        if (index == "3") { //设置 FinishLoadMore
                            refreshLayout.finishLoadMore()
                        } else { //表示加载更多结束
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                } else {
                    // When data is null the load indicator is not finished here; only the toast is
                    // shown.
                    showToast(domainRootObj.msg)
                }
            }, {
                // Passing false finishes the load as failed, and the error message is toasted.
                refreshLayout.finishLoadMore(false)
                showToast(it.message ?: "")
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the tips banner follows the latest server state.
        createTipsView()
    }
}
