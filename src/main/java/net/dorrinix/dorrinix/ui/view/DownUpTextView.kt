/*
 * Draws a text view with an up and a down triangle at its right edge, whose fills reflect status:
 * 0 shows both in the normal paint, 1 selects the down arrow and 2 the up arrow. onMeasure widens
 * the view for the arrows, onLayout rebuilds both paths from the measured size, and onDraw paints
 * them after the text.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class DownUpTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var arrowWidth = 0

    private val space by lazy { dp2px(7.0f) }

    /**
     * The initial 0 is assigned without running the setter, so the text color changes only once
     * status is set. Any nonzero value picks color_black_353, though onDraw draws arrows only for
     * 0, 1 and 2.
     */
    var status = 0
        set(value) {
            field = value
            if (value == 0) setTextColor(resources.getColor(R.color.color_black_A9A9)) else setTextColor(
                resources.getColor(R.color.color_black_353)
            )
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownUpTextView)
        // Index 0 of the DownUpTextView styleable, in pixels; it is 0 when absent, which gives the
        // triangles no width.
        arrowWidth = typedArray?.getDimensionPixelSize(0, 0) ?: 0
        typedArray?.recycle()
    }

    private lateinit var mSelectPaint: Paint
    private lateinit var mNormalPaint: Paint

    private lateinit var pathUp: Path
    private lateinit var pathDown: Path

    /**
     * The paths are created here, before onLayout reads them.
     */
    init {
        mSelectPaint = Paint()
        mSelectPaint.style = Paint.Style.FILL
        mSelectPaint.isAntiAlias = true
        mSelectPaint.isDither = true
        mSelectPaint.color = resources.getColor(R.color.color_black_A9A9)

        mNormalPaint = Paint()
        mNormalPaint.style = Paint.Style.FILL
        mNormalPaint.isAntiAlias = true
        mNormalPaint.isDither = true
        mNormalPaint.color = resources.getColor(R.color.color_black_DDD)

        pathUp = Path()
        pathDown = Path()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        pathUp.reset()
        // The up triangle has its apex centred over the arrow column at the top and its base 4 px
        // above mid-height. The down triangle mirrors it 4 px below, leaving an 8 px gap. For
        // example, with width 100, height 40 and arrowWidth 10: up is (95,0),(90,16),(100,16);
        // down is (90,24),(100,24),(95,40).
        pathUp.moveTo(measuredWidth - arrowWidth / 2f, 0f)
        pathUp.lineTo(measuredWidth.toFloat() - arrowWidth, measuredHeight / 2f - 4f)
        pathUp.lineTo(measuredWidth.toFloat(), measuredHeight / 2f - 4f)
        pathUp.close()
        pathDown.reset()
        pathDown.moveTo(measuredWidth.toFloat() - arrowWidth, measuredHeight / 2f + 4f)
        pathDown.lineTo(measuredWidth.toFloat(), measuredHeight / 2f + 4f)
        pathDown.lineTo(measuredWidth - arrowWidth / 2f, measuredHeight.toFloat())
        pathDown.close()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The space plus arrowWidth pixels are added after super has sized the text; the paths in
        // onLayout anchor to this widened right edge.
        setMeasuredDimension(measuredWidth + space + arrowWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        when (status) {
            0 -> {
                canvas?.drawPath(pathUp, mNormalPaint)
                canvas?.drawPath(pathDown, mNormalPaint)
            }
            1 -> {
                canvas?.drawPath(pathUp, mNormalPaint)
                canvas?.drawPath(pathDown, mSelectPaint)
            }
            2 -> {
                canvas?.drawPath(pathUp, mSelectPaint)
                canvas?.drawPath(pathDown, mNormalPaint)
            }
        }

    }

}
