/*
 * Binds a list of TaskResultItem rows to RecyclerView holders and sends every tap to a
 * TaskResultOperate host. onCreateViewHolder sizes the operation buttons once per holder from the
 * screen width. onBindViewHolder picks the status text and the visible buttons from validStatus
 * and appealFlag, then attaches click listeners that pass the row's current item. The adapter only
 * reads the list it is given.
 */
package net.dorrinix.kbt.appeal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.baseui.dp2px
import net.dorrinix.baseui.getScreenWidth
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.TaskResultItem

class TaskResultAdapter(private val list: List<TaskResultItem>, private val host: TaskResultOperate) :
    RecyclerView.Adapter<TaskResultVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskResultVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.kbt_item_task_result, parent, false)
        val holder = TaskResultVH(view)
        val context = view.context
        val screenWidth = getScreenWidth()
        // four operation buttons share the row between 15dp side margins and 12dp gaps
        val itemWidth = (screenWidth - context.dp2px(15f) * 2 - context.dp2px(12f) * 3) / 4f
        // Example: a 1080 px wide screen at 3 px per dp gives (1080 - 90 - 108) / 4 = 220.5,
        // stored as 220 px. All five buttons get this width, but the bind rules show at most four
        // at once.
        holder.tvDetail.createTextParams(itemWidth)
        holder.tvGiveUp.createTextParams(itemWidth)
        holder.tvAppeal.createTextParams(itemWidth)
        holder.tvReStart.createTextParams(itemWidth)
        holder.tvAppealGiveUp.createTextParams(itemWidth)
        return holder
    }

    /**
     * Casts the current params, so each button's parent must be a LinearLayout or this throws
     * ClassCastException. Reassigning the params makes the view take the new width.
     */
    private fun TextView.createTextParams(itemWidth: Float) {
        val params = this.layoutParams as LinearLayout.LayoutParams
        params.width = itemWidth.toInt()
        this.layoutParams = params
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TaskResultVH, position: Int) {
        val itemData = list[position]
        holder.tvName.text = itemData.pointNo
        holder.tvPointName.text = itemData.installPosition
        val status = itemData.validStatus
        // The appeal badge depends on appealFlag alone, whatever the status.
        if (itemData.appealFlag == "1") {
            holder.tvAppealStatus.visibility = View.VISIBLE
        } else {
            holder.tvAppealStatus.visibility = View.GONE
        }
        // Every branch sets every button's visibility because holders are reused. A button left
        // untouched would keep the state of the row last bound to this holder.
        status?.let {
            if (status == "1") {
                holder.llOperation.visibility = View.GONE
                holder.tvDetail.visibility = View.GONE
                holder.tvGiveUp.visibility = View.GONE
                holder.tvAppealGiveUp.visibility = View.GONE
                holder.tvAppeal.visibility = View.GONE
                holder.tvReStart.visibility = View.GONE
                holder.tvStatusStr.text = "合格"
            } else {
                holder.llOperation.visibility = View.VISIBLE
                holder.tvStatusStr.text = "不合格"
                // A failed row with appealFlag "1" offers only give-up-appeal and restart. Other
                // failed rows offer detail, give up, appeal and restart.
                if (itemData.appealFlag == "1") {
                    holder.tvAppealGiveUp.visibility = View.VISIBLE
                    holder.tvReStart.visibility = View.VISIBLE
                    holder.tvDetail.visibility = View.GONE
                    holder.tvGiveUp.visibility = View.GONE
                    holder.tvAppeal.visibility = View.GONE
                } else {
                    holder.tvAppealGiveUp.visibility = View.GONE
                    holder.tvReStart.visibility = View.VISIBLE
                    holder.tvDetail.visibility = View.VISIBLE
                    holder.tvGiveUp.visibility = View.VISIBLE
                    holder.tvAppeal.visibility = View.VISIBLE
                }
            }
        } ?: let {
            holder.llOperation.visibility = View.GONE
            holder.tvStatusStr.text = ""
            holder.tvDetail.visibility = View.GONE
            holder.tvGiveUp.visibility = View.GONE
            holder.tvAppealGiveUp.visibility = View.GONE
            holder.tvAppeal.visibility = View.GONE
            holder.tvReStart.visibility = View.GONE
        }
        // Listeners are set on every bind rather than once per holder, so each lambda captures
        // this position's item.
        holder.itemView.setOnClickListener {
            host.toTaskDetail(itemData)
        }
        holder.tvDetail.setOnClickListener {
            host.toTaskResultDetail(itemData)
        }
        holder.tvGiveUp.setOnClickListener { host.giveUpTask(itemData) }
        holder.tvAppeal.setOnClickListener { host.appealTask(itemData) }
        holder.tvReStart.setOnClickListener { host.reStartTask(itemData) }
        holder.tvAppealGiveUp.setOnClickListener { host.giveUpAppeal(itemData) }
    }

}
