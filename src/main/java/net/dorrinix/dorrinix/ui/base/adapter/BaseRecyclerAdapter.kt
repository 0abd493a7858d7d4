/*
 * Adapts a list of T for RecyclerView, with an optional header at position 0 and an empty-state
 * view shown when the list is empty. getItemCount and getItemViewType decide what each position
 * holds. onCreateViewHolder builds holders for the two special types and hands every other type to
 * produceViewHolder. onBindViewHolder maps adapter positions back to list indices before calling
 * convertViewHolder.
 */
package net.dorrinix.dorrinix.ui.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

@Deprecated(message = ":-)")
abstract class BaseRecyclerAdapter<T>(private val initList: ArrayList<T> = ArrayList()) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * These are the two special view types. Ordinary rows get the default type 0 from
     * super.getItemViewType, so the values never clash with it.
     */
    private val typeHead = 750
    private val typeEmpty = 710
    private var mEmptyView: View? = null
    private var mHeadView: View? = null

    /**
     * Clears or appends to the same list object passed to the constructor, so the caller's list
     * changes too, and then redraws the whole adapter.
     */
    fun addData(list: List<T>, clear: Boolean) {
        if (clear) {
            initList.clear()
        }
        initList.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun produceViewHolder(view: ViewGroup, viewType: Int): BaseViewHolder

    fun addHead(headView: View) {
        mHeadView = headView
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the view appears only from the next refresh, for example one
     * triggered by addData or addHead.
     */
    fun setEmptyView(emptyView: View) {
        mEmptyView = emptyView
    }

    override fun onCreateViewHolder(view: ViewGroup, itemType: Int): BaseViewHolder {
        return when (itemType) {
            typeHead -> {
                if (mHeadView != null) {
                    BaseViewHolder(mHeadView as View)
                } else {
                    BaseViewHolder(View(view.context))
                }
            }
            typeEmpty -> {
                // When no empty view is set, a blank TextView is created and stored, so later
                // empty holders reuse it.
                if (mEmptyView == null) {
                    mEmptyView = TextView(view.context)
                }
                if (mEmptyView != null) {
                    BaseViewHolder(mEmptyView as View)
                } else {
                    BaseViewHolder(View(view.context))
                }
            }
            else -> {
                produceViewHolder(view, itemType)
            }
        }
    }



    override fun getItemViewType(position: Int): Int {
        // With an empty list, position 0 is the header if there is one, and every other position
        // is the empty view.
        if (initList.size == 0) {
            return if (position == 0) {
                if (mHeadView != null) {
                    typeHead
                } else {
                    typeEmpty
                }
            } else {
                typeEmpty
            }
        }
        if (mHeadView != null) {
            if (position == 0) {
                return typeHead
            }
        }
        return super.getItemViewType(position)
    }


    override fun getItemCount(): Int {
        val profession = 2
        // For an empty list, header plus empty view gives 2 rows, either one alone gives 1, and
        // neither gives 0. Otherwise the header adds one row, so 5 items with a header give 6.
        if (initList.size == 0) {
            return if (mEmptyView != null || mHeadView != null) {
                if (mHeadView != null && mEmptyView != null) {
                    profession
                } else {
                    1
                }
            } else {
                0
            }
        }

        return initList.size + if (mHeadView != null) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemType = holder.itemViewType
        // Header and empty holders wrap fixed views and have no item to bind.
        if (itemType == typeHead || itemType == typeEmpty) {
            return
        }
        // With a header, adapter position 3 reads initList[2]. convertViewHolder still receives
        // the adapter position, not the list index.
        val dataPosition = if(mHeadView !=null){
            position-1
        }else{
            position
        }
        val item = initList[dataPosition]

        convertViewHolder(holder, item, position)
    }

    abstract fun convertViewHolder(holder: BaseViewHolder, item: T, position: Int)

    fun convertEmptyView(holder: BaseViewHolder) {

    }

}
