/*
 * Draws a 270° ring gauge: a flat background arc, a gradient arc whose length follows a 0–100
 * progress value, and a white dot at that arc's end. Progress comes from the XML attribute or
 * setProgress, both clamped to 0–100, and each onDraw rebuilds the gradient, picking its two
 * colours by progress band.
 */
package net.dorrinix.baseui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import net.dorrinix.baseui.R
import net.dorrinix.baseui.dp2px
import kotlin.math.cos
import kotlin.math.sin

class LevelProgressView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : View(context, attrs, defStyleAttr) {
    private val progressPaint = Paint()
    private val pointPaint = Paint()
    /**
     * Thinner than strokeWidth, so the round white dot sits inside the ring's thickness.
     */
    private val pointStroke = dp2px(25F)
    private val arcPaint = Paint()

    private val strokeWidth = dp2px(36F)
    /**
     * Replaced in init whenever a context is given: a missing attribute then reads as 0, not 100.
     */
    private var progress = 100f

    /**
     * Reused across draws, since setRotate resets it rather than adding to it.
     */
    private var matrixProgress = Matrix()


    init {
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.color = Color.RED
        progressPaint.strokeCap = Paint.Cap.ROUND


        pointPaint.isAntiAlias = true
        pointPaint.isDither = true
        pointPaint.style = Paint.Style.STROKE
        pointPaint.color = Color.WHITE
        pointPaint.strokeWidth = pointStroke
        pointPaint.strokeCap = Paint.Cap.ROUND


        arcPaint.isAntiAlias = true
        arcPaint.isDither = true
        arcPaint.style = Paint.Style.STROKE
        arcPaint.color = resources.getColor(R.color.color_level_progress)
        arcPaint.strokeWidth = strokeWidth
        arcPaint.strokeCap = Paint.Cap.ROUND

        if (context != null) {
            // The value is clamped the same way as in setProgress, so every later read sees 0–100.
            val ta = context!!.obtainStyledAttributes(attrs, R.styleable.LevelProgressView)
            ta?.let {
                progress = ta.getFloat(R.styleable.LevelProgressView_progress, 0f)
                if (progress > 100) {
                    progress = 100f
                }
                if (progress < 0) {
                    progress = 0f
                }
                it.recycle()
            }

        }
    }

    /**
     * Out-of-range input is clamped rather than rejected, e.g. 130 becomes 100 and -5 becomes 0.
     * invalidate schedules a redraw with the new value.
     */
    fun setProgress(p:Float) {
        progress = p

        if (p > 100) {
            progress = 100f
        }
        if (p < 0) {
            progress = 0f
        }

        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas){
        // Only measuredWidth is used, so the ring assumes a square view. Half the stroke is
        // subtracted so the stroke's outer edge touches the view's edge.
        val r = (measuredWidth / 2.0 - strokeWidth / 2.0).toFloat()
        val oval = arrayOf(strokeWidth / 2f, strokeWidth/ 2f, (strokeWidth / 2f + 2 * r))
        val sAngle = 135F
        val sweepAngle = 270F
        // Maps 0–100 onto the 270° sweep, e.g. 100 gives 270° and 50 gives 135°.
        val progressAngle = 2.7f * progress
        val progressShader = getSweepGradient(progress)
        // Angle the round cap sticks out before the arc start. For width 400 and stroke 36, r =
        // 182 and this is 18 / (2π·182) · 360 ≈ 5.67°.
        val smallAngle = strokeWidth/2/ (2 * Math.PI * r) *360


        /**
         * 底圆
         */
        canvas.drawArc(
            oval[0],
            oval[1],
            oval[2],
            oval[2],
            sAngle,
            sweepAngle,
            false,
            arcPaint
        )

        /**
         * 进度圆
         */

        matrixProgress.setRotate(sAngle-smallAngle.toFloat(), (measuredWidth/2f).toFloat(), (measuredWidth/2f).toFloat())
        // Rotating by 135° minus the cap angle lines gradient position 0 up with the visible start
        // of the arc, cap included.
        progressShader.setLocalMatrix(matrixProgress)
        progressPaint.shader = progressShader
        canvas.drawArc(
            oval[0],
            oval[1],
            oval[2],
            oval[2],
            sAngle,
            progressAngle,
            false,
            progressPaint
        )
        /**
         * 白点
         */
        canvas.drawPoint(
            (measuredWidth/2.0f + r* cos(((sAngle + progressAngle)* Math.PI /180))).toFloat(),
            (measuredWidth/2.0f + r* sin(((sAngle + progressAngle)* Math.PI /180))).toFloat(),
            pointPaint
        )
    }

    private fun getSweepGradient(progress:Float):SweepGradient {

        // Bands are ≤59, 59–85, and 85–<100. Clamping means the last branch is reached only at
        // exactly 100.
        val colors = if (progress <= 59) {
            intArrayOf(
                Color.parseColor("#B4BBD1"), Color.parseColor("#2A417A")
            )
        } else if (progress > 59 && progress < 85) {
            intArrayOf(
                Color.parseColor("#F9F981"),
                Color.parseColor("#04A5C0")
            )
        } else if (progress >= 85 && progress < 100) {
            intArrayOf(
                Color.parseColor("#F17674"),
                Color.parseColor("#846FF4")
            )
        } else {
            intArrayOf(
                resources.getColor(R.color.color_FFFA00),
                resources.getColor(R.color.color_FF512F)
            )
        }

        // 0.75 is 270/360, so the gradient ends where the progress arc ends, e.g. 50 gives 0.375,
        // which is 135° of a full turn.
        return SweepGradient(
            measuredWidth/2f,
            measuredWidth/2f,
            colors,
            floatArrayOf(0f, progress / 100 * 0.75f)

        )
    }
}
