/*
 * Renders a survey task row whose single button either opens the survey through the TaskHost or
 * shows a completed, disabled state. Each bind picks the style from Details.isComplete. A click
 * asks the host to run the survey, and the button is restyled only when the host's callback
 * reports completion.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder

import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import net.dorrinix.baseui.view.DrawableCenterTextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.task.TaskHost

class WebViewHolder(view: View, private val host: TaskHost) : BaseItemViewHolder(view) {

    private val button: DrawableCenterTextView = itemView.findViewById(R.id.button)
    /**
     * Reassigned on every bind, so the click listener, which reads this field rather than the bind
     * argument, acts on the item currently shown.
     */
    private lateinit var mItem: Details

    override fun bindData(itemData: Details) {
        mItem = itemData
        super.bindData(itemData)
        // Both branches set enabled, clickable, icon, text, color and background, because a
        // recycled holder may still carry the other state's styling.
        if (itemData.isComplete) {
            button.isEnabled = false
            button.isClickable = false
            button.apply {
                // mutate() gives this view its own drawable state, so tinting it does not recolor
                // other uses of the same icon resource.
                val drawable = resources.getDrawable(R.drawable.iv_task_quesion_icon).mutate()
                DrawableCompat.setTint(drawable, resources.getColor(R.color.colorPrimary))
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                text = "已完成答卷"
                setTextColor(context.resources.getColor(R.color.colorPrimary))
                setBackgroundResource(R.drawable.shape_task_button_disable)
            }
        } else {
            button.isEnabled = true
            button.isClickable = true
            button.apply {
                val drawable = resources.getDrawable(R.drawable.iv_task_quesion_icon).mutate()
                DrawableCompat.setTint(drawable, resources.getColor(R.color.colorPrimary8D97))
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                text = "开始答卷"
                setTextColor(context.resources.getColor(R.color.colorPrimary8D97))
                setBackgroundResource(R.drawable.shape_task_button_normal)
            }
        }

        // Each bind replaces the previous listener. A false result from the host leaves the button
        // unchanged.
        button.setOnClickListener {
            // Switch the button to its completed look once the host reports the survey as done
            host.toAnswerQuestion(mItem) { isComplete ->
                if (isComplete) {
                    button.isEnabled = false
                    button.isClickable = false
                    button.apply {
                        val drawable = resources.getDrawable(R.drawable.iv_task_quesion_icon).mutate()
                        DrawableCompat.setTint(drawable, resources.getColor(R.color.colorPrimary))
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        text = "已完成答卷"
                        setTextColor(context.resources.getColor(R.color.colorPrimary))
                        setBackgroundResource(R.drawable.shape_task_button_disable)
                    }
                }
            }
        }
    }
}
