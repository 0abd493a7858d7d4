/*
 * Feeds a RecyclerView with one header row followed by one progress row per KBTPointTask, so
 * adapter positions run one ahead of list indices. View type 1 inflates the header layout into an
 * anonymous holder. Every other type builds a PointRepeatVH that gets the shared task type and
 * host.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.base.dp2px
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.task.IMainHomeHost

class PointRepeatAdapter(
	private val list: List<KBTPointTask>,
	private val taskType: TaskContentType,
	private val host: IMainHomeHost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		if (viewType == 1) {
			return object :
				RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.kbt_item_task_content_main_head, parent, false)) {
			}
		}
		val itemView =
			layoutInflater.inflate(R.layout.kbt_item_task_point_progress, parent, false).apply {
				val p = dp2px(15f)
				setPadding(p, 0, p, 0)
			}

		return PointRepeatVH(itemView, taskType, host)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val pointVH = holder as? PointRepeatVH ?: return
		// Position 1 maps to list[0]. The header at position 0 never gets here, because its holder
		// is not a PointRepeatVH.
		pointVH.bindData(list[position - 1], position - 1)
	}

	override fun getItemViewType(position: Int) = if (position == 0) 1 else 2

	override fun getItemCount() = list.size + 1
}
