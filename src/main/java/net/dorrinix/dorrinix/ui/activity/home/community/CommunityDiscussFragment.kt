/*
 * Shows one discussion post and its comment thread in a pull-to-refresh list, and lets the user
 * like the post and write comments with attached images. The post detail is fetched once by
 * loadDetail and handed to the adapter. Comment pages come through the presenter, are flattened
 * from nested children into one leveled list by flattenComments, and reach the adapter in
 * updateAdapter. willComment and the comment bar set the shared reply target (parentCommentId,
 * rootCommentId, commentPosition, commentLevel), which the send handler later reads. A global
 * layout listener infers keyboard open and close from the visible window height, and unsent text
 * is kept per parent id in the comment map.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_area_detail.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.ApiService
import net.dorrinix.dorrinix.db.DrawableRes
import net.dorrinix.dorrinix.http.RequestParams
import net.dorrinix.dorrinix.http.RetrofitManager
import net.dorrinix.dorrinix.ui.activity.AlbumChooseActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDiscussDetail
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.ui.view.TDWebView
import net.dorrinix.dorrinix.utils.kotlin.FileUploader
import net.dorrinix.dorrinix.utils.kotlin.bind
import net.dorrinix.dorrinix.utils.kotlin.setImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Overrides the base recycler fragment hooks; the presenter's page results are lists of comment
 * items, and updateAdapter decides how they reach the adapter.
 */
