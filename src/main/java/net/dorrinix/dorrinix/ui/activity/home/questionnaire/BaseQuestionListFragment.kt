/*
 * Shows questionnaire tasks in a pull-to-refresh list, and subclasses extend it by overriding
 * onRefresh, onLoadMore and enableLoadMore. Data flows in through addDataList into mDataList,
 * which the adapter reads directly, and a full notify redraws the list. A row tap goes through the
 * adapter's operator, which by default is this fragment, to clickAdapterItem. That method either
 * opens a detail screen or, for items flagged isPc_2, shows a dialog saying the survey can only be
 * taken on a computer. onResume calls onRefresh each time the fragment returns, so a subclass that
 * loads data there reloads on every resume.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.view_pull_fresh.*
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

@SuppressLint("ValidFragment")
@Suppress("UNCHECKED_CAST")
open class BaseQuestionListFragment : UIBaseFragment(), AdapterOperator, OnLoadMoreListener,
    OnRefreshListener {

    /**
     * The default adapter is given this same list instance, so changes to it are seen by the
     * adapter once it is notified; swapping in a new list object would not be.
     */
    val mDataList = ArrayList<HomeTaskDomain>()

    override fun getContentLayoutResource(): Int {
        return R.layout.view_pull_fresh
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * The adapter is created once here. enableLoadMore is also read once here, so an override must
     * already return its final value when the view is set up.
     */
    override fun initView(intent: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = getViewAdapter()
        pullRefresh.setOnLoadMoreListener(this)
        pullRefresh.setEnableLoadMore(enableLoadMore())
        pullRefresh.setOnRefreshListener(this)
    }

    /**
     * 加载更多
     *
     * @param refreshLayout 布局
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * 刷新
     *
     * @param refreshLayout 布局
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    open fun enableLoadMore(): Boolean {
        return false
    }

    open fun getViewAdapter(): BaseQuestionAdapter {
        return BaseQuestionAdapter(mDataList, this)
    }

    override fun onResume() {
        super.onResume()
        onRefresh(pullRefresh)
    }


    /**
     * The operator is separate from the fragment so a subclass can send row taps elsewhere; with
     * the default getViewAdapter it is the fragment itself.
     */
    open inner class BaseQuestionAdapter(
        private val dataList: ArrayList<HomeTaskDomain>,
        open val operator: AdapterOperator
    ) : RecyclerView.Adapter<BaseQuestionVH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuestionVH {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            return BaseQuestionVH(view)
        }

        override fun getItemCount() = dataList.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: BaseQuestionVH, position: Int) {
            val item = dataList[position]
            val titleTV = holder.getView<TextView>(R.id.tvTitle)
            val startTimeTV = holder.getView<TextView>(R.id.tvDeadTime)
            val tvMaxMoneyTV = holder.getView<TextView>(R.id.tvMaxMoney)
            val statusTV = holder.getView<TextView>(R.id.tvStatus)
            val leftTV = holder.getView<TextView>(R.id.tvLeft)
            val llShareV = holder.getView<View>(R.id.llShare)
            val icon = holder.getView<ImageView>(R.id.ivIcon)
            if (item.isPc_2) {
                icon.setImageResource(R.drawable.iv_question_pc)
            } else {
                icon.setImageResource(R.drawable.iv_question_item)
            }
            titleTV.text = item.surveyName
            startTimeTV.text = item.time
            tvMaxMoneyTV.text = item.successAmount

            tvMaxMoneyTV.setVisibility(true)
            llShareV.visibility = View.GONE
            statusTV.visibility = View.GONE


            leftTV.text = item.remainNum
            tvMaxMoneyTV.setTextColor(tvMaxMoneyTV.resources.getColor(R.color.color_red_ED5))

            // The listener captures the item bound at this moment, so a later rebind replaces it
            // with the current row's item.
            holder.itemView.setOnClickListener {
                operator.clickAdapterItem(item)
            }

        }
    }

    override fun clickAdapterItem(item: HomeTaskDomain) {
        // For example, isCanShare "1" gives share = true, while "0" or null gives false, because
        // the check is a string equality test.
        if (item.isPc_2) {
            showPcNotify()
        } else {
            var canShare = "1" == item.isCanShare
            QuestionDetailActivity.start(context, item.surveyId, share = canShare)
        }
    }

    open inner class BaseQuestionVH(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The cast to T is unchecked: asking for the wrong view type only fails when the result is
         * used as that type. Nothing is cached, so each bind does fresh lookups.
         */
        fun <T : View> getView(resId: Int): T {
            return view.findViewById(resId)
        }

    }

    open fun hideEmptyView() {
        // emptyView is looked up without a null check, so the root layout must contain it.
        mRootView.findViewById<View>(R.id.emptyView).visibility = View.GONE
    }

    fun showEmptyView(msg: String) {
        mRootView.findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
        mRootView.findViewById<TextView>(R.id.tvEmptyDesc)?.apply {
            text = msg
        }
    }

    /**
     * 展示手机客户端只有浏览权限，电脑端才可以参与的弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showPcNotify() {
        // If the fragment is detached there is no context, and no dialog is shown.
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_pc_notify).show()

        // Both buttons dismiss the dialog. Only the OK button also passes the web address to the
        // copy extension.
        dialog.findViewById<TextView>(R.id.ivOk)?.setOnClickListener {
            dialog.dismiss()
            "www.xingtu.example".copy(it.context, "已复制")
        }
        dialog.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            dialog.dismiss()
        }

        // The text is built in three segments so the web address can have its own colour between
        // two white segments.
        val notifyText = RichTextBuilder.clear()
            .createSpannableString("此问卷只能在电脑端参与：电脑端搜索【星途】，或输入网址：", ContextCompat.getColor(context, R.color.color_white_FFF))
            .createSpannableString("www.xingtu.example", ContextCompat.getColor(context, R.color.color_ffebd9))
            .createSpannableString(", 登录后即可参与", ContextCompat.getColor(context, R.color.color_white_FFF)).build()
        dialog.findViewById<TextView>(R.id.tvInfoTitle)?.apply {
            text = notifyText
        }

    }

    /**
     * Pass clear = true to replace the list, as on a refresh, and false to append, as on load
     * more. For example, with 10 items, adding 5 gives 15, or 5 when clear is true. The whole list
     * is then redrawn.
     */
    fun addDataList(list: List<HomeTaskDomain>, clear: Boolean = false) {
        if (clear) mDataList.clear()
        mDataList.addAll(list)
        recyclerView.adapter?.notifyDataSetChanged()
    }

}
