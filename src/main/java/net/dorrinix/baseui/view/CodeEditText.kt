package net.dorrinix.baseui.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * A fixed-length digit field (4 digits, a year): tells every change, and once all digits are typed.
 */
open class CodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val count: Int = 4
) : AppCompatEditText(context, attrs) {
    private var textChangeListener: ((String) -> Unit)? = null
    private var editCompleteListener: OnEditCompleteListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(count))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                textChangeListener?.invoke(text)
                if (text.length == this@CodeEditText.count) {
                    editCompleteListener?.onEditComplete(text)
                }
            }
        })
    }

    fun setOnTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    fun setOnEditCompleteListener(listener: OnEditCompleteListener) {
        editCompleteListener = listener
    }

    fun hideSoft() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }

    interface OnEditCompleteListener {
        fun onEditComplete(text: String)
    }
}
