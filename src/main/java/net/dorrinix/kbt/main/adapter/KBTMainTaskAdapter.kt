/*
 * Lists KBTMainTaskListItem entries in the kbt_item_main_task_list layout, leaves all field
 * binding to KBTMainTaskVH and passes row taps to the clickItem callback.
 */
package net.dorrinix.kbt.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainTaskListItem

class KBTMainTaskAdapter(
    private val list: List<KBTMainTaskListItem>,
    private val clickItem: (KBTMainTaskListItem) -> Unit
) : RecyclerView.Adapter<KBTMainTaskVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTMainTaskVH =
        KBTMainTaskVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kbt_item_main_task_list, parent, false)
        )

    override fun getItemCount(): Int = list.size

    /**
     * The listener captures data from this bind, so if the list changes without the adapter being
     * notified, taps report the old item.
     */
    override fun onBindViewHolder(holder: KBTMainTaskVH, position: Int) {
        val data = list[position]
        holder.bindView(data)
        holder.itemView.setOnClickListener {
            clickItem.invoke(data)
        }
    }
}
