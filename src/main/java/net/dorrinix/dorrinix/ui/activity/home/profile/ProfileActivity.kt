/*
 * Profile screen whose rows ProfilePresenter fills through updateUI and the other view callbacks,
 * reloading on every onResume and on reenter. Each row opens an editor, and onActivityResult
 * dispatches on request code to write the returned "key_intent_data" text into the matching view.
 * The head image goes from the camera (1021) or the album (1201) through a square UCrop crop. The
 * cropped file is then shown and handed to saveUserHeadImg.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_profile.*
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.my.BindAliPayActivity
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.bindphone.BindPhoneActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.logE
import net.dorrinix.dorrinix.utils.kotlin.splitePhone
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * Same values as the literals used below for the camera request and the nickname editor.
 */
const val REQUEST_CODE_CAMERA: Int = 1021
const val REQUEST_NICK_NAME: Int = 108

class ProfileActivity : BaseActivity<ProfilePresenter>(), ProfileView {

    private var imageUri: Uri? = null
    /**
     * Set only when the unbound WeChat row is tapped. onActivityResult passes every result to it
     * first so the SDK can complete that flow.
     */
    var shareApi: UMShareAPI? = null

    /**
     * Camera output file chosen in startCameraActivity; the 1021 branch finds the photo through it
     * rather than through the result intent.
     */
    private var fileUri: File? = null
    /**
     * Raw trimmed number, kept apart from tvPhoneNum, which shows the splitePhone form;
     * BindPhoneActivity receives this raw value.
     */
    private var phone = ""
    /**
     * The click listener is attached only in the unbound state, and it starts binding through the
     * presenter.
     */
    override fun isBindWeChat(isBindWeixin: Boolean, wechatId: String?) {
        if (isBindWeixin) {
            tvWecaht.text = "已绑定"
            tvWecaht.setTextColor(resources.getColor(R.color.color_black_666))
        } else {
            tvWecaht.setTextColor(resources.getColor(R.color.color_black_B2B))
            tvWecaht.text = "未绑定"
            tvWecaht.setOnClickListener {
                shareApi = mPresenter?.bindThirdPart(SHARE_MEDIA.WEIXIN, this)
            }
        }
    }

    override fun updateUI(profile: UserProfile) {
        ivHead.loadUrl(profile.headImgUrl)
        phone = profile.phone.orEmpty().trim()
        tvPhoneNum.text = profile.phone.orEmpty().trim().splitePhone()
        tvEmail.text = profile.email
        tvNikeName.text = profile.nickName
        if (profile.bindWeChat()) {
            tvWecaht.text = "已绑定"
            tvWecaht.setTextColor(resources.getColor(R.color.color_black_666))
        } else {
            tvWecaht.setTextColor(resources.getColor(R.color.color_black_B2B))
            tvWecaht.text = "未绑定"
        }
        isBindALiPay(profile.bindAliPay())

        cardCanEdit = profile.idcardBlindCode != "1" && profile.idcardBlindCode != "2"
        // "-2" shows the card text in the lighter colour; any other code uses the darker one.
        if (profile.idcardBlindCode == "-2") {
            tvCard.setTextColor(resources.getColor(R.color.color_black_B2B))
        }else{
            tvCard.setTextColor(resources.getColor(R.color.color_black_666))
        }
        tvCard.text = profile.idcardBlind

    }

    override fun updateAddress(hasAddress: Boolean) {

        if (hasAddress) {
            tvAddress.text = "已完善"
        } else {
            tvAddress.text = "未绑定"
        }
        rlAddress.setOnClickListener(AddressClickListener)
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        mPresenter?.loadData()

    }

