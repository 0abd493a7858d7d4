/*
 * Binds a MyFragmentItem to a row view, finding tvName and ivIcon once when the holder is built.
 * update can then refill them for any item.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.loadRes

class MyFragmentItemHolder(private val itemView: View) {
    private val tvName: TextView = itemView.findViewById(R.id.tvName)
    private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    fun update(data: MyFragmentItem) {
        tvName.text = data.name
        ivIcon.loadRes(data.resId)
        // Each update replaces the earlier click listener.
        itemView.setOnClickListener {
            data.onClick(data)
        }
    }
}
