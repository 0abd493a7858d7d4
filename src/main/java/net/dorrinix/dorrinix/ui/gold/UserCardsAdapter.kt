/*
 * Binds a list of user cards to rows, where addData either replaces the list or appends a page.
 * The card's type picks the default button label, and its status then sets the button outline,
 * text, row background and text colors. Status 1 is the only case where a tap opens the card's
 * jumpUrl.
 */
package net.dorrinix.dorrinix.ui.gold

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.UserCardItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class UserCardsAdapter : RecyclerView.Adapter<UserCardsViewHolder>() {

    private val mList = ArrayList<UserCardItem>()

    /**
     * A refresh (loadMore false) clears the old items first, and a load-more appends. Either way
     * the whole list is redrawn.
     */
    fun addData(list: List<UserCardItem>, loadMore: Boolean) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserCardsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_cards, parent, false)
        return UserCardsViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(data: UserCardsViewHolder, position: Int) {
        val item = mList[position]
        data.tvCount.text = item.discount ?: ""
        data.tvName.text = item.name
        data.tvCardDesc.text = item.descStr
        // The listener is set on every bind, but it only acts when the card's status is 1. Any
        // other status makes the tap do nothing.
        data.itemView.setOnClickListener {
            if (item.status == 1) {
                it.context.startActivity(item.jumpUrl)
            }
        }
        // These labels apply only to status 1. For status 0 or any other status the text is
        // replaced below, so a type-2 card with status 0 shows "已使用".
        if (item.type == 3) {
            data.tvButton.text = "去兑换"
        } else if (item.type == 2) {
            data.tvButton.text = "去签到"
        } else {
            data.tvButton.text = "去使用"
        }

        val context = data.tvButton.context
        // mutate() keeps the stroke and color changes on this button's drawable from leaking into
        // other views that share the same background. The cast requires the layout to give the
        // button a GradientDrawable background.
        val shape = (data.tvButton.background.mutate() as GradientDrawable)
        shape.setColor(Color.TRANSPARENT)
        if (item.status == 1) {
            // 可使用
            shape.setStroke(
                context.dp2px(1f),
                context.resources.getColor(R.color.color_red_FF5000)
            )
            data.llRoot.setBackgroundResource(R.drawable.iv_user_card_item_bg)
            data.tvButton.setTextColor(context.resources.getColor(R.color.color_red_FF5000))
        } else if (item.status == 0) {
            // 已使用
            data.tvButton.text = "已使用"
            shape.setStroke(0, 0)
            data.llRoot.setBackgroundResource(R.drawable.iv_user_card_item_bg_use)
            data.tvButton.setTextColor(context.resources.getColor(R.color.color_ff8))
        } else {
            // 已过期
            data.tvButton.text = "已过期"
            shape.setStroke(0, 0)
            data.llRoot.setBackgroundResource(R.drawable.iv_user_card_item_bg_old)
            data.tvButton.setTextColor(context.resources.getColor(R.color.color_black_B2B))
        }

        // Only status -1 greys the text. Every other status, including 0, keeps the red text even
        // though the button itself is styled as used.
        if (item.status == -1) {
            data.tvCount.setTextColor(context.resources.getColor(R.color.color_black_B2B))
            data.tvName.setTextColor(context.resources.getColor(R.color.color_black_B2B))
            data.tvCardDesc.setTextColor(context.resources.getColor(R.color.color_black_B2B))
        } else {
            data.tvCount.setTextColor(context.resources.getColor(R.color.color_red_FF5000))
            data.tvName.setTextColor(context.resources.getColor(R.color.color_red_FF5000))
            data.tvCardDesc.setTextColor(context.resources.getColor(R.color.color_red_FF5000))
        }

        // Reassigns the mutated shape so the button shows the stroke set above.
        data.tvButton.background = shape
    }

}
