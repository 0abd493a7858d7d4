/*
 * Lays out a goods detail page as exactly two rows. The first is a HeadVH with the product summary
 * and carousel. The second is a WebViewVH loaded with detailPicture. The view type depends only on
 * position, and binding casts the holder by position as well. Both therefore rely on position 0
 * always being created as a HeadVH and every other position as a WebViewVH.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData

class RealGoodsDetailAdapter (private val data :GoodsDetailData):RecyclerView.Adapter<ViewHolder>(){
    private val typeHead = 0X001
    private val typeWebView = 0X002
    /**
     * The count ignores data, so both rows exist even when the picture list or the detail URL is
     * empty.
     */
    override fun getItemCount(): Int = 2
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> typeHead
            else -> typeWebView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when(viewType){
            typeHead -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rv_goods_detail_head,
                    parent,
                    false
                )
                return HeadVH(view)
            }
            else ->{
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rv_goods_detail_webview,
                    parent,
                    false
                )
                return WebViewVH(view)
            }
        }
    }

    /**
     * Binding dispatches on position rather than on the holder's type. It stays correct only while
     * getItemViewType maps 0 to the head and everything else to the web view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(position){
            0 -> {
                (holder as HeadVH).bindData(data)
            }
            else ->{
                (holder as WebViewVH).loadUrl(data.detailPicture)
            }
        }
    }
}
