/*
 * Holds one history row's views, found once when the holder is created. It fills them from an
 * ItemServiceHistory: the stage, the prefixed theme and goal texts, a picture loaded from its URL,
 * and a complete or failed tag image chosen by isSuccess.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.ItemServiceHistory
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class HistoryVH(parent: ViewGroup) :
    BaseRecyclerViewVH(R.layout.item_public_service_history, parent) {

    private val tvTitleCount = itemView.findViewById<TextView>(R.id.tvTitleCount)
    private val tvTarget = itemView.findViewById<TextView>(R.id.tvTarget)
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    private val ivImage = itemView.findViewById<ImageView>(R.id.ivImage)
    private val  ivFlag = itemView.findViewById<ImageView>(R.id.ivFlag)


    fun bindData(item: ItemServiceHistory) {
        tvTitleCount.text = item.stage
        tvTitle.text = "本期主题：${item.theme}"
        tvTarget.text = "助力目标：${item.goal}"
        ivImage.loadUrl(item.picture)
        // Both branches load an image, so a reused holder never keeps the previous row's tag.
        if(item.isSuccess){
            ivFlag.loadRes(R.drawable.iv_service_history_tag_complete)
        }else{
            ivFlag.loadRes(R.drawable.iv_service_history_tag_failed)
        }


    }
}
