/*
 * Places children in a fixed staggered pattern of 50 by 100 pixel cells, alternating between a
 * left and a right slot. The constructor reads column count, spacing, title, text size and color
 * from styled attributes into fields. A lazily built TextPaint copies the color and size current
 * at its first access.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import net.dorrinix.dorrinix.R

open class AutoLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    private val childWidth: Int = 0

    private var mColumns = 4

    private var mColumnsSpace = 10.toFloat()

    private var mHeightSpace = 10.toFloat()

    private var mShowTitle: Boolean = true

    private var isSameHeightWidth = true

    private var mTitle: String = ""
    private var mTestSize = 10.toFloat()

    private var mTextColor: Int= Color.BLACK
    /**
     * Built on first access, so later changes to mTextColor or mTestSize do not reach this paint.
     */
    private val mPaint: TextPaint by lazy {
        val mPaint = TextPaint()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = mTextColor
        mPaint.textSize = mTestSize
        return@lazy mPaint
    }
    init {
        context?.also {
            val typedArray: TypedArray? = it.obtainStyledAttributes(attrs, R.styleable.TDAutoLayout)
            typedArray?.also {
                // Attributes are read by index within the TDAutoLayout styleable. A missing column
                // attribute yields 2, replacing the field's initial 4, which stays only when
                // context is null.
                mColumns = it.getInteger(0, 2)
                mColumnsSpace = it.getDimension(1,10.toFloat())
                mHeightSpace = it.getDimension(2, 10.toFloat())
                mTestSize = it.getDimension(6,10.toFloat())
                mTitle = it.getString(4)?: ""
                isSameHeightWidth = it.getBoolean(3,true)
                mTextColor = it.getColor(5,Color.BLACK)
                it.recycle()
            }
        }
    }

    /**
     * Only the default View measurement runs; children are not measured here, and onLayout gives
     * them fixed bounds regardless.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    /**
     * Even children take the left 50px slot and move the row down by 100; odd children take the
     * 50..100 slot at the new row. For example, child 0 gets (0,0,50,100), child 1 gets
     * (50,100,100,200) and child 2 gets (0,100,50,200).
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        var top = 0
        var left = 0
        // Bounds passed to child.layout are relative to this group; with no children the loop does
        // nothing.
        for (x in 0 until count) {
            val child = getChildAt(x)
            if (x%2==0) {
                child.layout(left, top, 50+left, 100 + top)
                left = 50
                top += 100
            } else {
                child.layout(left, top, 50+left, 100 + top)
                left = 0
            }

        }

    }
}
