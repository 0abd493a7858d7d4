/*
 * Shows the sign-in page. SignCenterPresenter loads the data and calls back updateUI for the
 * header and button, and createSignDay for the grid of days, which is rebuilt from scratch each
 * time. Tapping the sign box asks the presenter to sign; on success the page shows the message and
 * loads everything again, so the grid and counts come from fresh data rather than being patched
 * locally.
 */
package net.dorrinix.dorrinix.ui.gold

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_sign_center.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.SignInfoData
import net.dorrinix.dorrinix.ui.domain.SignItem
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * 签到中心:签到信息、每天的签到奖励与签到按钮
 */
class SignCenterActivity : BaseActivity<SignCenterPresenter>(), SignCenterView {

    /**
     * Days shown in one row.
     */
    private val rowSize = 7

    override val contentView: LinearLayout
        get() = llContent

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_sign_center, rootView, false)
    }

    override fun initView() {
        setPageTitle("签到中心")
        // The presenter is set before the listener and loadInfo because both reach it through a
        // nullable getter, and their calls would be skipped if it returned null.
        setMPresenter(SignCenterPresenter(this))
        cbSign.setOnClickListener { getMPresenter()?.sign(cbSign) }
        getMPresenter()?.loadInfo()
    }

    override fun updateUI(data: SignInfoData) {
        ivHead.loadUrl(data.headImg)
        tvContDay.text = "已连续签到${data.contDay}天"
        tvTotalDay.text = "累计签到${data.totalDay}天"
        tvRule.text = data.rule
        // signToday 1 means today is signed; the box stays checked and enabled while it can be tapped.
        val canSign = data.signToday != 1
        cbSign.isChecked = canSign
        cbSign.isEnabled = canSign
        cbSign.text = if (canSign) "签到" else "今日已签到"
    }

    override fun createSignDay(signList: List<SignItem>, width: Int) {
        // Clears earlier rows so that a reload after signing does not stack a second grid under
        // the first.
        llContent.removeAllViews()
        // Integer split of the width: 1080 px gives 154 px per day and leaves 2 px unused at the
        // end of the row.
        val itemWidth = width / rowSize
        var row: LinearLayout? = null
        signList.forEachIndexed { index, item ->
            if (index % rowSize == 0) {
                row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
                llContent.addView(row)
            }
            // row is always set before any item is added, because index 0 starts one. Inflating
            // against it gives the item layout params, whose width the next line narrows to
            // itemWidth.
            val itemView = layoutInflater.inflate(R.layout.item_sign_center_seven, row, false)
            itemView.layoutParams = itemView.layoutParams.apply { this.width = itemWidth }
            // A signed day is drawn inverted, with a primary background and white text; an
            // unsigned day is white with dark text.
            val signed = item.isSign == 1
            itemView.setBackgroundColor(resources.getColor(if (signed) R.color.colorPrimary else R.color.color_white_FFF))
            val textColor = resources.getColor(if (signed) R.color.color_white_FFF else R.color.color_black_333)
            itemView.findViewById<TextView>(R.id.tvDaytime).apply {
                text = "第${item.num}天"
                setTextColor(textColor)
            }
            itemView.findViewById<TextView>(R.id.tvMsg).apply {
                // A missing reward still shows as a bare plus sign.
                text = "+${item.gold.orEmpty()}"
                setTextColor(textColor)
            }
            // The reward mark tells the special days apart; the icon marks the signed ones.
            itemView.findViewById<ImageView>(R.id.ivReward).setVisibility(item.special == 1)
            itemView.findViewById<ImageView>(R.id.ivIcon).setVisibility(signed)
            row?.addView(itemView)
        }
    }

    override fun signSuccess(msg: String, flag: String) {
        showToast(msg)
        // Reloads so the signed day and the day counts show the new sign.
        getMPresenter()?.loadInfo()
    }
}
