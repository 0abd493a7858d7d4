/*
 * Lists tasks whose uploaded points are waiting for review, using the same task-complete layout
 * and holder as KBTTobeTaskAdapter. The shared fields are bound through
 * KBTCompleteVH.bindBaseItem, the status label is hidden, and tvMsg is built from donePointNum. In
 * edit mode a tap toggles the item's selection; otherwise it opens the item through the host.
 */
package net.dorrinix.kbt.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import net.dorrinix.base.RichTextBuilder
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.holder.KBTBaseVH
import net.dorrinix.kbt.main.holder.KBTCompleteVH

class KBTWaiteTaskAdapter(private val host: TaskAdapterHost, private val list: List<KBTMainListItem>) :
    KBTBaseMainAdapter(host, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTCompleteVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kbt_item_task_complete, parent, false)
        return KBTCompleteVH(itemView)
    }

    override fun onBindViewHolder(holder: KBTBaseVH, position: Int) {
        val item = list[position]
        // Only KBTCompleteVH is created by this adapter, so this check always matches its own
        // holders.
        if (holder is KBTCompleteVH) {
            holder.bindBaseItem(item, host.isEditMode())
            holder.itemView.setOnClickListener {
                if (host.isEditMode()) {
                    // isCheck lives on the item, so the toggle survives view recycling.
                    // host.onChooseItem runs after each change.
                    item.isCheck = !item.isCheck
                    holder.cbStatus.isChecked = item.isCheck
                    host.onChooseItem()
                } else {
                    host.onClickItem(item)
                }
            }
            holder.tvStatus.visibility = View.GONE
            // donePointNum alone is colored, so a value of 4 renders as "共上传4个点位待审核".
            holder.tvMsg.text = RichTextBuilder.clear().createSpannableString("共上传")
                .createSpannableString("${item.donePointNum}", holder.itemView.resources.getColor(R.color.color333))
                .createSpannableString("个点位待审核").build()
        }

    }
}
