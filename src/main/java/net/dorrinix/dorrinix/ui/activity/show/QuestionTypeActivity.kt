/*
 * Builds the question-type screen for one product group. The id passed in the launch intent is
 * sent to the productList request. Each returned group becomes a header row and a wrapping grid of
 * tiles, both appended to llContent. initView sets up the transparent title bar and the status-bar
 * padding before the request is made. setView runs only after a successful response with a
 * non-empty list. Tiles are sized so four fit per row, and tapping a tile opens
 * QuestionDetailActivity with that product's URL.
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_question_type.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.ProductPreviewListData
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 问卷题型展示
 */
class QuestionTypeActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {

    /**
     * Returning false hides the base title bar, so the tdTitle view from this screen's own layout
     * is used instead.
     */
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // rootView is passed only so the inflated root gets proper layout params; attachToRoot is
        // false, so the view is not added to rootView here.
        return layoutInflater.inflate(R.layout.activity_question_type, rootView, false)

    }

    override fun primary(primary: Boolean) {

    }

    override fun initView() {
        // Padding llRoot at the top by the status-bar height keeps the title and content from
        // sitting under the status bar that ImmersionBar draws over.
        ImmersionBar.with(this)
            .init()
        tdTitle.setPrimary()
        // Colour 0 is fully transparent, so the title bar shows whatever lies behind it.
        tdTitle.setBackgroundColor(0)
        tdTitle.setTitle("问卷题型展示")
        val tvTitle = tdTitle.findViewById<View>(R.id.tvTdTitle)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        llRoot.setPadding(0, statusBarHeight, 0, 0)
        // The title view is looked up with findViewById and may be null, hence the safe call;
        // tapping the title text closes the screen.
        tvTitle?.setOnClickListener {
            this.finish()
        }
        // A missing extra becomes an empty id, which is still sent as the id request parameter.
        val id = intent.getStringExtra("key_intent_id") ?: ""
        NetRequest.request(NetRequest.create(Api::class.java).productList(paramsOf("id" to id)))
            .subscribeP(this) {
                val data = it.data
                // The view is built only when the request succeeded and returned a non-empty list;
                // any other outcome leaves the content area empty with no message.
                if (it.isSuccess && data != null) {
                    data.list?.let {
                        if (it.isNotEmpty()) {
                            setView(it)
                        }
                    }
                }
            }
    }


    private fun setView(list: List<ProductPreviewListData.ListData>) {
        list.forEach { lists ->
            //区域
            val mLlTitle = LinearLayout(this)
            // The 15dp left and right padding on llContent is what the dp2px(30f) subtraction in
            // the tile width allows for.
            llContent.setPadding(dp2px(15f), 0, dp2px(15f), dp2px(15f))
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = dp2px(20f)
            lp.bottomMargin = dp2px(10f)
            lp.gravity = Gravity.CENTER_VERTICAL
            mLlTitle.layoutParams = lp
            mLlTitle.orientation = LinearLayout.HORIZONTAL

            val icon = ImageView(this)
            icon.setBackgroundResource(R.drawable.iv_title_label)
            val ivI = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            ivI.gravity = Gravity.CENTER_VERTICAL
            icon.layoutParams = ivI
            mLlTitle.addView(icon)

            val tvTitle = TextView(this)
            tvTitle.textSize = 15f
            tvTitle.gravity = Gravity.CENTER_VERTICAL
            tvTitle.setTextColor(resources.getColor(R.color.color_white_FFF))
            val tvLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            tvLp.marginStart = dp2px(10f)
            tvTitle.layoutParams = tvLp
            tvTitle.text = lists.name
            mLlTitle.addView(tvTitle)
            llContent.addView(mLlTitle)
            // Each group gets its own FlexboxLayout with wrapping enabled, so tiles flow onto new
            // rows instead of overflowing a single line.
            val mFlexboxLayout = FlexboxLayout(this)
            mFlexboxLayout.flexWrap = FlexWrap.WRAP
            val flp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            mFlexboxLayout.layoutParams = flp
            val pd = dp2px(20f)
            mFlexboxLayout.setPadding(0, 0, 0, pd)
            mFlexboxLayout.background = resources.getDrawable(R.drawable.bg_item_question_type)
            llContent.addView(mFlexboxLayout)
            //每行四项的单项宽度
            val maxWidth = (this.getScreenWidth() - dp2px(30f)) / 4f
            lists.list?.forEach { listData ->
                val inflate = LayoutInflater.from(this)
                    .inflate(R.layout.item_question_type, mFlexboxLayout, false)
                val tvName = inflate.findViewById<TextView>(R.id.tvName)
                tvName.text = listData.productName
                inflate.findViewById<ImageView>(R.id.ivCover).loadUrl(listData.productImage)
                inflate.setOnClickListener {
                    QuestionDetailActivity.start(this, url =listData.productUrl)
                }
                val layoutParams = inflate.layoutParams
                layoutParams.width = maxWidth.toInt()
                mFlexboxLayout.addView(inflate, layoutParams)
            }
        }
    }


    companion object {
        /**
         * Puts the id under the same key that initView reads; this is the entry point for opening
         * this screen.
         */
        fun start(context: Context, id: String) {
            val i = Intent(context, QuestionTypeActivity::class.java)
            i.putExtra("key_intent_id", id)
            context.startActivity(i)
        }
    }
}
