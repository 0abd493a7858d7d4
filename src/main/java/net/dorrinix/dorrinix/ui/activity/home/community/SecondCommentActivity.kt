/*
 * Shows the replies under one root comment of a post in a full-height bottom sheet and lets the
 * user reply with text and optional images. initView reads postId and rootCommentId from a URI in
 * the launch intent, starts the comment request and builds the sheet, whose list adapter comes
 * from the subclass through contentAdapter over the shared commentList. A reply goes through
 * initInputTextMsgDialog, showInputTextMsgDialog and initSubmit: Send uploads any chosen images
 * with submitImage, posts the comment with loadSubmitObservable, then clears the input and
 * reloads. Picking images leaves the input dialog, and onActivityResult reopens it for the same
 * parent comment. Closing or hiding the sheet finishes the activity.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.domain.AlbumFile
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenHeight

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Subclasses must supply contentAdapter and may override loadDataObservable, loadSubmitObservable
 * and show.
 */
abstract class SecondCommentActivity : UIBaseActivity(), SecondCommentHost, StatusConfig.KeyBordListener {
    /**
     * Both ids are set in initView and fall back to an empty string when the query parameter is
     * missing; every load and submit request sends them.
     */
    var postId = ""
    var rootCommentId = ""
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var bottomSheetAdapter: RecyclerView.Adapter<*>
    private var commentRecyclerView: RecyclerView? = null
    /**
     * The same list instance is passed to contentAdapter, so the adapter and this activity share
     * it.
     */
    internal val commentList = ArrayList<CommunityCommentItem>()
    private var inputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Read in showInputTextMsgDialog with the key "id" plus the parent's commentId; a null parent
     * gives the key "idnull", because Kotlin writes null into the template as text.
     */
    internal val comment = HashMap<String, String>()
    /**
     * Matched in onActivityResult to recognise the result of the image picker started from the
     * input dialog.
     */
    private val requestAlbumCode = 1091
    private var keyBordIsPop = false
    /**
     * Images picked for the next reply; the same list backs chooseImageAdapter and is cleared only
     * after a successful submit.
     */
    internal val chooseImageData = ArrayList<AlbumFile>()
    /**
     * Holds the reply target while the picker is open, so onActivityResult can reopen the input
     * dialog for the same parent.
     */
    private var disMissComment: CommunityCommentItem? = null
    /**
     * The callback looks its views up again on every call, since the input dialog may not exist
     * yet, and the null-safe calls then do nothing. A value of -1 is ignored, a positive value
     * shows the image strip and its shadow and colours Send as active, and any other value hides
     * them and greys Send only when the text field is also empty.
     */
    private val chooseImageAdapter = ChooseImageAdapter(chooseImageData) {
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        val imageRecyclerImage = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
        val tvShadow = inputTextMsgDialog?.findViewById<View>(R.id.tvShadow)
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        when (it) {
            -1 -> {
            }
            else -> {
                when {
                    it > 0 -> {
                        tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                        imageRecyclerImage?.visibility = View.VISIBLE
                        tvShadow?.visibility = View.VISIBLE
                    }
                    else -> {
                        imageRecyclerImage?.visibility = View.GONE
                        tvShadow?.visibility = View.GONE
                        val content = etComment?.text.toString()
                        if (content.isEmpty()) {
                            tvSend?.setTextColor(resources.getColor(R.color.color_black_B2B))
                        } else {
                            tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                        }
                    }
                }
            }
        }
    }
    internal var bottomSheetDialog: BottomSheetDialog? = null

    override fun getContentLayoutResource(): Int {
        return R.layout.fragment_comment_second
    }

