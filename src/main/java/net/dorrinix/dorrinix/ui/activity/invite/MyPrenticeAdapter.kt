/*
 * RecyclerView adapter that shows one item_my_prentice row per MyPrenticeItem. It is backed by the
 * ArrayList the caller passes in and changes that list in place.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class MyPrenticeAdapter(
        private val mList: ArrayList<MyPrenticeItem>
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * When loadMore is false, the list is replaced, so a refresh with 0 items empties it. When it
     * is true, the page is appended. In both cases every row is redrawn.
     */
    fun addData(list: List<MyPrenticeItem>, loadMore: Boolean) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(p0.context)
                        .inflate(R.layout.item_my_prentice, p0, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        val item = mList[position]
        val ivHead = helper.getView<ImageView>(R.id.ivHead)
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        // The status label shows only when bonusFlag has text. Null fields bind as empty strings,
        // so a recycled row never keeps the previous item's text.
        tvStatus.setVisibility(!item.bonusFlag.isNullOrEmpty())
        tvStatus.text = item.bonusFlag ?: ""
        ivHead.loadUrl(item.headImgUrl ?: "")
        helper.setText(R.id.tvName, item.nickName ?: "")
                .setText(R.id.tvEarnMoney, item.amount ?: "")
    }


}
