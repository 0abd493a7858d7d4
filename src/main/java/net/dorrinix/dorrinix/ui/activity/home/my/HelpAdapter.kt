/*
 * Shows a help list with one header row holding the title, then one clickable row per
 * HelpItemDomain. Position 0 is view type 0, which inflates the header layout, and every later
 * position is type 1, which inflates the row layout and maps back into mList by subtracting one.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.base.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class HelpAdapter(
    private val title: String, private val mList: List<HelpItemDomain>,
    private val mItemClick: ((HelpItemDomain) -> Unit)
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    override fun getItemCount(): Int {
        // The extra slot is the header, so an empty list still shows a single row with the title.
        return mList.size + 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if(holder.itemViewType > 0){
            // Row positions are shifted by the header, so position 3 binds mList[2] and position 1
            // binds mList[0].
            val item = mList[position - 1]
            val title = item.title
            holder.setText(R.id.tvTitle,title)
            holder.itemView.setOnClickListener {
                mItemClick.invoke(item)
            }
        }else{
            // The header binds the constructor's title, not an item; the local title above only
            // shadows it inside the row branch.
            holder.setText(net.dorrinix.kbt.R.id.tvInfo,title)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            val inflateV =
                LayoutInflater.from(parent.context).inflate(net.dorrinix.dorrinix.R.layout.view_help_title, parent, false)
            BaseViewHolder(inflateV)
        } else {
            val inflateV =
                LayoutInflater.from(parent.context).inflate(net.dorrinix.dorrinix.R.layout.item_help_user, parent, false)
            BaseViewHolder(inflateV)
        }
    }
}
