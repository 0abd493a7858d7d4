/*
 * Binds one task row of the main list: title, cover image from mainPic, distance, address, point
 * count and execution time. bindBaseItem writes each of these fields on every call, so a recycled
 * row keeps no text from the previous item. The checkbox and tvGet views are looked up here but
 * are not set by this holder.
 */
package net.dorrinix.kbt.main.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.base.RichTextBuilder
import net.dorrinix.base.loadUrl
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem

class KBTBaseMainVH(view: View) : KBTBaseVH(view) {
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    val ivCover: ImageView = view.findViewById(R.id.ivCover)
    val tvDistance: TextView = view.findViewById(R.id.tvDistance)
    val tvLocationDesc: TextView = view.findViewById(R.id.tvLocationDesc)
    val tvCount: TextView = view.findViewById(R.id.tvCount)
    val tvTime: TextView = view.findViewById(R.id.tvTime)
    val checkbox: CheckBox = view.findViewById(R.id.checkbox)
    val tvGet: TextView = view.findViewById(R.id.tvGet)

    fun bindBaseItem(item: KBTMainListItem) {
        // Null text fields fall back to an empty string.
        tvTitle.text = item.taskName ?: ""
        ivCover.loadUrl(item.mainPic)
        tvDistance.text = "${item.distanceKm}"
        tvLocationDesc.text = item.address ?: ""
        // The text is built in three spans and only the number takes color333, so a pointNum of 5
        // reads "共有5点位".
        tvCount.text =
            RichTextBuilder.clear().createSpannableString("共有").createSpannableString(
                "${item.pointNum}",
                tvCount.resources.getColor(R.color.color333)
            ).createSpannableString("点位").build()
        tvTime.text = item.execTime ?: ""
    }
}
