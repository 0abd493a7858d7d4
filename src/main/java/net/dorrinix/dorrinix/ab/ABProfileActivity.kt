/*
 * Shows the profile that ProfilePresenter loads (head image, phone, email and nickname) and sends
 * each edit to another screen whose reply comes back through onActivityResult. The presenter is
 * created in initView, reloads the profile on every resume and re-entry, and hands it back through
 * updateUI. Changing the head image has two stages. First the album or the system camera produces
 * a source file. Then uCrop crops it to a square, and only the cropped file is shown and passed to
 * the presenter. For the camera, fileUri holds the target file between startCameraActivity and its
 * result.
 */
package net.dorrinix.dorrinix.ab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.umeng.socialize.UMShareAPI
import com.yalantis.ucrop.UCrop
import java.io.File
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.profile.EditProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfilePresenter
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileView
import net.dorrinix.dorrinix.ui.activity.home.profile.bindphone.BindPhoneActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.view.CircleImageView
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.logE
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.splitePhone
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * Same value as the literal request code used to launch the camera in startCameraActivity and
 * matched in onActivityResult.
 */
const val REQUEST_CODE_CAMERA = 1021
/**
 * Same value as the literal request code passed for the nickname edit and matched in
 * onActivityResult.
 */
const val REQUEST_NICK_NAME = 108

