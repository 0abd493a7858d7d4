/*
 * A FrameLayout card that inflates item_task and adds it as its only child from every constructor.
 * Its text and image views are looked up lazily and exposed through properties and getters.
 * setData fills the card from an ItemDomain: amount, deadline, title, a type icon, and the status
 * colour.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain

class TaskView : FrameLayout {
    constructor(context: Context?) : super(context){
        addView(item)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        addView(item)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        addView(item)
    }

    /**
     * Inflated without attaching; the constructor's addView is the first access, which inflates
     * the layout and attaches it.
     */
    val item: View by lazy { LayoutInflater.from(context).inflate(R.layout.item_task, this, false) }

    /**
     * Indexed by taskType minus one, so type 1 shows iv_task_image and type 4 shows iv_task_find;
     * any type outside 1 to 4 falls outside the array.
     */
    private val taskImages: Array<Int> = arrayOf(R.drawable.iv_task_image, R.drawable.iv_task_voice, R.drawable.iv_task_other, R.drawable.iv_task_find)

    val tvTaskMoney: TextView by lazy { item.findViewById<TextView>(R.id.tvTaskMoney) }

    val tvDeadTime: TextView by lazy { item.findViewById<TextView>(R.id.tvDeadTime) }

    val tvStatus: TextView by lazy { item.findViewById<TextView>(R.id.tvStatus) }

    val tdTaskName: TextView by lazy { item.findViewById<TextView>(R.id.tdTaskName) }

    val ivHead: ImageView by lazy { item.findViewById<ImageView>(R.id.tdCircleView) }

    fun setData(itemData: ItemDomain) {
        // A null amount shows as 0.
        tvTaskMoney.text = (itemData.money?.toString() ?: "0")
        tvTaskMoney.setTextColor(resources.getColor(R.color.color_red_E64))
        // A null deadline also ends up as empty text, because the null check fails and null is
        // assigned.
        tvDeadTime.text = if (itemData.deadline?.isEmpty() == true) "" else itemData.deadline
        tdTaskName.text = itemData.taskTitle
        ivHead.setImageResource(0)
        ivHead.setImageResource(taskImages[itemData.taskType.toInt() - 1])
        // Review codes 6, 8 and 1 get grey status text, and every other code gets the other
        // colour; callers set the status text itself through getStatus.
        if(itemData?.reviewCode == "6" || itemData?.reviewCode == "8" || itemData?.reviewCode == "1") {
            tvStatus?.setTextColor(resources.getColor(R.color.color_black_888))
        }else{
            tvStatus?.setTextColor(resources.getColor(R.color.color_r29d))
        }
    }

    fun getStatus(): TextView {
        return tvStatus
    }

    fun getDeadLine(): TextView {
        return tvDeadTime
    }

    fun getTitle(): TextView {
        return tdTaskName
    }

    fun getHead(): ImageView {
        return ivHead
    }
}
