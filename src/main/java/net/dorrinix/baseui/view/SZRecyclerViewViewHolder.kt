/*
 * Base holder whose convert does the binding, given the position and the owning adapter.
 */
package net.dorrinix.baseui.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SZRecyclerViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun convert(position: Int, szRecyclerViewAdapter: SZRecyclerViewAdapter<*>)

}