    private var cardCanEdit = false // 身份认证状态为 1 或 2 时不可编辑

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_profile, rootView, false)
    }

    /**
     * Loading on every resume refreshes the rows after any editor closes, including editors whose
     * results onActivityResult does not handle.
     */
    override fun onResume() {
        mPresenter?.loadData()
        super.onResume()
    }

    override fun initView() {
        setPageTitle("个人资料")
        // mPresenter is null until this line, and the calls elsewhere use ?., so they are skipped
        // while it is null.
        mPresenter = ProfilePresenter(this)
        rlEmail.setOnClickListener {
            // 2 is EditProfileActivity.typeEmail, and the default request code 1 is the one the
            // email branch of onActivityResult handles.
            EditProfileActivity.start(this, tvEmail.text.toString(), 2)
        }
        rlPhone.setOnClickListener {
            BindPhoneActivity.startForResult(this, phone)
        }
        rlNikeName.setOnClickListener {
            // 1 is typeNikeName, and 108 matches the nickname branch of onActivityResult.
            EditProfileActivity.start(this, tvNikeName.text.toString(), 1, 108)
        }

        rlCard.setOnClickListener {

            BindIdentityActivity.start(this)
        }

        rlHead.setOnClickListener(HeadClickListener(this))
    }

    fun isBindALiPay(isBindALiPay: Boolean) {

        if (isBindALiPay) {
            tvALiPay.text = "已绑定"
            tvALiPay.setTextColor(resources.getColor(R.color.color_black_666))
        } else {
            tvALiPay.setTextColor(resources.getColor(R.color.color_black_B2B))
            tvALiPay.text = "未绑定"
        }
        rlAliPay.setOnClickListener {
            BindAliPayActivity.start(this,false)
        }

    }

    /**
     * Runs only after the permissions are granted. From API 24 the camera app gets a FileProvider
     * content URI with read permission, because file URIs cannot be shared with other apps there;
     * older versions use the plain file URI. The authority must match the one declared for the
     * FileProvider.
     */
    fun startCameraActivity() {
        requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ?.subscribeP(this) {
            val intent = Intent()
            val fileName = System.currentTimeMillis().toString() + ".jpg"//用当前时间给取得的图片命名
            fileUri = File(FileUtils.getImagePath().path + "/" + fileName)
            imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(
                    PApp.appContext,
                    "net.dorrinix.dorrinix.fileprovider", fileUri!!
                )//通过FileProvider创建一个content类型的Uri
            } else {
                Uri.fromFile(fileUri)
            }

            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, 1021)
        }
    }

    fun startAlbum() {
        // 1201 is the request code handled by the album branch of onActivityResult.
        ImageChooseActivity.start(this, 1, 1201)
    }

    /**
     * Branches test requestCode before resultCode, so the crop branches are reached only for codes
     * not listed above them. The ?: return exits leave the views untouched when an editor comes
     * back without data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            tvEmail.text = data?.getStringExtra("key_intent_data") ?: return
        } else if (requestCode == 108) {
            tvNikeName.text = data?.getStringExtra("key_intent_data") ?: return

        } else if (requestCode == 180) {
            val phoneResponse = data?.getStringExtra("key_intent_data") ?: return
            phone = phoneResponse
            tvPhoneNum.text = phoneResponse.splitePhone()
        } else if (requestCode == 1021) {

            // A cancelled capture leaves no file, so nothing is cropped.
            if (!File(fileUri?.path.orEmpty()).exists()) {
                return
            }

            val chooseImage = ChooseImage(fileUri?.name.orEmpty(), fileUri?.path.orEmpty())

            val sourceUri = Uri.fromFile(File(chooseImage.path))
            val file = File(chooseImage.path).parentFile
            // The crop is written beside the source image; the crop branch then shows and uploads
            // it.
            val destinationUri = Uri.fromFile(File(file, "headImage"))
            val options = UCrop.Options()

            options.setHideBottomControls(true)
            options.setStatusBarColor(resources.getColor(R.color.color_white_FFF))
            options.setToolbarColor(resources.getColor(R.color.color_white_FFF))
            options.setToolbarWidgetColor(resources.getColor(R.color.black))
            UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .start(this)


        } else if (requestCode == 1201) {

            // Only the first chosen image is cropped; a missing or empty list returns early.
            val images = data?.getParcelableArrayListExtra<ChooseImage>("data")
                ?: return

            if (images.isEmpty()) {
                return
            }
            val chooseImage = images.firstOrNull() ?: return

            val sourceUri = Uri.fromFile(File(chooseImage.path))
            val file = File(chooseImage.path).parentFile
            val destinationUri = Uri.fromFile(File(file, "headImage.png"))
            val options = UCrop.Options()

            options.setHideBottomControls(true)
            options.setStatusBarColor(resources.getColor(R.color.color_white_FFF))
            options.setToolbarColor(resources.getColor(R.color.color_white_FFF))
            options.setToolbarWidgetColor(resources.getColor(R.color.black))
            UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .start(this)


        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Reached only when the crop succeeded; the cropped file is shown at once and passed
            // to saveUserHeadImg.
            val resultUri = UCrop.getOutput(data!!)
            val path = resultUri?.path.orEmpty()
            ivHead?.loadFile(File(path))
            val chooseImage = ChooseImage("file", resultUri?.path.orEmpty())
            mPresenter?.saveUserHeadImg(chooseImage)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            showToast(UCrop.getError(data!!)?.message.orEmpty())

        } else if (requestCode == 1081) {
            val status = intent?.getBooleanExtra("key_intent_data", false) ?: false
            if (status) {
                cardCanEdit = false
                tvCard.text = "待审核"
            }
            mPresenter?.loadData()
        }
    }

    companion object {


        /**
         * Plain start without a result; a null context is logged and ignored.
         */
        fun start(context: Context?) {
            if (context == null) {
                logE("context is null")
                return
            }
            val intent = Intent(context, ProfileActivity::class.java)
            context.startActivity(intent)
        }

        const val profileRequestCode = 310

        /**
         * When called with an Activity, Kotlin picks this more specific overload, so the launch
         * uses request code 310.
         */
        fun start(activity : Activity) {
            val intent = Intent(activity, ProfileActivity::class.java)
            activity.startActivityForResult(intent, profileRequestCode)
        }


    }
}
