/*
 * Shows one debate post with its threaded comments. The user can vote for a side, optionally with
 * a comment, or reply to a comment, and can attach images or one video. On start the post detail
 * and the first comment page load together. Comments are flattened into commentList for
 * PkMatchDetailAdapter, which calls back through the CommentAdapterHost methods for likes, votes
 * and replies. Votes and replies share one input panel (rlComment/rlCommentEdit, etComment,
 * tvSend) and the chooseImageData selection, and parentCommentId tells the two modes apart (empty
 * means voting). Attachments are uploaded first, and their joined URL string is then sent with the
 * comment request.
 */
package net.dorrinix.dorrinix.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pk_match.*
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.community.ChooseImageAdapter
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.PkDetailDomain
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * Registered with ARouter under pkMatchDetailPath. As the key-board listener, the activity can
 * hide its input panel when the soft keyboard closes.
 */
@Route(path = pkMatchDetailPath)
class PKMatchDetailActivity : UIBaseActivity(), CommentAdapterHost, StatusConfig.KeyBordListener {
    /**
     * Last comment page requested. loadCommentObservable pre-increments it, so after a reset to 0
     * the next request asks for page 1.
     */
    private var page: Int = 0
    /**
     * Flattened rows shown by the adapter: each top-level comment followed directly by its
     * children.
     */
    internal val commentList = ArrayList<CommunityCommentItem>()
    /**
     * Top-level comments as received, kept unflattened and handed out through getOriginList.
     */
    internal val originList = ArrayList<CommunityCommentItem>()
    /**
     * The adapter holds commentList itself, so rows change by editing that list and notifying.
     */
    val adapter: PkMatchDetailAdapter = PkMatchDetailAdapter(commentList, this)
    /**
     * Post id from the launch URI, sent as postId or articleId with every request.
     */
    var id: String = ""
    internal val chooseImageData = arrayListOf<AlbumFile>()
    /**
     * The callback gets an int from ChooseImageAdapter. -1 is ignored. A positive value shows the
     * attachment strip and colours send as active. 0 hides the strip and refreshes the picker
     * buttons, and send turns grey only when the text is empty too.
     */
    private val chooseImageAdapter: ChooseImageAdapter =
        ChooseImageAdapter(chooseImageData, {
            if (it == -1) {

            } else if (it > 0) {
                tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                imageRecyclerImage.visibility = View.VISIBLE
            } else {
                showImageVideo()
                imageRecyclerImage.visibility = View.GONE
                val content = etComment.text.toString()
                if (content.isEmpty()) {
                    tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }
        })

    /**
     * Request codes that onActivityResult uses to tell the album picker from the system video
     * picker.
     */
    private val requestAlbumCode = 1091
    /**
     * Reply drafts keyed by "id" plus the comment id. willComment restores one into etComment, and
     * a reply response removes it.
     */
    internal val comment: HashMap<String, String> = HashMap()
    private val requestVideo: Int = 9088

    override fun initView(intent: Intent) {
        // id is the "id" query parameter of the URI string stored in the launch extra; a missing
        // parameter leaves it empty.
        id = Uri.parse(this.intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("id")
                ?: ""
        titleBar.setTitleType(1)
        titleBar.title = "辩论"
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        adapter.setLayoutManager(linearLayoutManager)
        idRecyclerView.layoutManager = linearLayoutManager
        idRecyclerView.adapter = adapter
        // Both pull gestures are switched off, so the two listeners below only take effect if
        // refresh or load more is enabled again.
        pullRefresh.setEnableLoadMore(false)
        pullRefresh.setEnableRefresh(false)
        pullRefresh.setOnRefreshListener {
            pullRefresh.setNoMoreData(false)
            // Resetting to 0 makes the refresh fetch page 1, and success(false) replaces the list
            // with it.
            page = 0
            loadCommentObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).success(false)
        }
        pullRefresh.setOnLoadMoreListener {
            loadCommentObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).success(true)
        }
        loadInitData()
    }

