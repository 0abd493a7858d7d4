/*
 * Shows a new-user page with a prize wheel and a task list. Each resume requests the wheel info
 * and the task list separately. The wheel info fills the WheelView and wires the start button, and
 * the task list rebuilds llTaskContent. Tapping start asks the server for the winning slot, spins
 * the wheel there, and overlays a result view on the content root when the spin ends. The server's
 * slot indexes the prize list captured when the wheel was set up.
 */
package net.dorrinix.dorrinix.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.view.WheelView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.GiftDomain
import net.dorrinix.dorrinix.ui.domain.NewUserPanInfo
import net.dorrinix.dorrinix.ui.domain.NewUserTaskItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

const val NewUserPath = "/main/newUser"

@SuppressLint("SetTextI18n")
@Route(path = NewUserPath)
class NewUserActivity : UIBaseActivity() {

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_new_user
    }

    override fun initView(intent: Intent) {
        setTitleBar("新手特权福利")
        showLoadView()
    }

    /**
     * Reloaded on every resume, so returning from a task's link refreshes both the wheel and the
     * tasks.
     */
    override fun onResume() {
        super.onResume()
        NetRequest.create(Api::class.java)
            .newUserPanInfo(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it?.data != null) {
                    updateUI(it.data)
                } else {
                    showToast(it?.msg ?: "")
                }
            }
        NetRequest.create(Api::class.java)
            .newUserTaskList(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it?.data != null) {
                    updateTaskList(it.data)
                } else {
                    showToast(it?.msg ?: "")
                }
            }
    }

    private fun updateTaskList(data: List<NewUserTaskItem>) {
        // Cleared first so repeated resumes rebuild the list instead of appending duplicate rows.
        findViewById<LinearLayout>(R.id.llTaskContent).removeAllViews()
        data.forEach {
            // Inflated against llTaskContent for its layout params but not attached; addView at
            // the end attaches it.
            val itemView =
                layoutInflater.inflate(R.layout.item_new_user_pan_task, findViewById<LinearLayout>(R.id.llTaskContent), false)
            itemView.findViewById<TextView>(R.id.tvIndex).text = it.orders.toString()
            // This title id comes from the base module's R class.
            itemView.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle).text = it.taskName
            itemView.findViewById<TextView>(R.id.tvDesc).text = it.taskInfo
            val tvStatus = itemView.findViewById<TextView>(R.id.tvStatus)
            tvStatus.text = it.btnInfo
            val background = GradientDrawable()
            // Rounded 5dp background. A finished task gets a green 2px outline and green text with
            // no fill; an open one gets a primary-colour fill with white text.
            background.cornerRadius = dp2px(5f).toFloat()
            if (it.isIsComplete) {
                tvStatus.setTextColor(Color.parseColor("#21cb13"))
                background.setStroke(2, Color.parseColor("#21cb13"))
            } else {
                tvStatus.setTextColor(resources.getColor(R.color.colorWhite))
                background.setColor(resources.getColor(R.color.colorPrimary))
            }
            // Taps on finished tasks do nothing; open tasks start their linkType through the
            // startActivity extension.
            itemView.setOnClickListener { item ->
                if (!it.isIsComplete) {
                    item.context.startActivity(it.linkType)
                }
            }
            tvStatus.background = background
            findViewById<LinearLayout>(R.id.llTaskContent).addView(itemView)
        }
    }


    private fun updateUI(data: NewUserPanInfo) {
        findViewById<TextView>(R.id.tvDescTitle).text = data.info

        addGiftItem(data)
    }

    private fun addGiftItem(data: NewUserPanInfo) {
        val indexR: Int = R.drawable.iv_pan_index
        val prizeList = data.prizeList
        val flPan = findViewById<FrameLayout>(R.id.flPan)
        // Wheel slots follow prizeList order, which is what the server's answer indexes.
        flPan.findViewById<WheelView>(R.id.pan).setDataList(prizeList.map {
            WheelView.WheelData(it.prizeName, it.image)
        })
        flPan.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivStartIndex).isEnabled = true
        findViewById<View>(R.id.layoutPan).findViewById<ImageView>(R.id.ivStartIndex).loadRes(indexR)

        findViewById<ImageView>(R.id.ivStartIndex).setOnClickListener {
            loadPan(data.prizeList)
        }
    }

    /**
     * An answer of "3" spins to slot 2 and shows prizeList[2]. A payload that toInt cannot parse
     * ends in the catch, which shows the load view with "抽奖失败".
     */
    private fun loadPan(prizeList: List<GiftDomain>) {
        NetRequest.create(Api::class.java).newUserActivityStart(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess() && it.data != null) {
                    try {
                        val stringIndex = it.data!!
                        // the server answers with a 1-based prize position
                        val index = stringIndex.toInt() - 1

                        findViewById<WheelView>(R.id.pan).startRotate(index)
                        findViewById<WheelView>(R.id.pan).onFinishListener(object : WheelView.OnFinishListener {
                            override fun finish(position: Int) {
                                // The dialog uses the index from the server, not the position
                                // WheelView reports.
                                showPanResultDialog(index, prizeList)
                                findViewById<ImageView>(R.id.ivStartIndex).loadRes(R.drawable.iv_pan_index)
                            }
                        })
                    } catch (e: Exception) {
                        showLoadView("抽奖失败")
                    }
                } else {
                    showToast(it.msg)
                }
            }
    }

    /**
     * The result view is inflated without a parent and added to android.R.id.content, so it covers
     * the whole page. Type 1 gets the contact text, and any other type gets the coin text.
     */
    fun showPanResultDialog(index: Int, prizeList: List<GiftDomain>) {
        val item = prizeList[index]
        val dialog: View? =
            layoutInflater.inflate(R.layout.dialog_pan_result, null);
        dialog?.findViewById<TextView>(R.id.tvResultName)?.text = item.prizeName
        if (item.type == 1) {
            dialog?.findViewById<TextView>(R.id.tvDesc)?.text = "我们将通过您注册的手机号联系发奖，请保持通话畅通"
        } else {
            dialog?.findViewById<TextView>(R.id.tvDesc)?.text = "可在【我的】-【金币】查看"
        }
        findViewById<ViewGroup>(android.R.id.content).addView(dialog)
        // Both buttons hide the overlay with GONE rather than removing it.
        dialog?.findViewById<View>(R.id.flButton)?.setOnClickListener {
            dialog.visibility = View.GONE
        }

        dialog?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            dialog.visibility = View.GONE
        }
        // Consumes every touch so taps do not reach the page underneath while the overlay is
        // visible.
        dialog?.setOnTouchListener { v, event -> return@setOnTouchListener true }
    }
}
