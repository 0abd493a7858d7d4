/*
 * Shows a notice about changes to a task, loaded by notifyId. initView requests the notice. A
 * successful reply with data goes to updateUI, which fills the title, time and description. It
 * then adds one row per changed field, with that field's value before and after. Any other reply
 * only toasts its message.
 */
package net.dorrinix.kbt.appeal

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.TaskEditData

@Route(path = pathEditMessage)
class KBTTaskEditMessageActivity : BaseRouteActivity() {
    override fun getContentLayoutResource(): Int {
        return R.layout.activity_kbt_task_edit_message
    }

    override fun initView(intent: Intent) {
        showLoadView()
        setTitleBar("通知详情")

        val params = paramsOf("notifyId" to findValue("notifyId"))
        val s = SZNet.create(KBTApi::class.java)
                .getTaskEditMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        s.subscribeP(this) {
            val data = it.data

            // A success flag alone is not enough: null data also falls through to the toast.
            if (it.isSuccess && data != null) {
                updateUI(data)
            } else {
                showToast(it.msg)
            }
        }
    }

    private fun updateUI(data: TaskEditData) {
        // 更新标题
        findViewById<TextView>(R.id.tvTitleContent).text = data.title.orEmpty()
        // 创建时间
        findViewById<TextView>(R.id.tvTime).text = data.createTime.orEmpty()
        // 内容描述
        findViewById<TextView>(R.id.tvDesc).text = data.content.orEmpty()

        // If the notify object or its field list is null, no rows are added and only the header
        // texts show.
        val renewalTaskNotifyVO = data.renewalTaskNotifyVO
        // 更新任务字段内容
        renewalTaskNotifyVO?.fields?.forEach {
            // The parent is passed so the row gets LinearLayout params, and attachToRoot is false
            // so the addView below attaches it exactly once.
            val layout = layoutInflater.inflate(R.layout.item_kbt_task_edit_message,
                    findViewById(R.id.llContent),
                    false)

            // 添加布局
            findViewById<LinearLayout>(R.id.llContent).addView(layout)
            // 标题内容
            layout.findViewById<TextView>(R.id.tvContentTitle).text = it.title
            // 修改前
            layout.findViewById<TextView>(R.id.tvBeforeCount).text = it.before.orEmpty()
            // 修改后
            layout.findViewById<TextView>(R.id.tvAfterCount).text = it.after.orEmpty()
        }
    }
}
