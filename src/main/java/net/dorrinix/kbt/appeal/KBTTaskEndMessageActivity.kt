/*
 * Shows the notice that a task was closed, loaded by notifyId. After a successful reply with data,
 * updateUI fills the title, description and time. It also fills the upload, pass and fail counts
 * and sets up the detail link. Any other reply toasts its message, with null shown as empty text.
 */
package net.dorrinix.kbt.appeal

import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.TaskEditData

@Route(path = pathKbtTaskClose)
class KBTTaskEndMessageActivity : BaseRouteActivity() {
    override fun getContentLayoutResource(): Int {
        return R.layout.activity_kbt_task_end_message
    }

    override fun initView(intent: Intent) {
        setTitleBar("通知详情")
        showLoadView()

        val params = paramsOf("notifyId" to findValue("notifyId"))
        val s = SZNet.create(KBTApi::class.java)
                .getTaskCloseMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        s.subscribeP(this) {
            val data = it.data

            // Both success and non-null data are needed before any view is filled.
            if (it.isSuccess && data != null) {
                updateUI(data)
            } else {
                showToast(it.msg.orEmpty())
            }
        }
    }

    private fun updateUI(data: TaskEditData) {
        // The three counts come from this nested close object, not from the top level of data.
        val close = data.colseTaskNotifyVO

        // 标题
        findViewById<TextView>(R.id.tvTitleContent).text = data.title.orEmpty()
        findViewById<TextView>(R.id.tvDesc).text = data.content
        findViewById<TextView>(R.id.tvTime).text = data.createTime

        // 上传数
        findViewById<TextView>(R.id.tvUploadCount).text = close.pointNum.orEmpty()
        // 成功数
        findViewById<TextView>(R.id.tvSuccessCount).text = close.passNum.orEmpty()
        // 失败数
        findViewById<TextView>(R.id.tvFailedCount).text = close.failNum.orEmpty()

        // Opens the result screen for this task. For example, taskId 42 gives
        // /kbt/task/result?taskId=42, and a null taskId leaves the value after the equals sign
        // empty.
        findViewById<TextView>(R.id.tvDetail).setOnClickListener {
            val route = String.format(pathKbtTaskResultWithParams, data.taskId.orEmpty())
            startRouteActivity(route)
        }
    }
}
