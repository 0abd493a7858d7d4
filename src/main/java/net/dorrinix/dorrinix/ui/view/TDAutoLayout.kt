/*
 * Lays out its children as a fixed-column grid, with an optional title line drawn above it. The
 * constructor reads the column count, spacing, text size, title, color and square mode from styled
 * attributes. onMeasure computes a shared cell width and, unless the parent fixes the height, the
 * grid height. onLayout then places visible children row by row using that width. setAdapter fills
 * the grid by creating, binding and adding one view per item; it appends rather than replacing
 * existing children.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import net.dorrinix.dorrinix.R

open class TDAutoLayout :ViewGroup {

    constructor(context: Context?) : this(context,null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,0)

    /**
     * Kotlin runs the property initializers before this body, so these attribute defaults (2
     * columns, 10 for both spacings and the text size, square cells, black text) overwrite the
     * field defaults whenever context is non-null. mColumns = 4 only survives a null context.
     * Values are read by index into R.styleable.TDAutoLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context?.also {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TDAutoLayout)
            typedArray?.let {
                mColumns = it.getInteger(0, 2)
                mColumnsSpace = it.getDimension(1, 10f)
                mHeightSpace = it.getDimension(2, 10f)
                mTestSize = it.getDimension(6, 10f)
                mTitle = it.getString(4) ?: ""
                isSameHeightWidth = it.getBoolean(3,true)
                mTextColor = it.getColor(5,Color.BLACK)
                typedArray.recycle()
            }

        }
    }

    /**
     * 每行显示几列
     */
    private var mColumns = 4


    /**
     * 每列之间的像素距离
     */
    private var mColumnsSpace = 10f

    /**
     * 行高间距
     */
    private var mHeightSpace = 10f

    /**
     * 每个子view的宽度
     */
    private var childWidth = 0

    /**
     * 是否显示标题
     */
    private var mShowTitle = true

    /**
     * 是否为正方形
     * 默认为正方形
     */
    private var isSameHeightWidth = true

    /**
     * 标题
     */
    private var mTitle: String =""

    /**
     * 标题字号
     */
    private var mTestSize: Float = 10f
    /**
     * 文字颜色
     */
    private var mTextColor: Int = Color.BLACK

    /**
     * Built on first draw from mTextColor and mTestSize, so later changes to those fields do not
     * reach the paint.
     */
    private val mPaint: TextPaint by lazy {
        TextPaint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            isDither = true
            color = mTextColor
            textSize = mTestSize
        }
    }

    /**
     * 用于布局下级元素的adapter设计模式
     */
    private var mAdapter: BaseAdapter? = null

    /**
     * Cell width example: width 1080, padding 45 each side, 4 columns and spacing 10 give (1080 -
     * 30 - 90) / 4 = 240. The width is always taken as given; only the height is computed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        //每个子元素的宽度 = 容器的宽度 - 容器的左右padding - 容器的column之间的间距之和 ÷ 列数
        childWidth =
            (widthSize - (mColumnsSpace * (mColumns - 1)).toInt() - paddingRight - paddingLeft) / mColumns
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        //遍历子元素的数量,获取真实展示的child的数量
        val childList = (0 until childCount).filter {
            getChildAt(it).visibility == View.VISIBLE
        }
        //调整每个子view的宽度
        val spec =
            View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY)
        // Free-height cells: children are measured with exact width childWidth against the
        // parent's height spec, so each child picks its own height.
        if (childCount > 0 && !isSameHeightWidth) {
            //如果需要调整每个子view的高度
            measureChildren(
                spec,
                heightMeasureSpec
            )
            // The height is computed only when the parent has not fixed it. It adds padding and
            // the title's 2 × text size, plus the measuredHeight and spacing of the children at
            // indices 0 until row.
            if (heightMode != View.MeasureSpec.EXACTLY) {
                //获取子view的行数
                val row: Int = Math.ceil((childList.size.toDouble() / mColumns)).toInt()
                heightSize = if(showTitle()){
                    paddingTop +
                            paddingBottom + mTestSize.toInt() * 2 + (0 until row).sumOf {
                        getChildAt(it).measuredHeight + mHeightSpace.toInt()
                    }
                }else {
                    paddingTop +
                            paddingBottom+ (0 until row).sumOf {
                        getChildAt(it).measuredHeight + mHeightSpace.toInt()
                    }
                }
                // Removes the spacing counted after the last row.
                heightSize -= mHeightSpace.toInt()
            }
            setMeasuredDimension(widthSize, heightSize)
        } else {
            // Square cells example: 6 visible children in 4 columns give 2 rows, so the height is
            // 2 × 240 + 1 × 10 + 90 padding = 580, plus 2 × text size when the title shows.
            if (heightMode != View.MeasureSpec.EXACTLY) {
                //获取子view的行数
                val row: Int = Math.ceil((childList.size.toDouble() / mColumns)).toInt()
                heightSize = (row * childWidth + (row - 1) * mHeightSpace
                    .toDouble() + paddingTop + paddingBottom).toInt() +
                        if (showTitle()) mTestSize.toInt() * 2 else 0
            }
            // Every child, hidden ones included, is measured as an exact childWidth square.
            for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
            setMeasuredDimension(widthSize, heightSize)
        }
    }


    /**
     * The title takes space and is counted in the offsets only when mShowTitle is set and mTitle
     * is non-empty.
     */
    private fun showTitle(): Boolean =
        mShowTitle && !TextUtils.isEmpty(mTitle)


    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        //设置标题
        canvas?.drawText(mTitle, paddingRight.toFloat(), (paddingTop + mTestSize), mPaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //子view布局的水平偏移长度
        var mIndex = 0
        //子view布局的垂直行数
        var mLines = 0
        for (i in 0 until childCount) {
            getChildAt(i).takeIf {
                it.visibility == View.VISIBLE
            }?.also { child ->
                val realHeight = child.measuredHeight
                // Wraps every mColumns visible children. Rows are offset by this child's own
                // height, so equal heights are assumed.
                if (mIndex == mColumns) {
                    mLines = mLines.plus(1)
                    mIndex = 0
                }
                //子view坐标相对于本容器
                val mLeft =
                    paddingLeft + (childWidth + mColumnsSpace.toInt()) * mIndex
                val mTop =
                    paddingTop + (realHeight + mHeightSpace.toInt()) * mLines + if (showTitle()) mTestSize.toInt() * 2 else 0
                val mRight = mLeft + childWidth
                val mBottom = mTop + realHeight
                mIndex = mIndex.plus(1)
                child.layout(mLeft, mTop, mRight, mBottom)
            }
        }
    }


    /**
     * For each position, createView then convertView runs before the view is added, so the binding
     * can read and tag the view. Existing children are kept, so callers clear them first.
     */
    fun setAdapter(adapter: BaseAdapter){
        this.mAdapter = adapter
        (0 until adapter.getItemCount()).forEach {
            val mAdapter = mAdapter
            val targetView = mAdapter?.createView(context)
            mAdapter?.convertView(targetView, it)
            addView(targetView)
        }
    }

}