class CommunityDiscussFragment :
    BaseRecyclerFragment<BasePullRefreshPresenter<List<CommunityCommentItem>>, List<CommunityCommentItem>>() {

    /**
     * Created in initView, so any use before initView throws; it holds both the post detail
     * (bindDetail, currentDetail) and the flat comment list mList that the send handler edits
     * directly.
     */
    lateinit var adapter: DiscuessDetailAdapter
    /**
     * Level of the comment being replied to, set by willComment; a posted reply gets this value
     * plus one.
     */
    private var commentLevel = 0

    /**
     * Last visible window height measured by layoutListener; 0 means no baseline yet, so the next
     * layout pass only records one instead of toggling the editor.
     */
    var rootViewVisibleHeight = 0
    /**
     * Set just before the album picker is launched and cleared after its result is handled, so
     * hideCommentEdit keeps the chosen images meanwhile.
     */
    private var isClickChoose = false
    /**
     * Adapter position of the comment being replied to; the send handler inserts the reply after
     * that comment's thread.
     */
    private var commentPosition = 0
    /**
     * Depth counter shared by the flattenComments recursion: each call raises it on entry and the
     * caller lowers it after a child list returns, so the outermost call leaves it at 1 and it
     * must be reset to 0 before every flatten.
     */
    var level = 0

    /**
     * Runs when layoutListener sees the keyboard close: collapses the editor back to the bar,
     * stores the current text under the reply target's key so reopening restores it, and detaches
     * the listener until an editor-opening path adds it again.
     */
    private fun hideCommentEdit() {
        llCommentConvert.visibility = View.VISIBLE
        rlCommentEdit.visibility = View.GONE
        val commit = etComment.text.toString()
        comment["id$parentCommentId"] = commit
        removeLayoutListener()

        // Unless the picker was being opened, attached images are dropped together with the hidden
        // editor.
        if (!isClickChoose) {
            chooseImageData.clear()
            recyclerImage.isVisible = false
            tvShadow.isVisible = false
        }
    }

    private fun showCommentEdit() {
        llCommentConvert.visibility = View.GONE
        rlCommentEdit.visibility = View.VISIBLE
    }

    /**
     * Compares the visible window height with the stored baseline. Example: baseline 2000,
     * keyboard opens and height drops to 1200; 2000 - 1200 = 800 > 200, so the editor is shown and
     * the baseline becomes 1200; when it closes and height returns to 2000, 800 > 200 again and
     * hideCommentEdit runs. Changes of 200 or less leave the baseline untouched.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            //判断窗口可见区域大小
            val r = Rect()
            //r将变成应用程序可以绘制的工作区域。

            //如window上的状态栏，title栏等不属于应用程序绘制区域的界面元素便不再包含在矩形r 中。

            //即使在应用的由不同的windows组成的情况下,

            //同样的应用程序在此布局下对每个window都拥有相同的大小。

            llCommentConvert?.getWindowVisibleDisplayFrame(r)

            val visibleHeight = r.height()
            //如果软键盘弹起，该值会变小
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return
            }

            if (rootViewVisibleHeight == visibleHeight) {
                return
            }

            //根视图显示高度变小超过200，可以看作软键盘显示了
            if (rootViewVisibleHeight - visibleHeight > 200) {
                showCommentEdit()
                rootViewVisibleHeight = visibleHeight
                return
            }

            //根视图显示高度变大超过200，可以看作软键盘隐藏了
            if (visibleHeight - rootViewVisibleHeight > 200) {
                hideCommentEdit()
                rootViewVisibleHeight = visibleHeight
                return
            }
        }
    }

    /**
     * Called 50 ms after the keyboard is requested in each editor-opening path; the safe calls
     * make it do nothing if the view is gone.
     */
    private fun addLayoutListener() {
        llCommentConvert?.viewTreeObserver?.addOnGlobalLayoutListener(
            layoutListener
        )
    }

    /**
     * Also called before the picker opens, so the height change caused by leaving the screen is
     * not taken as a keyboard hide.
     */
    private fun removeLayoutListener() {
        llCommentConvert.viewTreeObserver.removeOnGlobalLayoutListener(
            layoutListener
        )
    }

    /**
     * Read from the argument stored by newInstance; an empty string if the argument is absent.
     */
    val postId by lazy {
        arguments?.getString("key_intent_id").orEmpty()
    }

    /**
     * Images attached to the pending comment; the same list instance is given to
     * chooseImageAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private val chooseImageData = ArrayList<AlbumFile>()

    /**
     * When the callback's Int argument is above zero, the image strip is shown and send is
     * highlighted; otherwise the strip is hidden and send is grey only if the text is also empty.
     */
    private val chooseImageAdapter = ChooseImageAdapter(chooseImageData) {
        if (it > 0) {
            tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
            recyclerImage.isVisible = true
            tvShadow.isVisible = true
        } else {
            recyclerImage.isVisible = false
            tvShadow.isVisible = false
            if (etComment.text.toString().isEmpty()) {
                tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
            } else {
                tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        }
    }

    companion object {

        /**
         * Stores postId under the key that the lazy postId reads back.
         */
        fun newInstance(postId: String): CommunityDiscussFragment {
            val args = Bundle().apply {
                putString("key_intent_id", postId)
            }
            val fragment = CommunityDiscussFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Wires the title back button, the list and its refresh callbacks, the post detail load, the
     * send button state, the image strip and the comment bar.
     */
    override fun initView() {
        setTitleText("讨论")
        setStatusBarDarkFont(false)
        // Hides the keyboard first and posts the back press, so it runs on a later pass of the
        // main queue after the hide request.
        getTitleLayout()?.findViewById<View>(R.id.ivBack)?.setOnClickListener { view ->
            (etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(etComment.windowToken, 0)
            view.post {
                activity?.onBackPressed()
            }
        }

        // Starts empty; comment pages arrive through updateAdapter.
        val data = mutableListOf<CommunityCommentItem>()
        adapter = DiscuessDetailAdapter(data, this)

        val idRecyclerView = mRootView.findViewById<RecyclerView>(R.id.idRecyclerView)
        idRecyclerView.layoutManager = LinearLayoutManager(context)
        idRecyclerView.adapter = adapter
        // Must come after the adapter is set, because the result is bound into it.
        loadDetail(idRecyclerView)

        val refresh = mRootView.findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        refresh.setOnRefreshListener { onRefresh(it) }
        refresh.setEnableLoadMore(true)
        refresh.setOnLoadMoreListener { onLoadMore(it) }
        refresh.setReboundDuration(50)

        // Send stays enabled whether or not there is text; only its colour changes, grey when both
        // text and images are empty, and the real checks happen on click.
        RxTextView.textChanges(etComment).bind(this) {
            if (it.isNotEmpty()) {
                tvSend.isEnabled = true
                tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                tvSend.setTextColor(if (chooseImageData.size > 0) resources.getColor(R.color.colorPrimary) else resources.getColor(
                    R.color.color_black_B2B
                ))
                tvSend.isEnabled = true
            }
        }

        recyclerImage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerImage.adapter = chooseImageAdapter

        recyclerImage.isVisible = false
        tvShadow.isVisible = false

        // A reply (non-empty parentCommentId) needs text even when images are attached; a
        // top-level comment needs either text or at least one image.
        tvSend.setOnClickListener {
            val commit = etComment.text.toString()

            if (parentCommentId.isNotEmpty() && commit.isEmpty()) {
                showToast("请输入评论")
                return@setOnClickListener
            }

            if (chooseImageData.size == 0 && commit.isEmpty()) {
                showToast("还没有填写评论")
                return@setOnClickListener
            }

            showLoading()

            (if (chooseImageData.size > 0) {
                // Chosen images become files, are uploaded and their URLs collected in order into
                // one list; without images the image field is an empty string.
                chooseImageData.map {
                    File(it.path)
                }.let {
                    FileUploader.upload(it, null)
                        .map { it.url }
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .toObservable()
                        .map {
                            // fold starts from the first URL and appends each one to the
                            // accumulator, so [a, b, c] becomes "a;b;c;". The trailing ";" is then
                            // cut, giving "a;b;c". This is only reached when at least one image
                            // was chosen.
                            it.fold("") { acc, url -> "$acc$url;" }.let { image ->
                                image.substring(0, image.length - 1)
                            }
                        }
                }
            } else Observable.just("")).flatMap {
                // The text sent is the one captured at click time; rootCommentId and
                // parentCommentId are empty for a top-level comment.
                RetrofitManager.request(
                    RetrofitManager.create(ApiService::class.java)
                        .postComment(
                            RequestParams.create(
                                "postId" to postId,
                                "parentCommentId" to parentCommentId,
                                "rootCommentId" to rootCommentId,
                                "comment" to commit,
                                "image" to it
                            )
                        )
                )
            }.observeOn(AndroidSchedulers.mainThread())
                .bind(this) {
                    // Status "1" inserts the new comment and clears the draft; "0" only clears the
                    // draft and images; any other status keeps both so the user can resend.
                    if (it.isSuccess && it.data != null) {
                        if (it.data.status == "1") {
                            showToast(it.data.info)
                            // The incremented count is shown by the notifyDataSetChanged call in
                            // either branch below.
                            adapter.currentDetail()?.run {
                                commentNum = (adapter.currentDetail()?.commentNum ?: 0) + 1
                            }
                            // The returned item becomes the new list entry; commentOrg is filled
                            // from comment because flattenComments takes a parent's text from
                            // commentOrg.
                            val commentItem: CommunityCommentItem = it.data
                            commentItem.commentOrg = it.data.comment

                            if (parentCommentId.isNotEmpty()) {
                                //插入到所回复评论的子评论之后
                                val i = commentPosition + 1
                                // Searches from just after the replied comment for the next
                                // top-level (level 1) item. Example: commentPosition 3, so i = 4;
                                // if levels at 4, 5, 6 are 2, 2, 1, indexOfFirst gives 2 and the
                                // reply goes in at 6, ending that thread; with no later top-level
                                // item it is appended.
                                val childPosition = (i until adapter.mList.size).indexOfFirst {
                                    adapter.mList[it].level == 1
                                }
                                if (childPosition != -1) {
                                    commentItem.level = commentLevel + 1
                                    adapter.mList.add(i + childPosition, commentItem)
                                } else {
                                    commentItem.level = commentLevel + 1
                                    adapter.mList.add(commentItem)
                                }
                                adapter.notifyDataSetChanged()
                            } else {
                                //添加主评论
                                commentItem.level = 1
                                // A new top-level comment goes to the top of the list at level 1.
                                adapter.mList.add(0, commentItem)
                                adapter.notifyDataSetChanged()
                            }

                            // Clears the saved draft for the target just sent to.
                            comment["id$parentCommentId"] = ""

                            chooseImageData.clear()
                            recyclerImage.isVisible = false
                            tvShadow.isVisible = false
                            etComment.setText("")
                        } else if (it.data.status == "0") {
                            showToast(it.data.info)
                            comment["id$parentCommentId"] = ""

                            chooseImageData.clear()
                            recyclerImage.isVisible = false
                            tvShadow.isVisible = false
                            etComment.setText("")
                        } else {
                            showToast(it.data.info)
                        }
                    } else {
                        showToast(it.msg)
                    }
                }
        }

        // Before launching the picker the listener is detached and the baseline zeroed, so the
        // first layout after returning records a fresh height; current paths are passed as cookie
        // with a maximum of 9.
        ivChoose.isVisible = true
        ivChoose.setOnClickListener {
            val paths = chooseImageData.map {
                it.path
            }
            removeLayoutListener()
            rootViewVisibleHeight = 0
            isClickChoose = true
            AlbumChooseActivity.onCreateView(this,
                maxCount = 9,
                cookie = paths)
        }

        // Opens the editor for a top-level comment: the reply target is cleared first, so the
        // draft is read from the key "id".
        llCommentConvert.setOnClickListener {
            llCommentConvert.visibility = View.GONE
            rlCommentEdit.visibility = View.VISIBLE
            etComment.requestFocus()

            parentCommentId = ""
            rootCommentId = ""
            val cacheComment = comment["id$parentCommentId"]
            etComment.hint = "输入评论"
            etComment.setText(cacheComment)
            etComment.setSelection(cacheComment?.length ?: 0)
            // The 50 ms delay lets the editor become visible and focused before the keyboard is
            // requested and the listener attached.
            it.postDelayed({
                (etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(etComment, 0)
                //计算rootView的高度越小，键盘越是弹出
                addLayoutListener()
            }, 50)
        }
    }

    //按评论id缓存输入框中未发送的评论
    private val comment = hashMapOf<String, String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code handled as the album picker's result, which carries the chosen
            // AlbumFile list.
            10812 -> {
                val albums = data?.getParcelableArrayListExtra<AlbumFile>(
                    "key_intent_data"
                )
                // A missing or empty result removes all attached images; send colour then depends
                // only on the text.
                if (albums == null || albums.size == 0) {
                    chooseImageData.clear()
                    recyclerImage.isVisible = false
                    tvShadow.isVisible = false
                    if (etComment.text.toString().isEmpty()) {
                        tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                    } else {
                        tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else {
                    // Otherwise the chosen list replaces the current one in place and the strip is
                    // refreshed.
                    tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                    chooseImageData.clear()
                    chooseImageData.addAll(albums)
                    recyclerImage.isVisible = true
                    tvShadow.isVisible = true
                    chooseImageAdapter.notifyDataSetChanged()
                }

                etComment.requestFocus()
                // After the delay the keyboard is shown, the listener re-attached with a zero
                // baseline, the editor forced visible and isClickChoose cleared, so later hides
                // drop images again.
                etComment.postDelayed({
                    (etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(etComment, 0)
                    //计算rootView的高度越小，键盘越是弹出
                    addLayoutListener()

                    llCommentConvert.visibility =
                        View.GONE
                    rlCommentEdit.visibility =
                        View.VISIBLE


                    isClickChoose = false
                }, 50)
            }
        }
    }

    /**
     * Releases each TDWebView among the list's currently attached child views, then detaches the
     * layout listener before the base class tears the view down.
     */
    override fun onDestroyView() {
        val idRecyclerView = mRootView.findViewById<RecyclerView>(R.id.idRecyclerView)
        val webViewRefList =
            idRecyclerView?.let {
                0.until(it.childCount).map {
                    idRecyclerView.getChildAt(it)
                }
            }
        webViewRefList?.forEach {
            if (it is TDWebView) {
                it.release()
            }
        }

        llCommentConvert.viewTreeObserver.removeOnGlobalLayoutListener(
            layoutListener
        )
        super.onDestroyView()
    }

    /**
     * Every page request from the presenter gets this post's postId added to its parameters.
     */
    override fun createPresenter() = BasePullRefreshPresenter<List<CommunityCommentItem>>(this) {
        params, _ ->
        RetrofitManager.create(ApiService::class.java).getComments(params.plus("postId" to postId))
    }

    override fun isShowTitle() = true

    override fun initImmersionBar() {
        setStatusBarDarkFont(false)
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Left empty, so no empty view is shown for this list.
     */
    override fun shoEmptyView(pullRefresh: RefreshLayout) {
    }

    /**
     * Returns true for any total count.
     */
    override fun fullScreen(totalCount: Int): Boolean {
        return true
    }

    override fun updateAdapter(b: List<CommunityCommentItem>, loadMore: Boolean, pullRefresh: RefreshLayout) {
        // More than 5 items are flattened in two batches. The first 5 use the caller's loadMore
        // flag, so a refresh replaces the list, and the remaining size - 5 are always appended.
        // E.g. 12 items give 5, then 7. Every batch is flattened on the single thread, one after
        // another, as flattening shares the level field and the first batch must land first.
        if (b.size > 5) {
            // level is reset because flattenComments raises it on entry, which makes top-level
            // items level 1.
            Observable.create<List<CommunityCommentItem>> {
                level = 0
                it.onNext(flattenComments(b.take(5)))
                it.onComplete()
            }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .bind(this) {
                    adapter.addData(it, loadMore)
                }
            Observable.create<List<CommunityCommentItem>> {
                level = 0
                it.onNext(flattenComments(b.takeLast(b.size - 5)))
                it.onComplete()
            }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .bind(this) {
                    adapter.addData(it, true)
                }
        } else {
            Observable.create<List<CommunityCommentItem>> {
                level = 0
                it.onNext(flattenComments(b))
                it.onComplete()
            }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .bind(this) {
                    adapter.addData(it, loadMore)
                }
        }
    }

    /**
     * Depth-first flatten. Example: [A] where A has children [B, D] and B has child [C]: C gets
     * level 3 and parent B's text and name, B and D get level 2 and A's, the inner call returns
     * [B, C, D], and the result is A followed by those three, sorted as below when A has no
     * parentCommentId.
     */
    private fun flattenComments(str: List<CommunityCommentItem>, parent: CommunityCommentItem? = null): List<CommunityCommentItem> {
        val list = arrayListOf<CommunityCommentItem>()
        this.level++
        str.forEach { item ->
            item.level = this.level
            if (item.children?.isNotEmpty() == true) {
                val flattenComments = item.children?.let {
                    flattenComments(it, item)
                }
                this.level--
                if (flattenComments?.isNotEmpty() == true) {
                    parent?.run {
                        // A parent with null commentOrg is shown as the fixed image placeholder
                        // text.
                        item.parentComment = commentOrg ?: "[图片信息]"
                        item.parentName = parent.nickName
                    }
                    list.add(item)
                    flattenComments.let {
                        if (item.parentCommentId?.isNotEmpty() == true) {
                            //当前评论的parentCommentId不为空时，子评论不排序
                            list.addAll(it)
                        } else {
                            //按照时间排序
                            val sortedBy = it.sortedBy {
                                // A new formatter is built for each item; createTime must match
                                // this pattern to parse.
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                                    it.createTime
                                )
                            }
                            //按照Top排序（isTop为0即未置顶的数据排在后面）
                            val filter = sortedBy.sortedBy {
                                it.isTop == 0
                            }
                            list.addAll(filter)
                        }
                    }
                } else {
                    list.add(item)
                }
            } else {
                parent?.run {
                    item.parentComment = commentOrg ?: "[图片信息]"
                    item.parentName = parent.nickName
                }
                list.add(item)
            }

        }

        return list

    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {

        // The presenter is set before the layout is inflated and initView runs.
        setPresenter(createPresenter())
        return layoutInflater.inflate(R.layout.activity_area_detail, rootView, false).apply {
            //拦截触摸事件，防止穿透
            setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Requests the detail with type "1"; status 2 replaces the content area with an error view
     * whose button goes back, otherwise the detail is bound into the adapter.
     */
    private fun loadDetail(idRecyclerView: RecyclerView) {
        RetrofitManager.request(
            RetrofitManager.create(ApiService::class.java)
                .getDetail(RequestParams.create(
                    "postId" to postId,
                    "type" to "1"
                ))
        ).bind(this) {
            if (it.isSuccess && it.data != null) {
                val discuss = it.data.discuss
                if (discuss.status == 2) {
                    val errorView = layoutInflater.inflate(R.layout.view_area_error, null)
                    val errorContent = errorView.findViewById<TextView>(R.id.tvDesc)
                    errorContent.text = "去看看其他内容吧"
                    val errorButton = errorView.findViewById<TextView>(R.id.tv_area_error_back)
                    errorButton.text = "返回列表"
                    errorButton.setOnClickListener {
                        activity?.onBackPressed()
                    }
                    errorView.setOnClickListener {
                        //防点击穿透
                    }
                    rlContent.removeAllViews()
                    val layoutParams =
                        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    rlContent
                        .addView(errorView, layoutParams)
                } else {
                    adapter.bindDetail(it.data.discuss)
                }
            } else {
                showToast(it.msg)
            }
        }
    }

    /**
     * Toggles the like: sends "0" when currently liked, else "1". Only on success are isLikeBtn
     * and likeNum changed and the count and icon redrawn directly inside the given item view,
     * without notifying the adapter.
     */
    fun clickGood(data: CommunityDiscussDetail, itemView: View, position: Int) {
        val flag = if (data.isLikeBtn == 1) "0" else "1"
        RetrofitManager.request(
            RetrofitManager.create(ApiService::class.java)
                .like(RequestParams.create(
                    "flag" to flag,
                    "postId" to data.postId
                ))
        ).bind(this) {
            if (it.isSuccess) {
                data.isLikeBtn = flag.toInt()
                if (flag == "0") {
                    data.likeNum--
                } else {
                    data.likeNum++
                }
                val tvGood = itemView.findViewById<TextView>(R.id.tvGood)
                val ivGood = itemView.findViewById<ImageView>(R.id.ivGood)
                tvGood.text = data.likeNum.toString()
                if (data.isLikeBtn == 1) {
                    tvGood.setTextColor(resources.getColor(R.color.colorPrimary))
                    ivGood.setImage(DrawableRes.instance.likedImage())
                } else {
                    tvGood.setTextColor(resources.getColor(R.color.color_black_B2B))
                    ivGood.setImage(DrawableRes.instance.unlikedImage())
                }
            }
        }
    }

    private var parentCommentId = ""
    private var rootCommentId = ""
    fun willComment(parentId: String?, rootId: String?, nickName: String?, position: Int, level: Int) {
        this.commentPosition = position
        this.commentLevel = level
        parentCommentId = parentId ?: ""
        rootCommentId = rootId ?: ""

        llCommentConvert.visibility = View.GONE
        rlCommentEdit.visibility = View.VISIBLE
        etComment.requestFocus()
        val hintText = comment["id$parentId"]
        if (hintText.isNullOrEmpty() && !nickName.isNullOrEmpty()) {
            etComment.hint = "@$nickName:"
        }
        etComment.setText(hintText)
        etComment.setSelection(hintText?.length ?: 0)

        rlCommentEdit.postDelayed({
            (etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(etComment, 0)
            //计算rootView的高度越小，键盘越是弹出
            addLayoutListener()
        }, 50)
    }

    /**
     * When commenting is allowed the bar is shown; otherwise the bar and its trigger are disabled,
     * then status 0 hides it and any other status shows it with the closed notice in grey.
     */
    fun showHideComment(showFlag: Boolean, status: Int) {
        if (showFlag) {
            rlComment.visibility = View.VISIBLE
            //可以评论
        } else {
            //不可以评论
            rlComment.isEnabled = false
            llCommentConvert.isEnabled = false
            when (status) {
                0 -> {
                    //都不显示
                    rlComment.visibility = View.GONE
                }
                else -> {
                    rlComment.visibility =
                        View.VISIBLE
                    tvCommentDesc
                        .setText("评论已关闭")
                    tvCommentDesc
                        .setTextColor(resources.getColor(R.color.color_9b9b9b))
                    tvCommentDesc
                        .setBackgroundColor(resources.getColor(R.color.color_black_DDD))
                }
            }
        }
    }
}
