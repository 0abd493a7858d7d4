/*
 * Shows a community post's detail and its paged comment list in a pull-to-refresh RecyclerView,
 * and drives one reusable comment input dialog that can carry images or a single video. Subclasses
 * supply the comment-list request and the adapter. A refresh reloads the post detail and page 1 of
 * the comments, load-more fetches the next page, and updateAdapter flattens each top-level comment
 * and its replies into the shared commentList. While the dialog is in use, dialogComment and
 * disMissComment record which comment is being answered, chooseImageData holds the attachments and
 * the comment map caches unsent drafts per target. Picking media closes the dialog, and
 * onActivityResult reopens it for the same target.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_community_detail.*

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.community.ChooseImageAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.InputTextMsgDialog
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailBaseAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

abstract class CommunityDetailBaseActivity : UIBaseActivity(), CommunityDetailBaseHostView, OnRefreshListener, OnLoadMoreListener, TextWatcher, StatusConfig.KeyBordListener {
    /**
     * Registers this activity as the keyboard listener, so keyBordChange is told when the soft
     * keyboard opens or closes.
     */
    override fun getStatusBarConfig(): StatusConfig {
        val config = super.getStatusBarConfig()
        config.setStatusBarColor(R.color.colorPrimary)
        config.setKeyBordListener(this)
        return config
    }

    /**
     * Built on first access around the same commentList instance, so updateAdapter can mutate that
     * list and then only needs to notify the adapter.
     */
    val mAdapter by lazy {
        createAdapter(commentList, this)
    }
    /**
     * Read once from the URI held in the intent extra. A missing query parameter gives an empty
     * string, which is then sent as postId in every request below.
     */
    val postId by lazy {
        intentUri.getQueryParameter("postId") ?: ""
    }
    private var dialogComment: CommunityCommentItem? = null

    open fun getTitleStr(): String {
        return "讨论"
    }

    override fun initView(intent: Intent) {
        setTitleBar(getTitleStr())
        titleBar.setTitleType(1)
        pullRefresh.setOnRefreshListener(this)
        pullRefresh.setOnLoadMoreListener(this)
        pullRefresh.setEnableLoadMore(isEnableLoadMore())
        // autoRefresh fires onRefresh, which loads both the post detail and the first comment
        // page.
        pullRefresh.autoRefresh()
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is assigned only if none is set yet, so an adapter that is already attached
        // is kept.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = mAdapter
        }
    }

    private val intentUri: Uri
        get() = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"))

    private fun isEnableLoadMore(): Boolean {
        return true
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_community_detail
    }

    private var isShowComment = false

    val commentList = ArrayList<CommunityCommentItem>()
    private var page = 1
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 请求帖子详情
        onDetail(createDetailObservable())
        // 重置分页参数
        page = 1
        // The page counter is reset and then post-incremented. For example, the request sends page
        // "1" and leaves page at 2, so the next load-more asks for page 2. The detail request
        // above runs independently of this one.
        val loadObservable = createObservable(paramsOf(
                "page" to page++.toString(),
                "limit" to "10",
                "postId" to postId)
        )
        onResult(loadObservable, refreshLayout, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter advances as soon as the request is built, before any response arrives.
        val loadObservable = createObservable(paramsOf("page" to page++.toString(), "limit" to "10", "postId" to postId))
        onResult(loadObservable, refreshLayout, true)
    }

    abstract fun createObservable(params: Map<String, String>): Observable<ResponseDomain<List<CommunityCommentItem>>>

    abstract fun createAdapter(commentList: ArrayList<CommunityCommentItem>, host: CommunityDetailBaseHostView): CommunityDetailBaseAdapter
    open fun getType(): String {
        return "1"
    }

    private fun createDetailObservable(): Observable<ResponseDomain<CommunityData>> {
        return NetRequest.request(
                NetRequest.create(Api::class.java).communityDetail(
                        paramsOf("postId" to postId, "type" to getType())
                )
        )
    }

    private fun onDetail(observable: Observable<ResponseDomain<CommunityData>>) {
        observable.subscribeP(this, DetailResultHandler(this), {
            showToast("网络连接失败")
        })
    }

    open fun showShare(show: Boolean) {
    }

    /**
     * On a refresh, any delivered response first stops the refresh indicator. A successful but
     * empty result only marks load-more as exhausted; on a refresh it leaves the current list as
     * it is.
     */
    private fun onResult(observable: Observable<ResponseDomain<List<CommunityCommentItem>>>, refreshLayout: RefreshLayout, loadMore: Boolean) {
        observable.subscribeP(this, {
            if (!loadMore) {
                refreshLayout.finishRefresh(true)
            }
            if (it.isSuccess()) {
                if (it.data == null || it.data.isEmpty()) {
                    if (loadMore) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    updateAdapter(
                            it.data,
                            loadMore
                    )
                    // This runs for refreshes as well as load-more, whenever new data arrived.
                    refreshLayout.finishLoadMore(true)
                }
            } else {
                if (loadMore) {
                    refreshLayout.finishLoadMore(false)
                }
                showToast(it.msg)
            }
        }, {
            // On a transport error, only the indicator matching the current mode is finished as
            // failed, and the loading view is hidden.
            if (loadMore) {
                refreshLayout.finishLoadMore(false)
            } else {
                refreshLayout.finishRefresh(false)
            }
            showToast("网络加载失败")
            hideLoadView()
        })
    }

    open fun updateAdapter(data: List<CommunityCommentItem>, loadMore: Boolean) {
        // Flattens the tree into one list. For example, top-level A with replies A1 and A2, then
        // B, gives [A(level 1, group 0), A1(group 0, index 0), A2(group 0, index 1), B(level 1,
        // group 1)]. groupIndex counts positions within this batch only.
        val cacheList = ArrayList<CommunityCommentItem>()
        data.forEachIndexed { index, currentComment ->
            currentComment.commentLevel = 1
            currentComment.groupIndex = index
            cacheList.add(currentComment)

            // 判断子项是否存在
            if (currentComment.children != null) {
                currentComment.children.forEachIndexed { itemIndex, itemComment ->
                    itemComment.groupIndex = index
                    itemComment.index = itemIndex
                    // Each reply copies its parent's comentNum, so the adapter can read the
                    // thread's count from any row.
                    itemComment.comentNum = currentComment.comentNum
                }
                cacheList.addAll(currentComment.children)
            }
        }
        // A refresh replaces the list, while load-more appends to it.
        if (!loadMore) {
            commentList.clear()
        }
        commentList.addAll(cacheList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * @param show 根据传入参数决定展示、隐藏
     * @param commentCount 若show参数为false的情况下，根据评论数量来判断用户无法评论
     */
    override fun showComment(show: Boolean, commentCount: Int) {
        // Three states: comments open, with a tap opening the dialog for a top-level comment;
        // closed with no comments, which hides the bar; and closed with existing comments, which
        // keeps the bar visible but disabled with a closed notice.
        if (show) {
            isShowComment = true
            rlComment.visibility = View.VISIBLE
            rlComment.setOnClickListener {
                initInputTextMsgDialog(null)
            }
        } else {
            if (commentCount == 0) {
                isShowComment = false
                rlComment.visibility = View.GONE
            } else {
                isShowComment = true
                rlComment.isEnabled = false
                rlComment.isClickable = false
                rlComment.visibility = View.VISIBLE
                tvCommentDesc.text = "评论已关闭"
                tvCommentDesc.setTextColor(resources.getColor(R.color.color_9b9b9b))
                tvCommentDesc.setBackgroundColor(resources.getColor(R.color.color_black_DDD))
            }
        }
    }

    override fun clickGood(isGood: String, success: (Int) -> Unit) {
        // Sends the toggled state: "1" becomes "0", and any other value becomes "1".
        val flag = if (isGood == "1") "0" else "1"
        showLoadView()
        NetRequest.request(
                NetRequest.create(Api::class.java).likeDiscuss(
                        paramsOf("flag" to flag, "postId" to postId)
                )
        ).subscribeP(this, {
            showToast(it.msg)
            if (it.isSuccess()) {
                // The callback receives the new state as 0 or 1, and only when the server reports
                // success.
                success.invoke(flag.toInt())
            }
        })
    }

    override fun startCommentSecondPage(rootCommentId: String) {
        // postId and the root comment id are inserted into a route string handled by
        // startActivityWithoutHost.
        startActivityWithoutHost(
                String.format("/main/comment/community/second?postId=%s&rootCommentId=%s", postId, rootCommentId)
        )
    }

    override fun startComment(item: CommunityCommentItem) {
        initInputTextMsgDialog(item)
    }

    private var inputTextMsgDialog: InputTextMsgDialog? = null

    /**
     * Any showing dialog is closed first. The dialog is created once and then reused, so its send
     * listener is attached only once.
     */
    private fun initInputTextMsgDialog(item: CommunityCommentItem?) {
        dismissInputDialog()
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = InputTextMsgDialog(this, R.style.dialog_center)
            inputTextMsgDialog?.setmOnTextSendListener(
                    object : InputTextMsgDialog.OnTextSendListener {
                        override fun onPhotoListener() {
                        }

                        override fun onTextSend(msg: String, tvSend: TextView?, imageRecycler: RecyclerView?, tvShadow: View?, etComment: EditText?) {
                            // After a send, the list is reloaded from the first page.
                            pullRefresh.autoRefresh()
                            pullRefresh.setEnableLoadMore(isEnableLoadMore())
                            // If any of these three views is missing, the reset below is skipped.
                            // etComment is optional and handled with a safe call.
                            tvSend  ?: return
                            imageRecycler  ?: return
                            tvShadow  ?: return
                            tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                            imageRecycler.setVisibility(8)
                            tvShadow.setVisibility(8)
                            etComment?.setText("")
                            chooseImageData.clear()
                            dismissInputDialog()
                        }
                    }
            )
        }
        showInputTextMsgDialog(item)
    }

    /**
     * 构建评论区域弹框
     */
    internal fun showInputTextMsgDialog(parentComment: CommunityCommentItem?) {
        // dialogComment is set right after showing, so the text watcher saves drafts under the key
        // of the current target.
        inputTextMsgDialog?.show()
        this.dialogComment = parentComment
        // 提交按钮设置
        initSubmit(parentComment)
        // 根据判断，进行视频/图片增加的留空位置处理(只有当评论是文章的时候，才可以添加视频/图片)
        showImageVideo(parentComment)
        // Draft key example: a reply to comment 42 uses "id42", and a top-level comment, whose
        // target is null, uses "idnull". The stored text is restored and the cursor is placed at
        // its end.
        val content = comment["id${parentComment?.commentId}"]
        val nickName = parentComment?.nickName ?: ""
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        val imageRecycler = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
        // A reply shows "@nickname:" as its hint; otherwise a generic prompt is shown.
        etComment?.hint = if (nickName.isNotEmpty()) {
            "@$nickName:"
        } else {
            "输入评论"
        }
        etComment?.setText(content ?: "")
        etComment?.setSelection(content?.length ?: 0)

        imageRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        imageRecycler?.adapter = chooseImageAdapter
        // The dialog is reused, so the watcher is removed before it is added again, which keeps
        // one registration per EditText.
        etComment?.removeTextChangedListener(this)
        etComment?.addTextChangedListener(this)

        inputTextMsgDialog?.findViewById<ImageView>(R.id.ivLocalVideo)?.setOnClickListener {
            // 点击的时候首先需要判断当前的状态
            if (chooseImageData.size >= 1) {
                showToast("最多上传一个视频")
            } else {
                // The target is remembered so onActivityResult can reopen the dialog for the same
                // comment after the picker returns.
                disMissComment = parentComment
                dismissInputDialog()
                val intent = Intent("android.intent.action.PICK")
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
                startActivityForResult(intent, requestVideo)
            }
        }
        inputTextMsgDialog?.findViewById<ImageView>(R.id.ivOpenImage)?.setOnClickListener {
            // 检测是否存在视频存在，不能够上传图片
            val video = chooseImageData.firstOrNull { it.video }
            if (video != null) {
                showToast("上传视频不能选择图片")
                return@setOnClickListener
            }
            // The picker is started with 9 and the album request code, and the dialog is closed
            // while it is open.
            ImageChooseActivity.start(this, 9, requestAlbumCode)
            disMissComment = parentComment
            dismissInputDialog()
        }
    }

    private fun showImageVideo(parentComment: CommunityCommentItem?) {
        // 根据判断，进行视频/图片增加的留空位置处理(只有当评论是文章的时候，才可以添加视频/图片)
        val commentToArticle = parentComment?.commentId.isNullOrEmpty()
        val videoView = inputTextMsgDialog?.findViewById<ImageView>(R.id.ivLocalVideo)
        val ivChoose = inputTextMsgDialog?.findViewById<ImageView>(R.id.ivOpenImage)
        // For a post comment: a chosen video hides the image button, chosen images hide the video
        // button, and with nothing chosen both are shown. For replies, only the video button is
        // hidden; the image button keeps its previous visibility.
        when {
            commentToArticle -> when {
                chooseImageData.firstOrNull { it.video } != null -> {
                    ivChoose?.setVisibility(8)
                    videoView?.setVisibility(true)
                }
                chooseImageData.isNotEmpty() -> {
                    ivChoose?.setVisibility(0)
                    videoView?.setVisibility(false)
                }
                else -> {
                    ivChoose?.setVisibility(0)
                    videoView?.setVisibility(true)
                }
            }
            else -> videoView?.setVisibility(false)
        }
    }

    internal fun loadSubmitObservable(commentId: String, rootCommentId: String, content: String, url: String, isVideo: Boolean): Observable<ResponseDomain<CommunityCommentCommit>> {
        // The attachment string goes under "video" or "image" depending on isVideo. For example,
        // two images give image="a.jpg,b.jpg" together with the post, parent, root and text
        // fields.
        val params = paramsOf("postId" to postId, "parentCommentId" to commentId, "rootCommentId" to rootCommentId, "comment" to content)
        if (isVideo) {
            params["video"] = url
        } else {
            params["image"] = url
        }
        return NetRequest.request(
                NetRequest.create(Api::class.java).addDiscussComment(
                        params
                )
        )
    }

    /**
     * 设置提交按钮
     */
    private fun initSubmit(parentComment: CommunityCommentItem?) {
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        tvSend?.setOnClickListener {
            val content = etComment?.text?.toString() ?: ""
            // Nothing is sent when there is neither text nor an attachment.
            if (content.isEmpty() && chooseImageData.isEmpty()) {
                return@setOnClickListener
            }
            val isVideo = chooseImageData.firstOrNull { it.video } != null
            // An empty id is used for a top-level comment. The same id is passed as both
            // parentCommentId and rootCommentId.
            val commentId = parentComment?.commentId ?: ""
            showLoadView()
            // The joined attachment string from submitImage feeds the comment request, so the
            // comment is posted only after that string is produced.
            submitImage().flatMap { url ->
                loadSubmitObservable(commentId, commentId, content, url, isVideo)
            }.subscribeP(this, {
                showToast(it.msg)
                if (it.isSuccess()) {
                    // On success, the draft for this target, the text and the attachments are
                    // cleared, and the list is refreshed.
                    comment.remove("id${parentComment?.commentId}")
                    etComment?.setText("")
                    chooseImageData.clear()
                    chooseImageAdapter.notifyDataSetChanged()
                    dismissInputDialog()
                    pullRefresh.autoRefresh()
                }
            })
        }
    }

    internal fun submitImage(): Observable<String> {
        val observable = when {
            // Joins local paths with commas. For example, ["a","b"] becomes "a,b,", and the last
            // character is then cut, giving "a,b". A null path contributes an empty segment.
            chooseImageData.size > 0 -> Observable.fromIterable(chooseImageData)
                    .observeOn(Schedulers.io())
                    .flatMap {
                        Observable.just(it.path ?: "")
                    }
                    .map { path ->
                        "$path,"
                    }.toList().observeOn(Schedulers.io()).toObservable().map { paths ->
                        // 拼接后去掉末尾的逗号
                        val result = paths.joinToString("")
                        result.substring(0, result.length - 1)
                    }
            // 无需上传图片时候，默认返回空
            else -> Observable.just("")
        }
        return observable
    }

    /**
     * Dismisses the dialog only if it is showing, then always cancels it.
     */
    internal fun dismissInputDialog() {
        inputTextMsgDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            it.cancel()
        }
    }

    /**
     * Request codes used to tell the video picker result from the album result in
     * onActivityResult.
     */
    private val requestVideo = 0x2380
    private val requestAlbumCode = 0x443
    internal val chooseImageData = ArrayList<AlbumFile>()
    private var disMissComment: CommunityCommentItem? = null
    /**
     * The adapter reports a count. -1 is ignored, a positive value shows the strip and highlights
     * send, and 0 hides the strip, colours send by whether text exists and recomputes which
     * buttons are shown.
     */
    private val chooseImageAdapter = ChooseImageAdapter(chooseImageData) {
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        val imageRecycler = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
        val tvShadow = inputTextMsgDialog?.findViewById<View>(R.id.tvShadow)
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        if (it != -1) {
            if (it > 0) {
                tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                imageRecycler?.setVisibility(0)
            } else {
                imageRecycler?.setVisibility(8)
                val content = etComment?.text.toString()
                if (content.isEmpty()) {
                    tvSend?.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                }
                showImageVideo(dialogComment)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestAlbumCode -> {
                // Each returned ChooseImage becomes an AlbumFile and is appended, so images add up
                // across several picks.
                val requestData = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map {
                    val result = AlbumFile(it.name, it.path)
                    result
                }
                if (requestData != null && requestData.isNotEmpty()) {
                    chooseImageData.addAll(requestData)
                }
                // The dialog is reopened for the remembered target whatever the picker returned,
                // including when it was cancelled.
                showInputTextMsgDialog(disMissComment)
                val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
                val imageRecycler = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
                val tvShadow = inputTextMsgDialog?.findViewById<View>(R.id.tvShadow)
                val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)

                // With no new images, the strip and shadow are hidden and send is highlighted only
                // if text exists.
                if (requestData == null || requestData.isEmpty()) {
                    imageRecycler?.setVisibility(8)
                    tvShadow?.setVisibility(8)
                    val content = etComment?.text.toString()
                    if (content.isEmpty()) {
                        tvSend?.setTextColor(resources.getColor(R.color.color_black_B2B))
                    } else {
                        tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                } else {
                    tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                    imageRecycler?.setVisibility(0)
                    tvShadow?.setVisibility(0)
                    chooseImageAdapter.notifyDataSetChanged()
                }
            }
            requestVideo -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectedVideo = data?.data
                    if (selectedVideo != null) {
                        // DATA and DISPLAY_NAME are queried from the content URI of the picked
                        // video.
                        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
                        val cursor = contentResolver?.query(
                                selectedVideo,
                                filePathColumn, null, null, null
                        )
                        val hasRow = cursor?.moveToFirst() == true
                        val columnIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: -1
                        // The path falls back to an empty string when the cursor has no row or
                        // lacks the column; the display name below follows the same rule.
                        val filePath = if (hasRow && columnIndex >= 0) cursor?.getString(columnIndex) ?: "" else ""

                        val displayNameIndex = cursor?.getColumnIndex(filePathColumn[1]) ?: -1
                        val filePathName = if (hasRow && displayNameIndex >= 0) cursor?.getString(displayNameIndex) ?: "" else ""

                        cursor?.close()
                        // 获取到视频数据，进行数据处理
                        val file = AlbumFile(filePathName, filePath).apply {
                            video = true
                        }

                        // The video replaces every earlier attachment, so at most one video is
                        // held.
                        chooseImageData.clear()
                        chooseImageData.add(file)
                        showInputTextMsgDialog(disMissComment)
                        // 等待展示完成后，更新界面，显示已经添加的视频
                        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
                        val imageRecycler = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
                        tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                        imageRecycler?.setVisibility(0)
                        chooseImageAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // 用于回收WebView
        try {
            // Any exception during this cleanup is swallowed, so destruction always goes on.
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Only the view at adapter position 2 is checked, and only if it is currently laid
                // out.
                val firstAliveView = layoutManager.findViewByPosition(2)
                if (firstAliveView is SZWebView) {
                    firstAliveView.clearResource()
                }
            }
        } catch (e: Exception) {
        }
        recyclerView?.removeAllViews()
        super.onDestroy()
    }

    override fun afterTextChanged(s: Editable?) {
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        when {
            // Send is highlighted when there is text or at least one attachment. Every change is
            // also cached as the draft for the current target.
            s == null || s.isEmpty() -> when {
                chooseImageData.isEmpty() -> tvSend?.setTextColor(resources.getColor(R.color.color_black_B2B))
                else -> tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
            }
            else -> tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
        }
        // 当输入框的值有变化时，缓存当前评论的输入内容
        comment["id${dialogComment?.commentId}"] = s?.toString() ?: ""
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Holds unsent drafts keyed by "id" plus the target commentId. Entries are removed only after
     * a successful submit.
     */
    internal val comment = hashMapOf<String, String>()
    override fun keyBordChange(isPopup: Boolean, height: Int) {
        // Only when the comment bar is in use: it is hidden while the keyboard is up and shown
        // again when the keyboard closes.
        if (isShowComment) {
            if (isPopup) {
                rlComment.visibility = View.GONE
            } else {
                rlComment.visibility = View.VISIBLE
            }
        }
    }
}
