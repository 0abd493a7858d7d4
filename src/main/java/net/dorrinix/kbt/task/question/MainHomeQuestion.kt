/*
 * Shows a list of point tasks in a RecyclerView by giving it a vertical LinearLayoutManager and a
 * PointRepeatAdapter built from the list, the task type and the host.
 */
package net.dorrinix.kbt.task.question

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.task.IMainHomeHost

class MainHomeQuestion(private val host: IMainHomeHost) {

    fun bindData(list: ArrayList<KBTPointTask>, taskType: TaskContentType, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = PointRepeatAdapter(list,taskType,host)
    }


    lateinit var itemView: View
}
