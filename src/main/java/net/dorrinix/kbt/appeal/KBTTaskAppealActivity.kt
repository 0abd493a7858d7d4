/*
 * Lets the user write an appeal reason and send it for one answer. The confirm button checks the
 * text, then appeal sends it with the answerId, pointId and taskId read through findValue. The
 * reply message is always toasted, and the screen closes only when the server reports success.
 */
package net.dorrinix.kbt.appeal

import android.content.Intent
import android.widget.EditText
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

@Route(path = pathAppeal)
class KBTTaskAppealActivity : BaseRouteActivity() {

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_activity_appeal
    }

    override fun initView(intent: Intent) {
        setTitleBar("申诉")

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val etContent = findViewById<EditText>(R.id.etContent)
            val content = etContent.text.toString()

            // Only zero-length text is rejected, so a reason made only of spaces is still sent.
            if (content.isEmpty()) {
                showToast("请输入申诉理由")
                return@setOnClickListener
            }

            appeal(content)
        }
    }

    private fun appeal(content: String) {
        showLoadView()

        // These keys match the query names in pathAppealWithParams.
        val answerId = findValue("answerId")
        val pointId = findValue("pointId")
        val taskId = findValue("taskId")

        val params = paramsOf("answerId" to answerId,
                "appealReason" to content,
                "pointId" to pointId,
                "taskId" to taskId
        )

        val s = SZNet.create(KBTApi::class.java)
                .kbtAppealTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        s.subscribeP(this) {
            showToast(it.msg)

            // On failure the screen stays open, so the user can change the reason and send it
            // again.
            if (it.isSuccess) {
                finish()
            }
        }
    }
}
