/*
 * Feeds a RecyclerView with AreaItem rows. Each row inflates item_area and shows the author, time,
 * title, thumbnail, view and comment counts, coloured label chips and a like state. The adapter
 * holds the caller's mList rather than a copy, and addData replaces or extends that list before a
 * full notifyDataSetChanged refresh. Clicks are not handled here: the like area and the whole row
 * pass the bound item to the AreaFragment given to the constructor.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaItem
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class AreaAdapter(
    private val mList: ArrayList<AreaItem>,
    val fragment: AreaFragment
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * When loadMore is false the old rows are dropped first, so an empty list empties the view.
     * When it is true the page is appended, so 10 rows plus a page of 10 gives 20.
     */
    fun addData(list: List<AreaItem>, loadMore: Boolean) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(list)
        // Rebinds every visible row, even the ones an append leaves unchanged.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_area, parent,false)
        return BaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        val context = helper.itemView.context

        val item = mList[position]

        helper.getView<TextView>(R.id.tvName).text = item.author
        helper.getView<TextView>(R.id.tvTime).text = item.publishTime?:""
        // The title id comes from the base module's R, not this module's R.
        helper.getView<TextView>(net.dorrinix.base.R.id.tvTitle).text = item.title
        helper.getView<ImageView>(R.id.ivContent).loadUrl(item.thumbUrl)
        helper.getView<TextView>(R.id.tvViewCount).text = item.read.toString()
        helper.getView<TextView>(R.id.tvCommentCount).text = item.comment.toString()

        val llLabel = helper.getView<LinearLayout>(R.id.llLabel)
        // Row views are recycled, so the previous item's chips must be removed before adding this
        // item's labels, or chips would pile up across binds.
        llLabel.removeAllViews()
        item.labelList?.forEach {
            val label = TextView(context)
            label.text = it.name
            val bg = GradientDrawable()
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each label's color must be a valid color string.
            val intColor = Color.parseColor(it.color)
            bg.setColor(intColor)
            bg.cornerRadius = label.dp2px(5F).toFloat()
            label.setTextColor(context.resources.getColor(R.color.white))
            label.setPadding(label.dp2px(3F),label.dp2px(1F),label.dp2px(3F),label.dp2px(1F))
            label.background =bg
            // -2 is WRAP_CONTENT for both width and height, and the 7 dp right margin spaces the
            // chips apart.
            val params = LinearLayout.LayoutParams(-2,-2)
            params.rightMargin =llLabel.dp2px(7F)
            llLabel.addView(label,params)
        }

        val tvGood = helper.getView<TextView>(R.id.tvGood)
        val ivGood = helper.getView<ImageView>(R.id.ivGood)
        tvGood.text = item.likeBtn.toString()
        // Only the value 1 counts as liked; any other value shows the normal icon and
        // color_black_B2B text.
        if (item.isLikeBtn == 1) {
            tvGood.setTextColor(tvGood.resources.getColor(R.color.color_yellow_FFA))
            ivGood.loadRes(DataManager.selGoodIcon())
        } else {
            tvGood.setTextColor(tvGood.resources.getColor(R.color.color_black_B2B))
            ivGood.loadRes(DataManager.normalGoodIcon())
        }

        // The listeners are set again on every bind so they capture the current item; ivGood is
        // passed along with it.
        helper.getView<LinearLayout>(R.id.llClickGood).setOnClickListener {
            fragment.clickGood(item,ivGood)
        }

        helper.itemView.setOnClickListener {
            fragment.itemClick(item)
        }
    }

}
