package net.dorrinix.baseui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import net.dorrinix.baseui.R
import net.dorrinix.baseui.dp2px

/**
 * A progress bar with its name on the left and the percent on the right, filled from 0 to 1.
 */
class SZProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var percent = 0f
    private var name: String? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resources.getColor(R.color.color_progress_track) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resources.getColor(R.color.colorPrimary) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.colorBlack)
        textSize = dp2px(12f)
    }

    fun setPercent(percent: Float) {
        this.percent = percent.coerceIn(0f, 1f)
        invalidate()
    }

    fun getPercent(): Float = percent

    fun setProgressName(name: String?) {
        this.name = name
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(dp2px(24f).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val barTop = height - dp2px(4f)
        canvas.drawRect(0f, barTop, width.toFloat(), height.toFloat(), trackPaint)
        canvas.drawRect(0f, barTop, width * percent, height.toFloat(), fillPaint)
        val baseline = barTop - dp2px(4f)
        canvas.drawText(name ?: "", 0f, baseline, textPaint)
        val label = "${(percent * 100).toInt()}%"
        canvas.drawText(label, width - textPaint.measureText(label), baseline, textPaint)
    }
}
