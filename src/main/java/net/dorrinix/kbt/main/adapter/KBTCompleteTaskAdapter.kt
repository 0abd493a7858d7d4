/*
 * Shows completed-task rows with the KBTCompleteVH layout, using the parent's host and edit-mode
 * selection model but replacing its binding entirely. Each bind writes a point summary built with
 * RichTextBuilder and a pass percentage.
 */
package net.dorrinix.kbt.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.holder.KBTBaseVH
import net.dorrinix.kbt.main.holder.KBTCompleteVH

class KBTCompleteTaskAdapter(
    private val host: TaskAdapterHost,
    private val list: List<KBTMainListItem>
) : KBTBaseMainAdapter(host, list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTCompleteVH =
        KBTCompleteVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kbt_item_task_complete, parent, false)
        )

    /**
     * This does not call super, so none of the tvGet logic applies, and every item can be toggled
     * in edit mode, including taken ones.
     */
    override fun onBindViewHolder(holder: KBTBaseVH, position: Int) {
        val data = list[position]
        if (holder is KBTCompleteVH) {
            holder.apply {
                bindBaseItem(data, host.isEditMode)
                itemView.setOnClickListener {
                    if (host.isEditMode) {
                        data.isCheck = !data.isCheck
                        cbStatus.isChecked = data.isCheck
                        host.onChooseItem()
                    } else {
                        host.onClickItem(data)
                    }

                }
                // donePointNum is recomputed and stored back on the item on every bind. For
                // example, 8 valid plus 2 invalid gives 10.
                data.donePointNum = data.validPointNum + data.invalidPointNum
                val color = itemView.resources
                val resultMsg = RichTextBuilder.clear()
                    .createSpannableString("共上传")
                    .createSpannableString(data.donePointNum.toString(), color.getColor(R.color.color333))
                    .createSpannableString("点位,")
                    .createSpannableString(data.validPointNum.toString(), color.getColor(R.color.color333))
                    .createSpannableString("合格,")
                    .createSpannableString(data.invalidPointNum.toString(),color.getColor(R.color.color333))
                    .createSpannableString("不合格")
                    .build()
                tvMsg.text = resultMsg
                // The guard shows empty status text when there are zero points, so no division by
                // zero happens. 8 of 10 gives "80%合格". toInt truncates, so 2 of 3 (66.67) shows
                // 66.
                if (data.donePointNum > 0){
                    tvStatus.text = "${(data.validPointNum.toFloat() / data.donePointNum * 100).toInt()}%合格"
                }else{
                    tvStatus.text = ""
                }


            }
        }
    }
}