class ABProfileActivity : BaseActivity<ProfilePresenter>(),
    ProfileView {

    /**
     * When set, it receives every activity result before this screen's own dispatch runs.
     */
    var shareApi: UMShareAPI? = null
    /**
     * Target file for the camera photo. It is set just before the capture intent is sent and read
     * back in the 1021 branch, where a file that does not exist ends the flow.
     */
    private var fileUri: File? = null
    private var imageUri: Uri? = null
    /**
     * Trimmed phone number from the last load or the last bind result. BindPhoneActivity receives
     * this raw form, while the text view shows the splitePhone form.
     */
    private var phone =""

    companion object {
        /**
         * A null context is logged and ignored instead of throwing, so callers can pass a nullable
         * context.
         */
        fun start(context: Context?) {
            if (context == null) {
                logE("context is null")
                return
            }
            val intent = Intent(context, ABProfileActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * A null phone becomes an empty string through orEmpty, so phone never holds null and
     * splitePhone always gets a String.
     */
    override fun updateUI(profile: UserProfile) {
        findViewById<CircleImageView>(R.id.ivHead).loadUrl(profile.headImgUrl)
        phone = profile.phone.orEmpty().trim()
        findViewById<TextView>(R.id.tvPhoneNum).text = phone.splitePhone()
        findViewById<TextView>(R.id.tvEmail).text = profile.email
        findViewById<TextView>(R.id.tvNikeName).text = profile.nickName
    }

    /**
     * Reloads the profile after a transition re-entry as well as on resume, so both return paths
     * show fresh data.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        mPresenter?.loadData()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_ab_profile, rootView, false)
    }

    /**
     * Loads on every resume, so edits made in child screens appear even when their result carries
     * no data.
     */
    override fun onResume() {
        mPresenter?.loadData()
        super.onResume()
    }
    override fun initView() {
        setPageTitle("个人资料")
        // Created here. Before this runs, mPresenter is null and the safe calls in onResume and
        // onActivityReenter do nothing.
        mPresenter = ProfilePresenter(this)

        findViewById<RelativeLayout>(R.id.rlEmail).setOnClickListener {
            // The email edit passes 2 and no request code, unlike the nickname edit, which also
            // passes 108.
            EditProfileActivity.start(
                this,
                findViewById<TextView>(R.id.tvEmail).text.toString(),
                2
            )
        }
        findViewById<RelativeLayout>(R.id.rlPhone).setOnClickListener {
            // The 180 branch of onActivityResult reads the new phone from key_intent_data and
            // updates both phone and the shown text.
            BindPhoneActivity.startForResult(
                this, phone
            )
        }
        findViewById<RelativeLayout>(R.id.rlNikeName).setOnClickListener {
            // Request code 108 routes the returned nickname to the 108 branch of onActivityResult.
            EditProfileActivity.start(
                this,
                findViewById<TextView>(R.id.tvNikeName).text.toString(),
                1,
                108
            )
        }
        findViewById<RelativeLayout>(R.id.rlHead).setOnClickListener {
            // Index 0 opens the album, and any other index (only 1 exists here) opens the camera.
            AlertDialog.Builder(this).setItems(arrayOf("相册", "拍照")) { _, which ->
                if (which == 0) startAlbum() else startCameraActivity()
            }.show()
        }
    }

    fun startCameraActivity() {
        // The capture code runs inside the subscribeP block on the permission request, so nothing
        // is launched until that request yields.
        super.requestPermission(
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )?.subscribeP(this) {
            val intent = Intent()
            // 指定开启系统相机的Action
            fileUri = File("${FileUtils.imagePath.path}/${(System.currentTimeMillis().toString()+".jpg")}")
            imageUri =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(PApp.appContext,"net.dorrinix.dorrinix.fileprovider",fileUri!!)
            } else {
                Uri.fromFile(fileUri)
            }
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            // EXTRA_OUTPUT makes the camera write the full photo into fileUri's file. This is why
            // the 1021 branch reads that file and ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, 1021)
        }
    }

    fun startAlbum() {
        // One image at most. The 1201 branch uses only the first entry of the returned list.
        ImageChooseActivity.start(
            this,
            max = 1,
            requestCode = 1201
        )
    }

    /**
     * Branches are tried in order by request code, and only the last two look at resultCode. For
     * codes 1, 108, 180 and 1201, a cancelled screen shows up as null data. For the camera, it
     * shows up as the file not existing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi?.onActivityResult(requestCode,resultCode,data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (data != null) {
                data.getStringExtra("key_intent_data")?.let {
                    findViewById<TextView>(R.id.tvEmail).text = it
                }
            }
        } else if (requestCode == 108) {
            if (data != null) {
                data.getStringExtra("key_intent_data")?.let {
                    findViewById<TextView>(R.id.tvNikeName).text = it
                }
            }
        } else if (requestCode == 180) {
            if (data != null) {
                data.getStringExtra("key_intent_data")?.let {
                    phone = it
                    findViewById<TextView>(R.id.tvPhoneNum).text = it.splitePhone()
                }
            }
        }else if (requestCode == 1021) {
            val fileFilePath = fileUri?.path?:"";
            // A capture that never wrote the file, for example a cancelled one, stops here before
            // any crop starts.
            if(!File(fileFilePath).exists()){
                return
            }
            val chooseImage = ChooseImage(fileUri?.name?:"", fileUri?.path?:"")
            val destinationUri = Uri.fromFile(
                File(chooseImage.path)
            )
            // The crop output goes beside the source under the name headImage, with no extension,
            // so the source photo is kept. For example, .../pics/1234.jpg is cropped to
            // .../pics/headImage.
            val cropImageFile = Uri.fromFile(
                File(
                    File(chooseImage.path).parentFile,
                    "headImage"
                )
            )
            // Hides the bottom controls, uses a white status bar and toolbar with black toolbar
            // icons, and withAspectRatio(1f, 1f) forces a square crop. The album branch repeats
            // the same settings.
            val optiopn = UCrop.Options()
            optiopn.setHideBottomControls(true)
            optiopn.setStatusBarColor(resources.getColor(R.color.color_white_FFF))
            optiopn.setToolbarColor(resources.getColor(R.color.color_white_FFF))
            optiopn.setToolbarWidgetColor(resources.getColor(R.color.black))
            UCrop.of(destinationUri, cropImageFile).withOptions(optiopn).withAspectRatio(
                1f,
                1f)
                .start(this)
        }else if (requestCode == 1201) {
            val chooseImages = data?.getParcelableArrayListExtra<ChooseImage>("data")
            // A null or empty selection ends the flow without cropping.
            if (chooseImages == null || chooseImages.isEmpty()) return
            chooseImages[0]?.let { chooseImage ->
                val destinationUri = Uri.fromFile(
                    File(chooseImage.path)
                )
                // Album crops are written as headImage.png in the picked image's folder, a
                // different name from the camera branch's headImage.
                val cropImageFile = Uri.fromFile(
                    File(
                        File(chooseImage.path).parentFile,
                        "headImage.png"
                    )
                )
                val optiopn = UCrop.Options()
                optiopn.setHideBottomControls(true)
                optiopn.setStatusBarColor(resources.getColor(R.color.color_white_FFF))
                optiopn.setToolbarColor(resources.getColor(R.color.color_white_FFF))
                optiopn.setToolbarWidgetColor(resources.getColor(R.color.black))
                UCrop.of(destinationUri, cropImageFile).withOptions(optiopn).withAspectRatio(
                    1f,
                    1f
                ).start(this)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Reached only when requestCode matched none of the earlier codes. The cropped file is
            // shown at once and then handed to saveUserHeadImg under the name "file".
            val url = UCrop.getOutput(data!!)
            val path = url?.path ?: ""
            findViewById<CircleImageView>(R.id.ivHead)?.loadFile(File(path))
            mPresenter?.saveUserHeadImg(ChooseImage("file", url?.path ?: ""))
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Shows uCrop's error message, or an empty toast when the error has no message.
            val cropError = UCrop.getError(data!!)
            showToast(cropError?.message?:"")
        }
    }

    override fun updateAddress(haveAddress: Boolean) {
    }

    override fun isBindWeChat(isBind: Boolean, name: String?) {
    }
}
