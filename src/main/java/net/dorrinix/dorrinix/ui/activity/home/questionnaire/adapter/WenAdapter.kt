/*
 * Lays out the questionnaire list as an optional banner row, an optional category row, a title
 * row, and then one row per task. getItemCount, getItemViewType and the start offset in
 * onBindViewHolder each work out this layout from whether bannerList and categoryList are empty,
 * so all three must change together. onCreateViewHolder inflates one holder per view type and
 * wires the banner's adapter and page listener once. onBindViewHolder fills the holders, and
 * bannerItem carries the last selected banner page across rebinds.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.ui.activity.home.domain.WenBanner
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.WenView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth

/**
 * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
 * onBindViewHolder.
 */
const val typeBanner = 1
const val typeCategory = 2
const val typeItem = 3
const val typeItemTitle = 4

class WenAdapter(
    private val bannerList: List<WenBanner>,
    private val categoryList: List<ThirdQuestionList>,
    private val list: List<HomeTaskDomain>,
    private val host: WenView
) : RecyclerView.Adapter<WenViewHolder>() {

    /**
     * The banner and category rows each add one row when their list is non-empty, and the title
     * row is counted only when tasks exist. For example, 2 banners, 0 categories and 5 tasks give
     * 1 + 0 + 6 = 7 rows. With no tasks, only the banner and category rows remain.
     */
    override fun getItemCount() =
        (if (bannerList.isEmpty()) 0 else 1) + (if (categoryList.isEmpty()) 0 else 1) + if (list.isEmpty()) 0 else list.size + 1

    /**
     * Each branch maps a position to a type by how many header rows come before it. With only
     * categories present, position 0 is the category row, 1 is the title, and 2 onward are tasks.
     */
    override fun getItemViewType(position: Int): Int {
        return if (bannerList.isEmpty() && categoryList.isEmpty()) {
            if (position == 0) {
                typeItemTitle
            } else {
                typeItem
            }
        } else if (bannerList.isEmpty()) {
            if (position == 0) {
                typeCategory
            } else if (position == 1) {
                typeItemTitle
            } else {
                typeItem
            }
        } else if (categoryList.isEmpty()) {
            if (position == 0) {
                typeBanner
            } else if (position == 1) {
                typeItemTitle
            } else {
                typeItem
            }
        } else {
            if (position == 0) {
                typeBanner
            } else if (position == 1) {
                typeCategory
            } else if (position == 2) {
                typeItemTitle
            } else {
                typeItem
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WenViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            typeBanner -> {
                val context = parent.context
                val bannerView = layoutInflater.inflate(R.layout.item_xun_banner, parent, false)
                val banner = bannerView.findViewById<Banner<WenBanner, WenBannerAdapter>>(R.id.banner)

                val bannerParams = banner.layoutParams
                // The height is 0.4117647 times the screen width minus 50dp. On a 1080px-wide
                // screen where 50dp is 150px, that gives (1080 − 150) × 0.4117647 ≈ 382px.
                bannerParams.height = ((getScreenWidth() - dp2px(context, 50f)) * 0.4117647f).toInt()
                banner.layoutParams = bannerParams

                // The banner adapter is tied to bannerList only once per created holder; later
                // binds only notify it.
                val bannerAdapter = WenBannerAdapter(bannerList)
                banner.setAdapter(bannerAdapter)
                    .setBannerGalleryEffect(15, 15, 10, 1f)

                banner.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Records the selected page so that a rebind can restore it instead of
                    // returning to page 0.
                    override fun onPageSelected(position: Int) {
                        bannerItem = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                WenBannerHolder(bannerView)
            }
            typeCategory -> {
                val categoryView = layoutInflater.inflate(R.layout.item_xun_category, parent, false)
                WenCategoryHolder(categoryView)
            }
            typeItemTitle -> {
                val title = layoutInflater.inflate(R.layout.item_xun_item_title, parent, false)
                WenItemTitleHolder(title)
            }
            else -> {
                val itemView = layoutInflater.inflate(R.layout.item_xun_item, parent, false)
                WenListHolder(itemView, host)
            }
        }
    }

    /**
     * Shared by the page listener and onBindViewHolder; it starts at page 0.
     */
    var bannerItem = 0
    override fun onBindViewHolder(holder: WenViewHolder, position: Int) {
        // typeItemTitle has no branch here, so the title row keeps the content it was inflated
        // with.
        when (getItemViewType(position)) {
            typeItem -> {
                // list items follow the banner and category rows (if present) and the title row
                val startPosition = (if (bannerList.isEmpty() && categoryList.isEmpty()) 0 else
                    if (bannerList.isEmpty()) 1 else
                        if (categoryList.isEmpty()) 1 else 2) + 1
                holder as WenListHolder
                // With both the banner and category rows present, startPosition is 3, so position
                // 3 reads list[0].
                val itemData = list[position - startPosition]
                holder.bindData(itemData)
            }
            typeCategory -> {
                holder as WenCategoryHolder
                holder.bindData(categoryList, host)
            }
            typeBanner -> {
                holder as WenBannerHolder
                // notifyDataSetChanged redraws the pages from the same bannerList. The restore is
                // posted so it runs later on the UI thread, and false skips the scroll animation.
                val adapter = holder.banner.adapter as WenBannerAdapter
                adapter.notifyDataSetChanged()
                holder.banner.post {
                    holder.banner.setCurrentItem(bannerItem, false)
                }
            }
        }
    }
}
