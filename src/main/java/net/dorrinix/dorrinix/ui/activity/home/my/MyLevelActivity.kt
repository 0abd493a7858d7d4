/*
 * Shows the user's growth level screen: a header with name, growth value, level and medals, a
 * swipeable pager with one page of benefit cards per level, and a scrolling level strip above it.
 * initView creates the presenter and asks it to load the level list and user info. The MyLevelView
 * callbacks updateUserInfo, updateList and initIndicator fill the screen. updateList builds every
 * page up front and hands the finished views to a simple PagerAdapter, and initIndicator binds a
 * MagicIndicator navigator to that same viewPager. Levels are 1-based: a level of 0 or below means
 * no level has been reached, otherwise page level-1 is the current one.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_my_level.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyLevelPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyLevelView
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.CardItem
import net.dorrinix.dorrinix.ui.domain.LevelListItem
import net.dorrinix.dorrinix.ui.domain.UserGrowInfo
import net.dorrinix.dorrinix.ui.gold.GoldDetailActivity
import net.dorrinix.dorrinix.ui.gold.UserGoodsListActivity
import net.dorrinix.dorrinix.ui.view.CircleImageView
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.dorrinix.ui.view.TriangleDrawable
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getLevelText
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class MyLevelActivity : BaseActivity<MyLevelPresenter>(), MyLevelView {

    override fun updateUserInfo(data: UserGrowInfo) {
        // The rule icon appears only when DataManager.showLevelTips() is true, and tapping it
        // shows data.tips in a dialog.
        if (DataManager.showLevelTips()) {
            ivRule.visibility = View.VISIBLE
            ivRule.setOnClickListener {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(data.tips)
                builder.setNegativeButton("朕知道了") { dialog, _ -> dialog.dismiss() }
                builder.show()

            }
        }
        tvName.text = data.nickName
        // Caps the name width at 390/750 of the screen width, so a 1080px screen gives
        // 1080/750*390 = 561px.
        tvName.maxWidth = (DataManager.screenWidth / 750f * 390).toInt()
        tvGrowCount.text = "成长值 " + data.growth
        ivHead.loadUrl(data.headImgUrl)
        // The badge count falls back to 0 when medal is null.
        tvLevelCount.text = "徽章${data.medal?.size ?: 0}枚"
        tvLevel.visibility = View.VISIBLE
        tvLevel.text = data.level.getLevelText("LV")

        // Each medal icon goes into the llMedal child at the same index, cast to FrameLayout, so
        // the layout needs at least as many FrameLayout slots as there are medals.
        data.medal?.forEachIndexed { index, medalDomain ->
            val container = llMedal.getChildAt(index) as FrameLayout
            val icon = ImageView(this)
            icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            container.addView(icon, params)
            icon.loadUrl(medalDomain.icon)
        }

        tvMore.setOnClickListener {
            MedalActivity.start(this)
        }
    }

    override fun updateList(levelList: List<LevelListItem>, level: Int) {
        // A limit equal to the page count keeps every prebuilt page attached once created, so
        // pages are not detached while swiping.
        viewPager.offscreenPageLimit = levelList.size

        val listView = levelList.mapIndexed { index, _ ->
            // 页
            val itemView = LayoutInflater.from(this).inflate(R.layout.view_level_page, null)
            // 等级描述
            val levelDesc = itemView.findViewById<TextView>(R.id.tvLevelDesc)
            // 是否达到该等级
            var arrivedLevel = false
            // A page counts as reached when its index is below level; for example, level 3 marks
            // pages 0, 1 and 2 as reached and page 3 onward as not reached.
            if (level > 0) {
                if (index < level) {
                    levelDesc.text = "已达到该等级"
                    arrivedLevel = true
                } else{
                    levelDesc.text = "未达到该等级"
                }
            } else {
                levelDesc.text = "未达到该等级"
            }
            val llContent = itemView.findViewById<LinearLayout>(R.id.llContent)
            val cardList = levelList[index].cardList

            cardList.forEachIndexed { i: Int, cardItem: CardItem ->
                // llLine 是个横向LinearLayout, 所以可以使用weight分配同行view
                val llLine: LinearLayout
                // Cards fill rows of three. On every third card a new horizontal row with three
                // empty weighted slots is appended, and the cards in between reuse the last row.
                // With 5 cards, cards 0-2 fill row 0, and cards 3-4 fill the first two slots of
                // row 1, leaving its third slot as an unfilled inflated item.
                if (i % 3 == 0) {
                    llLine = LinearLayout(this)
                    // 加入item
                    addItemParentView(llLine)
                    addItemParentView(llLine)
                    addItemParentView(llLine)
                    llContent.addView(llLine)
                } else {
                    llLine = llContent.getChildAt(llContent.childCount - 1) as LinearLayout
                }
                // i % 3 picks the slot inside the row, from 0 to 2.
                updateItem(llLine, i % 3, cardItem, arrivedLevel)
            }
            itemView
        }
        // The adapter is set only after all pages exist, so the currentItem set below refers to a
        // real page.
        updateViewPagerAdapter(listView)
        if (level > 0) {
            // With level 0 or below, no page is selected here and the pager stays on its default
            // page.
            viewPager.currentItem = level - 1
        }
    }

    private fun updateViewPagerAdapter(list: List<View>) {
        // The adapter only attaches and detaches the prebuilt views. Each view is its own key,
        // which is why isViewFromObject compares the view with the object that instantiateItem
        // returned.
        viewPager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun getCount(): Int = list.size

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = list[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    /**
     * 更新item
     */
    private fun updateItem(llLine: LinearLayout, index: Int, cardItem: CardItem, arrivedLevel: Boolean) {
        val itemView = llLine.getChildAt(index)

        itemView.findViewById<ImageView>(R.id.ivIcon).loadUrl(cardItem.icon)
        itemView.findViewById<TextView>(R.id.tvName).text = cardItem.desc
        // The tips text is cleared to empty when discount is null.
        itemView.findViewById<TextView>(R.id.tvTips).text = cardItem.discount ?: ""
        itemView.setOnClickListener {
            // Taps do nothing unless the level is reached. Type 4 opens gold details, type 5 shows
            // the birthday benefit dialog with cardItem.tips, and any other type opens the user
            // goods list with "1".
            if (arrivedLevel) {
                if (cardItem.type == 4) {
                    GoldDetailActivity.start(this)
                } else if (cardItem.type == 5) {
                    CommonDialog.Builder(this)
                            .setTitle("生日权益说明")
                            .setMessage(cardItem.tips)
                            .setRightButton("确认") { }
                            .show()
                } else {
                    UserGoodsListActivity.start(this, "1")
                }
            }

        }
    }

    private fun addItemParentView(content: LinearLayout) {
        val item = LayoutInflater.from(content.context).inflate(R.layout.view_level_page_item, content, false)
        // A width of 0, a height of -1 (MATCH_PARENT) and a weight of 1 split the row width
        // equally among the three slots.
        val params = LinearLayout.LayoutParams(0, -1)
        // weight=1平分
        params.weight = 1f
        content.addView(item, params)
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_my_level, rootView, false)
    }

    override fun isShowTitle(): Boolean = false

    override fun initView() {
        // The presenter must exist before either load call; the safe calls skip the loads if
        // mPresenter is null.
        mPresenter = MyLevelPresenter(this)
        mPresenter?.loadUserLevelList()
        mPresenter?.loadInfo()
        // 设置倒三角
        tvTriangle.background = TriangleDrawable(dp2px(15f))

        // 保证分页器的最小高度
        viewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on the first layout pass and raises the viewPager height to at least 442dp if
            // it is shorter. It then removes itself, so the check happens once.
            override fun onGlobalLayout() {
                val viewPagerHeight = viewPager.height

                val minHeight = dp2px(442f)
                // 当前viewPager高度小于最小高度
                if (viewPagerHeight < minHeight) {
                    val params = viewPager.layoutParams
                    params.height = minHeight
                    viewPager.layoutParams = params
                }
                viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        tvGrowRecord.setOnClickListener { GrowRecordActivity.start(this) }
        tvBack.setOnClickListener { finish() }
        ivHead.setOnClickListener {
            ProfileActivity.start(this)
        }
    }

    /**
     * 初始化成长等级指示器
     */
    override fun initIndicator(levelList: List<LevelListItem>, level: Int) {
        // One strip item spans a line of 4% plus a point of about 25.33% of the screen width. The
        // padding centers the first item: on a 1080px screen the item is 43.2 + 273.6 = 316.8px,
        // so the padding is 540 - 158.4 = 381px. The matching right padding centers the last item.
        val itemLineWidth = DataManager.screenWidth * 0.04f
        val itemPointWidth = DataManager.screenWidth * 0.2533333333f
        val firstItemLeftMargin = (DataManager.screenWidth / 2f - (itemLineWidth + itemPointWidth) / 2).toInt()

        // 成长等级指示器
        val commonNavigator = LevelNavigator(this)
        commonNavigator.leftPadding = firstItemLeftMargin
        commonNavigator.rightPadding = firstItemLeftMargin
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return levelList.size;
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Each title gets its index, the user level and the list, and tapping it switches
                // the pager to that page.
                return MyLevelPagerTitle(context, index, level, levelList) {
                    viewPager.currentItem = index
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no indicator is drawn under the titles.
                return null
            }
        }
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        indicator.navigator = commonNavigator
        // 设置初始时已达到等级的文字大小、颜色和尺寸
        if (level > 0) {
            // The title of the reached level, at index level-1, starts highlighted at 13sp in
            // color_523 with a 20x54dp size.
            val selLevel = commonNavigator.titleContainer.getChildAt(level - 1).findViewById<TextView>(R.id.tvLevel)
            selLevel.textSize = 13f
            selLevel.setTextColor(resources.getColor(R.color.color_523))
            val selViewParams = selLevel.layoutParams
            selViewParams.height = dp2px(20f)
            selViewParams.width = dp2px(54f)
            selLevel.layoutParams = selViewParams
        }

        // Binding after the navigator is attached lets the strip follow the pager's scroll and
        // selection.
        ViewPagerHelper.bind(indicator, viewPager)

        // 当滚动结束后调整自身位置
        commonNavigator.mScrollView.setOnStopScrollListener {
            val itemWidth = itemLineWidth + itemPointWidth
            // Snaps to the nearest whole item. With a 316.8px item and scrollX 500, 500/316.8 =
            // 1.58 rounds to 2, so the strip scrolls to 633px.
            val index = Math.round(commonNavigator.mScrollView.scrollX / itemWidth)
            commonNavigator.mScrollView.smoothScrollTo((index * itemWidth).toInt(), 0)
        }

        // Holds the previously selected page and is seeded with level.
        var lastPosition = level
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // On each selection, the title views of the previous page and the new page both pass
            // through changeColor. The ?. lookups skip an index that has no child.
            override fun onPageSelected(position: Int) {
                val titleContainer = commonNavigator.titleContainer
                titleContainer.getChildAt(lastPosition)?.findViewById<TextView>(R.id.tvLevel)?.let {
                    changeColor(lastPosition, it, level)
                }
                titleContainer.getChildAt(position)?.findViewById<TextView>(R.id.tvLevel)?.let {
                    changeColor(position, it, level)
                }
                lastPosition = position
            }
        })
    }

    fun changeColor(position: Int, levelView: TextView, level: Int) {
    }

    companion object {
        fun start(fragment: Fragment) {
            // This overload builds the Intent from fragment.context and starts the activity
            // through the fragment.
            val intent = Intent(fragment.context, MyLevelActivity::class.java)
            fragment.startActivity(intent)
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, MyLevelActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
