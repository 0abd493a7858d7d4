/*
 * Shows a list of community posts in a RecyclerView and routes taps on each row.
 * onCreateViewHolder inflates one row layout per holder. onBindViewHolder copies the post at that
 * position into the CommunityVH fields, rebuilds its label chips and installs a click listener.
 * That listener builds a route string and passes it to startActivity. The adapter keeps the list
 * by reference without copying it, so getItemCount follows its current size.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getUriHost
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class CommunityListAdapter(private val list: List<CommunityListItem>) :
    RecyclerView.Adapter<CommunityVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityVH {
        val item = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_community_list_item,
                parent,
                false
            )
        return CommunityVH(item)
    }

    override fun getItemCount(): Int = list.size
    override fun onBindViewHolder(holder: CommunityVH, position: Int) {
        list[position].let { data ->
            holder.apply {
                tvTitle.text = data.title
                tvName.text = data.author
                tvTime.text = data.publishTime
                tvGold.apply {
                    // The gold badge is hidden only when gold is exactly 0.
                    if (data.gold == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                ivTop.apply {
                    // The pin icon shows only when isTop equals 1. Any other value hides it, which
                    // also resets a recycled row.
                    if (data.isTop == 1) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                tvGold.text = "+" + data.gold
                // A post with a commentNum of 12 shows "12" followed by the fixed suffix.
                tvCommentCount.text = "" + data.commentNum + "评论"
              ivLogo.loadUrl(data.newImageUrl)
                itemView.run {
                    val context = context
                    // Recycled rows still hold the previous post's labels, so these are removed
                    // before the new ones are added.
                    llLabel.removeAllViews()
                    data.labelList?.forEach {
                        TextView(context).apply {
                            text = it.name
                            val bg = GradientDrawable()
                            // The color string must parse with Color.parseColor, or binding
                            // throws.
                            val intColor = Color.parseColor(it.color)
                            bg.setColor(intColor)
                            bg.cornerRadius = dp2px(5f).toFloat()
                            setTextColor(resources.getColor(R.color.white))
                            setPadding(dp2px(3f),dp2px(1f),dp2px(3f),dp2px(1f))
                            background = bg
                            textSize=12f
                        }.also { label ->

                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // Labels keep a 7dp gap to their right inside llLabel.
                            params.rightMargin = llLabel.dp2px(7f)
                            llLabel.addView(label, params)
                        }
                    }
                }
                // The listener is replaced on every bind and captures this position's data, so a
                // recycled row does not open the earlier post.
                holder.itemView.setOnClickListener {
                    // isCommunity is compared as the string "1". For in-app posts the type selects
                    // a route: type 2 with an articleId of 42 gives
                    // "/main/community/detail/question?postId=42", and type 4 gives
                    // "/main/pk?id=42&fromHome=0". Types outside 1 to 4 give an empty string.
                    val url=if (data.isCommunity=="1"){
                        when {
                            data.type == 1 -> {
                                "/main/community?postId=%s".format(data.articleId)
                            }
                            data.type == 2 -> {
                                "/main/community/detail/question?postId=%s".format(data.articleId)
                            }
                            data.type == 3 -> {
                                "/main/vote?postId=%s".format(data.articleId)
                            }
                            data.type == 4 -> {
                                "/main/pk?id=%s&fromHome=%s".format(data.articleId, "0")
                            }
                            else -> ""
                        }
                    }else{
                        // Other posts use getUriHost() with type=11 and the article id appended,
                        // for example the host followed by "?type=11&id=42".
                        this@CommunityListAdapter.getUriHost()+"?type=11&id="+data.articleId
                    }

                    it.context.startActivity(url)
                }
            }
        }
    }
}
