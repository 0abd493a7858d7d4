/*
 * Shows the product overview as a four-column grid. A single parameterless productList request
 * fills it. Position 0 is a fixed header, then each product group adds a full-width title row
 * followed by one-column product tiles. initView flattens the response into ProductItemData rows
 * tagged 2 for titles and 3 for tiles, and stores the introduction and construction URLs in url1
 * and url2 for the header. It then installs the adapter and adds a title-bar action for the
 * investigate URL. The adapter and the span lookup both map position n (n ≥ 1) to list[n - 1].
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.ProductItemData
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * The adapter and span lookup compare against the literal values 1, 2 and 3 rather than these
 * names, so the numbers must stay in step with them.
 */
const val typeHead = 1
const val typeItemTitle = 2
const val typeItem = 3

/**
 * <pre>
 * describe：产品概览
 * </pre>
 */
class ShowDescActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {

    /**
     * Filled from the response before setAdapter runs; the header's two click targets pass both
     * URLs to ProductActivity.
     */
    var url1 = ""
    var url2 = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShowDescActivity::class.java))
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_recycler_view, rootView, false)
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun initView() {
        setPageTitle("产品概览")

        findViewById<RecyclerView>(R.id.tdRecyclerView).setBackgroundColor(Color.WHITE)
        findViewById<RecyclerView>(R.id.tdRecyclerView).setPadding(0, 0, 0, dp2px(30f))
        NetRequest.request(NetRequest.create(Api::class.java).productList(paramsOf())).subscribeP(this) { resp ->
            resp.data?.let { data ->
                if (resp.isSuccess && !data.list.isNullOrEmpty()) {
                    val list = arrayListOf<ProductItemData>()
                    // Each group contributes one title row followed by its product rows. For
                    // example, group A with two products and group B with one give [title A, A1,
                    // A2, title B, B1].
                    data.list.mapIndexed { _, productPreviewListData ->
                        list.add(ProductItemData().apply {
                            itemViewType = 2
                            titleName = productPreviewListData.name
                        })
                        productPreviewListData.list?.forEach { itemData ->
                            list.add(ProductItemData().apply {
                                copy(itemData)
                                // itemViewType is set after copy, so the row is tagged 3 whatever
                                // copy fills in.
                                itemViewType = 3
                            })
                        }
                    }
                    // Stored before the adapter is set, so header clicks always see the response's
                    // URLs.
                    url1 = data.introductionUrl
                    url2 = data.constructionUrl
                    setAdapter(list)
                    // The title-bar action is added only when the response succeeded with a
                    // non-empty list.
                    addTitleAction(data.investigateUrl)
                }
            }
        }
    }

    /**
     * Adds a right-aligned, vertically centred text action to titleView. If titleView is null, the
     * action is never shown.
     */
    private fun addTitleAction(url: String) {
        val tvProduct = TextView(this)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        params.marginEnd = dp2px(15f)
        tvProduct.layoutParams = params
        tvProduct.textSize = 13f
        tvProduct.setTextColor(resources.getColor(R.color.color_ffc2c2ff))
        tvProduct.gravity = Gravity.CENTER
        titleView?.addView(tvProduct)
        tvProduct.text = "发起调研"
        tvProduct.setOnClickListener {
            QuestionDetailActivity.start(it.context, null, url, false, null, null, "1")
        }
    }

    private fun setAdapter(list: ArrayList<ProductItemData>) {
        val layoutManager = GridLayoutManager(this@ShowDescActivity, 4)
        findViewById<RecyclerView>(R.id.tdRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.tdRecyclerView).adapter = ShowDescAdapter(list)
        // The header and title rows span all 4 columns, and product tiles take 1. For example,
        // position 0 gives 4, position 1 (list[0], a title) gives 4, and position 2 (list[1], a
        // product) gives 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 4
                }
                val itemData = list[position - 1]
                return when (itemData.itemViewType) {
                    2 -> 4
                    else -> 1
                }
            }
        }
    }

    inner class ShowDescAdapter(private val list: ArrayList<ProductItemData>) :
        RecyclerView.Adapter<BaseShowDescViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseShowDescViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Type 1 is the header and type 3 is a product tile; any other value, in practice 2,
            // falls back to the title layout.
            when (viewType) {
                1 -> {
                    val view =
                        layoutInflater.inflate(R.layout.item_show_desc_head, parent, false)
                    return HeadHolder(view)
                }
                3 -> {
                    val view =
                        layoutInflater.inflate(R.layout.item_show_desc_item, parent, false)
                    return ItemHolder(view)
                }
                else -> {
                    val view =
                        layoutInflater.inflate(R.layout.item_show_desc_item_title, parent, false)
                    return ItemTitleHolder(view)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                1
            } else {
                list[position - 1].itemViewType
            }
        }

        override fun getItemCount(): Int {
            // One extra slot for the header row at position 0.
            return list.size + 1
        }

        override fun onBindViewHolder(holder: BaseShowDescViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            // The header has no data of its own. rl1 and rl2 open ProductActivity with the same
            // two URLs, at page index 0 or 1 respectively.
            if (viewType == 1) {
                (holder as HeadHolder).apply {
                    rl1.setOnClickListener {
                        ProductActivity.start(it.context, url1, url2, 0)
                    }
                    rl2.setOnClickListener {
                        ProductActivity.start(it.context, url1, url2, 1)
                    }
                }
            } else if (viewType == 3) {
                (holder as ItemHolder).apply {
                    val itemData = list[position - 1]
                    tvTitle.text = itemData.productName
                    ivCover.loadUrl(itemData.productImage)
                    itemView.setOnClickListener {
                        // skip 1 opens the question-type screen for this id, skip 2 opens the
                        // detail page at productUrl, and any other value opens the video screen
                        // with the name, or an empty string if the name is null.
                        if (itemData.skip == 1) {
                            QuestionTypeActivity.start(it.context, itemData.id.toString())
                        } else if (itemData.skip == 2) {
                            QuestionDetailActivity.start(it.context, null, itemData.productUrl, false, null, null, "1")
                        } else {
                            VideoActivity.start(it.context, itemData.productName
                                ?: "", itemData.id.toString())
                        }
                    }
                }
            } else {
                (holder as ItemTitleHolder).apply {
                    val itemData = list[position - 1]
                    tvTitle.text = itemData.titleName
                }
            }
        }

    }


    open class BaseShowDescViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeadHolder(view: View) : BaseShowDescViewHolder(view) {
        val rl1: View = view.findViewById(R.id.rl1)
        val rl2: View = view.findViewById(R.id.rl2)
    }

    class ItemTitleHolder(view: View) : BaseShowDescViewHolder(view) {
        /**
         * The title id comes from the net.dorrinix.base module's R class, not this app's R.
         */
        val tvTitle: TextView = view.findViewById(net.dorrinix.base.R.id.tvTitle)
    }

    class ItemHolder(view: View) : BaseShowDescViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.ivCover)
        val tvTitle: TextView = view.findViewById(net.dorrinix.base.R.id.tvTitle)
    }

}
