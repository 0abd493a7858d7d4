/*
 * Draws a horizontal level track: one cell per LevelListItem with a level label, growth text, a
 * point and two connecting lines, and a blank spacer at each end. Each spacer is half the screen
 * wide minus half a cell, so the first and last real cell can reach the horizontal center. Cells
 * whose level is at or below currentLevel get the reached colors. The cell whose level equals
 * mCenterPosition gets a larger label, and updateCurrentPosition changes that value and redraws
 * every cell.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.domain.LevelListItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class IndicatorAdapter(
    private val mList: List<LevelListItem>,
    private val itemWidth: Int,
    private val currentLevel: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // item type
    private var type_common: Int = 0  // 普通item
    private var type_both_ends: Int = 1  // 首尾占位

    /**
     * The point diameter is 4% of the screen width; a 1080 px screen gives 43.2, truncated to 43
     * px when applied in onBindViewHolder.
     */
    private val pointWidth = DataManager.screenWidth * 0.04f

    override fun getItemViewType(position: Int): Int {
        // With three items, positions 0 and 4 are spacers and positions 1 to 3 are real cells.
        val bothEnds = position == 0 || position == mList.size + 1
        return if (bothEnds) {
            type_both_ends
        } else {
            type_common
        }
    }

    override fun getItemCount(): Int {
        // The two extra slots are the leading and trailing spacers, so an empty list still has two
        // spacer rows.
        return mList.size + 2
    }

    /**
     * This holds a level value, not an adapter position, because onBindViewHolder compares it with
     * data.level. It starts at currentLevel, so the reached level is drawn enlarged first.
     */
    private var mCenterPosition = currentLevel

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        return if (viewType == type_both_ends) {
            val inflateV = TextView(context)
            // With a 1080 px screen and itemWidth 200, the spacer is 540 - 100 = 440 px wide. 440
            // plus half a cell (100) puts the first cell's center at 540, the screen center.
            val params = RecyclerView.LayoutParams(
                DataManager.screenWidth / 2
                        - itemWidth / 2, WRAP_CONTENT
            )
            inflateV.layoutParams = params
            BothEndsHolder(inflateV)
        } else {
            val inflateV =
                LayoutInflater.from(context).inflate(R.layout.view_level_pager_title, null)
            val params = RecyclerView.LayoutParams(itemWidth, WRAP_CONTENT)
            inflateV.layoutParams = params

            CommonViewHolder(inflateV)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == type_common) {
            val drawable = GradientDrawable()
            val context = holder.itemView.context
            val data = mList[position - 1]  // 因为有首尾位置的问题，这里用的时候需要 -1
            val commonHolder = holder as CommonViewHolder
            commonHolder.itemView.tag = position


            val layoutParams: ViewGroup.LayoutParams = commonHolder.tvPoint.layoutParams
            layoutParams.width = pointWidth.toInt()
            layoutParams.height = pointWidth.toInt()

            // The first real cell hides its left line and the last cell (position mList.size)
            // hides its right line, so the track has no loose ends. A single-item list hides both
            // lines.
            if (position == 1) {
                commonHolder.tvLineLeft.visibility = View.INVISIBLE
            } else {
                commonHolder.tvLineLeft.visibility = View.VISIBLE
            }

            if (position == mList.size) {
                commonHolder.tvLineRight.visibility = View.INVISIBLE
            } else {
                commonHolder.tvLineRight.visibility = View.VISIBLE
            }

            commonHolder.tvLevel.text = data.levelStr
            commonHolder.tvCount.text = data.growth

            drawable.cornerRadius = 100f
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT

            // For reached levels, the current level's right line takes the unreached line color,
            // which marks where progress stops on the track.
            if (data.level <= currentLevel) {
                drawable.setColors(
                    intArrayOf(
                        context.resources.getColor(R.color.color_d49c54),
                        context.resources.getColor(R.color.color_f7d498)
                    )
                )
                commonHolder.tvCount.setTextColor(context.resources.getColor(R.color.color_D0AA))
                commonHolder.tvLineLeft.setBackgroundColor(context.resources.getColor(R.color.color_D0AA))
                if (data.level == currentLevel) {
                    commonHolder.tvLineRight.setBackgroundColor(context.resources.getColor(R.color.color_6b5231))
                } else {
                    commonHolder.tvLineRight.setBackgroundColor(context.resources.getColor(R.color.color_D0AA))
                }

                // The point's background must be a GradientDrawable in the layout; any other
                // drawable type makes this cast throw ClassCastException.
                val pointDrawable = commonHolder.tvPoint.background as GradientDrawable
                pointDrawable.setColor(context.resources.getColor(R.color.color_D0AA))
                commonHolder.tvPoint.background = pointDrawable
            } else {
                commonHolder.tvLineLeft.setBackgroundColor(context.resources.getColor(R.color.color_6b5231))
                commonHolder.tvLineRight.setBackgroundColor(context.resources.getColor(R.color.color_6b5231))
                commonHolder.tvCount.setTextColor(context.resources.getColor(R.color.color_917045))
                drawable.setColors(
                    intArrayOf(
                        context.resources.getColor(R.color.color_9b9b9b),
                        context.resources.getColor(R.color.color_cecece)
                    )
                )

                val pointDrawable = commonHolder.tvPoint.background as GradientDrawable
                pointDrawable.setColor(context.resources.getColor(R.color.color_6b5231))
                commonHolder.tvPoint.background = pointDrawable
            }

            val layoutParams1: ViewGroup.LayoutParams = commonHolder.tvLevel.layoutParams
            // The enlarged label is 54 x 20 dp and every other label is 40 x 15 dp.
            if (data.level == mCenterPosition) {
                // 选中时大小

                layoutParams1.height = dp2px(
                    context,
                    20f
                )
                layoutParams1.width = dp2px(
                    context,
                    54f
                )
            } else {
                layoutParams1.height = dp2px(
                    context,
                    15f
                )
                layoutParams1.width = dp2px(
                    context,
                    40f
                )
            }
            commonHolder.tvLevel.layoutParams = layoutParams1

            commonHolder.tvLevel.background = drawable


        }
    }

    fun updateCurrentPosition(centerPosition: Int?) {
        // A null argument leaves the selection and the drawing unchanged. Otherwise the whole list
        // is redrawn, because both the old and the new enlarged cell must change.
        if (centerPosition != null) {
            mCenterPosition = centerPosition
            notifyDataSetChanged()
        }
    }


}
