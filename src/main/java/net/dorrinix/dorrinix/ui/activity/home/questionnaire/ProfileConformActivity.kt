/*
 * Shows a confirmation screen before the user enters a third-party questionnaire, lists their
 * city, sex and birth year, and then sends them on to the questionnaire. initView builds a notice
 * once, and part of that notice can be tapped. The profile is fetched again on every onResume.
 * Each response rebuilds the rows and binds the two buttons. Confirming reads query parameters
 * from a URI stored in the launch intent. It then opens either a channel's questionnaire list or a
 * single questionnaire detail, and closes this screen.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_profile_confirm.*
import net.dorrinix.base.setSpanText
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.ProfileConformData
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 */
const val profileConformPath = "/main/profile/confirm"


/**
 * Three %s slots, filled in the order isList, id, channelCode. These are the same query names that
 * toNext reads back.
 */
const val profileConformPathWithParams = profileConformPath+"?isList=%s&id=%s&channelCode=%s"

@Route(path = profileConformPath)
class ProfileConformActivity : UIBaseActivity() {
    override fun getContentLayoutResource(): Int {
        return R.layout.activity_profile_confirm
    }

    override fun initView(intent: Intent) {
        setTitleBar("温馨提示")
        val percentageLine = "您将进入星途合作的第三方问卷系统，所有个人信息保护及使用规则均符合 "
        val secretLine = "《隐私保护指引》"
        val endLine = "，点击【继续答题】代表您已充分了解并同意授权进入。"
        // Three segments are joined in order. The first and last are tinted, and the middle
        // privacy-guide segment gets no colour here, so the span below styles it.
        val notifyText = RichTextBuilder.clear()
            .createSpannableString(percentageLine, resources.getColor(R.color.color_9D9DF5))
            .createSpannableString(secretLine)
            .createSpannableString(endLine, resources.getColor(R.color.color_9D9DF5))
            .build()
        // The span covers exactly the middle segment. The first segment has 34 characters (its
        // trailing space included) and the second has 8, so the range is [34, 42).
        notifyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The tap opens the detail screen with a null id and a fixed web address, not a
                // questionnaire id.
                QuestionDetailActivity.start(this@ProfileConformActivity, null, "https://www.xingtu.example//wechatpub/sclution")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn in white with no underline, which replaces the default link
                // look that super applied.
                ds.color = resources.getColor(R.color.colorWhite)
                ds.isUnderlineText = false
            }
        }, percentageLine.length, percentageLine.length + secretLine.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ivTips.setSpanText(notifyText)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initView means that after a profile edit the rows show the
        // new values when the user comes back.
        loadInfo()
    }

    private fun loadInfo() {
        NetRequest.request(
            NetRequest.create(Api::class.java)
                .profileConfirmInfo(paramsOf())
        )
            .subscribeP(this) {
                // Rows are built only when the call succeeded and returned data. Any other result
                // shows the server message and leaves the rows as they were.
                if (it.isSuccess && it.data != null) {
                    updateUI(it.data!!)
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun updateUI(data: ProfileConformData) {
        tvToEdit.setOnClickListener {
            val mIntent = Intent(this, PerfectedProfileActivity::class.java)
            startActivity(mIntent)
        }
        tvConfirm.setOnClickListener {
            toNext()
            finish()
        }
        // A missing field is shown as an empty string, so the row still appears with its label.
        val city = createItem("城　　市:", data.userData.city ?: "")
        val sex = createItem("性　　别:", data.userData.sex ?: "")
        val year = createItem("出生年份:", data.userData.birthday ?: "")
        // Old rows are cleared first because this runs on every resume, and otherwise rows would
        // pile up.
        llItem.removeAllViews()
        llItem.addView(city)
        llItem.addView(sex)
        llItem.addView(year)
    }

    private fun createItem(label: String, content: String): View {
        // The row is inflated against llItem with attachToRoot false, so it gets the parent's
        // layout params and is added later by addView.
        val view = LayoutInflater.from(this).inflate(R.layout.item_profile_confirm, llItem, false)
        view.findViewById<TextView>(R.id.tvLable).text = label
        view.findViewById<TextView>(R.id.tvInfo).text = content
        return view
    }

    /**
     * 逻辑跳转
     */
    private fun toNext() {
        // The launch URI is read from an intent extra. Any missing query parameter falls back to
        // "0".
        val uri = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"))
        val isList = uri.getQueryParameter("isList") ?: "0"
        val id = uri.getQueryParameter("id") ?: "0"
        val channelCode = uri.getQueryParameter("channelCode") ?: "0"

        // Only isList "1" picks the list. For example, "?isList=1&id=5&channelCode=abc" opens the
        // list for "abc", while isList "0" opens detail 5 with sharing on.
        if (isList == "1") {
            QuestionThirdListActivity.start(this, channelCode)
        } else {
            QuestionDetailActivity.start(this, id, share = true)
        }
    }

}
