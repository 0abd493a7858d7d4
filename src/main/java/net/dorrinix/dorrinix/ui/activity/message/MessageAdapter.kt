/*
 * Binds a fixed list of message items into item_message rows and fills in each row's time, title
 * and content. When isMyMessage is set, each bind estimates how many lines the content wraps to
 * and shows a toggle that switches the content between two lines and unlimited lines. Every row
 * opens the item's linkUri when clicked.
 */
package net.dorrinix.dorrinix.ui.activity.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class MessageAdapter(
    private val isMyMessage: Boolean,
    private val list: List<MessageItemDomain>
) :
    RecyclerView.Adapter<MessageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        )


    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val t = list[position]
        val context = holder.itemView.context
        holder.tvTime.text = t.createTime
        holder.tvDesc.text = t.mpContent ?: ""
        holder.tvTitle.text = t.mpTitle ?: ""
        if (isMyMessage) {
            val tvTitle = holder.tvTitle
            tvTitle.maxLines = 2
            val tvAll = holder.tvAll
            val tvDesc = holder.tvDesc
            // Available width is the screen width minus 30dp. With a 1080px screen and 90px for
            // 30dp that is 990px, so a 2000px-wide line counts as 2000/990 = 2, plus 1, giving 3
            // lines.
            val titleWidth = DataManager.screenWidth - tvTitle.dp2px(30F)
            // estimate the rendered line count of the content to decide whether to show the expand toggle
            var lines = 0
            (t.mpContent ?: "").split("\n").forEach { line ->
                lines += (tvDesc.paint.measureText(line) / titleWidth).toInt() + 1
            }
            // Tag "1" marks the expanded state and anything else means collapsed. Because the tag
            // sits on a reused view, the state belongs to the holder, not to the item at this
            // position.
            if (tvAll.tag == "1") {
                tvDesc.maxLines = Int.MAX_VALUE
                tvAll.text = "收起"
            } else {
                tvDesc.maxLines = 2
                tvAll.text = "全文"
            }
            // When the estimate exceeds two lines, the toggle appears and the content is clamped
            // to two lines; shorter content hides the toggle.
            if (lines > 2) {
                tvAll.visibility = View.VISIBLE
                tvDesc.maxLines = 2
            } else {
                tvAll.visibility = View.GONE
            }
            tvAll.setOnClickListener {
                if (tvAll.tag == "1") {
                    tvAll.tag = "0"
                    tvDesc.maxLines = 2
                    tvAll.text = "全文"
                } else {
                    tvAll.tag = "1"
                    tvDesc.maxLines = Int.MAX_VALUE
                    tvAll.text = "收起"
                }
            }
        }
        holder.itemView.setOnClickListener {
            val uri = t.linkUri
            context.startActivity(uri)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
