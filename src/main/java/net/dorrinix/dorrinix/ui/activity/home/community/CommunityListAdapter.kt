/*
 * Binds each CommunityListItem to an inflated row and makes the row open the matching post when
 * tapped. Each bind sets the title, author and time, shows or hides the gold badge and pin icon,
 * loads the image, and rebuilds one rounded label chip per entry in labelList. It also replaces
 * the click listener, which builds a route string from the item's fields and hands it to the
 * startActivity extension on the row's context. View ids come from two R classes: some from the
 * base module and some from this app's module.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.base.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.ui.base.adapter.BaseRecyclerAdapter
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.getUriHost
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class CommunityListAdapter(private val fragment: CommunityListFragment) :
    BaseRecyclerAdapter<CommunityListItem>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row to its parent itself.
     */
    override fun produceViewHolder(view: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(
            LayoutInflater.from(view.context)
                .inflate(net.dorrinix.dorrinix.R.layout.item_community_list_item, view, false)
        )

    override fun convertViewHolder(holder: BaseViewHolder, t: CommunityListItem, position: Int) {
        holder.getView<TextView>(R.id.tvTitle).text = t.title
        holder.getView<TextView>(R.id.tvLogo).text = t.author
        holder.getView<TextView>(R.id.tvTime).text = t.publishTime

        val tvGold = holder.getView<TextView>(R.id.tvGold)
        val tvCommentCount = holder.getView<TextView>(net.dorrinix.dorrinix.R.id.tvCommentCount)
        val ivTop = holder.getView<ImageView>(R.id.ivTop)
        val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
        val llLabel = holder.getView<LinearLayout>(net.dorrinix.dorrinix.R.id.llLabel)
        // Only a gold value of exactly 0 hides the badge. Any other value shows it, and its text
        // is set further down, so a gold of 5 reads "+5".
        if (t.gold == 0) {
            tvGold.visibility = View.GONE
        } else {
            tvGold.visibility = View.VISIBLE
        }

        // Only an isTop value of exactly 1 shows the pin icon; 0 or any other value hides it.
        if (t.isTop == 1) {
            ivTop.visibility = View.VISIBLE
        } else {
            ivTop.visibility = View.GONE
        }

        tvGold.text = "+${t.gold}"
        tvCommentCount.text = "${t.commentNum}评论"
        ivLogo.loadUrl(t.newImageUrl)

        val context = holder.itemView.context
        // Holders are recycled, so the chips from the previously bound item must be cleared here,
        // or they would pile up row after row.
        llLabel.removeAllViews()
        // A null labelList leaves the container empty.
        t.labelList?.forEach {
            val tvLabel = TextView(context)
            tvLabel.text = it.name
            val shape = GradientDrawable()
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every label color must be in a form it accepts, such as "#RRGGBB".
            shape.setColor(android.graphics.Color.parseColor(it.color))
            shape.cornerRadius = tvLabel.dp2px(5f).toFloat()
            tvLabel.setTextColor(context.resources.getColor(net.dorrinix.dorrinix.R.color.white))
            tvLabel.setPadding(
                tvLabel.dp2px(3f),
                tvLabel.dp2px(1f),
                tvLabel.dp2px(3f),
                tvLabel.dp2px(1f)
            )
            tvLabel.background = shape
            tvLabel.textSize = 12f
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Every chip gets the right margin, the last one included.
            layoutParams.rightMargin = llLabel.dp2px(7f)
            llLabel.addView(tvLabel, layoutParams)
        }

        // The listener captures t, so it is set again on every bind to point at the item now in
        // this row.
        holder.itemView.setOnClickListener {
            // Community posts route by post type; other articles open through the uri host
            val mUrl = if (t.isCommunity == "1") {
                when {
                    t.type == 1 -> {
                        String.format("/main/community?postId=%s", t.articleId)
                    }
                    t.type == 2 -> {
                        String.format("/main/community/detail/question?postId=%s", t.articleId)
                    }
                    t.type == 3 -> {
                        String.format("/main/vote?postId=%s", t.articleId)
                    }
                    t.type == 4 -> {
                        String.format("/main/pk?id=%s&fromHome=%s", t.articleId, "0")
                    }
                    else -> ""
                }
            } else {
                "${this@CommunityListAdapter.getUriHost()}?type=11&id=${t.articleId}"
            }

            it.context.startActivity(mUrl)
        }
    }
}
