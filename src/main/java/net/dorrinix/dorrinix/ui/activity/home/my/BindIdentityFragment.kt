/*
 * Lets the user supply two images, a face side and a back side, from the album or the camera; it
 * also shows the server's current binding state and reacts to the bind result. Each picker dialog
 * records which side it is for: the album path sets isFace, and the camera path sets a pending
 * file for that side. onActivityResult then moves the result into faceUri or backUri and loads it
 * into the matching image view. requestInfo runs from initView. bindSuccess and bindFiled are
 * called back by BindResultHandler to swap in a finish screen or reset both selections.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import java.io.File

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.view.RoundAngleImageView
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class BindIdentityFragment: BaseFragment<BasePresenter>() {

    /**
     * Chosen images for each side. They are set only from an album pick or from a camera file that
     * exists, and bindFiled clears them. Being internal, they can be read by code in the same
     * module.
     */
    internal var backUri: File? = null
    internal var faceUri: File? = null
    /**
     * Camera target files waiting for the camera result. onActivityResult keeps one only if its
     * file exists, then clears both.
     */
    private var pendingFaceUri: File? = null
    private var pendingBackUri: File? = null
    /**
     * Tells which side an album result belongs to. Camera results go by the pending files instead,
     * so this flag is not read for them.
     */
    private var isFace = false
    /**
     * These request codes separate camera and album results in onActivityResult. Both sides share
     * each code.
     */
    val REQUEST_CODE_CAMERA = 1092
    private val requestAlbumCode = 1091

    override fun onCreateView(
        savedInstanceState: Bundle?,
        rootView: FrameLayout
    ): View = layoutInflater.inflate(R.layout.fragment_bind_identity, rootView, false)

    override fun initView() {
        // In the dialog, item 0 opens the album and any other item opens the camera.
        view!!.findViewById<TextView>(R.id.tvTakeFace).setOnClickListener {
            context?.apply {
                AlertDialog.Builder(this)
                    .setItems(arrayOf("相册", "拍照")) { _, which ->
                        if (which == 0) {
                            isFace = true
                            startAlbum()
                        } else {
                            // A timestamp of 1234 gives imagePath/1234.jpg, so each capture writes
                            // a newly named file.
                            val fileName = "${System.currentTimeMillis()}.jpg"
                            pendingFaceUri = File(FileUtils.imagePath.path + "/" + fileName)
                            startCameraActivity(pendingFaceUri)
                        }
                    }.show()
            }
        }
        view!!.findViewById<TextView>(R.id.tvTakeBack).setOnClickListener {
            AlertDialog.Builder(it.context)
                .setItems(arrayOf("相册", "拍照")) { _, which ->
                    if (which == 0) {
                        isFace = false
                        startAlbum()
                    } else {
                        val fileName = "${System.currentTimeMillis()}.jpg"
                        pendingBackUri = File(FileUtils.imagePath.path + "/" + fileName)
                        startCameraActivity(pendingBackUri)
                    }
                }.show()
        }
        // Fetches the stored binding state so the screen can show the server's images or a
        // rejection reason.
        requestInfo()
        view!!.findViewById<TextView>(R.id.tvBind).setOnClickListener(UploadClickListener(this))
        //显示隐私保护政策
        val span = RichTextBuilder.clear()
            .createSpannableString("所有信息保护及使用规则均符合 ")
            .createSpannableString("隐私保护指引", resources.getColor(R.color.colorPrimary)) {
                QuestionDetailActivity.start(
                    view!!.findViewById<TextView>(R.id.tvSecret).context,
                    url = "https://www.survey-tasks.example//app/delete_user/sclution.html"
                )
            }
            .build()
        view!!.findViewById<TextView>(R.id.tvSecret).apply {
            visibility = View.VISIBLE
            setSpanText(span)
        }
    }

    internal fun startAlbum() {
        ImageChooseActivity.start(this, 1, requestAlbumCode)
    }

    /**
     * Status 0 or 1 shows the stored images and hides both pickers and the bind button. Status -1
     * shows the stored images with the returned reason and tips, and leaves the pickers usable.
     * Any other status changes nothing, and a failed response shows its message as a toast.
     */
    private fun requestInfo() {
        NetRequest.request(NetRequest.create(Bind::class.java)
            .bindFailedCause(paramsOf()))
            .subscribeP(this) {
                if (it.isSuccess() && it.data != null) {
                    if (it.data.status == 0 || it.data.status == 1) {
                        view!!.findViewById<TextView>(R.id.tvTakeFace).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvTakeBack).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvBind).visibility = View.GONE
                        view!!.findViewById<RoundAngleImageView>(R.id.ivCardFace).loadUrl(it.data.positive)
                        view!!.findViewById<RoundAngleImageView>(R.id.ivCardBack).loadUrl(it.data.negative)
                    }else if (it.data.status == -1) {
                        view!!.findViewById<RoundAngleImageView>(R.id.ivCardFace).loadUrl(it.data.positive)
                        view!!.findViewById<RoundAngleImageView>(R.id.ivCardBack).loadUrl(it.data.negative)
                        view!!.findViewById<TextView>(R.id.tvCause).apply {
                            visibility = View.VISIBLE
                            text = it.data.reason
                        }
                        view!!.findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                    }
                } else {
                    showToast(it.msg)
                }

            }
    }


    /**
     * 跳转到相机
     */
    internal fun startCameraActivity(url: File?) {
        // A null target means no camera file was prepared, so nothing is launched.
        if (url == null) return
        // If requestPermission returns null, the safe call skips the launch entirely. Otherwise
        // the camera starts inside the subscriber.
        requestPermission(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
            ?.subscribeP(this) {
                val intent = Intent()
                // 指定开启系统相机的Action
                intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                // 根据文件地址创建Uri
                val imageUri: Uri

                // From Android N, plain file URIs can't be handed to another app, so a
                // FileProvider content URI with a read grant is used. Its authority must match the
                // provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    imageUri = FileProvider.getUriForFile(
                        PApp.appContext,
                        "net.dorrinix.dorrinix.fileprovider",
                        url
                    )

                } else {
                    imageUri = Uri.fromFile(url)
                }
                // EXTRA_OUTPUT makes the camera write the full image into this file rather than
                // return a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

                startActivityForResult(intent, REQUEST_CODE_CAMERA)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whether a capture happened is judged by the pending file existing, not by resultCode. If
        // the user cancels a back capture, no file exists and backUri keeps its earlier image.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (pendingFaceUri?.exists() == true) {
                faceUri = pendingFaceUri
            }
            if (pendingBackUri?.exists() == true) {
                backUri = pendingBackUri
            }
            // Clearing both pending files keeps a later camera result from reusing an old target.
            pendingFaceUri = null
            pendingBackUri = null
            // Both sides are reloaded, so an image chosen earlier for the other side stays shown.
            if (faceUri?.exists() == true) {
                view!!.findViewById<RoundAngleImageView>(R.id.ivCardFace).loadFile(faceUri!!)
            }
            if (backUri?.exists() == true) {
                view!!.findViewById<RoundAngleImageView>(R.id.ivCardBack).loadFile(backUri!!)
            }
        } else if (requestCode == requestAlbumCode) {
            // Takes the first returned image with a non-empty path and ignores the rest. An empty
            // or missing list leaves both sides unchanged.
            var chooseImage: ChooseImage? = null
            data?.getParcelableArrayListExtra<ChooseImage>("data")?.forEach {
                if (!it.path.isNullOrEmpty() && chooseImage == null) {
                    chooseImage = it
                }
            }
            chooseImage?.apply {
                if (isFace) {
                    view!!.findViewById<RoundAngleImageView>(R.id.ivCardFace)
                        .loadFile(File(path))
                    faceUri = File(path)
                } else {
                    view!!.findViewById<RoundAngleImageView>(R.id.ivCardBack)
                        .loadFile(File(path))
                    backUri = File(path)
                }
            }
        }
    }

    /**
     * Resets both selections and their previews, so both images must be picked again. It then
     * shows the server's message in a dialog.
     */
    internal fun bindFiled(msg: String){
        //绑定失败
        faceUri = null
        backUri = null
        view!!.findViewById<RoundAngleImageView>(R.id.ivCardFace)
            .setImageBitmap(null)
        view!!.findViewById<RoundAngleImageView>(R.id.ivCardBack)
            .setImageBitmap(null)
        context?.apply {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage(msg)
            builder.setPositiveButton("确定") { dialog, which ->/*点击事件*/
                dialog.dismiss()
            }
            builder.show()
        }
    }


    /**
     * Replaces everything under the scroll view's parent with the finish layout. The OK button
     * reports success only when the host activity is a BindIdentity.
     */
    internal fun bindSuccess(msg: String){
        val v = view!!.findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView).parent as ViewGroup
        v.removeAllViews()
        layoutInflater.inflate(R.layout.bind_identity_finish, v, true)!!
            .findViewById<View>(R.id.tvOk)
            .setOnClickListener {
                activity.apply {
                    if (this is BindIdentity) {
                        this.bindIdentitySuccess()
                    }
                }
            }
    }
}
