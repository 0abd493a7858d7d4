/*
 * Builds a help-and-feedback screen: common questions, help categories and the user's own
 * feedback, each drawn into rows under a header view, plus three ViewStub overlays for a
 * category's question list, a question's detail and a feedback thread. HelpUserPresenter loads the
 * data and calls back into the create*, inflate* and update* methods of HelpUserView. Opening an
 * overlay restyles the title bar. checkBackStatus closes one overlay per back press and restores
 * the title. The isInflate* flags record which stubs exist, so back handling never inflates a stub
 * just to test its visibility.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_help_user.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemCategoryDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.MyQuestionItem
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionAnswerDomain
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.HelpUserPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.HelpUserView
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.screenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * 帮助与反馈页面
 */
class HelpUserActivity : BaseActivity<HelpUserPresenter>(), HelpUserView {

    /**
     * Side length in pixels of each square answer image, set once when the activity object is
     * built; on a 1080-px-wide screen it is (1080 × 0.15466666).toInt() = 167.
     */
    private val height: Int = (screenWidth * 0.15466666F).toInt()

    /**
     * Inflating the stub happens on first access only, and the flag is set in the same step so
     * checkBackStatus knows the view exists; the same pattern holds for the two stubs below.
     */
    private val viewQuestionDetail: View by lazy {
        isInflateDetail = true
        findViewById<ViewStub>(R.id.vsQuestionDetail).inflate()
    }

    private val viewMyQuestion: View by lazy {
        isInflateMyQuestion = true
        findViewById<ViewStub>(R.id.vsMyQuestion).inflate()
    }

    private val mViewQuestionList: View by lazy {
        isInflateList = true
        findViewById<ViewStub>(R.id.vsQuestionList).inflate()
    }

    override fun updateActivity(show: Boolean) {
        rlActivity.setVisibility(show)
    }

    /**
     * Shows the join-group dialog from an image source and a name; every view lookup is null-safe,
     * so a layout without one of these ids just skips that part.
     */
    override fun showAddGroupDialog(src: String, name : String) {
        // The views are looked up only after show(), because an AlertDialog's content views are
        // installed when it is created.
        val infoDialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_add_group)
            .show()

        infoDialog.findViewById<TextView>(R.id.tvCode)?.let {
            // append keeps any text the layout already has and adds the name after it.
            it.append(name)
        }

        infoDialog.findViewById<ImageView>(R.id.ivCode)?.let {
            it.loadUrl(src)
        }

        infoDialog.findViewById<TextView>(R.id.tvCopy)?.let {
            it.setOnClickListener {
                name.copy(this)
            }
        }

        infoDialog.findViewById<ImageView>(R.id.ivClose)?.let {
            it.setOnClickListener {
                infoDialog.dismiss()
            }
        }

