/*
 * Renders a single-choice question. After the base class binds the common content, one row per
 * option is inflated into radioGroup, and its icon shows as selected when the option id is already
 * in the item's chooseAnswerList. For QUESTION tasks, a tap clears that list, resets every row
 * icon through restore, marks the tapped row and reports the new one-element list through
 * updateAnswer. For other task types the rows are disabled.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.base.loadRes
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskContentItem

class SingleChooseTaskQuestion : BaseChooseTaskQuestion() {
	/**
	 * Stores the inflated view in itemView, which createOptions later searches for radioGroup, so
	 * this has to run before bindData.
	 */
	override fun createItemView(layoutInflater: LayoutInflater,
								flTaskContent: FrameLayout) =
		layoutInflater.inflate(R.layout.kbt_item_task_content_detail_single_choose, flTaskContent,
			false).also { itemView = it }

	override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
		super.bindData(itemData, index, taskType)
		createOptions(itemData, taskType)
	}

	private fun createOptions(itemData: KBTTaskContentItem, taskType: TaskContentType) {
		val chooseList = itemData.chooseAnswerList
		itemView.apply {
			val inflater = LayoutInflater.from(context)
			val radioGroup = findViewById<LinearLayout>(R.id.radioGroup)
			itemData.options.forEachIndexed { _, item ->
				val radioButton = inflater.inflate(R.layout.kbt_item_task_single_choose, radioGroup, false)
				radioGroup.addView(radioButton)
				val ivStatus = radioButton.findViewById<ImageView>(R.id.ivStatus)
				val tvContent = radioButton.findViewById<TextView>(R.id.tvContent)
				if (chooseList.contains(item.optionId)) {
					ivStatus.loadRes(R.drawable.iv_kbt_radio_sel)
				} else {
					ivStatus.loadRes(R.drawable.iv_kbt_radio_normal)
				}
				tvContent.text = item.optionContent
				if (taskType == TaskContentType.QUESTION) {
					radioButton.tag = item.optionId
					radioButton.setOnClickListener {
						// Clearing first leaves exactly one id in the list after the add.
						chooseList.clear()
						restore(radioGroup)
						ivStatus.loadRes(R.drawable.iv_kbt_radio_sel)
						chooseList.add(item.optionId)
						updateAnswer(chooseList)
					}
				} else {
					radioButton.isEnabled = false
					radioButton.isClickable = false
				}
			}
		}
	}

	private fun restore(layout: LinearLayout) {
		for (index in 0 until layout.childCount) {
			val radioBtn = layout.getChildAt(index)
			val ivStatus = radioBtn.findViewById<ImageView>(R.id.ivStatus)
			ivStatus.loadRes(R.drawable.iv_kbt_radio_normal)
		}
	}
}
