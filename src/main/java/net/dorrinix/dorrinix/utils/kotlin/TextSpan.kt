/*
 * A chainable contract for building styled text. `appendSpan` returns a `TextSpan` so calls can be
 * chained, `spanText` exposes the result, and -1 for colour or size means no styling.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.text.SpannableStringBuilder
import android.view.View

interface TextSpan {
    fun appendSpan(text : String, textColor: Int = -1, textSize: Int = -1, isAbsoluteSize: Boolean = true, isUnderLine: Boolean = false , onClickListener : ((View)->Unit)? = null) : TextSpan
    val spanText : SpannableStringBuilder
}
