/*
 * Base RecyclerView adapter over a fixed list. Subclasses create holders in createVH, and each
 * holder binds itself in convert from its position and this adapter.
 */
package net.dorrinix.baseui.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SZRecyclerViewAdapter<T>(private val list: List<T>) : RecyclerView.Adapter<SZRecyclerViewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SZRecyclerViewViewHolder {
        return createVH(parent.context, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // Items that implement IAdapterItem choose their own view type, which then reaches
        // createVH as viewType; all other items get the default type 0.
        return if (list[position] is IAdapterItem) {
            val item: IAdapterItem = list[position] as IAdapterItem
            item.getItemType(position)
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SZRecyclerViewViewHolder, position: Int) {
        holder.convert(position, this)
    }

    abstract fun createVH(context: Context, viewType: Int): SZRecyclerViewViewHolder

    abstract fun getData(): List<T>
}
