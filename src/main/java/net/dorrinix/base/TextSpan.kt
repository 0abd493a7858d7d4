package net.dorrinix.base

import android.text.SpannableStringBuilder
import android.view.View

import androidx.annotation.ColorInt

/**
 * Chained styled-text builder. Every style applies to just the text passed in that call.
 */
interface TextSpan {
    /**
     * @param text 显示文字
     * @param textColor 文字颜色
     * @param textSize 文字尺寸(绝对尺寸时为dp值，否则为相对倍数)
     * @param isAbsoluteSize 是否是绝对文字尺寸
     * @param isUnderLine 是否有下划线
     * @param onClickListener 点击回调
     */
    fun appendSpan(
        text: String,
        @ColorInt textColor: Int = -1,
        textSize: Int = -1,
        isAbsoluteSize: Boolean = true,
        isUnderLine: Boolean = false,
        onClickListener: ((View) -> Unit)? = null
    ): TextSpan

    /**
     * The returned builder stays live, so later appendSpan calls change it.
     */
    fun getSpanText(): SpannableStringBuilder
}