        infoDialog.findViewById<TextView>(R.id.tvDownload)?.let {
            it.setOnClickListener(DownloadClickListener(this, src))
        }

    }

    /**
     * Holds the string passed by start(activity, pageIndex), or empty when opened from a fragment;
     * a non-empty value makes initView open the question list at once.
     */
    private val pageIndex by lazy {
        intent.getStringExtra("key_intent_data") ?: ""
    }

    /**
     * 已完成
     */
    override fun updateClickView(statusView: TextView) {
        // Gives the clicked row's status label the same look that status 1 gets in
        // createMyQuestionList, with the red badge background removed.
        statusView.setTextColor(resources.getColor(R.color.color_black_353))
        statusView.setBackgroundResource(0)
        statusView.textSize = 16F
        statusView.text = "已完成"
    }

    override fun updateResolvedStatus(tv: TextView, resolved: String) {
        // resolved must be a numeric string for toInt; 1 selects the resolved icon and any other
        // number the unresolved one.
        changeTint(tv, resolved.toInt())
    }

    override fun showAnswerTipsView(msg: String) {


    }

    /**
     * Opens the feedback thread overlay; tapping in the adapter opens AdviceActivity for this same
     * item so the user can reply.
     */
    override fun inflateQuestionView(list: List<QuestionAnswerDomain>, item: MyQuestionItem, info: String) {
        viewMyQuestion.visibility = View.VISIBLE
        val recyclerView = viewMyQuestion.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = QuestionAnswerAdapter(list, info) {
            AdviceActivity.start(this, item)
        }
        primary(false)
        setPageTitle("我的反馈")

        // Turns the back arrow into a black close icon; resetTitle puts the arrow back when this
        // overlay is closed.
        titleView?.let {
            it.findViewById<TextView>(R.id.ivBack)?.apply {
                text = ""
                val drawable = resources.getDrawable(R.drawable.iv_close)
                DrawableCompat.setTint(drawable, resources.getColor(R.color.black))
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                setOnClickListener {
                    onBackPressed()
                }
            }
        }

        titleView?.let {
            it.findViewById<ImageView>(R.id.ivMore)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Restores the main title, the back arrow and the advice button that inflateQuestionView
     * changed or hid.
     */
    private fun resetTitle() {
        setPageTitle("帮助与反馈")
        primary(true)
        titleView?.let {
            it.findViewById<TextView>(R.id.ivBack)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_title_back, 0, 0, 0)
                setOnClickListener {
                    onBackPressed()
                }
            }
        }
        titleView?.let {
            it.findViewById<ImageView>(R.id.ivMore)?.let {
                it.visibility = View.VISIBLE
                it.setImageResource(R.drawable.iv_advice_help)
                it.setOnClickListener {
                    AdviceActivity.start(this)
                }
            }
        }
    }

    /**
     * Shows one category's questions in the list overlay; tapping a row opens the detail overlay
     * on top of it.
     */
    override fun inflateView(data: List<HelpItemDomain>, title: String) {
        mViewQuestionList.visibility = View.VISIBLE
        primary(true)
        titleView?.let {
            it.findViewById<ImageView>(R.id.ivMore)?.let {
                it.setImageResource(R.drawable.iv_advice_help)
            }
        }

        titleView?.let {
            it.findViewById<TextView>(R.id.ivBack)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_title_back, 0, 0, 0)
            }
        }

        val recyclerView = mViewQuestionList.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setBackgroundColor(recyclerView.resources.getColor(R.color.color_black_EFEFF4))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = HelpAdapter(title, data) {
            showDetail(it)
        }
    }

    /**
     * Rebuilds the category grid: earlier rows are cleared except the header, then cards are added
     * two per row.
     */
    override fun createCategoryList(categoryList: List<HelpItemCategoryDomain>) {

        val tvGroup = findViewById<TextView>(R.id.tvAddGroup)
        tvGroup.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter?.requestGroup()
            }
        })

        val contentView = llCategory
        removeView(contentView)

        // two categories per row: even indexes start a new row
        for((index, item) in categoryList.withIndex()) {
            val contentItem : LinearLayout
            // Even indexes start a new horizontal row and odd ones join the last row; 5 categories
            // give rows [0,1], [2,3], [4].
            if(index == 0 || index % 2 == 0) {
                contentItem = LinearLayout(this)
                contentItem.orientation = LinearLayout.HORIZONTAL
                contentItem.setBackgroundResource(R.drawable.shape_help_category_bottom_line)
                llCategory.addView(contentItem)
            }else{
                contentItem = llCategory.getChildAt(llCategory.childCount - 1) as LinearLayout
            }

            val view = layoutInflater.inflate(R.layout.item_help_category, contentItem, false)
            // Left-column cards keep their background and get padding on both sides; right-column
            // cards get left padding only and no background.
            if(index % 2 == 0) {
                view.setPadding(dp2px(15F), 0, dp2px(15F), 0)
            }else{
                view.setPadding(dp2px(15F), 0, 0, 0)
                view.background = null
            }


            view.findViewById<ImageView>(R.id.ivCategory).loadUrl(item.icon)

            val llParams = view.layoutParams as LinearLayout.LayoutParams
            // Each card takes half the width left after 30 dp; if 30 dp is 90 px on a 1080-px
            // screen, each card is (1080 − 90) / 2 = 495 px.
            llParams.width =  (llParams.screenWidth - dp2px(30F)) / 2

            view.findViewById<TextView>(R.id.tvCategoryName).text = item.categoryName
            view.findViewById<TextView>(R.id.tvDesc).text = item.description

            contentItem.addView(view)


            view.setOnClickListener {
                mPresenter?.loadCategoryList(item.id, item.categoryName)
            }
        }
        llCategory.visibility = View.VISIBLE
    }

    /**
     * Lists the user's feedback; loadMore false means a fresh load, so rows are cleared, while
     * true appends the next page below the existing rows.
     */
    override fun createMyQuestionList(myQuestionList: List<MyQuestionItem>, loadMore: Boolean) {

        if(loadMore.not()) {
            // The load-more listener is bound again on each fresh load; binding it again replaces
            // the previous listener.
            initLoadMoreView()
            removeView(llMyQuestion)
        }

        for(item in myQuestionList) {
            val view = layoutInflater.inflate(R.layout.item_help_user, llMyQuestion, false)
            view.findViewById<TextView>(R.id.tvTitle).text = item.itemName
            val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
            tvStatus.text = item.statusStr
            // Status 0 gets a small white-on-red badge and 1 dark 16 sp text; any other status
            // keeps the layout's default style.
            when(item.status) {
                0 -> {
                    tvStatus.setBackgroundResource(R.drawable.shape_red_rectangle)
                    tvStatus.setTextColor(tvStatus.resources.getColor(R.color.color_white_FFF))
                    tvStatus.textSize = 8F
                }
                1 -> {
                    tvStatus.setTextColor(tvStatus.resources.getColor(R.color.color_black_353))
                    tvStatus.textSize = 16F
                }
            }

            view.setOnClickListener {
                // The row's status view is passed with the item so the presenter's callbacks, such
                // as updateClickView, can restyle this row.
                mPresenter?.loadMyQuestionInfo(item, tvStatus)
            }
            llMyQuestion.addView(view)
        }
        llMyQuestion.visibility = View.VISIBLE
    }

    private fun initLoadMoreView() {
        pullRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMyQuestion(true, pullRefresh)
            }
        })
    }

    /**
     * Rebuilds the common-question rows below the header; each row opens the detail overlay
     * directly, without a presenter call.
     */
    override fun createNormalList(normalList: List<HelpItemDomain>) {
        removeView(llNormal)

        for(item in normalList) {
            val view = layoutInflater.inflate(R.layout.item_help_user, llNormal, false)
            view.findViewById<TextView>(R.id.tvTitle).text = item.title

            llNormal.addView(view)

            view.setOnClickListener {
                showDetail(item)
            }
        }
        llNormal.visibility = View.VISIBLE
    }

    // keeps the first child (header) and removes the rest
    private fun removeView(contentView : ViewGroup) {
        for(i in (contentView.childCount - 1) downTo 1) {
            contentView.removeViewAt(1)
        }
    }

    /**
     * Fills the detail overlay for one question, re-arms the presenter's resolve buttons and
     * switches the title icons to dark versions for the light page.
     */
    internal fun showDetail(item: HelpItemDomain) {
        primary(false)
        titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
            it.setImageResource(R.drawable.iv_advice_help_black)
        }

        titleView?.findViewById<TextView>(R.id.ivBack)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_iv_title_back_black, 0, 0, 0)
        }
        mPresenter?.canClickResolveButton = true

        viewQuestionDetail.visibility = View.VISIBLE
        viewQuestionDetail.findViewById<TextView>(R.id.tvTitle).text = item.title
        viewQuestionDetail.findViewById<TextView>(R.id.tvAnswer).text = item.answer
        val tvResolved = viewQuestionDetail.findViewById<TextView>(R.id.tvResolved)
        tvResolved.setOnClickListener(FeedBackHelpfulClickListener(tvResolved, this, item))

        val tvUnResolved = viewQuestionDetail.findViewById<TextView>(R.id.tvUnResolved)
        tvUnResolved.setOnClickListener(FeedBackUnhelpfulClickListener(tvUnResolved, this, item))

        val llImage = viewQuestionDetail.findViewById<LinearLayout>(R.id.llImage)
        // The image strip is hidden when the list is null or empty, and cleared so images from the
        // previously shown question do not stay.
        llImage.setVisibility(item.imageArry.isNullOrEmpty().not())
        llImage.removeAllViews()
        item.imageArry?.forEachIndexed { index, _ ->
            createImageView(index, item.imageArry!!, llImage)
        }

        // Both feedback buttons start grey each time the detail opens; changeTint later highlights
        // the chosen one.
        resetTint(tvResolved, 1)
        resetTint(tvUnResolved, 0)

    }

    /**
     * Adds one square thumbnail with an end margin; tapping it opens the preview on the whole
     * list, with the index passed as a string.
     */
    private fun createImageView(index : Int, imgList : List<String>, viewGroup : ViewGroup) {
        val imageView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_help_user_image, viewGroup, false)
        val url = imgList[index]
        val imagePreview = imageView.findViewById<ImageView>(R.id.ivPreview)
        val layoutParams = LinearLayout.LayoutParams(height, height)
        layoutParams.marginEnd = viewGroup.context.resources.getDimension(R.dimen.item_space_divide).toInt()
        imagePreview.scaleType = ImageView.ScaleType.CENTER_CROP
        imagePreview.loadUrl(url)
        viewGroup.addView(imageView, layoutParams)

        imagePreview.setOnClickListener {
            PreviewImageActivity.start(viewGroup.context, ArrayList(imgList), index.toString())
        }
    }

    /**
     * Grey style for a feedback button; the button's background must be a GradientDrawable,
     * because the cast fails for any other drawable.
     */
    private fun resetTint(tv : TextView, flag : Int) {
        val resId = if(flag == 1) R.drawable.iv_help_resolved else R.drawable.iv_help_unresolved
        val drawable = resources.getDrawable(resId)
        val color= resources.getColor(R.color.color_black_A9A9)
        DrawableCompat.setTint(drawable, color)
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tv.setTextColor(resources.getColor(R.color.color_black_888))
        (tv.background as GradientDrawable).setStroke(dp2px(0.5F), resources.getColor(R.color.color_black_DDD))
    }

    /**
     * Highlight style: the icon, the text and the 0.5 dp border all take the same yellow colour,
     * and the same GradientDrawable rule applies.
     */
    private fun changeTint(tv : TextView, flag : Int) {
        val resId = if(flag == 1) R.drawable.iv_help_resolved else R.drawable.iv_help_unresolved
        val drawable = resources.getDrawable(resId)
        val color= resources.getColor(R.color.color_yellow_FFA)
        DrawableCompat.setTint(drawable, color)
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tv.setTextColor(color)
        (tv.background as GradientDrawable).setStroke(dp2px(0.5F), color)
    }

    /**
     * Back closes the topmost overlay first; only when none is open does the activity itself go
     * back.
     */
    override fun onBackPressed() {
        if(!checkBackStatus()) {
            super.onBackPressed()
        }
    }

    /**
     * Returns true when it closed an overlay. The checks run in stacking order (feedback thread,
     * then detail, then list), so each press closes one layer and, for example, leaving a detail
     * opened from the list returns to the list.
     */
    private fun checkBackStatus() : Boolean {
        // The flag is tested before the view, so a stub that was never inflated is not inflated
        // here.
        if(isInflateMyQuestion && viewMyQuestion.visibility == View.VISIBLE) {
            viewMyQuestion.visibility = View.GONE
            resetTitle()
            return true
        }else if(isInflateDetail && viewQuestionDetail.visibility == View.VISIBLE) {
            viewQuestionDetail.visibility = View.GONE
            primary(true)
            titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
                it.setImageResource(R.drawable.iv_advice_help)
            }

            titleView?.findViewById<TextView>(R.id.ivBack)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_title_back, 0, 0, 0)
            }

            return true
        }else if(isInflateList && mViewQuestionList.visibility == View.VISIBLE) {
            mViewQuestionList.visibility = View.GONE
            primary(true)
            titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
                it.setImageResource(R.drawable.iv_advice_help)
            }

            titleView?.findViewById<TextView>(R.id.ivBack)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_title_back, 0, 0, 0)
            }
            return true
        }
        return false
    }

    /**
     * The page body is inflated into the base class's root container and returned to the base
     * class.
     */
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View? {
        return layoutInflater.inflate(R.layout.activity_help_user, rootView, false)
    }

    override fun isShowPrimary() = true

    /**
     * The presenter is created first, because every handler below goes through mPresenter.
     */
    override fun initView() {
        mPresenter = HelpUserPresenter(this)
        resetTitle()
        titleView?.findViewById<View>(R.id.ivBack)?.let {
            it.setOnClickListener {
                // The title's back button finishes the activity instead of calling
                // super.onBackPressed once no overlay is left.
                if(!checkBackStatus()) {
                    finish()
                }
            }
        }

        // The refresh is started with a delay, so the listener attached just below is in place
        // when it fires.
        pullRefresh.autoRefresh(100)

        pullRefresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Each pull reloads both the question data and the first page of the user's
                // feedback.
                mPresenter?.loadQuestion(pageIndex.isEmpty())
                mPresenter?.loadMyQuestion(false, pullRefresh)
            }
        })

        // When opened with a page index, the list overlay is shown at once and the presenter loads
        // a fixed category.
        if(pageIndex.isNotEmpty()) {
            mViewQuestionList.visibility = View.VISIBLE
            mPresenter?.loadCategoryList("1", "提现")
        }
    }

    /**
     * Set to true only by the lazy initializers above, once the matching stub has been inflated.
     */
    var isInflateDetail : Boolean = false

    var isInflateList : Boolean = false

    var isInflateMyQuestion : Boolean = false

    /**
     * The request and result codes are not checked; only a true boolean extra causes a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isSuccess = data?.getBooleanExtra("key_intent_data", false) ?: false
        if(isSuccess) {
            // Closes the topmost overlay, then reloads both lists so the new feedback appears.
            checkBackStatus()
            mPresenter?.loadQuestion(false)
            mPresenter?.loadMyQuestion(false, pullRefresh)
        }
    }

    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, HelpUserActivity::class.java))
        }

        /**
         * The page index travels under the same extra key that pageIndex reads in this activity.
         */
        fun start(activity: Activity, pageIndex : String) {
            val intent = Intent(activity, HelpUserActivity::class.java)
            intent.putExtra("key_intent_data", pageIndex)
            activity.startActivity(intent)
        }
    }
}
