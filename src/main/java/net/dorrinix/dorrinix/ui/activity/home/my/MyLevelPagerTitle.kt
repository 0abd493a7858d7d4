/*
 * Builds one title cell of a MagicIndicator pager for a level ladder, made of a point, a line on
 * each side and a level badge with a growth count. The constructor reads the entry at index,
 * compares its level with currentLevel, and paints reached levels in gradient colours and later
 * ones in grey, giving the current level a larger badge. Cell widths come from
 * DataManager.screenWidth. After construction, only selectView and deTouch change the badge,
 * switching it between the large and small sizes.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.domain.LevelListItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class MyLevelPagerTitle(
        context: Context,
        val index: Int,
        currentLevel: Int,
        itemDataList: List<LevelListItem>, onclick: (View) -> Unit) : FrameLayout(context), IPagerTitleView {

    /**
     * Inflated with no parent, so the root's XML layout params are dropped; addView in init
     * supplies the size instead.
     */
    private val itemView = LayoutInflater.from(context).inflate(R.layout.view_level_pager_title, null)


    private val pointWidth = DataManager.screenWidth * 0.04f
    private val lineWidth = DataManager.screenWidth * 0.253333333f
    /**
     * On a 1080 px screen this is 43.2 + 273.6 = 316.8, truncated to 316 px when init builds the
     * LinearLayout params.
     */
    private val indicatorItemWidth = pointWidth + lineWidth

    /**
     * Throws IndexOutOfBoundsException when index lies outside itemDataList.
     */
    private val itemData = itemDataList[index]

    //等级背景
    private val levelBackground = GradientDrawable()
    private lateinit var tvLevel: TextView
    private lateinit var tvCount: TextView

    init {
        val tvPoint = itemView.findViewById<TextView>(R.id.tvPoint)
        val tvLineRight = itemView.findViewById<TextView>(R.id.tvLineRight)
        val tvLineLeft = itemView.findViewById<TextView>(R.id.tvLineLeft)
        val pointParams = tvPoint.layoutParams
        pointParams.width = pointWidth.toInt()
        pointParams.height = pointWidth.toInt()
        val params = LinearLayout.LayoutParams(indicatorItemWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The ends of the ladder hide their outward line, the first cell its left one and the last
        // cell its right one; a one-item list hides both.
        if (index == 0) {
            tvLineLeft.visibility = View.INVISIBLE
        }
        if (index == itemDataList.size - 1) {
            tvLineRight.visibility = View.INVISIBLE
        }
        tvLevel = itemView.findViewById(R.id.tvLevel)
        tvCount = itemView.findViewById(R.id.tvCount)
        itemView.setOnClickListener(onclick)
        tvLevel.text = itemData.levelStr
        tvCount.text = itemData.growth
        addView(itemView, params)

        levelBackground.cornerRadius = 100f
        levelBackground.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        // Levels up to and including currentLevel count as reached.
        if (itemData.level <= currentLevel) {
            levelBackground.colors = intArrayOf(
                    context.resources.getColor(R.color.color_d49c54),
                    context.resources.getColor(R.color.color_f7d498)
            )
            tvLevel.setTextColor(context.resources.getColor(R.color.color_523))
            tvCount.setTextColor(context.resources.getColor(R.color.color_D0AA))
            tvLineLeft.setBackgroundColor(context.resources.getColor(R.color.color_D0AA))
            // The current level's right line takes color_6b5231, the same colour unreached points
            // use, while earlier reached levels keep color_D0AA on both sides.
            if (itemData.level == currentLevel) {
                tvLineRight.setBackgroundColor(context.resources.getColor(R.color.color_6b5231))
            } else {
                tvLineRight.setBackgroundColor(context.resources.getColor(R.color.color_D0AA))
            }
            // mutate() gives this view its own drawable state, so recolouring the point does not
            // change other views sharing the same background resource; the cast requires the
            // layout's background to be a GradientDrawable.
            val pointBg = tvPoint.background.mutate() as GradientDrawable
            pointBg.setColor(context.resources.getColor(R.color.color_D0AA))
            tvPoint.background = pointBg
        } else {
            tvCount.setTextColor(context.resources.getColor(R.color.color_917045))
            levelBackground.colors = intArrayOf(
                    context.resources.getColor(R.color.color_9b9b9b),
                    context.resources.getColor(R.color.color_cecece)
            )
            tvLevel.setTextColor(context.resources.getColor(R.color.color_black_888))
            val pointBg = tvPoint.background.mutate() as GradientDrawable
            pointBg.setColor(context.resources.getColor(R.color.color_6b5231))
            tvPoint.background = pointBg
        }
        val levelParams = tvLevel.layoutParams
        // The current level gets the 54x20 dp badge and all others 40x15 dp; text size is left at
        // the layout's value here.
        if (itemData.level == currentLevel) {
            levelParams.height = dp2px(context, 20F)
            levelParams.width = dp2px(context, 54F)
        } else {
            levelParams.height = dp2px(context, 15F)
            levelParams.width = dp2px(context, 40F)
        }
        tvLevel.layoutParams = levelParams
        tvLevel.background = levelBackground
    }

    override fun onDeselected(index: Int, totalCount: Int) {

    }

    override fun onSelected(index: Int, totalCount: Int) {
    }


    /**
     * Shrinks the badge back to the 40x15 dp size init gives non-current levels, with 9sp text.
     */
    fun deTouch() {
        tvLevel.textSize = 9f
        val levelParams = tvLevel.layoutParams
        levelParams.height = dp2px(context, 15F)
        levelParams.width = dp2px(context, 40F)
        tvLevel.layoutParams = levelParams
    }

    /**
     * Grows the badge to the 54x20 dp size of the current level, with 13sp text.
     */
    fun selectView() {
        tvLevel.textSize = 13f
        val levelParams = tvLevel.layoutParams
        levelParams.height = dp2px(context, 20F)
        levelParams.width = dp2px(context, 54F)
        tvLevel.layoutParams = levelParams
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}
