package net.dorrinix.baseui.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

/**
 * A 6-digit hidden pay password field.
 */
class PwdEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CodeEditText(context, attrs, 6) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }

    interface OnEditCompleteListener : CodeEditText.OnEditCompleteListener
}
