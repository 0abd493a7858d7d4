/*
 * Shows one goods item, fetched by the id stored in the launching intent, and lets the user redeem
 * it for gold, optionally with a discount card. initView loads the detail, and updateUI fills the
 * views and decides whether the code field shows. For type "1", updateUI also loads the user's
 * usable cards. The card dialog keeps a working selection and copies it into chooseCard and
 * chooseIndex only when its confirm button is tapped. That card then goes with both the check
 * request and the pay request. Redeeming takes two steps in order: checkPay asks the server to
 * check the goods and calls pay only on success, and a successful pay inflates a result view whose
 * button closes the page.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog


import kotlinx.android.synthetic.main.activity_goods_detail.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.UserCardItem
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class GoodsDetailActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {

    companion object {
        /**
         * Both overloads put the goods id under "key_intent_id", the same key that initView and
         * pay read it back from.
         */
        fun start(activity: Activity, id: String) {
            val intent = Intent(activity, GoodsDetailActivity::class.java)
            intent.putExtra("key_intent_id", id)
            activity.startActivity(intent)
        }

        fun start(context: Context, id: String) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("key_intent_id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Index of the confirmed card in the dialog list, or null when none is confirmed; it sets
     * which row is highlighted each time the dialog opens.
     */
    var chooseIndex: Int? = null
    /**
     * Card sent as cardId with checkGood and payGoods; when it is null, checkPay sends an empty
     * string and pay leaves the key out.
     */
    private var chooseCard: UserCardItem? = null
    /**
     * Set from the card list response and used again to restore the label text when the dialog
     * confirms with no card.
     */
    var count = 0 // 可用卡卷张数

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_goods_detail, rootView, false)
    }

    override fun initView() {
        showLoadView()
        setPageTitle("商品详情")
        val id = intent.getStringExtra("key_intent_id")
        // The detail is requested by commodityId; only a successful response that carries data
        // fills the page, and anything else shows the server message as a toast.
        NetRequest.request(NetRequest.create(Api::class.java).goodsDetail(paramsOf("commodityId" to id)))
            .subscribeP(this) {
                if (it.isSuccess && it.data != null) {
                    updateUI(it.data)
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun updateUI(data: GoodsDetailData) {
        tvRule.text = data.rule
        tvName.text = data.name
        tvGold.text = "${data.gold}金币"
        tvPay.text = data.btnDoc
        // Types "1", "0" and "6" hide the code field, and only type "1" fetches cards; any other
        // type shows the code field and loads no card list.
        if (data.type == "1" || data.type == "0" || data.type == "6") {
            etCode.visibility = View.GONE
            if (data.type == "1") {
                loadCardList(data)
            }
        } else {
            etCode.visibility = View.VISIBLE
        }
        // The pay button is enabled only when btnStat is exactly "1"; the click listeners set
        // below capture this data object, so later taps use it.
        tvPay.isEnabled = data.btnStat == "1"
        viewPage.setPages(data.picList, BannerImageHolder())
        viewPage.start()
        tvPay.setOnClickListener { checkPay(data) }
        tvShare.setOnClickListener { showShareView(data.shareData) }
    }

    /**
     * On success the label shows the count, and tapping it opens the chooser with list.list, or
     * with an empty list if that is null; on failure the label keeps its layout text and gets no
     * click action.
     */
    private fun loadCardList(data: GoodsDetailData) {
        NetRequest.request(NetRequest.create(Api::class.java)
            .userNormalCard(paramsOf("commodityId" to data.commodityId)))
            .subscribeP(this) {
                val list = it.data
                if (it.isSuccess && list != null) {
                    count = list.size
                    tvCardName.text = "${count}张卡券可用"
                    tvCardName.setOnClickListener { showChooseCardDialog(list.list.orEmpty(), data) }
                }
            }
    }

    /**
     * Checks the purchase first, with withdrawType and actionType fixed at "1", an empty code and
     * the chosen card id or an empty string; success goes on to pay, and failure shows the server
     * message in a dialog whose OK button opens AdviceActivity.
     */
    fun checkPay(data: GoodsDetailData) {
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).checkGood(paramsOf(
            "withdrawType" to "1",
            "actionType" to "1",
            "code" to "",
            "cardId" to (chooseCard?.id ?: ""),
            "commodityId" to data.commodityId)))
            .subscribeP(this) {
                if (it.isSuccess) {
                    pay()
                } else {
                    // Offer the feedback page when the goods check fails
                    AlertDialog.Builder(this)
                        .setMessage(it.msg)
                        .setPositiveButton(android.R.string.ok, AdviceDialogClickListener(this))
                        .show()
                }
            }
    }

    fun showShareView(data: ShareDataDomain) {
        // The share dialog gets ShareExtraData built from an empty string and "8" before it is
        // shown on the support fragment manager.
        ShareDialogImpl.create(data).apply {
            extraData = ShareExtraData("", "8")
        }.showDialog(supportFragmentManager)
    }

    /**
     * Builds the payment params from the intent id with an empty account, adds cardId only when a
     * card was confirmed, and on success passes the server message to paySuccess.
     */
    fun pay() {
        showLoadView()
        val id = intent.getStringExtra("key_intent_id")
        val params = paramsOf("commodityId" to id, "account" to "")
        chooseCard?.also {
            params["cardId"] = it.id
        }
        NetRequest.request(NetRequest.create(Api::class.java).payGoods(params))
            .subscribeP(this) {
                if (it.isSuccess) {
                    paySuccess(it.msg)
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun paySuccess(data: String) {
        // The success view is inflated when it is needed and shows the server message, and its
        // button closes this page.
        viewSuccess.inflate().apply {
            findViewById<TextView>(R.id.tvDesc).text = data
            findViewById<TextView>(R.id.tvButton).apply {
                text = "返回商城"
                setOnClickListener {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 300 closes this page, and results for other codes are ignored
        // here.
        if (requestCode == 300) {
            finish()
        }
    }

    /**
     * Builds a full-width card picker from list; taps on rows change only the local tempIndex, the
     * bottom button commits it to the activity, and tapping rlRoot closes the dialog without
     * committing.
     */
    fun showChooseCardDialog(list: List<UserCardItem>, value: GoodsDetailData) {
        AlertDialog.Builder(this, R.style.AlertDialogStyle).create().apply {
            // The dialog is shown before its window width and content are set, because an
            // AlertDialog installs its own layout when first shown and a later setContentView
            // replaces that layout.
            show()
            val params = window?.attributes
            params?.width = windowManager.defaultDisplay.getScreenWidth()
            window?.attributes = params
            setContentView(R.layout.dialog_card)
            val root = findViewById<LinearLayout>(R.id.llContent)
            findViewById<View>(R.id.rlRoot)?.setOnClickListener { dismiss() }
            // Working copy of the selection, so closing the dialog without confirming leaves
            // chooseIndex as it was.
            var tempIndex = chooseIndex
            list.forEachIndexed { index, item ->
                val view = LayoutInflater.from(this@GoodsDetailActivity).inflate(R.layout.item_user_cards, root, false)
                UserCardsViewHolder(view).apply {
                    tvCount.text = item.discount ?: ""
                    tvName.text = item.name
                    tvCardDesc.text = item.descStr
                    tvButton.setPadding(0, 0, 0, 0)
                    tvButton.layoutParams.width = this@GoodsDetailActivity.dp2px(70f)
                    tvButton.layoutParams.height = this@GoodsDetailActivity.dp2px(29f)
                    (tvButton.background as GradientDrawable).also {
                        it.setStroke(this@GoodsDetailActivity.dp2px(1f), tvButton.resources.getColor(R.color.color_red_FF5000))
                        // The row at tempIndex gets a filled red button with empty text and the
                        // check icon, and every other row gets a transparent button with the
                        // choose label; when tempIndex is null, no row matches.
                        when (index) {
                            tempIndex -> {
                                tvButton.text = ""
                                it.setColor(resources.getColor(R.color.color_red_FF5000))
                                ivChoose.visibility = View.VISIBLE
                            }
                            else -> {
                                tvButton.text = "选择"
                                it.setColor(Color.TRANSPARENT)
                                ivChoose.visibility = View.GONE
                            }
                        }
                        tvButton.setTextColor(tvButton.resources.getColor(R.color.color_red_FF5000))
                        tvButton.background = it
                    }
                }
                root?.addView(view)
                view.setOnClickListener {
                    // Toggle the selection and refresh every card item
                    tempIndex = if (tempIndex == index) null else index
                    // Every row is repainted, and child positions equal list indices because rows
                    // were added in list order; for example, with tempIndex 2, tapping row 2 gives
                    // null and tapping row 0 gives 0.
                    for (position in 0 until (root?.childCount ?: 0)) {
                        root?.getChildAt(position)?.let { child ->
                            UserCardsViewHolder(child).apply {
                                val background = tvButton.background as GradientDrawable
                                if (position == tempIndex) {
                                    tvButton.text = ""
                                    background.setColor(resources.getColor(R.color.color_red_FF5000))
                                    ivChoose.visibility = View.VISIBLE
                                } else {
                                    tvButton.text = "选择"
                                    background.setColor(Color.TRANSPARENT)
                                    ivChoose.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.tvButton)?.setOnClickListener {
                // Confirming with nothing selected restores the count label, its grey colour and
                // the full price, hides the original price, and clears both chosen fields.
                if (tempIndex == null) {
                    this@GoodsDetailActivity.tvCardName.text = "${count}张卡券可用"
                    this@GoodsDetailActivity.tvCardName.setTextColor(resources.getColor(R.color.color_black_888))
                    this@GoodsDetailActivity.tvGold.text=  "${value.gold}金币"
                    this@GoodsDetailActivity.tvOriginGold.visibility = View.GONE
                    chooseCard = null
                    this@GoodsDetailActivity.chooseIndex = null
                } else {
                    try {
                        // The discounted price is gold parsed as an Int times the card's sale,
                        // then truncated; for example, gold "99" with sale 0.85 gives 84.15, shown
                        // as 84. If gold does not parse, the catch below swallows the error and
                        // the card is not committed.
                        this@GoodsDetailActivity.tvGold.text = "${(value.gold.toInt() * list[tempIndex!!].sale).toInt()}金币"
                        this@GoodsDetailActivity.tvCardName.text = "${list[tempIndex!!].name}${list[tempIndex!!].discount}卡"
                        this@GoodsDetailActivity.tvCardName.setTextColor(resources.getColor(R.color.color_red_ED5))
                        this@GoodsDetailActivity.tvOriginGold.text = "${value.gold}金币"
                        this@GoodsDetailActivity.tvOriginGold.visibility = View.VISIBLE
                        // The original price is struck through by adding the flag to its existing
                        // paint flags.
                        this@GoodsDetailActivity.tvOriginGold.paintFlags = this@GoodsDetailActivity.tvOriginGold.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        chooseCard = list[tempIndex!!]
                        chooseIndex = tempIndex
                    } catch (e: Exception) {
                    }
                }
                // The dialog closes after either branch, including when the try block threw.
                dismiss()
            }
        }
    }
}
