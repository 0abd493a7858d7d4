/*
 * Holds the time, amount and title views of an item_wallet_detail row; tvTitle's id comes from the
 * base module's R class.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.R

class GoldDetailVH(view: View) : RecyclerView.ViewHolder(view) {

    val tvTime: TextView = itemView.findViewById(net.dorrinix.dorrinix.R.id.tvTime)
    val tvMoney: TextView = itemView.findViewById(net.dorrinix.dorrinix.R.id.tvMoney)

    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
}
