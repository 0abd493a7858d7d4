/*
 * Shows one point task as a named progress bar with a percentage label. A click goes to the host's
 * question detail screen with the point id, the list index and the same percentage that is shown.
 */
package net.dorrinix.kbt.task.question

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.baseui.view.SZProgressView
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.task.IMainHomeHost

class PointRepeatVH(view: View,
					private val taskType: TaskContentType,
					private val host: IMainHomeHost) : RecyclerView.ViewHolder(view) {
	private val progress = itemView.findViewById<SZProgressView>(R.id.progress)
	private val tvProgress = itemView.findViewById<TextView>(R.id.tvProgress)

	fun bindData(pointTask: KBTPointTask, index: Int) {
		progress.setProgressName(pointTask.terminalId)
		// 如果进度是0，则单独处理。当是非答题时，则进度显示为0，当是答题时，则使用pointPercent
		val plan = if (pointTask.installPlan == 0) if (taskType == TaskContentType.QUESTION)
			pointTask.pointPercent
		else
			0
		else
			pointTask.installPlan
		// plan is read as a whole percent: 40 becomes 0.4 for the bar and "40%" for the label.
		progress.setPercent(plan.toFloat() / 100)
		tvProgress.text = "$plan%"
		itemView.setOnClickListener {
			host.toQuestionDetail(pointTask.pointId, index, plan)
		}
	}
}
