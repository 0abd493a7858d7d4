package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R

class TDTileView : RelativeLayout {

    /**
     * Both are assigned by initView in every constructor, so later methods use them without
     * checks.
     */
    private lateinit var mTitle: TextView
    private lateinit var mTitleParams: LayoutParams

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    private fun initView() {
        mTitle = TextView(context).apply {
            setTextColor(resources.getColor(R.color.black))
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
        }
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = CENTER_IN_PARENT
        }
        mTitleParams = params
        addView(mTitle, params)
        // Offset the title by the back button's width on both sides so it stays centred
        post {
            // This runs after posting, so children inflated from XML are attached and measured; in
            // the constructor the back view would not yet be found.
            val back = findViewById<View>(R.id.tvTitleBack)
            if (back != null && back.visibility == View.VISIBLE) {
                var offset = back.measuredWidthAndState
                val layoutParams = back.layoutParams
                if (layoutParams is MarginLayoutParams) {
                    // For a back button 40px wide with a start margin of 10 and an end margin of
                    // 0, the offset is 50 on each side, leaving the title centred in the bar's
                    // width minus 100.
                    offset += layoutParams.marginStart + layoutParams.marginEnd
                }
                mTitleParams.marginStart = offset
                mTitleParams.marginEnd = offset
                // Reassigning the params makes the new margins take effect in the next layout.
                mTitle.layoutParams = mTitleParams
            }
        }
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun createLayoutParams(): LayoutParams {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.addRule(CENTER_HORIZONTAL)
        return params
    }

    fun setPrimary() {
        mTitle.setTextColor(resources.getColor(R.color.color_white_FFF))
        setBackgroundColor(resources.getColor(R.color.colorPrimary))
        // If no back view exists, only the colours change.
        findViewById<TextView>(R.id.tvTitleBack)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_title_back, 0, 0, 0)

    }

    fun setWhite() {
        mTitle.setTextColor(resources.getColor(R.color.black))
        setBackgroundColor(resources.getColor(R.color.color_white_FFF))
        findViewById<TextView>(R.id.tvTitleBack)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_iv_title_back_black, 0, 0, 0)

    }

}
