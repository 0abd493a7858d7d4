/*
 * Puts styled text on a `TextView` and makes its `ClickableSpan`s respond to taps.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView

fun TextView.setSpanText(span: SpannableStringBuilder) {
    text = span
    // Without `LinkMovementMethod`, touches never reach the `ClickableSpan`s and their `onClick`
    // is not called.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = 0 //点击背景色，透明
}
fun TextView.setTextSpan(span: TextSpan) {
    text = span.spanText
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = 0 //点击背景色，透明
}
