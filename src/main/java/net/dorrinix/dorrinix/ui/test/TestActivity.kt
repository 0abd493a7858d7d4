/*
 * A test screen that remembers a URL in SpUtils and opens it in QuestionDetailActivity. It also
 * forwards activity results and teardown to UMShareAPI.
 */
package net.dorrinix.dorrinix.ui.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import com.umeng.socialize.UMShareAPI

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.SpUtils

class TestActivity : BaseActivity<BasePresenter>() {

    override fun initView() {
        setPageTitle("测试")
        findViewById<Button>(R.id.btnBody)?.setOnClickListener {
        }

        // This restores the URL saved by the last accepted tap, so the field comes back
        // pre-filled. If the value is empty, the field is left blank.
        val url = SpUtils.getString("url")

        if (url.isNotEmpty()) {
            findViewById<EditText>(R.id.etUrl).setText(url)
        }

        findViewById<Button>(R.id.btnUrl).setOnClickListener {
            val etRul = findViewById<EditText>(R.id.etUrl).text.toString()
            if (!etRul.startsWith("http")) {
                showToast("url 必须是http开头的")
                return@setOnClickListener
            }
            // The URL is saved only after it passes the check, so a rejected entry never replaces
            // the stored one.
            SpUtils.putString("url", etRul)
            // The first argument is passed empty; only the URL is supplied.
            QuestionDetailActivity.start(this, "", etRul)
        }

        findViewById<Button>(R.id.btnShare).setOnClickListener {
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_test, rootView, false)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to UMShareAPI so its pending share or login flows can receive
        // them.
        UMShareAPI.get(this@TestActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // UMShareAPI resources tied to this activity are released after the base teardown.
        UMShareAPI.get(this@TestActivity).release()
    }
}
