/*
 * Builds a product overview screen. When the view is set up, it requests the product list and
 * flattens each group into a title row followed by that group's product rows. It then hands the
 * flattened list to a four-column grid whose position 0 is a fixed header row. Because of that
 * header, adapter position p maps to list index p - 1, and both the span lookup and the view-type
 * mapping depend on that offset. url1 and url2 are filled from the response before the adapter is
 * attached, and the header's click handlers read them at click time.
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.functions.Consumer

import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity.BaseShowDescViewHolder
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity.HeadHolder
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity.ItemHolder
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity.ItemTitleHolder
import net.dorrinix.dorrinix.ui.domain.ProductItemData
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

/** The product overview in the review-mode shells (ABMainActivity, OPPOMainActivity), which create it by its route. */
@Route(path = "/main/desc")
class ShowDescFragment : UIBaseFragment() {
    /**
     * Both URLs stay empty until a successful, non-empty response arrives, and the header clicks
     * pass along whatever value they hold at that moment.
     */
    var url1 = ""
    var url2 = ""

    override fun getContentLayoutResource(): Int = R.layout.view_recycler_view

    override fun isShowBack(): Boolean = false

    override fun initView(intent: Bundle?) {
        setTitleBar("产品概览")
        titleBar.setTitleType(1)
        //状态栏
        val statusView = TextView(mRootView.context)
        statusView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        statusView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
        )
        mRootView.addView(statusView, 0)

        requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).setBackgroundColor(Color.WHITE)
        // Adds 30dp of bottom padding in pixels, or 0 when the fragment has no context.
        requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).setPadding(0, 0, 0, context?.let { dp2px(it, 30F) } ?: 0)

        // If data is null, the response is not a success, or the list is null or empty, no adapter
        // and no title action are set. A failed request reaches the empty error consumer, so the
        // screen stays without an adapter.
        NetRequest.request(NetRequest.create(Api::class.java).productList(paramsOf())).subscribe(Consumer { data ->
            data.data?.let { data2 ->
                if (data.isSuccess()) {
                    val list = data2.list
                    if (null != list && list.isNotEmpty()) {
                        val newList = arrayListOf<ProductItemData>()
                        // For example, group A with items a1 and a2 plus group B with item b1
                        // become [titleA, a1, a2, titleB, b1], giving six adapter positions once
                        // the header is counted. A group whose list is null contributes only its
                        // title row.
                        list.forEach { item ->
                            val head = ProductItemData()
                            // Type 2 marks title rows and type 3 marks product rows; type 1 is
                            // reserved for the header at position 0.
                            head.itemViewType = 2
                            head.titleName = item.name
                            newList.add(head)
                            item.list?.forEach {
                                val itemData = ProductItemData()
                                // Fields are copied from the response item first, so setting the
                                // view type afterwards takes precedence over the copied value.
                                itemData.copy(it)
                                itemData.itemViewType = 3
                                newList.add(itemData)
                            }
                        }

                        url1 = data2.introductionUrl
                        url2 = data2.constructionUrl
                        setAdapter(newList)
                        addTitleAction(data2.investigateUrl)
                    }
                }
            }
        }, Consumer<Throwable> { })
    }

    private fun addTitleAction(url: String) {
        val tvProduct = TextView(context)
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.marginEnd = dp2px(tvProduct.context, 15F)
        tvProduct.layoutParams = layoutParams
        tvProduct.textSize = 13F
        tvProduct.setTextColor(resources.getColor(R.color.colorWhite))
        tvProduct.gravity = Gravity.CENTER
        tvProduct.text = "发起调研"
        // The click uses the investigate URL captured when the action was added.
        tvProduct.setOnClickListener { QuestionDetailActivity.start(it.context, url = url, showTitle = "1") }
        titleBar.addAction(arrayListOf<View>(tvProduct), false)
    }

    private fun setAdapter(list: ArrayList<ProductItemData>) {
        val listGridLayoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).layoutManager = listGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).adapter = ShowDescAdapter(list)
        listGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Header and title rows span all 4 columns, while product rows take 1, so up to four
            // products share a row. For example, position 1 reads list[0], which is a title (type
            // 2), so it gets 4.
            override fun getSpanSize(position: Int): Int = when {
                position == 0 -> 4
                list[position - 1].itemViewType == 2 -> 4
                else -> 1
            }
        }
    }

    inner class ShowDescAdapter(private val list: ArrayList<ProductItemData>) : RecyclerView.Adapter<BaseShowDescViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShowDescViewHolder {
            val inflate = LayoutInflater.from(parent.context)
            // Any type other than 1 or 3, including the title type 2, gets the title holder.
            return when (viewType) {
                1 -> HeadHolder(inflate.inflate(R.layout.item_show_desc_head, parent, false))
                3 -> ItemHolder(inflate.inflate(R.layout.item_show_desc_item, parent, false))
                else -> ItemTitleHolder(inflate.inflate(R.layout.item_show_desc_item_title, parent, false))
            }
        }

        /**
         * Position 0 is always the header; every other position reads list index position - 1.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> 1
            else -> list[position - 1].itemViewType
        }

        override fun getItemCount(): Int {
            // The extra item is the header row, which has no list entry.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: BaseShowDescViewHolder, position: Int) {
            when (getItemViewType(position)) {
                1 -> {
                    holder as HeadHolder
                    // Both header cells pass the two URLs, with 0 for rl1 and 1 for rl2.
                    holder.rl1.setOnClickListener { ProductActivity.start(it.context, url1, url2, 0) }
                    holder.rl2.setOnClickListener { ProductActivity.start(it.context, url1, url2, 1) }
                }
                3 -> {
                    val itemData = list[position - 1]
                    holder as ItemHolder
                    holder.tvTitle.text = itemData.productName
                    holder.ivCover.loadUrl(itemData.productImage)
                    holder.itemView.setOnClickListener {
                        // skip 1 opens the question-type screen with the item id, and skip 2 opens
                        // the detail page with the product URL. Any other value opens the video
                        // screen with the product name, or an empty string when the name is null.
                        if (itemData.skip == 1) QuestionTypeActivity.start(it.context, itemData.id.toString())
                        else if (itemData.skip == 2) QuestionDetailActivity.start(it.context, url = itemData.productUrl, showTitle = "1")
                        else VideoActivity.start(it.context, itemData.productName
                                ?: "", itemData.id.toString())
                    }
                }
                else -> {
                    val itemData = list[position - 1]
                    holder as ItemTitleHolder
                    holder.tvTitle.text = itemData.titleName

                }
            }
        }
    }
}
