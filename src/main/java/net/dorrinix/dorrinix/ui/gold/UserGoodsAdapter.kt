/*
 * Backs a RecyclerView list of the user's store items. Callers push pages in through addData, each
 * row is inflated from item_user_goods and filled from one UserStoreList entry, and a tap on a row
 * routes by the entry's type to a main route string, an ARouter path, or UserGoodsDetailActivity.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.UserStoreList
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class UserGoodsAdapter : RecyclerView.Adapter<UserGoodsViewHolder>() {
  /**
   * Only addData changes this list, so getItemCount and onBindViewHolder read whatever the last
   * call left here.
   */
  private val mList = ArrayList<UserStoreList>()

  fun addData(
    list: List<UserStoreList>,
    loadMore: Boolean
  ) {
    // With loadMore false the list is replaced, so a refresh of two items after ten leaves two;
    // with true the page is appended, giving twelve.
    if (!loadMore) {
      mList.clear()
    }
    mList.addAll(list)
    // No changed range is tracked, so every visible row is redrawn.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): UserGoodsViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_goods, parent, false)
    return UserGoodsViewHolder(view)
  }

  override fun getItemCount(): Int {
    return mList.size
  }

  override fun onBindViewHolder(
    data: UserGoodsViewHolder,
    position: Int
  ) {
    val item = mList[position]
    data.ivLogo.loadUrl(item.picture)
    data.tvTime.text = item.time
    data.tvTitle.text = item.name
    data.tvStatus.text = item.stat

    // The VISIBLE branch is needed because a recycled holder may still be GONE from an earlier
    // item with no status.
    if (item.stat.isNullOrEmpty()) {
      data.tvStatus.visibility = View.GONE
    } else {
      data.tvStatus.visibility = View.VISIBLE
    }

    data.itemView.setOnClickListener {
      // Types 3 and 2 build the same route from the encoded picture URL plus name and time, type 6
      // opens the exchange detail by order id, and any other type opens UserGoodsDetailActivity.
      if (item.type == "3") {
        it.context.startActivityWithoutHost(
            String.format(
                "/main/realGoods?url=%s&name=%s&time=%s",
                item.picture.encode(),
                item.name,
                item.time
            )
        )
      } else if (item.type == "2") {
        it.context.startActivityWithoutHost(
            String.format(
                "/main/realGoods?url=%s&name=%s&time=%s",
                item.picture.encode(),
                item.name,
                item.time
            )
        )
      } else if (item.type == "6") {
        ARouter.getInstance().build("/app/goods/exchangeDetail")
            .withString("orderId", item.orderId)
            .navigation()
      } else {
        UserGoodsDetailActivity.start(it.context, item.orderId)
      }
    }
  }
}
