/*
 * Shows an article's detail with a pull-to-refresh, paged list of its comments, plus a composer
 * for posting text with several images or one video. The presenter fetches each page by articleId,
 * and updateAdapter flattens every top-level comment and its children into one list for
 * AreaDetailAdapter, while originList keeps the pages unflattened. A global layout listener on
 * llCommentConvert infers the soft keyboard from changes in the visible window height and swaps
 * the collapsed bar for the edit row; it is detached while a picker is open and re-attached
 * afterwards. Likes on the article and on comments are toggled through the API, and the passed-in
 * views change only after a successful response.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_area_detail.*
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.community.ChooseImageAdapter
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaDetail
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class AreaDetailFragment : BaseRecyclerFragment<BasePullRefreshPresenter<PageResponse<CommunityCommentItem>>, PageResponse<CommunityCommentItem>>() {


  /**
   * Each page request adds articleId to the paging parameters p; the lambda's second argument is
   * ignored.
   */
  override fun createPresenter() = BasePullRefreshPresenter(this) { p, _ ->
    NetRequest.create(Api::class.java).getCommentList(p + Pair("articleId", articleId))
  }

  lateinit var adapter: AreaDetailAdapter

  /**
   * Raw top-level comments of every loaded page, with children still nested; a refresh replaces it
   * and a load-more appends to it.
   */
  internal val originList = arrayListOf<CommunityCommentItem>()
  fun getOriginList(): ArrayList<CommunityCommentItem> {
    return originList
  }

  /**
   * Flattens a page so each top-level comment is followed directly by its children. E.g. page
   * [A(a1, a2), B] becomes [A, a1, a2, B]: A gets commentLevel 1 and groupIndex 0; a1 and a2 get
   * groupIndex 0, index 0 and 1, and A's comentNum; B gets groupIndex 1. groupIndex restarts at 0
   * on every page.
   */
  override fun updateAdapter(data: PageResponse<CommunityCommentItem>, loadMore: Boolean, pullRefresh: RefreshLayout) {
    // A refresh, as opposed to a load-more, drops previously kept pages before the new page is
    // added.
    if (!loadMore) {
      originList.clear()
    }

    originList += data.list
    //拆分数据
    val list = arrayListOf<CommunityCommentItem>()
    data.list.forEachIndexed { index, cc ->
      cc.commentLevel = 1
      cc.groupIndex = index
      list += cc
      cc.children?.forEachIndexed { cindex, chilreD ->
        chilreD.groupIndex = index
        chilreD.index = cindex
        chilreD.comentNum = cc.comentNum
      }
      // A null children list adds nothing to the flattened list.
      list += (cc.children ?: arrayListOf()).toMutableList()
    }
      adapter.addData(list, loadMore)
  }

  /**
   * Lottie overlay that initView adds only when DataManager.isIconActivity() is true; otherwise it
   * stays null and clickGood skips playAnimation.
   */
  private var animationView: LottieAnimationView? = null
  override fun fullScreen(totalCount: Int): Boolean {
    return true
  }

  override fun initImmersionBar() {
    primary(false)
  }

  override fun immersionBarEnabled(): Boolean {
    return true
  }

  val chooseImageData = arrayListOf<AlbumFile>()
  override fun isShowTitle(): Boolean {
    return true
  }

  /**
   * Overridden with no body, so nothing happens here when the base class reports an empty result.
   */
  override fun shoEmptyView(pullRefresh: RefreshLayout) {
  }


  /**
   * Request code for the system video picker, matched in onActivityResult.
   */
  private val requestVideo = 9088
  /**
   * Set when the attachment adapter reports -1, so onResume reopens the composer and hideKeyBord
   * keeps the attachments; cleared once the composer is shown again.
   */
  private var isPreViewVideo = false
  /**
   * The callback value is handled three ways: -1 pauses keyboard tracking and resets the height
   * baseline; a positive value colours send as active and shows the attachment row; any other
   * value hides the row, refreshes the picker icons and colours send by whether text is present.
   */
  private val chooseImageAdapter = ChooseImageAdapter(chooseImageData) {
      if (it == -1) {
        isPreViewVideo = true
        stopObservable()
        // With the baseline at 0, the next layout pass records a fresh height instead of comparing
        // it with a stale one.
        rootViewVisibleHeight = 0;
      } else if (it > 0) {
        tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
        imageRecyclerImage.visibility = View.VISIBLE
      } else {
        showImageVideo()
        imageRecyclerImage.visibility = View.GONE
        if (etComment.text.toString().isEmpty()) {
          tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
        } else {
          tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
        }
      }
  }

  /**
   * Runs when a shrinking visible height is read as the keyboard opening.
   */
  private fun showKeyBord() {
    llCommentConvert.visibility = View.GONE
    rlCommentEdit.visibility = View.VISIBLE
    showImageVideo()
  }

  /**
   * Restores the collapsed bar, saves the draft under "id" plus parentCommentId so willComment can
   * restore it, and stops keyboard tracking.
   */
  private fun hideKeyBord() {
    llCommentConvert.visibility = View.VISIBLE
    rlCommentEdit.visibility = View.GONE
    comment["id$parentCommentId"] = etComment.text.toString()
    stopObservable()
    // Opening the album or video picker also closes the keyboard; these flags keep the chosen
    // attachments from being cleared in that case.
    if (!isClickChoose && !isPreViewVideo) {
      chooseImageData.clear()
      imageRecyclerImage.visibility = View.GONE
    }
  }

  /**
   * Request code passed to ImageChooseActivity and matched in onActivityResult.
   */
  private val requestAlbumCode = 1091

  /**
   * True from tapping ivChoose until the album result arrives; it protects the attachments in
   * hideKeyBord.
   */
  private var isClickChoose = false
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Album result: chosen items are appended whatever resultCode is, then after 100 ms the
    // composer and keyboard are reopened and tracking restarts.
    if (requestCode == requestAlbumCode) {
      isClickChoose = false
      // A missing intent or extra gives null, which leaves the attachments unchanged.
      val list = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map { v -> AlbumFile(v.name, v.path) }
      if (list != null && list.isNotEmpty()) {
        tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
        chooseImageData += list
        imageRecyclerImage.visibility = View.VISIBLE
        chooseImageAdapter.notifyDataSetChanged()
      }

      etComment.requestFocus()
      etComment.postDelayed({
        llCommentConvert.visibility = View.GONE
        rlCommentEdit.visibility = View.VISIBLE
        showImageVideo()
        val inputManager = etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(etComment, 0)
        startObservable()
        isClickChoose = false
      }, 100)
    } else if (requestCode == requestVideo) {
      // Only a successful video pick is handled; a cancelled pick leaves attachments and composer
      // as they were.
      if (resultCode == Activity.RESULT_OK) {
        // A result without a URI returns early.
        val chooseUri: Uri = data?.data ?: return
        // Queries the file path and display name of the picked video; with no row or any
        // exception, both stay empty strings.
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)
        val cursor = activity?.contentResolver?.query(chooseUri, filePathColumn, null, null, null)
        var name = ""
        var filePath = ""
        try {
          if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(filePathColumn[1])) ?: ""
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0])) ?: ""
          }
        } catch (e: Exception) {
        } finally {
          cursor?.close()
        }
        val file = AlbumFile(name, filePath).apply {
          setVideo(true)
        }
        tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
        // A video replaces every existing attachment, so at most one video and no images are kept.
        chooseImageData.clear()
        chooseImageData.add(file)
        imageRecyclerImage.visibility = View.VISIBLE
        chooseImageAdapter.notifyDataSetChanged()
        etComment.requestFocus()
        etComment.postDelayed({
          llCommentConvert.visibility = View.GONE
          rlCommentEdit.visibility = View.VISIBLE
          showImageVideo()
          val inputManager = etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          inputManager.showSoftInput(etComment, 0)
          startObservable()
          isPreViewVideo = false
          isClickChoose = false
        }, 100)
      }
    }
  }

  /**
   * Last visible window height in pixels seen by layoutListener; 0 means no baseline yet.
   */
  var rootViewVisibleHeight = 0//纪录根视图的显示高度
  /**
   * Compares the visible frame with the baseline: a drop of more than 200 px counts as keyboard
   * shown, a rise of more than 200 px as hidden, and smaller changes are ignored without moving
   * the baseline. E.g. baseline 1800, frame 1000 calls showKeyBord and sets 1000; a later frame of
   * 1800 calls hideKeyBord.
   */
  private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      //获取当前根视图在屏幕上显示的大小
      val r = Rect()
      //软键盘显示与隐藏的监听
      llCommentConvert?.getWindowVisibleDisplayFrame(r)
      val visibleHeight = r.height()
      if (rootViewVisibleHeight == 0) {
        //初始化rootViewVisibleHeight
        rootViewVisibleHeight = visibleHeight
        return
      }
      //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
      if (rootViewVisibleHeight == visibleHeight) {
        return
      }
      //根视图显示高度变小超过200，可以看作软键盘显示了
      if (rootViewVisibleHeight - visibleHeight > 200) {
        showKeyBord()
        rootViewVisibleHeight = visibleHeight
        return
      }
      //根视图显示高度变大超过200，可以看作软键盘隐藏了
      if (visibleHeight - rootViewVisibleHeight > 200) {
        hideKeyBord()
        rootViewVisibleHeight = visibleHeight
        return
      }
    }
  }

  /**
   * After a video preview, the composer, keyboard and tracking are restored 100 ms after resuming.
   */
  override fun onResume() {
    super.onResume()
    if (isPreViewVideo) {
      etComment.requestFocus()
      etComment.postDelayed({
        etComment.requestFocus()
        startObservable()
        llCommentConvert.visibility = View.GONE
        rlCommentEdit.visibility = View.VISIBLE
        showImageVideo()
        val inputManager = etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(etComment, 0)
        isPreViewVideo = false
      }, 100)
    }

  }

  /**
   * Null-safe on llCommentConvert, unlike stopObservable, which needs the view to exist.
   */
  fun startObservable() {
    llCommentConvert?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
  }

  /**
   * Callers reset rootViewVisibleHeight afterwards when the next measurement should become the new
   * baseline.
   */
  private fun stopObservable() {
    llCommentConvert.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
  }

  /**
   * Wires the list, pull-to-refresh paging, the composer and both pickers, starts the detail load
   * and an automatic refresh, and begins keyboard tracking.
   */
  override fun initView() {
    super.initView()
    // The comment bar stays hidden until showHideComment makes it visible.
    rlComment.visibility = View.GONE
    adapter = AreaDetailAdapter(arrayListOf(), this)
    titleView?.findViewById<View>(R.id.ivBack)?.setOnClickListener(HideKeyboardClickListener(this))
    setPageTitle("福利社")
    val tdRecyclerView = mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView)
    tdRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    tdRecyclerView.adapter = adapter
    loadDetail()
    val mPullView = mRootView.findViewById<SmartRefreshLayout>(R.id.mPullView)
    mPullView.setOnRefreshListener { onRefresh(it) }
    mPullView.setEnableLoadMore(true)
    mPullView.setOnLoadMoreListener { onLoadMore(it) }
    // Starts a refresh after 50 ms, which runs onRefresh and loads the first comment page.
    mPullView.autoRefresh(50)
    // Send stays enabled in both branches; only its colour changes, primary when there is text or
    // at least one attachment.
    RxTextView.textChanges(etComment).subscribeP(this) {
      if (it.toString().isNotEmpty()) {
        tvSend.isEnabled = true
        tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
      } else {
        if (chooseImageData.size > 0) {
          tvSend.setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
          tvSend.setTextColor(resources.getColor(R.color.color_black_B2B))
        }

        tvSend.isEnabled = true
      }
    }

    imageRecyclerImage.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
    imageRecyclerImage.adapter = chooseImageAdapter
    imageRecyclerImage.visibility = View.GONE
    tvSend.setOnClickListener(CommentSubmitClickListener(this))
    ivChoose.visibility = View.VISIBLE
    ivChooseVideo.setOnClickListener {
      // Any existing attachment, image or video, blocks choosing a video and shows a toast
      // instead.
      if (chooseImageData.size >= 1) {
        showToast("最多上传一个视频")
      } else {
        val chooseVideoIntent = Intent(Intent.ACTION_PICK);
        chooseVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(chooseVideoIntent, requestVideo);
      }
    }
    ivChoose.setOnClickListener {

      // A chosen video blocks adding images and shows a toast.
      if (chooseImageData.firstOrNull { it.video } != null) {
        showToast("上传视频不能选择图片")
        return@setOnClickListener
      }
      // Tracking stops and the baseline resets so the keyboard closing for the picker does not run
      // hideKeyBord; onActivityResult restarts tracking.
      isClickChoose = true
      stopObservable()
      rootViewVisibleHeight = 0;
      ImageChooseActivity.start(this, 9, requestAlbumCode)
    }
    if (DataManager.isIconActivity()) {
      // Deferred with post; the overlay is appended as the last child of mRootView, so it draws
      // above the rest.
      tdRecyclerView.post {
        val animation = layoutInflater.inflate(R.layout.view_animation, mRootView as ViewGroup, false)
        mRootView.addView(animation)
        animationView = animation.findViewById<LottieAnimationView>(R.id.animation)
      }
    }
    llCommentConvert.setOnClickListener(CommentEditClickListener(this))
    // Same registration that startObservable performs.
    llCommentConvert?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
  }

  /**
   * Read once from the arguments set by create; falls back to "0" when absent.
   */
  val articleId by lazy {
    arguments?.getString("key_intent_id") ?: "0"
  }

  fun showShareView() {
    val ivShare = titleView?.findViewById<ImageView>(R.id.ivMore)
    ivShare?.visibility = View.VISIBLE
    ivShare?.setImageResource(R.drawable.iv_user_share_black)
    ivShare?.setOnClickListener(ShareClickListener(this))
  }

  internal var current: CommunityCommentItem? = null
  override fun onDestroyView() {
    // Releases resources of each SZWebView that is a direct child of the list before the base
    // class destroys the view.
    mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView)?.let {
      for (index in 0 until it.childCount) {
        val childView = it.getChildAt(index)
        if (childView is SZWebView) {
          childView.clearResource()
        }
      }
    }
    super.onDestroyView()
  }

  /**
   * Empty for a top-level comment and set by willComment for a reply; it also forms the draft key.
   */
  var parentCommentId: String = ""
  var rootCommentId: String = ""
  /**
   * Unsent drafts keyed by "id" plus parentCommentId.
   */
  val comment = hashMapOf<String, String>()


  /**
   * Opens the composer as a reply to item: it stores the item's ids, restores any saved draft for
   * that comment, and shows the keyboard and starts tracking after 50 ms.
   */
  fun willComment(item: CommunityCommentItem) {
    current = item
    parentCommentId = item.commentId ?: ""
    rootCommentId = item.rootCommentId ?: ""
    val parentName = item.nickName
    llCommentConvert.visibility = View.GONE
    rlCommentEdit.visibility = View.VISIBLE
    showImageVideo()
    etComment.requestFocus()
    val c = comment["id$parentCommentId"]
    // True when there is no draft or it is empty; only then is the hint set to "@" plus the
    // nickname plus ":".
    if (c?.isEmpty() != false) {
      if (!parentName.isNullOrEmpty()) {
        etComment.hint = "@$parentName" + ":"
      }
    }
    // A null draft leaves the field empty, and the cursor goes to the end of the text.
    etComment.setText(c)
    etComment.setSelection(c?.length ?: 0)
    rlCommentEdit.postDelayed({
      val inputManager = etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputManager.showSoftInput(etComment, 0)
      startObservable()
    }, 50)
  }

  /**
   * Picker icons depend on attachments only for a top-level comment: a chosen video shows only the
   * video icon, images show only the image icon, and nothing shows both. For a reply only the
   * video icon is hidden and ivChoose keeps its state.
   */
  fun showImageVideo() {
    if (this.parentCommentId.isEmpty()) {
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

  /**
   * Creates the presenter here as well as inflating the layout.
   */
  override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
    mPresenter = createPresenter()
    return layoutInflater.inflate(R.layout.activity_area_detail, rootView, false)
  }


  /**
   * The response is handled by LoadDetailCallback, which receives this fragment.
   */
  private fun loadDetail() {
    NetRequest.request(NetRequest.create(Api::class.java).getAreaDetail(paramsOf(Pair("articleId", articleId)))).subscribeP(this, LoadDetailCallback(this))
  }

  /**
   * Open comments just show the bar. Closed comments disable it; with count 0 the bar is hidden,
   * otherwise it stays visible with a greyed label. Any exception in this branch hides the bar.
   */
  fun showHideComment(show: Boolean, count: Int) {


    if (show) {
      rlComment.visibility = View.VISIBLE
    } else {
      try {
        rlComment.isEnabled = false
        llCommentConvert.isEnabled = false
        if (count == 0) {
          rlComment.visibility = View.GONE
        } else {
          rlComment.visibility = View.VISIBLE
          tvCommentDesc.text = "评论已关闭"
          tvCommentDesc.setTextColor(resources.getColor(R.color.color_9b9b9b));
          tvCommentDesc.setBackgroundColor(resources.getColor(R.color.color_black_DDD))
        }
      } catch (e: Exception) {
        rlComment.visibility = View.GONE
      }
    }

  }


  /**
   * Toggles a comment's like: flag "0" unlikes when isLikeBtn is 1, otherwise "1" likes. The view
   * is disabled during the request and re-enabled on error or response; count, colour and icon
   * change only when isSuccess. E.g. isLikeBtn 1, likeBtn 5 sends "0" and, on success, gives
   * isLikeBtn 0 and count 4.
   */
  fun clickGoodUserComment(item: CommunityCommentItem, view: LinearLayout) {
    val flag = if (item.isLikeBtn == 1) {
      "0"
    } else {
      "1"
    }
    view.isEnabled = false
    NetRequest.request(NetRequest.create(Api::class.java).clickGoodComment(paramsOf(Pair("flag", flag), Pair("articleId", articleId), Pair("commentId", item.commentId))))
            .doOnError { view.isEnabled = true }
            .subscribeP(this) {
              view.isEnabled = true
              if (it.isSuccess) {

                val tvAdmire = view.findViewById<TextView>(R.id.tvGood)
                val img = view.findViewById<ImageView>(R.id.ivGood)
                item.isLikeBtn = flag.toInt()
                if (flag == "0") {
                  item.likeBtn = item.likeBtn - 1
                } else {
                  item.likeBtn = item.likeBtn + 1
                }
                tvAdmire.text = item.likeBtn.toString()
                if (item.isLikeBtn == 1) {
                  tvAdmire.setTextColor(resources.getColor(R.color.colorPrimary))
                  img.loadRes(DataManager.selGoodIcon())
                  val animation = AnimationUtils.loadAnimation(context, R.anim.anim_good)
                  img.startAnimation(animation)
                } else {
                  tvAdmire.setTextColor(resources.getColor(R.color.color_black_B2B))
                  img.loadRes(DataManager.normalGoodIcon())
                }
              }
            }

  }

  /**
   * The same toggle for the article, where isLikeBtn is a string. On a successful like, type 0
   * also plays the small icon animation, and the Lottie overlay plays if it was added.
   */
  fun clickGood(item: AreaDetail, view: View, type: Int) {
    val flag = if (item.isLikeBtn == "1") {
      "0"
    } else {
      "1"
    }
    NetRequest.request(NetRequest.create(Api::class.java).clickGood(paramsOf(Pair("flag", flag), Pair("articleId", item.articleId))))
            .subscribeP(this) {
              if (it.isSuccess) {
                item.isLikeBtn = flag
                if (flag == "0") {
                  item.likeBtn = item.likeBtn - 1
                } else {
                  item.likeBtn = item.likeBtn + 1
                }
                val tvAdmire = view.findViewById<TextView>(R.id.tvGood)
                val ivGood = view.findViewById<ImageView>(R.id.ivGood)
                tvAdmire.text = item.likeBtn.toString()
                if (item.isLikeBtn == "1") {
                  tvAdmire.setTextColor(resources.getColor(R.color.colorPrimary))
                  ivGood.loadRes(DataManager.selGoodIcon())
                  ivGood.loadRes(DataManager.selGoodIcon())
                  if (type == 0) {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.anim_good)
                    ivGood.startAnimation(animation)
                  }
                  animationView?.playAnimation()
                } else {
                  tvAdmire.setTextColor(resources.getColor(R.color.color_black_B2B))
                  ivGood.loadRes(DataManager.normalGoodIcon())
                }
              }
            }
  }

  companion object {
    /**
     * Stores articleId under the same key that the lazy articleId reads.
     */
    fun create(articleId: String): AreaDetailFragment {
      val fragment = AreaDetailFragment()
      val intent = Bundle()
      intent.putString("key_intent_id", articleId)
      fragment.arguments = intent
      return fragment
    }
  }
}
