/*
 * Lays out and paints the gaps around the points list in a RecyclerView. getItemOffsets reserves a
 * 42dp gap under the first item and a 0.5dp gap under every other item. onDraw then fills those
 * gaps, writing a header caption in the first gap and a thin divider line in the others. Both
 * paints are created lazily from the context's colors on first draw, so the context's resources
 * must still be valid at that point.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class IntegralItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

  private val mTextPaint: TextPaint by lazy {
    TextPaint().apply {
      color = context.resources.getColor(R.color.color_black_888)// 画笔颜色
      isDither = true
      textSize = dp2px(context, 13f).toFloat()// 字体大小
      isAntiAlias = true// 抗锯齿
      style = Paint.Style.STROKE// 设置空心效果

    }
  }

  private val mLinePaint: Paint by lazy {
    Paint().apply {
      color = context.resources.getColor(R.color.color_black_E5E)// 画笔颜色
      isDither = true
      isAntiAlias = true// 抗锯齿
      style = Paint.Style.STROKE// 设置空心效果

    }
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val layoutManager = parent.layoutManager
    // With no layout manager attached, the offsets stay at zero.
    if (layoutManager != null) {
      if (layoutManager.getPosition(view) == 0) {
        outRect.bottom = parent.dp2px(42f)
      } else {
        outRect.bottom = parent.dp2px(0.5f)
      }
    }
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)
    // Only attached children are visited, so the caption is drawn only while item 0 is on screen.
    val drawRange: IntRange = 0 until parent.childCount
    drawRange.map { parent.getChildAt(it) }
        .forEach {
          parent.getChildAdapterPosition(it).let { position ->
            when {
              position == 0 -> {
                // The text baseline sits 29dp below item 0's bottom, inside its 42dp gap, and 15dp
                // from the left edge.
                c.drawText("积分交易明细", parent.dp2px(15f ).toFloat(), it.bottom + parent
                    .dp2px(29f)
                    .toFloat(), mTextPaint)
              }
              position != parent.adapter?.itemCount -> {
                c.drawLine(0f, it.bottom.toFloat(), parent.width.toFloat(), it.bottom.toFloat() + parent.dp2px(0.5f), mLinePaint)
              }
            }
          }
        }
  }


}
