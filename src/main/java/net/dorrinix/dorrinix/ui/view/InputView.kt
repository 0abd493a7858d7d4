/*
 * Builds a text field inside a TextInputLayout. The constructor reads hint and maximum length from
 * attributes, creates and styles an EditText, adds it with a length filter, and watches its text.
 * onError sets isErrorStatus and gives the background a 1 px stroke in color_red_E64; the next
 * text change calls reset, which sets the stroke width to 0.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    private var mHintText: String? = null

    private var mMaxLength: Int? = null

    private val mEditText: EditText

    init {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.InputView)


        mHintText = attributes?.getString(0)

        // getInt returns a plain value, defaulting to Int.MAX_VALUE, so mMaxLength is non-null
        // whenever attributes were obtained and the filter below is installed.
        mMaxLength = attributes?.getInt(2, Int.MAX_VALUE)

        attributes?.recycle()

        hint = mHintText

        setBackgroundResource(R.drawable.shape_text_bottom_line)
        // Mutated so the stroke changes in onError and reset apply to this view's drawable only,
        // not to others sharing the resource's state.
        background?.mutate()

        setHintTextAppearance(R.style.hintAppearance)

        val editTextParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val editText = EditText(context)

        editText.setTextAppearance(context, R.style.BaseText)
        editText.setBackgroundResource(0)

        editText.setTextColor(editText.resources.getColor(R.color.color_333333))
        editText.setHintTextColor(editText.resources.getColor(R.color.color_B2B2))
        editText.setPadding(0, editText.dp2px(20f), 0, editText.dp2px(15f))
        editText.textSize = 15f
        mEditText = editText

        // TextInputLayout takes an added EditText as its input field, so the hint set above is
        // shown for it.
        addView(mEditText, editTextParams)

        mMaxLength?.also {
            val filter = InputFilter.LengthFilter(it)
            // Replaces any filters the EditText had with this single length filter.
            mEditText.filters = Array(1) { filter }
        }


        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isErrorStatus) reset()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    val text: String
        get() = mEditText.text.toString()

    fun setInputType(type:Int) {
        mEditText.inputType = type
    }

    private var isErrorStatus = false

    /**
     * Casts background to GradientDrawable; any other drawable type throws ClassCastException.
     */
    fun onError() {
        isErrorStatus = true
        (background as GradientDrawable).setStroke(1, resources.getColor(R.color.color_red_E64))
    }

    fun reset() {
        isErrorStatus = false
        (background as GradientDrawable).setStroke(0, resources.getColor(R.color.color_red_E64))
    }

    fun setIcon(icon: Int?) {
        icon?.also {
            mEditText.setCompoundDrawablesWithIntrinsicBounds(it,0,0,0)
        }
    }
}
