/*
 * Screen where the user types an appeal for a task answer and submits it. start() opens it for a
 * result, passing the task and answer ids as extras. The commit button is enabled only while the
 * text is non-empty. A tap builds a parameter map from the text and both ids and posts it through
 * the Appeal service. On success the screen returns RESULT_OK with a true extra, shows a toast and
 * closes two seconds later; on failure it shows the server message and stays open.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.kotlin.hideSoftInput
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class AppealTaskActivity : BaseActivity<BasePresenter>() {
    companion object {
        /**
         * The caller's onActivityResult receives this code once the screen finishes.
         */
        const val requestCode = 111
        fun start(activity: Activity, taskId: String, answerId: String) {
            activity.startActivityForResult(Intent(activity, AppealTaskActivity::class.java).apply {
                putExtra("key_intent_data", taskId)
                putExtra("key_intent_data_2", answerId)
            }, requestCode)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
            layoutInflater.inflate(R.layout.activity_appeal_task, rootView, false)

    override fun initView() {
        setPageTitle("申诉")
        primary(true)
        // A missing extra becomes an empty string, so the request still carries a taskId key.
        val taskId = intent.getStringExtra("key_intent_data") ?: ""
        RxTextView.textChanges(findViewById<EditText>(R.id.etContent)).subscribeP(this) {
            findViewById<TextView>(R.id.tvCommit).isEnabled = it.isNotEmpty()
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            appeal(taskId)
        }
    }

    override fun isShowPrimary(): Boolean = true

    private fun appeal(taskId: String) {
        // The answer id is read at submit time with the same empty-string fallback.
        val answerId = intent.getStringExtra("key_intent_data_2") ?: ""
        showLoadView()
        // The seed value is ignored; it only starts a one-item chain so the field read and map
        // building run inside the stream.
        Observable.just("")
                .map {
                    hideSoftInput()
                    val cause = findViewById<EditText>(R.id.etContent).text.toString()
                    paramsOf(
                            "appealContent" to cause,
                            "taskId" to taskId,
                            "answerId" to answerId
                    )
                }
                .flatMap {
                    val api = NetRequest.createApi(Appeal::class.java)
                    NetRequest.request(api.appeal(it))
                }
                .subscribeP(this) {
                    if (it.isSuccess) {
                        // The boolean extra lets the caller know the appeal went through.
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("key_intent_data", true)
                        })
                        showToast("申诉成功")
                        // The 2000 ms delay keeps the toast visible before the screen closes;
                        // posting on a view routes the call through that view's message queue.
                        findViewById<TextView>(R.id.tvCommit).postDelayed({
                            finish()
                        }, 2000)
                    } else {
                        // Failure leaves the text in place so the user can resubmit.
                        showToast(it.msg)
                    }
                }
    }
}
