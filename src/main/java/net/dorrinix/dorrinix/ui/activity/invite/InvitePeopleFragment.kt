/*
 * Drives an invite page: initView calls loadCode, which fires two independent requests, one for
 * the user's code and inviter state and one for invitation-method info, and binds flShare to fetch
 * share data and send its first entry to WeChat through the Umeng share library. Responses are
 * applied in whatever order they arrive, and request errors only hide the loading view where one
 * was shown. updatePeople shows either the inviter's name and avatar or, when allowed, a code
 * entry row whose submit binds the code and feeds the returned inviter back into updatePeople.
 * updateCode and updateMethodInfo both set tvCopy's click listener, and linkCopyBound decides
 * which one stays.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_invite_people.*
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDomain
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class InvitePeopleFragment : UIBaseFragment() {
    // Set once the link-copy listener is on tvCopy, so a later code load keeps it.
    private var linkCopyBound = false

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * Picks one of three states. With no inviter name and no avatar, rlCode is shown with a submit
     * handler only when isCanFillInvitationUser is exactly "1", and hidden otherwise. If either
     * the name or the avatar is non-empty, rlCode is hidden and llInfo shown; for example, an
     * empty name with an avatar URL still takes that last branch.
     */
    private fun updatePeople(data: CodeDataDomain) {
        if (data.invitationUser.isNullOrEmpty() && data.invitationUserHeadImg.isNullOrEmpty()) {
            if (data.isCanFillInvitationUser == "1") {
                rlCode.visibility = View.VISIBLE
                // Each call replaces the earlier submit listener, so the latest data decides what
                // a tap does.
                tvSubmit.setOnClickListener {
                    val code = tvPeopleCode.text.toString()
                    // Empty input stops here with a toast, so no bind request is sent.
                    if (code.isEmpty()) {
                        showToast("请输入邀请码")
                        return@setOnClickListener
                    }
                    val imm = tvPeopleCode.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(tvPeopleCode, 0)
                    submitCode(code)
                }
            } else {
                rlCode.visibility = View.GONE
            }
        } else {
            rlCode.visibility = View.GONE
            llInfo.visibility = View.VISIBLE
            // The name can be null when only the avatar is set, so it falls back to an empty
            // string.
            tvInviteName.text = data.invitationUser ?: ""
            ivHead.loadUrl(data.invitationUserHeadImg)
        }
    }

    /**
     * If updateMethodInfo has already run, its link-copy listener is left in place. If this runs
     * first, it sets a copy-the-code listener that updateMethodInfo later replaces.
     */
    fun updateCode(invitationCode: String) {
        tvCode.text = invitationCode
        tvCopy.visibility = View.VISIBLE
        if (!linkCopyBound) {
            tvCopy.setOnClickListener {
                tvCode.text.toString().copy(context)
            }
        }
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_invite_people
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadCode()
    }

    /**
     * The loading view is hidden on both success and error. On success a fresh CodeDataDomain
     * carries only the inviter fields. If both keys are missing, both become "" and the flag stays
     * "", so updatePeople hides rlCode without showing llInfo.
     */
    private fun submitCode(code: String) {
        showLoadView()
        NetRequest.request(
            NetRequest.createApi(Invite::class.java)
                .bindInviteCode(paramsOf("inviteCode" to code))
        ).subscribe({
            hideLoadView()
            // The response message is shown whether or not the bind succeeded.
            showToast(it.msg)
            if (it.isSuccess) {
                val domain = CodeDataDomain()
                domain.invitationUser = it.data?.get("preNickName") ?: ""
                domain.invitationUserHeadImg = it.data?.get("preHeadImgUrl") ?: ""
                updatePeople(domain)
            }
        }, {
            hideLoadView()
        })
    }

    fun loadCode() {
        NetRequest.request(
            NetRequest.createApi(Invite::class.java)
                .getInviteCode(paramsOf())
        ).subscribe({
            // A failed or empty response leaves the code views as laid out, with no message.
            if (it.isSuccess && it.data != null) {
                val data = it.data!!
                updateCode(data.userCode)
                updatePeople(data)
            }
        }, { })

        NetRequest.request(
            NetRequest.createApi(Api::class.java)
                .inviteMethodInfo(paramsOf())
        ).subscribe({
            if (it.isSuccess && it.data != null) {
                updateMethodInfo(it.data!!)
            }
        }, { })

        // Calling loadCode again replaces this listener. Each tap makes a fresh getShare request
        // instead of reusing earlier data.
        flShare.setOnClickListener {
            showLoadView()
            NetRequest.request(
                NetRequest.createApi(Invite::class.java)
                    .getShare(paramsOf())
            ).subscribe({
                hideLoadView()
                if (it.isSuccess && it.data != null) {
                    val list = it.data?.shareList
                    if (!list.isNullOrEmpty()) {
                        // Only the first share entry is used. A null or empty list does nothing,
                        // while a failed response shows its message.
                        share(list[0])
                    }
                } else {
                    showToast(it.msg)
                }
            }, {
                hideLoadView()
            })
        }
    }

    /**
     * Builds a web link card from the entry's URL, title, description and icon thumbnail and
     * shares it to the WeChat platform only.
     */
    internal fun share(shareDomain: ShareDomain) {
        val web = UMWeb(shareDomain.url).apply {
            title = shareDomain.title
            description = shareDomain.desc
            setThumb(UMImage(activity, shareDomain.icon))
        }
        ShareAction(activity).withMedia(web)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .share()
    }

    /**
     * Fills the tips, gold amount, success-rate text and the two optional row lists from one
     * InviteMethodInfo.
     */
    private fun updateMethodInfo(data: InviteMethodInfo) {
        tvTips.text = data.invitationIntroduction
        // Copy the invite link, then open WeChat
        linkCopyBound = true
        // Copies the link only when it is non-null, then starts the launcher activity of the
        // com.tencent.mm package in a new task.
        tvCopy.setOnClickListener {
            data.invitationLinkInfo?.copy(context)
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            startActivity(intent)
        }
        tvInviteGold.text = data.gold
        val shareSuccessRate = data.shareSuccessRateInfo
        // The text is split at the last "提升", and everything from there on is drawn in red. For
        // example, "A提升B" gives plain "A" and red "提升B". Without that substring, tvInviteInfo
        // keeps its previous text.
        if (!shareSuccessRate.isNullOrEmpty() && shareSuccessRate.contains("提升")) {
            val start = shareSuccessRate.lastIndexOf("提升", ignoreCase = true)
            if (start != -1) {
                val red = shareSuccessRate
                    .subSequence(start, shareSuccessRate.length)
                    .toString()
                val normal = shareSuccessRate.subSequence(0, start).toString()
                tvInviteInfo.text = RichTextBuilder.clear()
                    .createSpannableString(normal)
                    .createSpannableString(red, color = resources.getColor(R.color.color_red_F74545))
                    .build()
            }
        }
        // Rows are cleared before inflating so a repeated call does not stack duplicates. A null
        // or empty list hides the whole section.
        if (!data.getGoldMethod.isNullOrEmpty() && data.getGoldMethod!!.size > 0) {
            methodContent.removeAllViews()
            flGoldMethod.visibility = View.VISIBLE
            data.getGoldMethod?.forEach {
                val methodInfo = layoutInflater.inflate(R.layout.item_invite_method, methodContent, false)
                methodInfo.findViewById<ImageView>(R.id.ivIcon).loadUrl(it.imageUrl)
                methodInfo.findViewById<TextView>(R.id.tvName).text = it.message
                methodContent.addView(methodInfo)
            }
            // The title reuses the same gold value shown in tvInviteGold.
            tvTakeGuideTitle.text = "如何赚到${data.gold}金币？"
        } else {
            flGoldMethod.visibility = View.GONE
        }
        // The people list follows the same clear-then-inflate pattern and reuses the
        // item_invite_method row layout for each entry.
        if (!data.inviteUser.isNullOrEmpty() && data.inviteUser!!.size > 0) {
            peopleContent.removeAllViews()
            flPeople.visibility = View.VISIBLE
            data.inviteUser?.forEach {
                val methodInfo = layoutInflater.inflate(R.layout.item_invite_method, peopleContent, false)
                methodInfo.findViewById<ImageView>(R.id.ivIcon).loadUrl(it.imageUrl)
                methodInfo.findViewById<TextView>(R.id.tvName).text = it.message
                peopleContent.addView(methodInfo)
            }
        } else {
            flPeople.visibility = View.GONE
        }
    }
}