    /**
     * Used by the pull listeners. Either outcome ends the matching refresh or load-more animation.
     * A refresh replaces the list and a load more appends to it. A load-more page that comes back
     * null or empty marks the list as having no more data.
     */
    fun Observable<ResponseDomain<List<CommunityCommentItem>>>.success(loadMore: Boolean = false) {
        subscribe({
            if (loadMore) pullRefresh.finishLoadMore(true) else pullRefresh.finishRefresh(true)
            if (it.isSuccess && it.data != null) {
                updateAdapter(it.data!!, !loadMore)
            }

            if (loadMore && (it.data == null || it.data.isNullOrEmpty())) {
                pullRefresh.finishLoadMoreWithNoMoreData()
            }
        }, {
            if (loadMore) pullRefresh.finishLoadMore(true) else pullRefresh.finishRefresh(true)
        })
    }

    private fun loadInitData() {
        showLoadView()
        // combineLatest emits only once both the detail and the first comment page have arrived.
        // LoadInitDataCombiner turns the pair into the list passed to updateAdapter. Building the
        // comment request here already moves page to 1. An error from either request hides the
        // loading view.
        Observable.combineLatest(
                loadDetailObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                loadCommentObservable().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()), LoadInitDataCombiner(this))
                .subscribe({
                    updateAdapter(it)
                }, {
                    hideLoadView()
                })
    }

    /**
     * Flattens top-level comments into rows. Example: [A with children a1, a2; B with none]
     * becomes [A, a1, a2, B]. A, a1 and a2 get groupIndex 0, a1 gets index 0 and a2 index 1, and B
     * gets groupIndex 1. Children copy their parent's comentNum. With clear false both lists are
     * appended to, and groupIndex counts from 0 within the list passed in.
     */
    private fun updateAdapter(it: List<CommunityCommentItem>, clear: Boolean = true) {
        if (clear) this.originList.clear()
        this.originList.addAll(it)
        val data = it.foldIndexed(ArrayList<CommunityCommentItem>()) { index, result, item ->
            item.commentLevel = 1
            item.groupIndex = index
            result.add(item)
            item.children?.forEachIndexed { innerIndex, inner ->
                inner.groupIndex = index
                inner.index = innerIndex
                inner.comentNum = item.comentNum
            }
            item.children?.let { children -> result.addAll(children) }
            result
        }
        if (clear) this.commentList.clear()
        this.commentList.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun updateDetail(data: PkDetailDomain) {
        adapter.updateDetail(data)
    }

    /**
     * Detail request for this post with type "4", wrapped by NetRequest.request.
     */
    private fun loadDetailObservable(): Observable<ResponseDomain<CommunityData>> {
        return NetRequest.request(NetRequest.create(Api::class.java).communityDetail(paramsOf("postId" to id, "type" to "4")))
    }

    /**
     * Each call advances page while the request is being built, not at subscription; a page holds
     * 20 comments.
     */
    private fun loadCommentObservable(): Observable<ResponseDomain<List<CommunityCommentItem>>> {
        return NetRequest.create(Api::class.java).getCommunityDiscessComment(paramsOf("postId" to id, "limit" to "20", "page" to (++page).toString()))
    }

    /**
     * Keyboard handling is enabled with this activity as the listener, so keyBordChange hears
     * about show and hide.
     */
    override fun getStatusBarConfig(): StatusConfig {
        return super.getStatusBarConfig().apply {
            setStatusBarColor(R.color.colorPrimary)
            setKeyboardEnable(true)
            setKeyBordListener(this@PKMatchDetailActivity)
            setKeyboardMode(0)
        }
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_pk_match
    }

    /**
     * The left button votes for side "1". comment chooses between opening the comment panel and
     * voting at once.
     */
    override fun clickLeftButton(comment: Boolean, success: () -> Unit) {
        support("1", comment, success)
    }

    /**
     * The right button votes for side "2", with the same meaning of comment.
     */
    override fun clickRightButton(comment: Boolean, success: () -> Unit) {
        support("2", comment, success)
    }

    /**
     * Toggles the like on a comment. isLikeBtn 1 sends flag "0" to unlike, and any other value
     * sends "1". success gets true when the new state is liked. A failed response shows its
     * message instead.
     */
    override fun goodComment(item: CommunityCommentItem, success: (success: Boolean) -> Unit) {
        val flag: String = if (item.isLikeBtn == 1) {
            "0"
        } else {
            "1"
        }
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java)
                .pkCommentGood(paramsOf("flag" to flag, "articleId" to id, "commentId" to item.commentId)))
                .subscribeP(this) {
                    hideLoadView()
                    if (it.isSuccess) {
                        success(flag == "1")
                    } else {
                        showToast(it.msg ?: "")
                    }
                }
    }

    /**
     * Same toggle for the post, based on isLike. The callback gets true when the new state is
     * liked, and an error only hides the loading view.
     */
    override fun goodArticle(isLike: Int, success: (result: Boolean) -> Unit) {
        val flag = if (isLike == 1) "0" else "1"
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).likeDiscuss(paramsOf("flag" to flag, "postId" to id)))
                .subscribe({
                    hideLoadView()
                    success(flag == "1")
                }, { hideLoadView() })
    }

    override fun showMsg(s: String) {
        showToast(s)
    }

    override fun getPostId(): String {
        return id
    }

    /**
     * Comment id being replied to. It is empty while the panel is used for voting, and then
     * showImageVideo may offer the video picker.
     */
    private var parentCommentId = ""

    /**
     * Opens the shared panel as a reply to parentItem. Setting parentCommentId first makes
     * showKeyBord's button refresh hide the video picker.
     */
    override fun willComment(parentItem: CommunityCommentItem) {
        parentCommentId = parentItem.commentId ?: ""
        showKeyBord()
        llPoint.visibility = View.GONE
        val content = comment["id" + parentItem.commentId]
        val nick = parentItem.nickName ?: ""


        // The @nick hint is set only when no draft exists. The draft text, or nothing, then fills
        // the field, and the cursor goes to its end.
        if ((content.isNullOrEmpty())) {
            if (nick.isNotEmpty()) {
                etComment.hint = "@$nick:"
            }
        }
        etComment.setText(content)
        etComment.setSelection(content?.length ?: 0)

        showImageVideo()
        // A reply starts with no attachments. Only the image picker is wired here, because the
        // video button stays hidden while parentCommentId is set.
        chooseImageData.clear()
        ivChoose.setOnClickListener {
            ImageChooseActivity.start(this, 9, requestAlbumCode)
        }

        // Send turns grey when the text and the attachments are both empty, and primary otherwise.
        etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty() && chooseImageData.size == 0) {
                    tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tvSend.setOnClickListener {
            val etContent = etComment.text.toString()
            // Empty text with no attachment is refused with a toast and nothing is sent.
            if (etContent.isEmpty() && chooseImageData.size == 0) {
                showToast("还没有填写评论")
            } else {
                showLoadView()
                var observable: Observable<String>
                if (chooseImageData.size > 0) {
                    // Each selected file is uploaded in turn and mapped to its URL. The URLs are
                    // collected and joined by ImageUrlJoiner into one string. With no attachments
                    // the string is empty.
                    observable = Observable.fromIterable(chooseImageData).observeOn(Schedulers.io()).flatMap(ImageToUploadMapper).map(UploadResultUrlMapper).toList().observeOn(Schedulers.io()).toObservable().map(ImageUrlJoiner)

                } else {
                    observable = Observable.just("")
                }
                // If any selected file is a video, the joined string is sent as "video"; otherwise
                // it is sent as "imageUrl".
                val video = chooseImageData.find { it.video }
                val isVideo = video != null
                observable.flatMap { obs ->
                    val params = if (isVideo) paramsOf("comment" to etContent, "postId" to id, "articleCommentId" to parentItem.commentId, "video" to obs)
                    else paramsOf("comment" to etContent, "postId" to id, "articleCommentId" to parentItem.commentId, "imageUrl" to obs)
                    NetRequest.request(NetRequest.create(Api::class.java).pkCommentAdd(params))
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({

                    // The draft is dropped as soon as a response arrives, whether or not it
                    // succeeded.
                    comment.remove("id" + parentItem.commentId)
                    hideLoadView()
                    showToast(it.msg)
                    if (it.isSuccess) {
                        //评论成功
                        parentItem.comentNum = parentItem.comentNum + 1
                        // After a successful reply the comment list is reloaded. page is set to 0
                        // before the reload so it requests page 1, and returns to 0 if the reload
                        // fails.
                        page = 0
                        loadCommentObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            pullRefresh.setNoMoreData(false)
                            if (it.isSuccess && it.data != null) {
                                updateAdapter(it.data!!)
                                // The reply's parent gets the whole reloaded page as its children.
                                parentItem.children = it.data

                                // The detail's comment count goes up by one, and row 0 is
                                // refreshed to show it.
                                val pkDetailDomain = adapter.getDetail()
                                if (pkDetailDomain != null) {
                                    pkDetailDomain.commentNum += 1
                                    adapter.notifyItemChanged(0)
                                }

                                // keyBordChange(false, 0) is called directly to hide rlComment.
                                // Then the text, draft, attachments, send colour and both panel
                                // layers are reset.
                                keyBordChange(false, 0)
                                etComment.setText("")
                                comment.remove("id" + parentItem.commentId)
                                etComment.clearFocus()
                                chooseImageData.clear()
                                chooseImageAdapter.notifyDataSetChanged()
                                imageRecyclerImage.visibility = View.GONE
                                tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                                rlComment.visibility = View.GONE
                                rlCommentEdit.visibility = View.GONE
                            }

                            llPoint.visibility = View.GONE
                        }, { t ->
                            page = 0
                            llPoint.visibility = View.GONE
                            parentItem.children = null
                            adapter.notifyDataSetChanged()
                        })
                    }
                }, { hideLoadView() })
            }
        }
    }

    override fun getOriginList(): List<CommunityCommentItem> {
        return originList
    }

    override fun fragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    /**
     * flag "1" is the side shown as 正方 in color_CD1156, and "2" is 反方 in colorPrimary. With
     * comment, the chosen side is shown in tvPoint and the panel opens. Without it, the vote is
     * sent at once with whatever etComment holds.
     */
    private fun support(flag: String, comment: Boolean, success: () -> Unit) {
        if (comment) {
            tvPoint.text = RichTextBuilder.clear()
                    .createSpannableString(" 您选择的支持方：")
                    .createSpannableString(if (flag == "1") "正方" else "反方",
                            resources.getColor(if (flag == "1") R.color.color_CD1156 else R.color.colorPrimary))
                    .build()
            llPoint.visibility = View.VISIBLE
            showCommentArea(flag, success)
        } else {
            commentVote(flag, success)

        }
    }


    /**
     * Clearing parentCommentId first puts the panel in voting mode, so the refresh inside
     * showKeyBord offers the video button.
     */
    private fun showCommentArea(flag: String, success: () -> Unit) {
        parentCommentId = ""
        showKeyBord()
        // Images and a video exclude each other. Picking images is refused once a video is chosen,
        // and picking a video is refused once any file is chosen.
        ivChoose.setOnClickListener {
            val video = chooseImageData.find { it.video }
            if (video != null) {
                showToast("上传视频不能选择图片")
            } else {
                ImageChooseActivity.start(this, 9, requestAlbumCode)
            }
        }
        ivChooseVideo.setOnClickListener {
            if (chooseImageData.size >= 1) {
                showToast("最多上传一个视频")
            } else {
                val chooseVideoIntent = Intent(Intent.ACTION_PICK)
                chooseVideoIntent.setDataAndType(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
                startActivityForResult(chooseVideoIntent, requestVideo)
            }
        }
        etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty() && chooseImageData.size == 0) {
                    tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Send here posts the vote and the comment together through commentVote.
        tvSend.setOnClickListener {
            val etContent = etComment.text.toString()
            if (etContent.isEmpty() && chooseImageData.size == 0) {
                showToast("还没有填写评论")
            } else {
                commentVote(flag, success)
            }
        }
    }

    /**
     * Same upload pipeline as a reply: it emits one joined URL string, or "" at once when nothing
     * is selected.
     */
    fun submitImage(): Observable<String> {
        return if (chooseImageData.size > 0) {
            Observable.fromIterable(chooseImageData)
                    .observeOn(Schedulers.io())
                    .flatMap(ImageToUploadMapper)
                    .map(UploadResultUrlMapper)
                    .toList()
                    .observeOn(Schedulers.io())
                    .toObservable()
                    .map(ImageUrlJoiner)

        } else Observable.just("")
    }

    /**
     * Sends the vote, with the side flag as positiveNegativeState, the current text and the
     * uploaded URLs as "video" or "imageUrl". Any response hides the loading view and toasts its
     * message. On success, success() runs and the selection and panels are cleared.
     */
    private fun commentVote(flag: String, success: () -> Unit) {
        showLoadView()
        val content = etComment.text.toString()
        val video = chooseImageData.find { it.video }
        val isVideo = video != null
        submitImage().flatMap { obs ->
            var params = paramsOf("comment" to content, "postId" to id, "positiveNegativeState" to flag)
            if (isVideo) params["video"] = obs else params["imageUrl"] = obs
            NetRequest.request(NetRequest.create(Api::class.java).supportPoint(params))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            hideLoadView()
            showToast(it.msg)
            if (it.isSuccess) {
                success.invoke()
                chooseImageData.clear()
                rlComment.visibility = View.GONE
                rlCommentEdit.visibility = View.GONE
                llPoint.visibility = View.GONE
            }
        }, { hideLoadView() })

    }

    /**
     * Only a closing keyboard acts here. It hides rlComment and leaves rlCommentEdit as it is.
     */
    override fun keyBordChange(isPopup: Boolean, keyBordHeight: Int) {
        this.keyBordIsPop = isPopup
        if (!isPopup) {
            rlComment.visibility = View.GONE
        }
    }

    private var keyBordIsPop: Boolean = false
    /**
     * Shows both panel layers, refreshes the picker buttons, focuses the field and asks for the
     * soft keyboard. The strip's horizontal layout manager and adapter are attached again on every
     * call.
     */
    private fun showKeyBord() {
        rlComment.visibility = View.VISIBLE
        rlCommentEdit.visibility = View.VISIBLE
        showImageVideo()


        etComment.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT)

        imageRecyclerImage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imageRecyclerImage.adapter = chooseImageAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album result is read without checking resultCode. Picked items are appended to the
        // current selection, so repeated picks add up, and a missing list adds nothing. Either
        // way, the panel and keyboard are shown again 50 ms later.
        if (requestCode == requestAlbumCode) {
            val chooseImages: List<AlbumFile>? = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map {
                AlbumFile(it.name, it.path)
            }

            if (chooseImages.isNullOrEmpty()) {

            } else {
                tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                chooseImageData.addAll(chooseImages)
                imageRecyclerImage.visibility = View.VISIBLE
                chooseImageAdapter.notifyDataSetChanged()
            }
            rlComment.postDelayed({
                showKeyBord()
            }, 50)
        } else if (requestCode == requestVideo && resultCode == Activity.RESULT_OK) {
            // This branch runs only on RESULT_OK. The path and display name come from a MediaStore
            // query of the returned URI, and the video replaces any earlier selection.
            val selectedVideo: Uri? = data?.data
            if (selectedVideo != null) {
                val filePathColumn = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME)
                val contentResolver = contentResolver
                val cursor = contentResolver?.query(selectedVideo, filePathColumn, null, null, null)
                val hasRow = cursor?.moveToFirst() == true
                val pathIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: -1
                val nameIndex = cursor?.getColumnIndex(filePathColumn[1]) ?: -1

                // Without a cursor, a row or the column, path and name fall back to "".
                val path: String = if (hasRow && pathIndex >= 0) cursor?.getString(pathIndex) ?: "" else ""

                val name = if (hasRow && nameIndex >= 0) cursor?.getString(nameIndex) ?: "" else ""

                cursor?.close()
                val item = AlbumFile(name, path)
                item.setVideo(true)
                tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
                chooseImageData.clear()
                chooseImageData.add(item)
                imageRecyclerImage.visibility = View.VISIBLE
                chooseImageAdapter.notifyDataSetChanged()
                // Two delayed steps follow. After 100 ms the edit layer is shown and the keyboard
                // is requested. After 50 ms showKeyBord runs, and it runs even when no URI came
                // back.
                etComment.requestFocus()
                etComment.postDelayed({
                    rlCommentEdit.visibility = View.VISIBLE
                    showImageVideo()
                    val imm = etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(etComment, 0)
                }, 100)
            }
            rlComment.postDelayed({
                showKeyBord()
            }, 50)
        }
    }

    /**
     * Sets the picker buttons by state. When voting: a chosen video shows only the video button,
     * chosen images show only the image button, and nothing chosen shows both. When replying, the
     * video button is hidden and the image button is left as it is.
     */
    private fun showImageVideo() {
        if (parentCommentId.isEmpty()) {
            if (chooseImageData.firstOrNull { it.video } != null) {
                ivChoose.visibility = View.GONE
                ivChooseVideo.setVisibility(true)
            } else if (chooseImageData.size > 0) {
                ivChoose.visibility = View.VISIBLE
                ivChooseVideo.setVisibility(false)
            } else {
                ivChoose.visibility = View.VISIBLE
                ivChooseVideo.setVisibility(true)
            }
        } else {
            ivChooseVideo.setVisibility(false)
        }
    }
}
