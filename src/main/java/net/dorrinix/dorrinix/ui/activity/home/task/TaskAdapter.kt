package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import net.dorrinix.base.view.SimpleRecyclerViewAdapter
import net.dorrinix.base.view.SimpleRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.view.TaskView

/**
 *任务适配器
 */
@Suppress("LeakingThis")
open class TaskAdapter(list: MutableList<ItemDomain>) :
        SimpleRecyclerViewAdapter<ItemDomain>(list) {
    /**
     * Reassigned on every bind, so it holds the view of the row bound most recently; subclasses
     * read it inside convert.
     */
    lateinit var taskView: TaskView

    override fun getViewHolder(context: Context): SimpleRecyclerViewVH<ItemDomain> {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_task_normal,null)
        return object :  SimpleRecyclerViewVH<ItemDomain>(itemView) {
            override fun conver(position: Int, data: MutableList<ItemDomain>) {
                val item = data[position]

                taskView = itemView.findViewById(R.id.tdTaskView)
                taskView.setData(item)
                taskView.getStatus().text = item.reviewStatus
                //跳转任务详情页
                itemView.setOnClickListener {
                    // The task id is passed as a string, and the answer id is passed unchanged.
                    TaskDetailActivity.start(context,"${item.taskId}",item.answerId)
                }
                //自定义
                convert(itemView, item)
            }
        }
    }

    open fun convert(itemView: View, item: ItemDomain) {

    }
}
