/*
 * Shows a block of text with an optional expand/collapse label under it, switching the text
 * between a clipped line limit and unlimited lines. Attributes are read first, then the
 * constructor builds the two child TextViews. After each measure pass, updateText estimates the
 * line count from the measured width and decides whether the label is shown and which limit
 * applies. The expanded flag is shared by setExStatus, updateText and the label's click handler.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class SZExTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    //这里标记一下是不是全文显示状态
    private var isExStatus = false

    /**
     * Size in pixels from the textSize attribute; 0 keeps the TextView's default size.
     */
    private var textSize: Float = 0f

    private lateinit var mTextView: TextView
    private lateinit var mTextMore: TextView


    /**
     * Label shown by updateText while collapsed; when it is empty, updateText always hides the
     * label.
     */
    private var exText: String = ""
    private var upText: String = ""
    private var text: String = ""
    /**
     * Collapsed line limit; with the default Integer.MAX_VALUE the Int line estimate can never
     * exceed it, so the label stays hidden.
     */
    private var upLines: Int = Integer.MAX_VALUE
    private var textColor: Int = Color.BLUE

    /**
     * Must run before the child views are built, since the constructor reads text, textSize and
     * textColor from these fields.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SZExTextView)
        exText = typedArray.getString(R.styleable.SZExTextView_innerExTex) ?: ""
        upText = typedArray.getString(R.styleable.SZExTextView_innerUpText) ?: ""
        text = typedArray.getString(R.styleable.SZExTextView_innerText) ?: ""
        upLines = typedArray.getInt(R.styleable.SZExTextView_innerlines, Integer.MAX_VALUE)
        textColor = typedArray.getColor(R.styleable.SZExTextView_textColor, Color.BLACK)
        textSize = typedArray.getDimension(R.styleable.SZExTextView_textSize, 0f)
        typedArray.recycle()
    }

    init {
        orientation = LinearLayout.VERTICAL
        init(context, attrs)
        mTextView = TextView(context)

        val textParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        // Dimension values are in pixels, hence COMPLEX_UNIT_PX; a zero or missing size leaves the
        // default.
        if (textSize > 0f) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        mTextView.setTextColor(textColor)
        addView(mTextView, textParams)

        mTextMore = TextView(context)
        val textMoreParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        textMoreParams.apply {
            topMargin = dp2px(context, 5.0f)
        }
        addView(mTextMore, textMoreParams)
        mTextView.text = text
        mTextView.setEllipsize(TextUtils.TruncateAt.END)
        mTextMore.text = exText
        mTextMore.setTextColor(resources.getColor(R.color.colorPrimary))
        mTextMore.textSize = 12f
    }


    /**
     * Null becomes an empty string so updateText always has text to split.
     */
    fun setText(text: String?) {
        if (null == text) {
            this.text = ""
        } else {
            this.text = text
        }
        mTextView.text = this.text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)//这个方法在调用了setText方法是同样会被回调
        // Runs after super.onMeasure so measuredWidth holds this pass's width for the line
        // estimate.
        updateText()
    }

    fun setExStatus(exStatus: Boolean) {
        this.isExStatus = exStatus
        updateText()
    }

    private fun updateText() {
        if (exText.isNotEmpty()) {//开启了全文按钮
            val itemWidth = this.measuredWidth//第一次测量是没有宽度的,需要用父类把我们的宽度传进去或者自己设置,自己的padding一定要算进去
            val listTitle = text.split("\n")
            var lines = 0
            listTitle.forEach {
                // Each paragraph counts its pixel width divided by the view width, truncated, plus
                // one: with a 300px width, paragraphs of 650px and 0px give 3 + 1 = 4 lines.
                lines += (mTextView.paint.measureText(it) / itemWidth).toInt() + 1
            }
            // The maxLines set just below is overridden at once by the branch on isExStatus.
            if (lines > upLines) {
                mTextMore.visibility = View.VISIBLE
                mTextView.maxLines = upLines
                if (isExStatus) {
                    mTextMore.text = upText
                    mTextView.maxLines = Integer.MAX_VALUE
                } else {
                    mTextMore.text = exText
                    mTextView.maxLines = upLines
                }
            } else {
                mTextMore.visibility = View.GONE
            }
        } else {
            mTextMore.visibility = View.GONE
        }
    }


    fun setTextColor(color: Int) {
        mTextView.setTextColor(color)
    }

    /**
     * Replaces any earlier handler; each tap flips isExStatus, sets the line limit and label, then
     * passes the label view and the new state to the callback.
     */
    fun setOnClickMoreListener(clickMoreListener: (View, Boolean) -> Unit) {
        mTextMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isExStatus = if (isExStatus) {
                    mTextView.maxLines = upLines
                    mTextMore.text = upText
                    false
                } else {
                    mTextView.maxLines = Integer.MAX_VALUE
                    mTextMore.text = exText
                    true
                }
                clickMoreListener(mTextMore, isExStatus)
            }
        })
    }
}
