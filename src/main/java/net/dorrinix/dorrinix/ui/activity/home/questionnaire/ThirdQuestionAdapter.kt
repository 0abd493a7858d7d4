/*
 * Shows ThirdQuestionList entries, each row an item_third_list view with showName as the title and
 * the icon loaded from a URL. The owner fills the list through addList and receives taps through
 * the itemClick callback given to the constructor.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class ThirdQuestionAdapter(
    private val itemClick: (ThirdQuestionList) -> Unit
) :
    RecyclerView.Adapter<ThirdQuestionVH>() {

    private val mList = arrayListOf<ThirdQuestionList>()

    /**
     * With clear false, items are appended; with clear true, they replace the list. Either way the
     * whole list is redrawn.
     */
    fun addList(list: List<ThirdQuestionList>, clear: Boolean = false) {
        if (clear) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThirdQuestionVH {
        return ThirdQuestionVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_third_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ThirdQuestionVH, position: Int) {
        val item = mList[position]
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.showName
        holder.itemView.findViewById<ImageView>(R.id.ivLogo).loadUrl(item.icon)
        // A new listener is set on each bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            itemClick.invoke(item)
        }
    }
}
