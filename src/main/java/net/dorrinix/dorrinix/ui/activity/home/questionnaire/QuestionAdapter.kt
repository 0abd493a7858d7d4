/*
 * Binds questionnaire rows to a RecyclerView in one of two modes, fixed at construction. Completed
 * rows show status and a share area, and tapping them does nothing. Open rows show the reward
 * amount and remaining places, and tapping them opens the questionnaire. When the list is empty
 * and emptyView is set, a single empty row of type 1 is shown instead. Lock taps go to clickLock
 * from the constructor, and row taps go to the listener given to setOnClickListener. PC-only
 * questionnaires show an instructions dialog instead. addData clears and fills the same list
 * passed to the constructor.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.base.EmptyViewHolder
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 */
class QuestionAdapter(
    //完成问卷
    private val isComplete: Boolean,
    private val list: MutableList<HomeTaskDomain>,
    private val clickLock: ((HomeTaskDomain) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The older questionnaire list's form: the adapter keeps its own list, and a lock tap does nothing. */
    constructor(isComplete: Boolean) : this(isComplete, arrayListOf(), {})

    /** Shown as the only row while the list is empty. */
    var emptyView: View? = null

    /**
     * Receives a row tap as (surveyId, share). Until setOnClickListener is called it is null, so
     * row taps do nothing.
     */
    private var mListener: ((surveyId: String, share: Boolean) -> Unit)? = null

    /**
     * Type 1 is only created when getItemCount reports the empty row, and that happens only if
     * emptyView is set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) return EmptyViewHolder(emptyView!!)
        val inflater = LayoutInflater.from(parent.context)
        val contentView: View = inflater.inflate(R.layout.item_question, parent, false)
        return QuestionViewHolder(contentView)
    }

    override fun getItemCount(): Int {
        // An empty list with emptyView gives 1 row, an empty list without it gives 0, and 3 items
        // give 3.
        return if (list.isEmpty() && emptyView != null) 1 else list.size
    }

    /**
     * The type depends only on whether the list is empty, never on the position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.isEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row needs no binding. Returning here also avoids indexing an empty list.
        if (holder !is QuestionViewHolder) return
        val mContext = holder.itemView.context
        val item = list[position]

        val title = holder.title
        val tvDeadTime = holder.tvDeadTime
        val tvMaxMoney = holder.tvMaxMoney
        val tvStatus = holder.tvStatus
        val tvLeft = holder.tvLeft
        val tvShare = holder.tvShare
        val llShare = holder.llShare
        //pc问卷
        val ivIcon = holder.ivIcon
        //任务锁
        val ivLock = holder.ivLock


        if (item.isPc_2) {
            ivIcon.setImageResource(R.drawable.iv_question_pc)
        } else {
            ivIcon.setImageResource(R.drawable.iv_question_item)
        }

        // The mask-layer lock takes priority over the public-service flag icon. When neither
        // applies, the icon is hidden.
        if (item.isShowMaskLayer == 1) {
            ivLock.loadRes(R.drawable.iv_xun_lock)
            ivLock.setVisibility(true)
        } else if (AppCache.getInstance().showPublicService()) {
            //渠道为公众号渠道的
            ivLock.loadRes(R.drawable.iv_service_flag)
            ivLock.setVisibility(true)
        } else {
            ivLock.setVisibility(false)
        }

        // The listener is set on every bind, but it passes the item to clickLock only when the
        // public-service icon is showing, that is, when the row is not masked and the flag is on.
        ivLock.setOnClickListener {
            //如果是未执行的 普通的可以点击查看 隐藏了不能点击查看
            if (item.isShowMaskLayer != 1 && AppCache.getInstance().showPublicService()) {
                clickLock.invoke(item)
            }
        }


        title.text = item.surveyName
        tvDeadTime.text = item.time

        tvMaxMoney.text = item.successAmount

        // Completed mode shows the status and share area, clears the remaining-count text and
        // hides the amount. The share button appears only when isCanShare is "1".
        if (isComplete) {

            mContext?.resources?.getColor(R.color.colorPrimary)?.apply {
                tvMaxMoney.setTextColor(this)
            }


            //已完成的只显示分享按钮
            tvStatus.visibility = View.VISIBLE
            tvLeft.text = ""
            //分享
            llShare.setVisibility(true)
            tvShare.setVisibility("1" == item.isCanShare)


            tvMaxMoney.setVisibility(false)
        } else {
            //掉状态
            tvMaxMoney.setVisibility(true)
            llShare.visibility = View.GONE
            tvStatus.visibility = View.GONE

            //报名人数
            tvLeft.text = item.remainNum

            mContext?.resources?.getColor(R.color.color_red_ED5)?.apply {
                tvMaxMoney.setTextColor(this)
            }
        }

        // Open rows only. Because isComplete never changes for an adapter, recycled holders never
        // keep a listener from the other mode.
        if (!isComplete) {
            holder.itemView.setOnClickListener {
                //未完成跳转到 首页跳转
                if (item.isPc_2) {
                    //pc问卷
                    showPcNotify(mContext)
                } else {
                    // Only "1" means the questionnaire can be shared. Any other value, null
                    // included, passes false.
                    var isCanShare = false
                    if ("1" == item.isCanShare) {
                        isCanShare = true
                    }
                    mListener?.invoke(item.surveyId, isCanShare)
                }

            }
        }
    }

    /**
     * Each call replaces the previous listener, so only the last one receives row taps.
     */
    fun setOnClickListener(listener: ((surveyId: String, share: Boolean) -> Unit)) {
        mListener = listener
    }

    /** Replaces the rows with data when refresh is true, else appends them. */
    fun addData(data: List<HomeTaskDomain>, refresh: Boolean) {
        // With 10 rows and a page of 10, refresh=false gives 20 rows and refresh=true gives 10.
        // The full rebind also switches to or from the empty row.
        if (refresh) list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /** This adapter shows no load-more footer: the page's refresh layout loads the next page. */
    fun setLoadMoreEnable(enable: Boolean) {
    }

    /**
     * 显示pc问卷通知
     */
    private fun showPcNotify(context: Context?) {
        // There is no context to build the dialog from, so the tap is ignored.
        if (context == null) {
            return
        }
        // The dialog's own views are looked up after show(), and each lookup is null-safe.
        val alertDialog: AlertDialog =
            AlertDialog.Builder(context, R.style.AlertDialogStyle).setView(R.layout.dialog_pc_notify).show()
        // OK closes the dialog and hands the portal address to the copy extension along with a
        // confirmation message.
        alertDialog.findViewById<TextView?>(R.id.ivOk)?.setOnClickListener { view ->
            alertDialog.dismiss()
            "www.survey-portal.example".copy(view.context, "已复制")
        }

        // Close only dismisses the dialog and copies nothing.
        alertDialog.findViewById<View?>(R.id.ivClose)?.setOnClickListener { alertDialog.dismiss() }

        // Three segments make up the instructions. The portal address is tinted differently from
        // the text around it.
        val text = RichTextBuilder.clear()
            .createSpannableString("此问卷只能在电脑端参与：电脑端搜索【示例任务】，或输入网址：", ContextCompat.getColor(context, R.color.color_white_FFF))
            .createSpannableString("www.survey-portal.example", ContextCompat.getColor(context, R.color.color_ffebd9))
            .createSpannableString(", 登录后即可参与", ContextCompat.getColor(context, R.color.color_white_FFF))
            .build()
        alertDialog.findViewById<TextView?>(R.id.tvInfoTitle)?.text = text

    }

}
