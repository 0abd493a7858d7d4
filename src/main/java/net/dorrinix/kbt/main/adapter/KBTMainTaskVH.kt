/*
 * Holds the views of one main-task row, which are looked up once when the holder is built, and
 * fills them from a KBTMainTaskListItem in bindView. Each count line joins a fixed label with its
 * value coloured color333, using a RichTextBuilder chain that starts with clear(). The cover image
 * is loaded from imageUrl through loadUrl.
 */
package net.dorrinix.kbt.main.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.base.loadUrl
import net.dorrinix.base.setSpanText
import net.dorrinix.baseui.view.RoundAngleImageView
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainTaskListItem

class KBTMainTaskVH(view: View) : RecyclerView.ViewHolder(view) {
    val ivCover: RoundAngleImageView = itemView.findViewById(R.id.ivCover)
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvLeftCount: TextView = itemView.findViewById(R.id.tvLeftCount)
    val tvGetCount: TextView = itemView.findViewById(R.id.tvGetCount)
    val tvFinishCount: TextView = itemView.findViewById(R.id.tvFinishCount)
    val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    val llCount: LinearLayout = itemView.findViewById(R.id.llCount)
    fun bindView(itemData: KBTMainTaskListItem) {
        val res = itemView.resources
        tvTime.text = "${itemData.startTime}-${itemData.endTime}"
        // INVISIBLE instead of GONE keeps the row height the same whether or not the counts are
        // shown.
        if (itemData.isShow) {
            llCount.visibility = View.VISIBLE
        } else {
            llCount.visibility = View.INVISIBLE
        }
        // A null count becomes an empty string, which leaves only the label, such as "完成" with
        // nothing after it. The same fallback applies to the two counts below.
        tvFinishCount.setSpanText(
            RichTextBuilder.clear().createSpannableString("完成")
                .createSpannableString(
                    itemData.completedNumber ?: "",
                    res.getColor(R.color.color333)
                ).build()
        )
        tvGetCount.setSpanText(
            RichTextBuilder.clear().createSpannableString("预定")
                .createSpannableString(itemData.scheduledNumber ?: "", res.getColor(R.color.color333))
                .build()
        )
        tvLeftCount.setSpanText(
            RichTextBuilder.clear().createSpannableString("点位剩余")
                .createSpannableString(itemData.surplusNumber ?: "", res.getColor(R.color.color333))
                .build()
        )
        // A null title shows as empty text instead of keeping the recycled row's previous title.
        tvTitle.text = itemData.title ?: ""
        ivCover.loadUrl(itemData.imageUrl)
    }
}
