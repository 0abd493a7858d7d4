/*
 * Builds styled text one piece at a time. Each `appendSpan` appends its text and applies spans
 * only to that new range. `position` tracks where the next piece starts, so the calls must run in
 * display order.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View

/**
 * 用于轻量级文字更改
 */
class TextSpanBuilder : TextSpan {
    companion object {
        fun create(): TextSpanBuilder {
            return TextSpanBuilder()
        }
    }

    /**
     * Spans cover the range [position, position + text.length). `SPAN_EXCLUSIVE_EXCLUSIVE` stops
     * text appended later from taking on this piece's styles.
     */
    override fun appendSpan(text : String, textColor: Int, textSize: Int, isAbsoluteSize: Boolean, isUnderLine: Boolean , onClickListener : ((View)->Unit)? ) : TextSpan{
        val textEnd = text.length
        ssb.append(text)
        if (isUnderLine) {
            val span = UnderlineSpan()
            ssb.setSpan(span,position, position + textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (onClickListener != null) {
            val clickSpan = object : ClickableSpan() {
                override fun onClick(p0: View) {
                    // Logs the tapped text through `logE`, then passes the clicked view to the
                    // caller's listener.
                    logE("$text is onclick")
                    onClickListener(p0)
                }
                // Turns off the underline that `ClickableSpan` draws by default. An explicit
                // `UnderlineSpan` from `isUnderLine` still draws its own.
                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    ds?.isUnderlineText = false
                }
            }
            ssb.setSpan(clickSpan, position, position + textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (textSize != -1) {
            var sizeSpan : Any
            if (isAbsoluteSize) {
                // With `dip = true` the size is read as dp, so 14 means 14dp.
                sizeSpan = AbsoluteSizeSpan(textSize,true)
            } else {
                // The size becomes a scale factor, so 2 means twice the current size. Because it
                // is an Int, only whole multiples are possible.
                sizeSpan = RelativeSizeSpan((textSize).toFloat())
            }
            ssb.setSpan(sizeSpan, position, position + textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Because -1 means no colour, opaque white (0xFFFFFFFF, which is -1 as an Int) cannot be
        // requested here.
        if (textColor != -1) {
            val colorSpan = ForegroundColorSpan(textColor)
            ssb.setSpan(colorSpan, position, position + textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // After this line `position` equals the length of `ssb`, which keeps the next piece's span
        // offsets correct.
        position += textEnd
        return this
    }

    private val ssb: SpannableStringBuilder = SpannableStringBuilder("")
    private var position = 0

    override val spanText: SpannableStringBuilder
        get() {
            return ssb;
        }
}
