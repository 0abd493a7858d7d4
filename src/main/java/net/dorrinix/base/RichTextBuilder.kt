/*
 * Appends text pieces into one shared SpannableStringBuilder, giving each piece its own optional
 * underline, click, size and color spans. As an object, its buffer and offset are shared by every
 * caller, so the order is clear, then chained createSpannableString calls, then build.
 */
package net.dorrinix.base

import android.text.Spannable
import android.text.TextPaint
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.annotation.ColorInt

object RichTextBuilder {

    private val ssb = SpannableStringBuilder("")
    /**
     * Start of the next piece, kept equal to the buffer length. From empty, appending "Hi" spans
     * [0,2) and moves this to 2; appending "there" then spans [2,7).
     */
    private var position = 0

    fun clear(): RichTextBuilder {
        position = 0
        ssb.clear()
        return this
    }


    fun createSpannableString(
        text: String,
        @ColorInt color: Int = -1,
        textSize: Int = -1,
        isAbsoluteSize: Boolean = true,
        isUnderLine: Boolean = false,
        onClickListener: ((View) -> Unit)? = null
    ): RichTextBuilder {
        val end = text.length
        ssb.append(text)
        //增加文字下划线
        if (isUnderLine) {
            // Exclusive bounds stop a span from spreading onto text appended right after it.
            ssb.setSpan(
                UnderlineSpan(),
                position,
                position + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //增加文字点击事件
        if (onClickListener != null) {
            ssb.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onClickListener.invoke(widget)
                    }

                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        // Drops the underline that ClickableSpan draws by default, while keeping
                        // the link color set by super.
                        ds?.isUnderlineText = false
                    }
                },
                position,
                position + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //增加文字尺寸
        if (textSize != -1) {
            // A size of -1 adds no span; absolute sizes are in dp, and relative ones multiply the
            // current size, so 2 doubles it.
            val builder = if (isAbsoluteSize) {
                AbsoluteSizeSpan(textSize, true)
            } else {
                RelativeSizeSpan(textSize.toFloat())
            }
            ssb.setSpan(
                builder,
                position,
                position + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //增加文字颜色
        if (color != -1) {
            ssb.setSpan(
                ForegroundColorSpan(color),
                position,
                position + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        position += end

        return this
    }

    /**
     * Returns the internal buffer itself, so a later clear or append changes what callers already
     * hold.
     */
    fun build(): SpannableStringBuilder {
        return ssb
    }
}
