/*
 * Shows a pull-to-refresh, paged list of area posts for one category, with a keyword search mode,
 * item opening and like toggling. Paged loads go through the presenter, which adds the category to
 * each request and hands pages to updateAdapter, or calls shoEmptyView when there is nothing to
 * show. Search mode runs from onClickCover through searcherList to onClickCancel: it bypasses the
 * presenter, drops the category and turns load more off until cancel reloads the first page. The
 * shared flagClick field is cleared by the optional like animation and blocks clicks while that
 * animation plays.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.ContentActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaItem
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDecoration
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class AreaFragment : BaseRecyclerFragment<BasePullRefreshPresenter<PageResponse<AreaItem>>, PageResponse<AreaItem>>() {

    /**
     * Category sent with every paged request; it falls back to "0" when the fragment was built
     * without newInstance arguments.
     */
    private val type: String by lazy {
        arguments?.getString("key_intent_id") ?: "0"
    }
    /**
     * Chooses the empty-view message; it is set by onClickCover and cleared by onClickCancel.
     */
    private var isSearch = false

    companion object {
        fun newInstance(type: String) : AreaFragment {
            val fragment = AreaFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_id", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun createPresenter(): BasePullRefreshPresenter<PageResponse<AreaItem>> {
       // The request builder copies the incoming params into a mutable map, so adding "category"
       // never changes the presenter's own map; this applies to both first-page and load-more
       // calls.
       return object : BasePullRefreshPresenter<PageResponse<AreaItem>>(this@AreaFragment, { map, loadMore ->
            val temp = hashMapOf<String, String>()
            temp.putAll(map)
            temp["category"] = type
            NetRequest.create(Api::class.java).getAreaList(temp)
        }) {
            override fun loadInit(pullRefresh: RefreshLayout) {
                super.loadInit(pullRefresh)
                // Load more is turned back on here because search mode turns it off.
                mPullWrapper?.mPullView?.setEnableLoadMore(true)

                mRootView.findViewById<View>(R.id.ll_empty).visibility = View.GONE
            }
            override fun loadMore(pullRefresh: RefreshLayout) {
                super.loadMore(pullRefresh)
                mRootView.findViewById<View>(R.id.ll_empty).visibility = View.GONE
            }
        }
    }


    override fun updateAdapter(data: PageResponse<AreaItem>, loadMore: Boolean, pullRefresh: RefreshLayout) {
        // Any empty view found directly under the root is removed once data arrives.
        mRootView.findViewById<View?>(R.id.ll_empty)?.let { mRootView.removeView(it) }
        adapter.addData(data.list, loadMore)
    }

    override fun shoEmptyView(pullRefresh: RefreshLayout) {
        mRootView.findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
        // Search mode gets a search-specific hint; normal browsing gets the generic empty text.
        if (isSearch) {
            mRootView.findViewById<TextView>(R.id.tvEmptyDesc).text = "您搜索的帖子不存在，换个关键词试试"
        } else {
            mRootView.findViewById<TextView>(R.id.tvEmptyDesc).text = "暂无内容"
        }

    }

    override fun createContentView(mPullView: SmartRefreshLayout): View {
        // The fixed id lets initView find this RecyclerView after the base class has attached the
        // content.
        val recyclerView = RecyclerView(mPullView.context).apply {
            id = R.id.tdRecyclerView
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The FrameLayout stacks the empty view over the list, and the empty view stays hidden
        // until shoEmptyView reveals it.
        val content = FrameLayout(recyclerView.context)
        content.addView(recyclerView)
        layoutInflater.inflate(R.layout.base_empty_view, content)

        content.findViewById<View>(R.id.ll_empty).visibility = View.GONE
        content.findViewById<TextView>(R.id.tvEmptyDesc).text = "暂无内容"

        return content
    }

    fun searcherList(text: String) {
        showLoadView()

        // Only the keyword is added to the base params, so results are not filtered by category
        // and are not paged.
        var map = paramsOf() + ("keyword" to text)

        NetRequest.request(NetRequest.create(Api::class.java).getAreaListSearch(map)).subscribeP(this) {
            // Elvis binds tighter than ">", so a null list counts as size 0 and takes the empty
            // branch.
            if (it.isSuccess() && it.data != null && it.data?.size ?: 0 > 0) {
                adapter.addData(it.data!!, false)
                mRootView.findViewById<View?>(R.id.ll_empty)?.visibility = View.GONE
            } else {
                // An empty list is passed so that earlier results are cleared before the empty
                // message appears.
                adapter.addData(arrayListOf(), false)

                shoEmptyView(mPullWrapper!!.mPullView)
            }
        }

    }

    lateinit var adapter: AreaAdapter
    override fun initView() {
        super.initView()
        // The adapter starts empty and is filled later by updateAdapter or searcherList.
        var list = arrayListOf<AreaItem>()
        adapter = AreaAdapter(list, this)

        mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView).let {
            it.addItemDecoration(TaskDecoration())
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter

            if (DataManager.isIconActivity()) {
                // Overlay the like animation; clicks are blocked while it plays
                it.post {
                    val activity =  layoutInflater.inflate(R.layout.view_animation, mRootView as ViewGroup,false)
                    mRootView.addView(activity)
                    animationView = activity.findViewById(R.id.animation)
                    animationView?.addAnimatorListener(object : Animator.AnimatorListener {
                        // A repeat also re-enables clicks, so a looping animation blocks clicks
                        // only during its first cycle.
                        override fun onAnimationRepeat(animation: Animator?) {
                            flagClick = true
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            flagClick = true
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            flagClick = true
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            flagClick = false
                        }

                    })
                }
            }
        }

    }

    /**
     * Stays null unless DataManager.isIconActivity() was true in initView; clickGood then skips
     * the overlay animation.
     */
    internal var animationView: LottieAnimationView? = null
    /**
     * Set to false while the overlay animation runs, and both click handlers return early while it
     * is false.
     */
    internal var flagClick = true

    fun itemClick(item: AreaItem) {
        if (!flagClick) return

        activity?.let {
            ContentActivity.start(it, 3) {
                it.putExtra("key_intent_id", item.articleId)
            }
        }
    }


    /**
     * Local like state changes only after the server reports success. Example: isLikeBtn 1 sends
     * flag "0", then likeBtn drops by one and the normal icon is shown. Any other value sends "1",
     * adds one, shows the selected icon and plays both animations.
     */
    fun clickGood(item: AreaItem, view : ImageView) {
        if (!flagClick) return

        //是否点赞 1是 0否
        var flag = if (item.isLikeBtn == 1) "0" else "1"

        NetRequest.request(NetRequest.create(Api::class.java).clickGood(paramsOf("flag" to flag, "articleId" to item.articleId))).subscribeP(this) {
            if (it.isSuccess()) {
                item.isLikeBtn = flag.toInt()

                if (flag == "0") {
                    item.likeBtn = item.likeBtn - 1
                    view.loadRes(DataManager.normalGoodIcon())
                } else {
                    view.loadRes(DataManager.selGoodIcon())
                    item.likeBtn = item.likeBtn + 1
                    animationView?.playAnimation()

                    var scaleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_good)
                    view.startAnimation(scaleAnim)
                }

            }
        }
    }

    /**
     * This only switches into search mode; results arrive later through searcherList. Load more is
     * turned off so presenter pages are not appended to search results.
     */
    fun onClickCover() {
        isSearch = true

        mRootView.findViewById<SmartRefreshLayout>(R.id.pullRefresh).let {
            it.setEnableLoadMore(false)
        }

    }

    /**
     * Leaving search mode re-enables paging and reloads the first category page through the
     * presenter. loadInit also hides the empty view.
     */
    fun onClickCancel() {
        showLoadView()

        isSearch = false

        mRootView.findViewById<SmartRefreshLayout>(R.id.pullRefresh).let {
            it.setEnableLoadMore(true)

            mPresenter?.loadInit(it)
        }
    }
}
