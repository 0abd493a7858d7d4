/*
 * Shows a refreshable questionnaire list inside one RecyclerView whose WenAdapter reads three
 * shared lists: banners, third-party categories and surveys. A pull-to-refresh starts four
 * independent network loads that each update their own list or cache and then redraw the whole
 * adapter. Taps from the adapter come back through the WenView callbacks, which open detail or
 * route screens, show dialogs or send a click report.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.ui.activity.home.domain.WenBanner
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter.WenAdapter
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.Question
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * Passes itself to WenAdapter as the WenView listener, so taps on list rows land in the overrides
 * below.
 */
class ThirdQuestionFragment : UIBaseFragment(), OnRefreshListener, WenView {
    /**
     * The adapter holds these same list instances, so loaders change them in place and then call
     * notifyDataSetChanged.
     */
    private val mCategoryList = ArrayList<ThirdQuestionList>()
    private val mList = ArrayList<HomeTaskDomain>()
    private val mBannerList = ArrayList<WenBanner>()

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * Four requests run independently and may finish in any order. Only the loadList response ends
     * the pull-to-refresh animation, whether or not it succeeds.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadList()
        loadCategory()
        loadBanner()
        loadTips()
    }

    /**
     * Runs only when the response has tip data; an empty or null result leaves the cache as it
     * was, redraws nothing and shows no message.
     */
    private fun loadTips() {
        NetRequest.createApi(Question::class.java).wenTips(
            paramsOf()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.data.isNullOrEmpty().not()) {
                    // The tips go into the app-wide cache rather than a field here, and the redraw
                    // below comes after the save.
                    AppCache.getInstance().saveWenTips(it.data)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                }
            }
    }

    private fun loadBanner() {
        NetRequest.createApi(Question::class.java).wenBanner(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess && it.data != null) {
                    // When the response is successful but the list is empty, the previous banners
                    // stay and the adapter is still redrawn.
                    if (!it.data.isNullOrEmpty()) {
                        mBannerList.clear()
                        mBannerList.addAll(it.data)
                    }
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun loadCategory() {
        NetRequest.createApi(Question::class.java).getThirdList(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess && it.data != null) {
                    // Like the banners, an empty successful result keeps the old categories but
                    // still redraws.
                    if (!it.data.isNullOrEmpty()) {
                        mCategoryList.clear()
                        mCategoryList.addAll(it.data)
                    }
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                } else {
                    showToast(it.msg)
                }
            }
    }

    /**
     * Unlike the other loaders, a successful response replaces the survey list outright, so an
     * empty surveyList clears it.
     */
    private fun loadList() {
        val params = paramsOf(
            Pair("type", "5")
        )
        NetRequest.createApi(Question::class.java).getList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess && it.data != null) {
                    // The refresh is finished in both branches so the spinner stops on failure as
                    // well as on success.
                    requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
                    mList.clear()
                    mList.addAll(it.data.surveyList)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
                    showToast(it.msg)
                }
            }
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.fragment_wen
    }

    override fun initView(intent: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            WenAdapter(
                mBannerList,
                mCategoryList, mList, this
            )
        // Paging is off, so the survey list holds only what a single getList call returns.
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableLoadMore(false)
        // The refresh starts after a 30 ms delay, which lets the listener set on the next line be
        // in place when onRefresh is called.
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).autoRefresh(30)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(this)
    }

    override fun clickQuestionItem(item: HomeTaskDomain) {
        // Surveys marked isPc_2 cannot open here; the user gets the desktop-only dialog instead.
        if (item.isPc_2) {
            showPcNotify(context)
        } else {
            // Sharing is on only when isCanShare is exactly "1". The comparison is written with
            // the literal first, so a null value gives false.
            val isShare = "1" == item.isCanShare
            QuestionDetailActivity.start(context, item.surveyId, share = isShare)
        }
    }

    override fun clickLabel() {
        // The context is captured once, so the dialog built in the async callback uses the same
        // non-null value.
        val context = context ?: return
        showLoadView()
        SZNet.create(Api::class.java).serviceLabel(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess) {
                    // On success the server message becomes the dialog text, and the positive
                    // button opens the service route.
                    AlertDialog.Builder(context)
                        .setNegativeButton("取消") { _, _ -> }
                        .setMessage(it.msg ?: "")
                        .setPositiveButton("查看详情") { _, _ ->
                            context.startActivityWithoutHost("/app/service/activity")
                        }
                        .show()
                } else {
                    showToast(it.msg)
                }
            }
    }

    override fun showTipsDialog(tips: String) {
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_wen_tips).create()
        // The dialog's content view is set up during show, so the findViewById calls must come
        // after it or they would return null.
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvInfoTitle)?.text = tips
        dialog.findViewById<TextView>(R.id.ivOk)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dialog.dismiss() }
    }

    override fun clickCategory(item: ThirdQuestionList) {
        // Navigation happens only while the fragment is attached to an activity; the click report
        // below is sent either way.
        activity?.let { context: Context ->
            DataManager.saveQuestionTitle(item.showName ?: "")
            // For example, isList=1, surveyId=12 and a null channelCode build
            // "/main/profile/confirm?isList=1&id=12&channelCode=0".
            context.startActivityWithoutHost(
                String.format(
                    "/main/profile/confirm?isList=%s&id=%s&channelCode=%s",
                    item.isList,
                    item.surveyId,
                    item.channelCode ?: 0
                )
            )
        }
        // The click report's result is ignored, since its callback is empty.
        NetRequest.request(
            NetRequest.create(Question::class.java).clickThirdList(
                paramsOf(
                    "surveyChannelCode" to item.channelCode.toString()
                )
            )
        ).subscribeP(this) {

        }
    }

    private fun showPcNotify(context: Context?) {
        if (context == null) return
        // Built with show() directly, so the view lookups below find the inflated layout.
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_pc_notify).show()
        dialog.findViewById<TextView>(R.id.ivOk)?.setOnClickListener {
            // Closes the dialog and copies the same web address shown in the text, passing the
            // click's context and a confirmation label.
            dialog.dismiss()
            "www.survey-app.example".copy(it.context, "已复制")
        }
        dialog.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            dialog.dismiss()
        }
        // Builds one styled string from three segments, giving the web address its own color
        // between two white segments.
        val text = RichTextBuilder
            .clear()
            .createSpannableString(
                "此问卷只能在电脑端参与：电脑端搜索【示例应用】，或输入网址：",
                ContextCompat.getColor(context, R.color.color_white_FFF)
            )
            .createSpannableString(
                "www.survey-app.example",
                ContextCompat.getColor(context, R.color.color_ffebd9)
            )
            .createSpannableString(
                ", 登录后即可参与",
                ContextCompat.getColor(context, R.color.color_white_FFF)
            )
            .build()
        dialog.findViewById<TextView>(R.id.tvInfoTitle)?.text = text
    }
}
