/*
 * A vertical LinearLayout that builds a single heading TextView from the title styleable
 * attribute, at 13sp in grey with fixed dp margins.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class TDTaskTitleLayout : LinearLayout {


    private var tvTitle: TextView? = null
    private var mTitle: String
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain into this one, so the attributes are read and the heading is
     * built exactly once.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.TDTaskTitleLayout)
        // A null context or a missing attribute leaves the title empty.
        mTitle = typedArray?.getString(R.styleable.TDTaskTitleLayout_title) ?: ""
        initSelf()
        initTitle()
    }

    private fun initTitle() {
        tvTitle = TextView(context)
        tvTitle?.text = mTitle
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvTitle?.setTextColor(resources.getColor(R.color.color_black_888))
        val lp = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // dp2px turns dp into pixels using this view, so the margins scale with screen density.
        lp.marginStart = dp2px(this, 15F)
        lp.topMargin = dp2px(this, 17F)
        lp.bottomMargin = dp2px(this, 10f)
        addView(tvTitle, lp)
    }

    /**
     * tvTitle is created during construction, so this replaces the text that came from the XML
     * attribute.
     */
    fun setTitle(title:CharSequence){
        tvTitle?.text = title
    }

    private fun initSelf() {
        orientation = VERTICAL
    }
}
