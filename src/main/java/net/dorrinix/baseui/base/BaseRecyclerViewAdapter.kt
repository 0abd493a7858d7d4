/*
 * Shows one placeholder row when the subclass reports an empty list. Otherwise it forwards
 * creating, counting and binding rows to createVH, getListItemCount and bindVH. isEmptyList
 * decides both the count and the view type, so the two stay in step.
 */
package net.dorrinix.baseui.base

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter : RecyclerView.Adapter<BaseRecyclerViewVH>() {

    open fun getItemType() = 1

    /**
     * Reserved placeholder view type; if getItemType returned 999, real rows would be built as
     * placeholders and never bound.
     */
    private var typeEmpty = 999

    open fun isEmptyList(): Boolean =false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewVH {
        return if (viewType == typeEmpty) {
            DefaultEmptyVH(parent)
        } else {
            createVH(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isEmptyList()) {
            typeEmpty
        } else {
            getItemType()
        }
    }

    /**
     * An empty list reports exactly one row so the placeholder appears.
     */
    override fun getItemCount(): Int = if (isEmptyList()) {
        1
    } else {
        getListItemCount()
    }


    override fun onBindViewHolder(holder: BaseRecyclerViewVH, position: Int) {
        val type = getItemViewType(position)
        when(type){
            typeEmpty ->{
                // the empty placeholder needs no binding
            }
            else ->{
                bindVH(holder, position)
            }
        }


    }

    abstract fun createVH(parent: ViewGroup, viewType: Int): BaseRecyclerViewVH
    abstract fun getListItemCount():Int
    abstract fun bindVH(holder: BaseRecyclerViewVH, position: Int)
}
