/*
 * Shows the task screen for one task code. The code comes in as an intent extra and drives three
 * things: a title lookup from the main task list, a list fragment placed in the content frame, and
 * an optional product label in the title bar. Tapping that label opens a single question page
 * directly, or a popup menu when there are several entries. tvProduct links the title-bar setup to
 * the popup, which uses it as its anchor.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.base.domain.ProductInfoData
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class TaskHomeActivity : UIBaseActivity() {

    companion object {
        /**
         * Stores the code under "key_intent_data", the same key initView reads back.
         */
        fun start(context: Context, code: String) {
            Intent(context, TaskHomeActivity::class.java).apply {
                putExtra("key_intent_data", code)
                context.startActivity(this)
            }
        }
    }

    var tvProduct: TextView? = null

    override fun getContentLayoutResource(): Int = R.layout.view_frame_layout

    override fun isShowTitle(): Boolean = true

    override fun initView(intent: Intent) {
        // A missing extra becomes an empty string, which is then passed on to both the title
        // request and the fragment.
        val code = intent.getStringExtra("key_intent_data") ?: ""
        requestList(code)
        val transaction = supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.add(R.id.tab_content, TaskMainListFragment.newInstance(code))
        transaction.commit()
        // zipWith emits only after both sources have emitted. t1 is the show flag and t2 is the
        // first page of info for this code. The empty error handler means a failure just leaves
        // the label out.
        DataManager.showProduct()
            .zipWith(DataManager.getInfoList(1, code)) { t1, t2 ->
                run {
                    // If either check fails, no label is added and tvProduct stays null.
                    if (t1 && !t2.list.isNullOrEmpty()) {
                        tvProduct = TextView(this).also { getTitleBar().addAction(arrayListOf(it), false) }
                        tvProduct?.also {
                            val layoutParams: LinearLayout.LayoutParams =
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                            layoutParams.gravity = Gravity.CENTER_VERTICAL
                            layoutParams.marginEnd = dp2px(15f)
                            it.layoutParams = layoutParams
                        }
                        tvProduct?.setTextColor(resources.getColor(R.color.black))
                        tvProduct?.gravity = Gravity.CENTER
                        tvProduct?.visibility = View.VISIBLE
                        tvProduct?.text = t2.name
                        tvProduct?.setOnClickListener { clickProdect(t2.list) }
                    }
                    t2
                }
            }
            .subscribe({ }, {})
    }

    internal fun clickProdect(list: List<ProductInfoData.InfoItem.ListBean>) {
        // An empty list falls through both branches and does nothing.
        if (list.size == 1) {
            QuestionDetailActivity.start(this, url = list[0].url)
        } else if (list.size > 1) {
            openMoreMenu(list)
        }
    }

    private fun openMoreMenu(list: List<ProductInfoData.InfoItem.ListBean>) {
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a background set, outside-touchable and focusable let a tap outside the popup or
        // the back key dismiss it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val layoutView = layoutInflater.inflate(R.layout.pop_menu_product, null, false)
        layoutView.findViewById<LinearLayout>(R.id.container).apply {
            list.forEach { item ->
                TextView(this@TaskHomeActivity).apply {
                    setPadding(dp2px(10f), dp2px(10f), 0, dp2px(10f))
                    text = item.name
                    textSize = 14f
                    setTextColor(resources.getColor(R.color.colorWhite))
                    setOnClickListener { QuestionDetailActivity.start(this@TaskHomeActivity, url = item.url) }
                    // TextView has no addView, so this call goes to the enclosing container and
                    // appends the new row to it.
                    addView(this)
                }
            }

        }
        popupWindow.contentView = layoutView
        // The menu shows only if the label exists; it drops below the label, aligned to its end
        // edge.
        tvProduct?.also {
            popupWindow.showAsDropDown(it, 0, 0, Gravity.END)
        }
    }

    private fun requestList(code: String) {
        NetRequest
            .request(NetRequest.create(Api::class.java).mainTaskList(paramsOf()))
            .subscribe({
                // Takes the first entry whose code matches. If data is null or nothing matches,
                // the fixed fallback title is used.
                val taskType = it.data?.find { it.code == code }?.name ?: "小任务"
                setTitleBar(taskType)
            }, { })
    }
}
