/*
 * Collects a feedback form made of text, a phone number, a type picked from a server-loaded list
 * and up to three images from the album or camera, then posts it and replaces the form with a
 * success page. initView wires the controls, fills the phone from the stored user info and loads
 * the type list. Every picked image passes through addImageView, which keeps mChooseList and the
 * tdExample row in step. commit validates the input and builds a parameter map, and submit uploads
 * any images, writes their addresses into "photo" and posts the form. Without a MyQuestionItem
 * extra the map first goes through check; with one it skips that step and carries the item's id.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_advice.*

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.baseui.getContent
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.MyQuestionItem
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.domain.HelpTypeItem
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.splitePhone
import net.dorrinix.dorrinix.utils.kotlin.subscribeP


class AdviceActivity : BaseActivity<BasePresenter>() {

    /**
     * Guards showSuccessView so the success stub is inflated only once, since a ViewStub cannot be
     * inflated a second time.
     */
    private var inflateCount: Int = 0
    /**
     * Both are set when the camera is launched; onActivityResult later reads fileUri to find the
     * captured photo.
     */
    private var imageUri: Uri? = null
    private var fileUri: File? = null

    /**
     * Images are inserted at index 0 here and in tdExample alike, so an image's index in this list
     * matches its position in the row.
     */
    private val mChooseList = arrayListOf<ChooseImage>()
    private val requestAlbumCode = 1091

    /**
     * Holds the code of the chosen HelpTypeItem; commit rejects an empty value unless item is
     * present.
     */
    var type: String? = ""

    private var typeStr = arrayListOf<HelpTypeItem>()

    var popupWindow: PopupWindow? = null

    /**
     * A non-null item switches the page into follow-up mode: the type and phone rows are hidden,
     * their validation is skipped and the post carries feedbackId and way.
     */
    private val item: MyQuestionItem? by lazy {
        intent.getParcelableExtra<MyQuestionItem>("key_intent_data")
    }

    /**
     * The number as stored; commit uses it when the field still shows the masked form produced by
     * splitePhone.
     */
    private var oldPhone = ""

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_advice, rootView, false)

    }

    fun showSuccessView() {
        if (inflateCount > 0) return
        inflateCount = 1
        // Keep only the last child of the root and show the success page instead
        val count = flRoot.childCount
        // With three children this removes index 0 twice; each removal shifts the rest down, so
        // index 0 is always the next child to drop.
        repeat(count - 1) {
            flRoot.removeViewAt(0)
        }
        vsSuccess.inflate().apply {
            findViewById<View>(R.id.tvApply).setOnClickListener {
                closeActivity()
            }
            // Swallow touches so the content below stays inactive
            setOnTouchListener { _, _ -> true }
        }
        // The title text is cleared and a close icon is placed at its left.
        getTitleView()?.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = ""
        }
        getTitleView()?.findViewById<TextView>(R.id.tvTitle)
            ?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_close_black, 0, 0, 0);
    }

    private fun closeActivity() {
        val intent = Intent().apply {
            putExtra("key_intent_data", true)
        }
        // Callers that started this page with requestCode receive RESULT_OK plus a true flag under
        // "key_intent_data".
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initView() {
        mChooseList.clear()
        setPageTitle("意见反馈")
        if (item != null) {
            rlType.visibility = View.GONE
            llPhone.visibility = View.GONE
        }
        rlType.setOnClickListener {
            // Tapping the type row toggles the drop-down: it closes an open popup, otherwise it
            // builds and shows a new one.
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            } else {
                showPopWindow()
            }

        }
        tvCommit.setOnClickListener {
            commit()
        }
        // The row starts holding only the add button, tagged with the idTemp id.
        tdExample.addView(getChooseView())
        DataManager.getUserInfo(false)
            .subscribeP(this) {
                oldPhone = it.phone?.orEmpty() ?: ""
                etPhoneNum.setText(it.phone.orEmpty().splitePhone())
            }

        loadLabel()
    }

    private fun loadLabel() {
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).helpType(paramsOf()))
            .subscribeP(this) {
                // In follow-up mode the type whose code equals the item's type is preselected, so
                // commit sends it without the user choosing.
                it.data?.let {
                    typeStr.addAll(it)
                    item?.apply {
                        val model = typeStr.firstOrNull { item ->
                            item.code == this.type
                        }
                        if (model != null) {
                            tvType.text = model.value
                            this@AdviceActivity.type = model.code
                        }
                    }
                }
            }
    }

    private fun addImageView(imageFolder: ChooseImage) {
        val view = layoutInflater.inflate(R.layout.item_example_help, tdExample, false)
        val imageView = view.findViewById<ImageView>(R.id.ivPreview)
        val closeView = view.findViewById<ImageView>(R.id.ivClose)
        closeView.setOnClickListener {
            tdExample.removeView(view)
            mChooseList.remove(imageFolder)
            // Three images leave no add button; removing one leaves two children, so the button is
            // put back at the end. With a button already present, two children means one image
            // plus the button, and the idTemp check stops a second button.
            if (tdExample.childCount == 2 && tdExample.findViewById<View>(R.id.idTemp) == null) {
                tdExample.addView(getChooseView())
            }
        }
        imageView.setOnClickListener {
            // The preview receives every chosen path and the tapped image's index as a string.
            val newIndex = mChooseList.indexOf(imageFolder)
            val newData = mChooseList.map {
                it.path
            }
            PreviewImageActivity.start(it.context, ArrayList(newData), newIndex.toString())
        }

        imageView.loadFile(File(imageFolder.path))

        // Worked case: two images plus the button make three children; a third image makes four,
        // and index 3 is then the button, because images always go in at the front.
        mChooseList.add(0, imageFolder)
        tdExample.addView(view, 0)
        // At most three images: drop the add button once the limit is reached
        if (tdExample.childCount == 4) {
            tdExample.removeViewAt(3)
        }

    }

    private fun getChooseView(): View {
        return layoutInflater.inflate(R.layout.item_add_image_help, tdExample, false)
            .apply {
                id = R.id.idTemp
                setOnClickListener {
                    chooseImage()
                }
            }
    }

    private fun chooseImage() {
        AlertDialog
            .Builder(this)
            .setItems(arrayOf("相册", "拍照")) { dialog, which ->
                if (which == 0) {
                    startAlbum()
                    return@setItems
                } else {
                    startCameraActivity()
                }
            }
            .show()
    }

    private fun startAlbum() {
        // Asks the album only for the free slots, e.g. one chosen image allows two more.
        ImageChooseActivity.start(this, 3 - mChooseList.size, requestAlbumCode)
    }

    private fun startCameraActivity() {
        // requestPermission can return null, in which case nothing is launched.
        requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ?.subscribeP(this) {
                val intent = Intent()
                // A timestamped name keeps each capture in its own file inside the image
                // directory.
                val name = "${System.currentTimeMillis()}.jpg"
                fileUri = File("${FileUtils.getImagePath().path}/$name")
                imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    FileProvider.getUriForFile(PApp.appContext, "net.dorrinix.dorrinix.fileprovider", fileUri!!)
                } else {
                    Uri.fromFile(fileUri)
                }
                intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, 1021)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted; the photo is accepted only if a file exists at fileUri. A
        // null fileUri gives an empty path, which does not exist.
        if (requestCode == 1021) {// 拍照
            if (!File(fileUri?.path.orEmpty()).exists()) {
                return
            }
            val chooseImage = ChooseImage(fileUri?.name.orEmpty(), fileUri?.path.orEmpty())
            addImageView(chooseImage)
        } else if (requestCode == requestAlbumCode) {
            data?.let {
                it.getParcelableArrayListExtra<ChooseImage>("data")?.let { list ->
                    if (tdExample.findViewById<View>(R.id.idTemp) == null) {
                        tdExample.addView(getChooseView())
                    }
                    list.map {
                        ChooseImage(it.name, it.path)
                    }.forEach { i ->
                        addImageView(i)
                    }
                }
            }
        }
    }

    private fun commit() {
        val content = etContent.text.toString()
        val tempPhone = etPhoneNum.text.toString()
        val questionName = etQuestionName.getContent()
        val questionId = etQuestionId.getContent()
        // A masked number means the user kept the stored one
        val phone = if (tempPhone.contains("*")) oldPhone else tempPhone
        // Content is always required; phone and type are checked only when there is no item, in
        // that order.
        if (content.isEmpty()) {
            showToast("请输入反馈内容")
            return
        }
        if (item == null) {
            if (phone.isEmpty()) {
                showToast("请输入手机号")
                return
            }
            if (!phone.isPhoneNumber()) {
                showToast("请输入正确的手机号")
                return
            }
            if (type.isNullOrEmpty()) {
                showToast("请输入反馈类型")
                return
            }
        }

        val body = paramsOf(
            "content" to content, "type" to type.toString(),
            "surveyId" to questionId, "surveyName" to questionName
        ).apply {
            put("phone", phone)
        }
        showLoadView()
        // A new feedback goes through the server check first; a follow-up is submitted directly.
        if (item == null) {
            check(body)
        } else {
            body["feedbackId"] = item?.id ?: ""
            body["way"] = "1"
            submit(body)
        }

    }

    private fun check(body: HashMap<String, String>) {
        // On a successful check the same map is passed to submit and the loader stays up;
        // otherwise the loader is hidden and the server message is shown.
        NetRequest.request(NetRequest.createApi(Advice::class.java).adviceCheck(body))
            .subscribeP(this) {
                if (it.isSuccess) {
                    submit(body)
                } else {
                    hideLoadView()
                    showToast(it.msg)
                }
            }
    }

    internal fun submit(body: HashMap<String, String>) {
        // With no images, "photo" is sent empty. Otherwise each image is uploaded on the io
        // scheduler, mapped to an address, and reduce joins the addresses with commas, e.g. a, b,
        // c become "a,b,c".
        val result = if (mChooseList.size == 0) {
            body["photo"] = ""
            Observable.just(body)
        } else {
            // Upload every chosen image and join the returned addresses
            Observable.fromIterable(mChooseList)
                .observeOn(Schedulers.io())
                .flatMap(UploadImageFunction)
                .map(UploadUrlFunction)
                .reduce { photos, url -> "$photos,$url" }
                .map { photos ->
                    body["photo"] = photos
                    body
                }
                .toObservable()
        }
            .flatMap { NetRequest.request(NetRequest.createApi(Advice::class.java).advice(body)) }
        // The form is posted only after the "photo" value is in the map. A successful response
        // shows the success page, and a failed one shows the server message.
        result
            .subscribeP(this) {
                hideLoadView()
                if (it.isSuccess) {
                    showSuccessView()
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun showPopWindow() {
        // A new popup as wide as tvType is built on each opening from the loaded types; an empty
        // type list gives an empty popup.
        popupWindow = PopupWindow(tvType.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val ll = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        typeStr.forEach { typeValue ->
            val item = TextView(this).apply {
                setBackgroundColor(0xFFFFFFFF.toInt())
                setTextColor(resources.getColor(R.color.color_333333))
                setHintTextColor(resources.getColor(R.color.color_B2B2))
                text = typeValue.value
                textSize = 16F
                dp2px(15F).let { num ->
                    setPadding(num, num / 2, num, num / 2)
                }
                setOnClickListener {
                    tvType.text = typeValue.value
                    // Choosing an entry shows its value, stores its code for commit and closes the
                    // popup.
                    this@AdviceActivity.type = typeValue.code
                    popupWindow?.dismiss()
                }
            }
            ll.addView(item)
        }
        popupWindow?.contentView = ll
        popupWindow?.isOutsideTouchable = false
        popupWindow?.showAsDropDown(tvType)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the chosen images with the page.
        mChooseList.clear()
    }

    companion object {
        /**
         * Started from a fragment this way, the page's result is not delivered back.
         */
        fun start(fragment: androidx.fragment.app.Fragment) {
            fragment.startActivity(Intent(fragment.context, AdviceActivity::class.java))
        }

        /**
         * The request code used by both activity starters, under which closeActivity's result
         * arrives.
         */
        const val requestCode = 1036
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, AdviceActivity::class.java), requestCode)
        }

        /**
         * Passing an item opens the page in follow-up mode.
         */
        fun start(activity: Activity, item: MyQuestionItem) {
            val intent = Intent(activity, AdviceActivity::class.java).apply {
                putExtra("key_intent_data", item)
            }
            activity.startActivityForResult(intent, requestCode)

        }
    }
}
