/*
 * Fills a caller-supplied check-in view from UserSignInfoData: the reminder switch, a description,
 * the claim button and a grid of day cells. show must run first, because it stores the context,
 * llDays and ivTake that every other method reads. createItem builds two horizontal rows inside
 * llDays. updateUI then finds cells by position, so both methods share one split: indexes 0–3 go
 * in the first row and 4 onward in the second. sign posts a check-in, then re-fetches sign info
 * and restyles the existing button and cells.
 */
package net.dorrinix.dorrinix.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class SignDialog {

    /**
     * Row container found in show; createItem adds the two rows to it and updateUI reads them back
     * with getChildAt(0) and getChildAt(1).
     */
    var llDays: LinearLayout? = null
    var ivTake: TextView? = null
    /**
     * Set from the activity in show; the context!! calls in createItem and updateUI throw if show
     * received a null activity.
     */
    var context: Context? = null

    fun show(data: UserSignInfoData,activity: Activity?,view: ViewGroup) {
        DataManager.closeSignLoad()
        this.context = activity
        val cbSignSwitch = view.findViewById<CheckBox>(R.id.cbSignSwitch)
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        llDays = view.findViewById<LinearLayout>(R.id.llDays)
        ivTake = view.findViewById<TextView>(R.id.ivTake)

        cbSignSwitch?.run {
            this.isEnabled = true
            // Checked only when signRemind is exactly "1". It is set before the listener is
            // attached below, so this initial state does not call changeSwitch.
            isChecked = data.signRemind == "1"
        }
        cbSignSwitch!!.setOnCheckedChangeListener { _, isChecked ->
            changeSwitch(isChecked)
        }
        tvTime?.run {
            text = data.signDescription
        }
        // A singState of "0" disables and greys the claim button; any other value enables it with
        // a click that calls sign. sign repeats this same branch after a refresh.
        if (data.singState=="0"){
            ivTake?.run {
                isEnabled = false
                text = "今日已领取"
            }
            // The cast requires the button's background to be a GradientDrawable. Giving both
            // colors the same value produces a flat fill.
            val background = ivTake?.background as GradientDrawable
            background.colors = intArrayOf(activity!!.resources.getColor(R.color.color_black_DDD),activity.resources.getColor(R.color.color_black_DDD))
            ivTake?.background = background

        }else{
            ivTake?.run {
                text = "领取"
                isEnabled = true
                setOnClickListener {
                    sign()
                }
            }

        }
        // createItem must come before updateUI, which looks up the cells it creates by index.
        createItem(data.signMessageList)
        updateUI(data.signMessageList)
    }

    private fun changeSwitch(checked: Boolean) {
        (context as? BaseView)?.showLoadView()
        // The server receives type "1" for on and "0" for off. On an error the only action is
        // hiding the loading view.
        val tempSwitch = if (checked) 1 else 0
        NetRequest.request<Any>(NetRequest.create(ProfileApi::class.java).changeSignSwitch(paramsOf("type" to "$tempSwitch")))
            .subscribe({
                (context as? BaseView)?.hideLoadView()
                (context as? BaseView)?.run {
                    showToast(it.msg)
                }
            }, {
                (context as? BaseView)?.hideLoadView()
            })
    }

    private fun createItem(list:List<UserSignInfoData.SignItem>) {
        // Four cells share the width left after 130dp of side space. For example, on a 1080px
        // screen at density 3: (1080 − 390) / 4 = 172px, and the wide cell is 172 × 2 + 30 =
        // 374px.
        val itemWidth = (getScreenWidth() - dp2px(context!!,65f + 65f)) / 4
        // The extra 10dp equals one inter-cell gap, so the wide cell lines up with two regular
        // cells plus the gap between them.
        val itemWidth2 = itemWidth*2 + dp2px(context!!,10f)
        val itemLine1 = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        val itemLine2 = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the asymmetric 35dp and 22dp margins apply
        // to both rows.
        val params1 = LinearLayout.LayoutParams(-1,-2).apply {
            marginStart = dp2px(context!!,35f)
            marginEnd = dp2px(context!!, 22f)
        }
        val params2 = LinearLayout.LayoutParams(-1,-2).apply {
            topMargin = dp2px(context!!,10f)
            marginStart = dp2px(context!!,35f)
            marginEnd = dp2px(context!!,22f)
        }
        llDays?.addView(itemLine1,params1)
        llDays?.addView(itemLine2,params2)
        val layoutInflater = LayoutInflater.from(context)
        list.forEachIndexed { index, item ->
            val itemView:View
            // Indexes 0–3 fill row one and 4–5 start row two with the regular layout. Index 6 and
            // above use the wide layout, also in row two.
            if (index < 6){//前6项
                if (index < 4){
                    itemView = layoutInflater.inflate(R.layout.item_sign_center,itemLine1,false)
                    itemLine1.addView(itemView)
                }else{
                    itemView = layoutInflater.inflate(R.layout.item_sign_center,itemLine2,false)
                    itemLine2.addView(itemView)
                }
                val params = itemView.layoutParams as LinearLayout.LayoutParams
                // Indexes 0 and 4 begin a row, so they get no leading 10dp gap.
                if (index != 0&&index != 4) params.marginStart = itemView.dp2px(10f)
                params.width = itemWidth
                itemView.layoutParams = params
            }else{//第7项
                itemView = layoutInflater.inflate(R.layout.item_sign_center_seven,itemLine2,false)
                itemLine2.addView(itemView)
                val params = itemView.layoutParams as LinearLayout.LayoutParams
                params.marginStart = itemView.dp2px(10f)
                params.width = itemWidth2
                itemView.layoutParams = params

            }


        }
    }

    /**
     * Restyles cells that already exist and does not create them. A list longer than the cells
     * built in show makes getChildAt return null, which fails the non-null itemView.
     */
    private fun updateUI(list: List<UserSignInfoData.SignItem>) {
        llDays?.visibility = View.VISIBLE
        list.forEachIndexed { index, item ->
            val parent:ViewGroup = if (index < 4) llDays?.getChildAt(0) as ViewGroup else llDays?.getChildAt(1) as ViewGroup
            val itemView:View = if (index < 4) parent.getChildAt(index) else parent.getChildAt(index - 4)

            // A state of "0" gives an orange gradient, white text and a visible reward badge. Any
            // other state gives a flat fill with dark or grey text.
            val drawable = if (item.state == "0"){
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,intArrayOf(context!!.resources.getColor(R.color.color_FF5F2B),context!!.resources.getColor(R.color.color_FFB730)))
            }else {
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,intArrayOf(context!!.resources.getColor(R.color.color_fof),context!!.resources.getColor(R.color.color_fof)))
            }
            drawable.cornerRadius = dp2px(context!!,8f).toFloat()
            itemView.background = drawable
            val ivRew = itemView.findViewById<View>(R.id.ivReward)
            ivRew.setVisibility(item.state == "0")
            val tvDaytime = itemView.findViewById<TextView>(R.id.tvDaytime)
            tvDaytime.text = "第${item.day}天"
            if (item.state == "0"){
                tvDaytime.setTextColor(tvDaytime.resources.getColor(R.color.colorWhite))
            }else{
                tvDaytime.setTextColor(tvDaytime.resources.getColor(R.color.color_333333))
            }

            // Cells 0–5 show a single message line and an icon; the wide cell shows all reward
            // entries joined together.
            if (index < 6){
                val tvMsg = itemView.findViewById<TextView>(R.id.tvMsg)
                if (item.state == "0") {
                    tvMsg.text = item.signMessage
                    tvMsg.setTextColor(tvMsg.resources.getColor(R.color.colorWhite))
                }else{
                    val content = item.rewardContent
                    if (content!=null&&content.isNotEmpty()){
                        if (index == 6){
                            tvMsg.text = run {
                                var s = ""
                                content.forEachIndexed { index, s1 ->
                                    if(index != content.size-1) s = "$s1\n"
                                }
                                s
                            }
                        }else{
                            // Only the first reward entry fits in a regular cell.
                            tvMsg.text = content[0]
                        }
                    }else tvMsg.text = ""
                    tvMsg.setTextColor(tvMsg.resources.getColor(R.color.color_999999))
                }
                val imgIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
                // A type of "0" shows the gold icon; any other value, including null, shows the
                // card icon.
                if (item.type == "0")
                    imgIcon.loadRes(R.drawable.iv_sign_gold)
                else
                    imgIcon.loadRes(R.drawable.iv_sign_card)
            }else{
                val tvMsg = itemView.findViewById<TextView>(R.id.tvMsg)
                if (item.state == "0"){
                    tvMsg.text = item.signMessage
                    tvMsg.setTextColor(tvMsg.resources.getColor(R.color.colorWhite))
                }else{
                    val content = item.rewardContent
                    if (content!=null&&content.isNotEmpty()){
                        tvMsg.text = run {
                            var s = ""
                            // Each entry is followed by a newline, so ["A","B"] becomes "A\nB\n".
                            content.forEachIndexed { index, s1 ->
                                if(index < content.size) s = "$s$s1\n"
                            }
                            s
                        }
                    }else tvMsg.text = ""
                    tvMsg.setTextColor(tvMsg.resources.getColor(R.color.color_999999))
                }
            }


        }
    }

    /**
     * Also installed as the claim button's click handler, both in show and after each refresh
     * here.
     */
    internal fun sign() {
        (context as? BaseView)?.showLoadView()

        val map = paramsOf().apply {
            put("flag",false.toString())
        }
        // Chains two requests. The loading view stays up until the follow-up userSignInfo call
        // finishes, and every error path hides it.
        NetRequest.request<String>(NetRequest.create(Api::class.java).sign(map))
            .subscribe({
                // An unsuccessful result shows its msg as a toast, or an empty string when msg is
                // null, and skips the refresh.
                if (it.isSuccess) {
                    NetRequest.request(NetRequest.create(Api::class.java).userSignInfo(paramsOf()))
                        .subscribe({
                            (context as? BaseView)?.hideLoadView()
                            it.data?.run {
                                if (singState=="0"){
                                    ivTake?.run {
                                        isEnabled = false
                                        text = "今日已领取"
                                    }
                                    // Same cast as in show, so the button's background must still
                                    // be a GradientDrawable here.
                                    val background = ivTake?.background as GradientDrawable
                                    background.colors = intArrayOf(ivTake!!.resources.getColor(R.color.color_black_DDD),ivTake!!.resources.getColor(R.color.color_black_DDD))
                                    ivTake?.background = background

                                }else{
                                    ivTake?.run {
                                        text = "领取"
                                        isEnabled = true
                                        setOnClickListener {
                                            sign()
                                        }
                                    }
                                }
                                // Reuses the cells from show without calling createItem, so the
                                // refreshed list must not hold more items than the original.
                                updateUI(this.signMessageList)
                            }
                        }, {
                            (context as? BaseView)?.hideLoadView()
                        })
                } else {
                    (context as? BaseView)?.hideLoadView()
                    (context as? BaseView)?.showToast(it.msg ?: "")
                }
            }, {
                (context as? BaseView)?.hideLoadView()
            })
    }
}
