/*
 * Caches a header row's views once at creation. The avatar, name, time and title ids come from the
 * base module's R, while llLabel comes from this app module's R, so the inflated layout must
 * contain ids from both resource sets.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.base.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class HeadHolder(view: View) : BaseViewHolder(view) {

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    val llLabel = view.findViewById<LinearLayout>(net.dorrinix.dorrinix.R.id.llLabel)
}
