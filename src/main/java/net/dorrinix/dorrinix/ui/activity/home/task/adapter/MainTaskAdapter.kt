/*
 * Shows a fixed list of main-task items in a staggered grid, and each item's size field picks the
 * layout: 3 gives a full-width large banner, 1 a small tile, and any other value a normal tile.
 * onCreateViewHolder inflates the layout and sizes its image from the screen width.
 * onBindViewHolder sets the span, shows a marker while the item has unseen task ids, and loads the
 * name and icon. A click stores the item's task ids through DataManager under its code, runs the
 * callback, then rebinds the row so the marker can hide.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainTask
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class MainTaskAdapter(
    private val list: List<ItemMainTask>,
    private val onClickItem: (ItemMainTask) -> Unit
) : RecyclerView.Adapter<MainTaskViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainTaskViewHolder {
        val context = parent.context
        // Large: the width is the screen width minus 15dp, and the height keeps a 690:238 ratio.
        // For example, a 1080px screen at 3x density gives len 1035 and a height of 357.
        if (viewType == 3) {
            val len = getScreenWidth() - parent.dp2px(15f)
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_task_large, parent, false)

            view.findViewById<ImageView>(R.id.image).run {
                val params = layoutParams
                val height = len / 690.0 * 238
                params.height = height.toInt()
                params.width = len
                layoutParams = params
            }
            return LargeViewHolder(view)
        } else if (viewType == 1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_task_small, parent, false)

            view.findViewById<ImageView>(R.id.image).run {
                // Small tiles are 44% of the screen width, and their height is half of (normal
                // height minus 15dp), so two small tiles plus 15dp equal one normal tile. For
                // example, width 1080 gives len 475.2 and a normal height of about 535.7, so at 3x
                // density the small height is about 245.3.
                val len = this@MainTaskAdapter.getScreenWidth() * 0.44
                val largeHeight = len / 330.0 * 372
                val height = (largeHeight - parent.dp2px(15f)) / 2

                val params = layoutParams
                params.height = height.toInt()
                params.width = len.toInt()
                layoutParams = params
            }
            return SmallViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_main_task_normal, parent, false)

            view.findViewById<ImageView>(R.id.image).run {
                // Normal tiles keep a 330:372 width-to-height ratio at 44% of the screen width.
                val len = this@MainTaskAdapter.getScreenWidth() * 0.44
                val height = len / 330.0 * 372

                val params = layoutParams
                params.height = height.toInt()
                params.width = len.toInt()
                layoutParams = params
            }
            return NormalViewHolder(view)
        }
    }

    /**
     * The item's size is used as the view type, so each distinct value gets its own recycled pool,
     * even though every value other than 3 and 1 inflates the normal layout.
     */
    override fun getItemViewType(position: Int): Int = list[position].size

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MainTaskViewHolder, position: Int) {

        val item = list[position]

        val itemType = getItemViewType(position)

        // Large items span every column of the staggered grid and the others take one column; the
        // new params also set match-parent width and wrap-content height on the root.
        if (itemType == 3) {
            val params = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                isFullSpan = true
            }
            holder.itemView.layoutParams = params
        } else {
            val params = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                isFullSpan = false
            }
            holder.itemView.layoutParams = params
        }

        // A null code falls back to "0", so all items without a code share one stored id set.
        val code = item.code ?: "0"
        val count = DataManager.getTaskIds(code)
        // The point shows while any of the item's task ids has not been seen yet
        val contain = item.taskIds?.firstOrNull { !count.contains(it) }
        holder.ivPoint.setVisibility(contain != null)

        holder.itemView.setOnClickListener {
            // The ids are saved before notifyItemChanged, so the rebind reads the updated set;
            // position is the one captured at bind time, and the adapter itself never changes the
            // list.
            DataManager.saveItemCount(code, item.taskIds)
            onClickItem(item)
            notifyItemChanged(position)
        }

        holder.name.text = item.name
        holder.image.loadUrl(item.icon)
    }

}
