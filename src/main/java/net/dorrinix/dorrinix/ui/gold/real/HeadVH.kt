/*
 * Binds a goods-detail record to the head row of a detail list: the name, gold amount, rule text,
 * struck-through market price and a picture carousel. The carousel is set up once, in init, with
 * an empty page list and a page holder that builds a full-size, center-cropped ImageView and loads
 * each page's URL into it. bindData then passes in the real picture list through update. Because
 * init runs in the constructor, the banner is started before any data has been bound.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ms.banner.Banner
import com.ms.banner.holder.BannerViewHolder

import net.dorrinix.base.loadUrl
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class HeadVH(view: View) : RecyclerView.ViewHolder(view) {
    private val banner = view.findViewById<Banner>(R.id.banner)
    private val tvGold = view.findViewById<TextView>(R.id.tvGold)
    private val tvName = view.findViewById<TextView>(R.id.tvName)
    private val tvOriginPrice = view.findViewById<TextView>(R.id.tvOriginPrice)
    private val tvRuleDesc = view.findViewById<TextView>(R.id.tvRuleDesc)
    /**
     * Called on every bind. The text fields are overwritten each time, so a recycled holder shows
     * nothing left over from an earlier record.
     */
    @SuppressLint("SetTextI18n")
    fun bindData(data: GoodsDetailData){
        tvName.text = data.name
        tvGold.text = "${data.gold}金币"
        tvRuleDesc.text = data.rule
        tvOriginPrice.text = "市场价：${data.price}元"
        // Assigning flags replaces whatever flags the paint already had. Anti-aliasing is
        // therefore set together with strike-through, or it would be lost.
        tvOriginPrice.paint.flags =  Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The visibility helper gets true only when picList has at least one entry. The list is
        // still handed to update when it is empty.
        banner.setVisibility(data.picList.size > 0)
        banner.update(data.picList)
    }

    init {
        banner.setPages(arrayListOf(), object : BannerViewHolder<String?> {
            // Holds the view made by the latest createView call. onBind loads the URL into this
            // field, not into a view passed to it.
            private var imageView: ImageView? = null
            override fun createView(context: Context): View {
                // 返回item布局文件的实例
                imageView = ImageView(context)
                imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView as ImageView
            }
            override fun onBind(context: Context, position: Int, data: String?) {
                imageView?.loadUrl(data)

            }
        })
        // Starts the carousel while its page list is still empty. Pages appear once bindData calls
        // update.
        banner.start()

    }
}