    override fun getStatusBarConfig(): StatusConfig {
        return super.getStatusBarConfig().apply {
            setStatusBarColor(R.color.colorWhite)
            setKeyboardEnable(true)
            setKeyBordListener(this@SecondCommentActivity)
            setKeyboardMode(0)
        }
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun initView(intent: Intent) {
        // The extra holds a URI string whose query carries the two ids; getIntent() is read here
        // rather than the intent parameter.
        val data = Uri.parse(getIntent().getStringExtra("NTeRQWvye18AkPd6G"))
        postId = data.getQueryParameter("postId") ?: ""
        rootCommentId = data.getQueryParameter("rootCommentId") ?: ""
        // loadData runs before the sheet is built, but loadDataObservable delivers on the main
        // thread, so the result is handled only after initView returns and the sheet exists.
        loadData()
        initSheetDialog()
    }

    private var slideOffset = 0f
    /**
     * Resets slideOffset so every show starts from zero before the sheet appears.
     */
    open fun show() {
        slideOffset = 0f
        bottomSheetDialog?.show()
    }

    private fun initSheetDialog() {
        // The early return keeps a second call from building another sheet.
        if (bottomSheetDialog != null) {
            return
        }
        val sheetDialog = View.inflate(this, R.layout.dialog_comment_second, null)
        val dialogClose = sheetDialog.findViewById<ImageView>(R.id.ivClose)
        recyclerView = sheetDialog.findViewById(R.id.idRecyclerView)
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        // The list fills the screen minus 88 dp for the header and input bar; if 88 dp is 264 px,
        // a 2000 px screen gives a 1736 px list.
        layoutParams.height = getScreenHeight() - dp2px(this, 88f)
        recyclerView.layoutParams = layoutParams
        commentRecyclerView = recyclerView
        val flComment = sheetDialog.findViewById<FrameLayout>(R.id.flComment)
        // Closing both dismisses the sheet and ends the activity.
        dialogClose.setOnClickListener {
            bottomSheetDialog?.dismiss()
            finish()
        }
        // Tapping the bar opens the input with no parent, so the reply goes to the root comment.
        flComment.setOnClickListener {
            initInputTextMsgDialog(null)
        }
        bottomSheetAdapter = contentAdapter(this, commentList)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = bottomSheetAdapter
        val dialog = BottomSheetDialog(this, R.style.BottomDialog)
        dialog.setContentView(sheetDialog)
        dialog.setCanceledOnTouchOutside(true)
        // design_bottom_sheet is the Material container that holds the content; the !! throws if
        // the dialog has no window.
        val bottomSheet = dialog.window!!.decorView.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height of the full screen plus STATE_EXPANDED makes the sheet open fully instead
        // of half way.
        behavior.peekHeight = dialog.getScreenHeight()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet away ends the activity, just as the dismiss listener below
                // does for every other way of closing it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetDialog = dialog
        dialog.setOnDismissListener {
            finish()
        }
        show()
    }

    /**
     * Back only dismisses the sheet; the dismiss listener then calls finish, so
     * super.onBackPressed is not needed.
     */
    override fun onBackPressed() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Only records whether the keyboard is showing; the height is ignored.
     */
    override fun keyBordChange(isPopup: Boolean, height: Int) {
        keyBordIsPop = isPopup
    }

    private var offsetY = 0
    /**
     * The catch also covers a call before initSheetDialog has set the lateinit recyclerView, which
     * would otherwise throw.
     */
    open fun scrollLocation(offsetY: Int) {
        try {
            recyclerView.smoothScrollBy(0, offsetY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any open input dialog is closed first, and one instance is made and reused for later
     * replies; on its dismiss the list scrolls back by -offsetY.
     */
    fun initInputTextMsgDialog(parentComment: CommunityCommentItem?) {
        dismissInputDialog()
        if (inputTextMsgDialog == null) {//防止弹框重复创建
            inputTextMsgDialog = InputTextMsgDialog(this, R.style.dialog_center)
            inputTextMsgDialog?.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String?) {
                }

                override fun dismiss() {
                    scrollLocation(-offsetY)
                }
            })
        }
        showInputTextMsgDialog(parentComment)
    }


    /**
     * show runs before the view lookups so the dialog's content exists, and initSubmit rebinds
     * Send to this parentComment on every call.
     */
    fun showInputTextMsgDialog(parentComment: CommunityCommentItem?) {
        inputTextMsgDialog?.show()
        initSubmit(parentComment)
        val content: String? = comment["id" + parentComment?.commentId]
        val nickName = parentComment?.nickName ?: ""
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        val imageRecyclerImage = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        // The "@nickname:" hint is set only when no draft is stored under that comment's key and
        // the parent has a nickname.
        if ((content == null || content.isEmpty()) && nickName.isNotEmpty() && etComment != null) {
            etComment.hint = "@$nickName:"
        }
        imageRecyclerImage?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        imageRecyclerImage?.adapter = chooseImageAdapter
        // A watcher is added on each call; Send turns grey only when the text is empty and no
        // image is chosen.
        etComment?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty() && chooseImageData.size == 0) {
                    tvSend?.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        inputTextMsgDialog?.findViewById<ImageView>(R.id.ivImage)?.setOnClickListener {
            // Opens the picker with a limit of 9 images, remembers the target and closes the input
            // dialog until the result returns.
            ImageChooseActivity.start(this, 9, requestAlbumCode)
            disMissComment = parentComment
            dismissInputDialog()
        }
    }


    /**
     * A showing dialog is dismissed and then cancelled.
     */
    fun dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog?.isShowing!!) {
                inputTextMsgDialog?.dismiss()
            }
            inputTextMsgDialog?.cancel()
        }
    }


    /**
     * Builds the adapter for the sheet's list; it gets this activity as host, so items can call
     * willComment.
     */
    abstract fun contentAdapter(commentHost: SecondCommentHost, commentList: ArrayList<CommunityCommentItem>): RecyclerView.Adapter<*>

    /**
     * Asks the moreComment endpoint for the replies under rootCommentId and delivers the response
     * on the main thread.
     */
    open fun loadDataObservable(): Observable<ResponseDomain<CommunityCommentItem>> {
        val params = paramsOf(
                "postId" to postId,
                "rootCommentId" to rootCommentId
        )
        return NetRequest.request(
                NetRequest.create(Api::class.java)
                        .moreComment(params)
        )
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * commentId is sent as the parent and url is the comma-joined upload result, or an empty
     * string when there are no images. No observeOn is applied here, so the caller picks the
     * thread.
     */
    open fun loadSubmitObservable(commentId: String, rootCommentId: String, content: String, url: String)
            : Observable<ResponseDomain<CommunityCommentCommit>> {
        return NetRequest.request(
                NetRequest.create(Api::class.java)
                        .addDiscussComment(
                                paramsOf(
                                        "postId" to postId,
                                        "parentCommentId" to commentId,
                                        "rootCommentId" to rootCommentId,
                                        "comment" to content,
                                        "image" to url
                                )
                        )
        )
    }


    private fun loadData() {
        // The returned Disposable is not kept, so the request is not cancelled when the activity
        // ends.
        loadDataObservable().subscribe(CommentsLoadConsumer(this), LoadErrorConsumer)
    }

    override fun willComment(parentComment: CommunityCommentItem) {
        initInputTextMsgDialog(parentComment)
    }

    private fun initSubmit(parentComment: CommunityCommentItem?) {
        val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
        val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
        val imageRecyclerImage = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
        val tvShadow = inputTextMsgDialog?.findViewById<View>(R.id.tvShadow)
        // Send does nothing when both the text and the image list are empty.
        tvSend?.setOnClickListener {
            val content = etComment?.text.toString()
            if (content.isEmpty() && chooseImageData.size == 0) {
                return@setOnClickListener
            }
            // The images upload first and their joined urls feed the comment request; with no
            // parent the root id is sent as both parent and root.
            submitImage()
                    .flatMap { url ->
                        loadSubmitObservable(parentComment?.commentId ?: rootCommentId, rootCommentId, content, url)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the text, images and image strip are cleared, the dialog
                        // closes and the list is fetched again; a failed response leaves the input
                        // as it was.
                        if (it.isSuccess) {
                            etComment?.setText("")
                            chooseImageData.clear()
                            chooseImageAdapter.notifyDataSetChanged()
                            imageRecyclerImage?.visibility = View.GONE
                            tvShadow?.visibility = View.GONE
                            dismissInputDialog()
                            loadData()
                        }
                    }, {
                        android.util.Log.w("SecondCommentActivity", it)
                    })
        }
    }

    override fun onDestroy() {
        // The loading view is hidden before the base class tears the activity down.
        hideLoadView()
        super.onDestroy()
    }

    /**
     * Each chosen image is uploaded on the io scheduler, a failed upload maps to an empty string,
     * and toList waits for every upload before joining. For urls a, failed, c the result is
     * "a,,c". Because flatMap merges results as they arrive, the order may follow completion
     * rather than selection.
     */
    fun submitImage(): Observable<String> {
        return if (chooseImageData.size > 0) {
            Observable
                    .fromIterable(chooseImageData)
                    .observeOn(Schedulers.io())
                    .flatMap {
                        val file = File(it.path)
                        val createFormData = file.asRequestBody("image/*".toMediaTypeOrNull())
                        // Every file is sent in the "image" part under the file name "image.jpg",
                        // whatever its real type.
                        val partFormData = MultipartBody.Part.createFormData("image", "image.jpg", createFormData)
                        NetRequest.request(
                                NetRequest
                                        .create(Api::class.java)
                                        .putImage(partFormData)
                        )
                    }.map {
                        if (it.isSuccess) {
                            it.data.url
                        } else {
                            ""
                        }
                    }
                    .toList()
                    .observeOn(Schedulers.io())
                    .toObservable()
                    .map {
                        // Joins the uploaded image urls with commas
                        val list = ArrayList<String>()
                        it.forEach { i ->
                            list.add(i)
                        }
                        var images = ""
                        list.forEachIndexed { index, s ->
                            images = if (index != list.size - 1) {
                                "$images$s,"
                            } else {
                                "$images$s"
                            }
                        }
                        images
                    }
        } else {
            // With no images the chain emits an empty string at once and no upload happens.
            Observable.just("")
        }
    }

    fun setDialogTitle(title: String) {
        // Does nothing if the sheet has not been built or has no title view.
        bottomSheetDialog?.findViewById<TextView>(R.id.tvDialogTitle)?.text = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestAlbumCode) {
            // A null result, as from a cancelled picker, leaves list null, so no images are added.
            val list = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map {
                AlbumFile(name = it.name, path = it.path)
            }
            // The input dialog reopens for the remembered parent even when nothing was picked.
            showInputTextMsgDialog(disMissComment)
            val tvSend = inputTextMsgDialog?.findViewById<TextView>(R.id.tvSend)
            val imageRecyclerImage = inputTextMsgDialog?.findViewById<RecyclerView>(R.id.imageRecyclerImage)
            val tvShadow = inputTextMsgDialog?.findViewById<View>(R.id.tvShadow)
            val etComment = inputTextMsgDialog?.findViewById<EditText>(R.id.etComment)
            if (!list.isNullOrEmpty()) {
                tvSend?.setTextColor(resources.getColor(R.color.colorPrimary))
                // New picks are appended, so images chosen earlier stay in the reply.
                chooseImageData.addAll(list)
                imageRecyclerImage?.visibility = View.VISIBLE
                tvShadow?.visibility = View.VISIBLE
                chooseImageAdapter.notifyDataSetChanged()
            }
        }
    }
}
