/*
 * Shows a multiple-choice task item as one inflated checkbox row per option inside radioGroup.
 * bindData lets the base class bind first and then builds the rows, ticking each row whose
 * optionId is already in chooseAnswerList. For QUESTION items a tap toggles the checkbox, adds or
 * removes the optionId in that list and sends the whole list to updateAnswer. For other types the
 * rows are disabled.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskContentItem

class MultipleChooseTaskQuestion : BaseChooseTaskQuestion() {
    override fun createItemView(layoutInflater: LayoutInflater, flTaskContent: FrameLayout): View {
        itemView = layoutInflater.inflate(R.layout.kbt_item_task_content_detail_multiple_choose,
            flTaskContent,
            false)
        return itemView
    }

    override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
        super.bindData(itemData, index, taskType)
        createOptions(itemData)
    }

    private fun createOptions(itemData: KBTTaskContentItem) {
        val chooseList = itemData.chooseAnswerList
        //contentView  IVstatus    tvContent
        val context = itemView.context
        val layoutInflater = LayoutInflater.from(context)
        val radioGroup = itemView.findViewById<LinearLayout>(R.id.radioGroup)
        itemData.options.forEachIndexed { _, item ->
            val radioButton = layoutInflater.inflate(R.layout.kbt_item_task_multiple_choose,
                radioGroup,
                false)
            radioGroup.addView(radioButton)
            val cb = radioButton.findViewById<CheckBox>(R.id.ivStatus)
            val tvContent = radioButton.findViewById<TextView>(R.id.tvContent)

            tvContent.text = item.optionContent
            // The checked state comes from the stored answer, so a saved choice appears again when
            // the item is bound again.
            cb.isChecked = chooseList.contains(item.optionId)

            if (taskContentType == TaskContentType.QUESTION) {
                radioButton.setOnClickListener {
                    // The checkbox state decides whether to add or remove, so an id is added only
                    // when its box was unchecked; for example, tapping an unchecked option twice
                    // leaves the list as it started.
                    if (cb.isChecked) {
                        cb.isChecked = false
                        //remove
                        chooseList.remove(item.optionId)
                    } else {
                        cb.isChecked = true
                        chooseList.add(item.optionId)
                    }
                    /**选中了   或者 取消选中了*/
                    updateAnswer(chooseList)
                }
            } else {
                // Turning off both enabled and clickable keeps display-only types from changing
                // the answer.
                radioButton.isEnabled = false
                radioButton.isClickable = false
            }
        }
    }


}
