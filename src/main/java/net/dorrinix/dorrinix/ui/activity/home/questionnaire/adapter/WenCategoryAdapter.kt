/*
 * Feeds a list of category entries into a RecyclerView. It inflates one item_third_list row per
 * entry showing its display name and icon, and passes the tapped entry to the supplied callback.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class WenCategoryAdapter(private val mList: ArrayList<ThirdQuestionList>,
                         private val itemClick: (ThirdQuestionList) -> Unit) : RecyclerView.Adapter<ThirdQuestionVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThirdQuestionVH {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_third_list, parent, false)
        return ThirdQuestionVH(mView)
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ThirdQuestionVH, position: Int) {
        val domain = mList[position]
        holder.itemView.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle).text = domain.showName
        holder.itemView.findViewById<ImageView>(R.id.iv).loadUrl(domain.iconV512)
        // The listener captures the bound entry rather than the position, so the callback gets
        // exactly the entry shown in this row.
        holder.itemView.setOnClickListener {
            itemClick.invoke(domain)
        }
    }
}
