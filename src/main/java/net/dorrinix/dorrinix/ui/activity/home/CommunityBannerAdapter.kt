package net.dorrinix.dorrinix.ui.activity.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivity

/**
 * Banner pages of the community scenes: the scene's image and name; a tap opens its uri.
 */
class CommunityBannerAdapter(list: List<ItemMainCommunity>) :
    BannerAdapter<ItemMainCommunity, CommunityBannerAdapter.BannerVH>(list) {

    class BannerVH(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivBg)
        val tvName: TextView = view.findViewById(R.id.tvName)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_community_banner, parent, false)
        return BannerVH(view)
    }

    override fun onBindView(holder: BannerVH, data: ItemMainCommunity, position: Int, size: Int) {
        holder.image.loadUrl(data.imageUrl)
        holder.tvName.text = data.name
        holder.itemView.setOnClickListener {
            it.context.startActivity(data.uri)
        }
    }
}
