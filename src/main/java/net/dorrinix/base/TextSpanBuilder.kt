/*
 * Instance-based counterpart of the shared rich text builder: each TextSpanBuilder owns its own
 * buffer and offset, so separate texts can be built without clearing. appendSpan adds a piece with
 * optional underline, click, size and color spans and returns this for chaining, and getSpanText
 * hands back the accumulated result.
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

class TextSpanBuilder : TextSpan {


    companion object {
        /**
         * Same as calling the constructor; lets callers chain from
         * TextSpanBuilder.create().appendSpan(...).
         */
        fun create() :TextSpanBuilder{
            return TextSpanBuilder()
        }
    }

    private val ssb = SpannableStringBuilder("")

    /**
     * Offset where the next piece starts; appending "ab" then "cde" styles [0,2) and then [2,5).
     */
    private var position = 0

    override fun getSpanText(): SpannableStringBuilder {
        return ssb
    }

    /**
     * Default arguments come from the TextSpan declaration, since overrides cannot declare their
     * own; a color or size of -1 means that span is skipped.
     */
    override fun appendSpan(
        text: String,
        @ColorInt textColor: Int,
        textSize: Int,
        isAbsoluteSize: Boolean,
        isUnderLine: Boolean,
        onClickListener: ((View) -> Unit)?
    ): TextSpan {
        val end = text.length
        ssb.append(text)
        //增加文字下划线
        if (isUnderLine) {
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
                        // Removes ClickableSpan's default underline; clicks reach onClick only
                        // when the TextView uses a movement method such as LinkMovementMethod.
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
        if (textColor != -1) {
            ssb.setSpan(
                ForegroundColorSpan(textColor),
                position,
                position + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        position += end

        return this
    }
}
