/*
 * Feeds a RecyclerView from three lists laid out as one sequence: an optional banner row built
 * from mrocList, then one tile per entry of list, then one row per article. Whether mrocList is
 * empty decides if position 0 is the banner. The same one-row offset appears in getItemCount,
 * getItemViewType and onBindViewHolder, so those three must change together. onCreateViewHolder
 * fixes sizes and wires the banner once per holder, while onBindViewHolder fills content and span
 * settings on every bind. The banner's selected page is kept in bannerItem so it survives
 * rebinding.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity
import net.dorrinix.dorrinix.ui.activity.home.domain.MainCommunityArticleItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.getViewHeight
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class MainCommunityAdapter(
    private val list: ArrayList<ItemMainCommunity>,
    private val mrocList: ArrayList<ItemMainCommunity>,
    private val articleList: List<MainCommunityArticleItem>
) : RecyclerView.Adapter<CommunityViewHolder>() {
    /**
     * View type codes; the banner type is produced only when mrocList is non-empty.
     */
    private val typeBanner = 0x1
    private val typeCommunity = 0x2
    private val typeItem = 0x3

    /**
     * Example: 4 community entries, 3 articles and a non-empty mrocList give 4 + 1 + 3 = 8 rows;
     * with mrocList empty the banner row is dropped and the count is 7.
     */
    override fun getItemCount(): Int {
        return if (mrocList.isEmpty()) {
            list.size + articleList.size
        } else {
            list.size + 1 + articleList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (mrocList.isEmpty()) {
            if (position < list.size) {
                return typeCommunity
            }
            return typeItem
        }
        // With the banner present, every later position shifts by one: for 4 community entries, 0
        // is the banner, 1 to 4 are tiles and 5 onward are articles.
        if (position == 0) {
            return typeBanner
        }
        if (position < list.size + 1) {
            return typeCommunity
        }
        return typeItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityViewHolder {
        val context = parent.context
        if (viewType == typeBanner) {
            val bannerView = LayoutInflater.from(context)
                .inflate(R.layout.item_main_community_banner, parent, false)
            // The generic types must match those in MainCommunityBanner, which looks up the same
            // view id.
            val banner: Banner<ItemMainCommunity, CommunityBannerAdapter> =
                bannerView.findViewById(R.id.banner)
            val bannerParams = banner.layoutParams
            bannerParams.height = dp2px(context, 164.0625f)
            banner.layoutParams = bannerParams
            // The banner's pages come from mrocList; its adapter is attached once per holder here
            // and only refreshed on bind.
            banner.setAdapter(CommunityBannerAdapter(mrocList))
                .setBannerGalleryEffect(15, 15, 10, 1f)
                .setIndicator(CircleIndicator(context))
            banner.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Records the page the user lands on so onBindViewHolder can restore it when the
                // row is rebound.
                override fun onPageSelected(position: Int) {
                    bannerItem = position
                }
                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            return MainCommunityBanner(bannerView)
        }
        if (viewType == typeCommunity) {
            val communityView =
                LayoutInflater.from(context).inflate(R.layout.item_main_community, parent, false)
            return MainCommunityViewHolder(communityView)
        }
        // Any other view type falls through to the article row.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_main_community_item, parent, false)
        val holder = MainCommunityItemViewHolder(itemView)
        val ivCover = holder.ivCover
        val ivCoverParams = ivCover.layoutParams as RelativeLayout.LayoutParams
        // The cover height is computed once at creation from the screen width less 30dp together
        // with 130dp, so every article row created this way shares it.
        ivCoverParams.height = context.getViewHeight(
            holder.getScreenWidth().minus(dp2px(context, 30f)),
            dp2px(context, 130f)
        )
        return holder
    }

    override fun onBindViewHolder(holder: CommunityViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        val context = holder.itemView.context
        if (itemViewType == typeBanner) {
            // Full span stretches the banner across every column of the staggered grid; community
            // tiles keep their default single-column span.
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams
            holder as MainCommunityBanner
            (holder.banner.adapter as CommunityBannerAdapter).notifyDataSetChanged()
            // Posted so the jump to bannerItem runs after the current bind instead of during it,
            // and without animation.
            holder.banner.post {
                holder.banner.setCurrentItem(bannerItem,false)
            }
        } else if (itemViewType == typeCommunity) {
            holder as MainCommunityViewHolder
            // Same offset as getItemViewType: with the banner present, position 1 maps to list[0].
            val item = if (mrocList.isEmpty()) {
                list[position]
            } else {
                list[position - 1]
            }
            holder.tvName.text = item.name
            holder.image.loadUrl(item.imageUrl)
            holder.itemView.setOnClickListener {
                it.context.startActivity(item.uri)
            }
        } else {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams
            holder as MainCommunityItemViewHolder
            // Example: with 4 community entries and a banner, position 5 maps to article 0 and
            // position 7 to article 2.
            val articleAdapterPosition = if (mrocList.isEmpty()) {
                position - list.size
            } else {
                position - (list.size + 1)
            }
            // The header, divider and line show only above the first article; they are set on
            // every bind because recycled holders keep their earlier visibility.
            setVisibility(holder.tvTitleLabel, articleAdapterPosition == 0)
            setVisibility(holder.tvDivider, articleAdapterPosition == 0)
            setVisibility(holder.tvTitleLine, articleAdapterPosition == 0)
            val itemData = articleList[articleAdapterPosition]
            holder.tvUserName.text = itemData.author
            holder.tvTime.text = itemData.publishTime
            holder.tvGold.text = "+${itemData.gold}"
            holder.tvTitle.text = itemData.title
            // The subtitle view is hidden when the value is null or empty, and its text is set to
            // an empty string rather than null.
            setVisibility(holder.tvTitleName, itemData.subTitle.isNullOrEmpty().not())
            holder.tvTitleName.text = itemData.subTitle.orEmpty()
            holder.ivCover.loadUrl(itemData.imageUrl)
            holder.itemView.setOnClickListener {
                it.context.startActivity(itemData.uri)
            }
            // Recycled holders still carry the previous article's labels, so they are cleared
            // first; a null labelList leaves the row without labels.
            holder.llLabel.removeAllViews()
            itemData.labelList?.forEach {
                val label = TextView(context)
                label.text = it.name
                val bg = GradientDrawable()
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, which would fail the whole bind.
                val intColor = Color.parseColor(it.color)
                bg.setColor(intColor)
                bg.cornerRadius = label.dp2px(5f).toFloat()
                label.setTextColor(context.resources.getColor(R.color.white))
                label.setPadding(
                    label.dp2px(3f),
                    label.dp2px(1f),
                    label.dp2px(3f),
                    label.dp2px(1f)
                )
                label.background = bg
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.rightMargin = holder.llLabel.dp2px(7f)
                holder.llLabel.addView(label, params)
            }
        }
    }

    /**
     * Index of the last selected banner page, written by the page listener and read on bind; it
     * starts at 0.
     */
    var bannerItem:Int = 0
}
