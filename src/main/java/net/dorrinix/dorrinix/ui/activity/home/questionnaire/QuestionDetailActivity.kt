/*
 * Shows a survey or task page in a web view and acts as the view for QuestionDetailPresenter,
 * which calls back into it to pick what is shown. The companion's start methods put intent extras
 * that initView reads. A given URL is loaded at once. Otherwise the presenter's checkStatus leads
 * to one of: the front form (age, sex, city), a requirement fragment, an error view, or loadUrl.
 * Sharing has three paths: presenter data through showShareView, link cards sent by share, and
 * JavaScript card images sent by shareWeChat. For web file inputs, getWebView stores the chooser
 * callback, and onActivityResult later answers it with a camera or album image, or with null.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.functions.Consumer

import java.io.File

import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.browser.JsInterface
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareDomain
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.dialog.ShareReportDialog
import net.dorrinix.dorrinix.dialog.ShareWeChatDialog
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckQuestionContent
import net.dorrinix.dorrinix.ui.activity.home.domain.JSShare
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.QuestionDetailPresenter
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.view.QuestionDetailView
import net.dorrinix.dorrinix.ui.base.BaseWebActivity
import net.dorrinix.dorrinix.ui.view.ShareApi
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.actionFragment
import net.dorrinix.dorrinix.utils.kotlin.showCityPicker
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

@Route(path = "/url/detail")
class QuestionDetailActivity : BaseWebActivity<QuestionDetailPresenter>(), QuestionDetailView {

    /**
     * Request code for PerfectedProfileActivity. onActivityResult closes this page whenever a
     * result with this code comes back, whatever the result code.
     */
    private val perfectedRequest = 2
    /**
     * Tag used by showNotify to add or find the requirement fragment, and by finishedRequirePage
     * to find it again.
     */
    private val fragmentTag = "fragmentTag"

    companion object {

        const val REQUESTCODE = 102

        /**
         * The survey id goes in twice: under "key_intent_data", and as the page title when it is
         * not empty. For example, id "s42" with no url gives the title "s42", and initView then
         * hands the intent to the presenter's checkStatus. The default showTitle "0" keeps HTML
         * titles from replacing that title, except on the fixed pages listed in initView.
         */
        fun start(content: Context?, id: String? = "", url: String = "", share: Boolean = false, shareId: String? = null, index: String? = null, showTitle: String? = "0") {
            var urlRef = ""
            if (!id.isNullOrEmpty()) {
                urlRef = id
            }
            val intent = Intent().apply {
                setClass(content, QuestionDetailActivity::class.java)
                putExtra("key_intent_data", id)
                putExtra("key_intent_data_2", share)
                putExtra("key_intent_id", shareId)
                putExtra("key_intent_data_str", url)
                putExtra("key_intent_index", index)
                putExtra("key_intent_title", urlRef)
                putExtra("key_show_title", showTitle)
            }
            content?.startActivity(intent)
        }

        /**
         * The older questionnaire list's form: surveyCode is the survey's id and code the list's
         * index; one (a survey of the first zone) is read by nothing in this version.
         */
        fun start(context: Context?, surveyCode: String, one: Boolean, code: String) {
            // With url empty and share false, initView takes the presenter route. The list's code
            // travels as "key_intent_index".
            start(context, surveyCode, index = code)
        }

        /**
         * Sets no id extra and forces share to false, so initView shows no share icon. The
         * caller-supplied title is the page title, and the caller's requestCode gets the result
         * when this page finishes.
         */
        fun startForResult(activity:Activity, url: String = "", title:String, requestCode: Int) {
            val intent = Intent().apply {
                setClass(activity, QuestionDetailActivity::class.java)
                putExtra("key_intent_data_2", false)
                putExtra("key_intent_title", title)
                putExtra("key_intent_data_str", url)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same extras as the Activity overload, but the result goes to the fragment's own
         * onActivityResult.
         */
        fun startForResult(fragment: Fragment, url: String = "", title:String, requestCode: Int) {
            val intent = Intent().apply {
                setClass(fragment.context, QuestionDetailActivity::class.java)
                putExtra("key_intent_data_2", false)
                putExtra("key_intent_data_str", url)
                putExtra("key_intent_title", title)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Tags the WeChat share dialog with the presenter's id and type "1". showShareView uses the
     * same pair for non-banner shares.
     */
    override fun showShareWebView(data: ShareDataDomain) {
        val dialog = ShareWeChatDialog.create(data).apply {
            setExtraData(ShareExtraData(mPresenter?.id.orEmpty(), "1"))
        }
        dialog.showDialog(supportFragmentManager)
    }

    override fun loadShare() {
        mPresenter?.loadShare()
    }

    /**
     * Stores 2 or 3 in showFlag so that a later showShareView() call, which acts only while
     * showFlag is 1, cannot override what the presenter decided.
     */
    override fun shareViewVisible(visible: Boolean) {
        showFlag = if (visible) 2 else 3

        titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
            it.setImageResource(R.drawable.iv_user_share_black)
            it.setVisibility(visible)
            it.setOnClickListener {
                mPresenter?.loadShare()
            }
        }
    }

    /**
     * 1 means shareViewVisible has not been called yet. 2 and 3 record that it was called with
     * true or false.
     */
    private var showFlag = 1

    /**
     * loadUrl calls this when the share extra is set. It shows the default share icon only if the
     * presenter has not already decided visibility through shareViewVisible.
     */
    override fun showShareView() {
        if (showFlag == 1) {
            titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
                it.setImageResource(R.drawable.iv_user_share_black)
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    mPresenter?.loadShare()
                }
            }
        }
    }

    /**
     * Banner id passed to start as shareId, or "" when absent.
     */
    override fun getBannerId() :String {
        return intent.getStringExtra("key_intent_id") ?: ""
    }

    /**
     * A list with exactly one entry skips the dialog and shares it directly. An empty list or a
     * longer one opens the dialog. extraData is attached only when add is true: the banner id with
     * type "6", or the presenter id with type "1".
     */
    override fun showShareView(share: ShareDataDomain, banner :Boolean, add: Boolean) {
        if (share.shareList.size == 1) {
            share(share.shareList[0])
        } else {
            ShareDialogImpl.create(share).apply {
                if (add) {
                    if (banner) {
                        extraData = ShareExtraData(getBannerId(), "6")
                    } else {
                        extraData = ShareExtraData(mPresenter?.id.orEmpty(), "1")
                    }
                }
            }.showDialog(supportFragmentManager)
        }
    }

    /**
     * Builds a link card from the url, title, description and icon thumbnail, and sends it to the
     * WEIXIN platform only. No result callback is set.
     */
    private fun share(shareDomain: ShareDomain) {
        val web = UMWeb(shareDomain.url)
        web.title = shareDomain.title
        web.description = shareDomain.desc
        web.setThumb(UMImage(this, shareDomain.icon))
        val shareAction = ShareAction(this).withMedia(web)
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
        shareAction.share()
    }

    /**
     * Swaps the default error logo for the second one and shows info. The button is relabelled
     * (its text reads "Back to task list") and simply closes the page.
     */
    override fun showNotValid(info: String) {
        primary(true)
        val logo = errorView.findViewById<View>(R.id.ivErrorLogo)
        logo.visibility = View.INVISIBLE
        val errorLogo = errorView.findViewById<View>(R.id.ivErrorLogo2)
        errorLogo.visibility = View.VISIBLE
        errorView.findViewById<TextView>(R.id.tvMsg).text = info
        val textView = errorView.findViewById<TextView>(R.id.tvOk)
        textView.text = "返回任务列表"
        textView.setOnClickListener {
            finish()
        }
    }

    override fun hideFrontView() {
        frontView.visibility = View.GONE
    }

    /**
     * Returns the age field's text as typed, which may be empty. The front form must already be
     * inflated, and reading frontView does that.
     */
    override fun getAge(): String {
        return frontView.findViewById<EditText>(R.id.tvAge).text.toString()
    }

    /**
     * option1 indexes province, and option1 with option2 index cityS, so cityS[i] must hold the
     * cities of province[i]. Example: province[0] = (value "A", id 11) and cityS[0][2] = (value
     * "B", id 1103) show "A B" and save the id "11-1103". The third option is ignored.
     */
    override fun showPicker(province: ArrayList<City>, cityS: ArrayList<ArrayList<City>>) {
        showCityPicker(province,
                cityS,
                null,
                null) { option1, option2, _ ->
            val city = province[option1].value + " " +
                    cityS[option1][option2].value
            val cityId = province[option1].id.toString() + "-" +
                    cityS[option1][option2].id

            frontView.findViewById<TextView>(R.id.tvLocation).text = city
            mPresenter?.saveCity(city, cityId)
        }
    }

    override fun submitButtonEnable(b: Boolean) {
        frontView.findViewById<TextView>(R.id.tvNext).isEnabled = b
    }

    /**
     * Wires the front form. Next commits through the presenter. Location asks the presenter to
     * load cities, which later comes back through showPicker. The sex buttons set the presenter's
     * sex field.
     */
    override fun showFrontView(url: String) {
        primary(false)
        frontView.findViewById<TextView>(R.id.tvNext).setOnClickListener {
            mPresenter?.commitFrontInfo()
        }
        frontView.findViewById<TextView>(R.id.tvLocation).setOnClickListener {
            mPresenter?.loadCity()
        }
        val bgGroupColor = resources.getColor(R.color.colorPrimary)
        val notifyContent = RichTextBuilder.clear()
                .createSpannableString("所有个人信息保护及使用规则均符合")
                .createSpannableString("《隐私保护指引》", bgGroupColor, onClickListener = {})
                .build()
        frontView.findViewById<TextView>(R.id.tvProtocol).setSpanText(notifyContent)

        // Man stores "1" and woman "2". Each tap restyles both buttons so that only one looks
        // selected.
        val tvMan = frontView.findViewById<TextView>(R.id.tvMan)
        val tvWoman = frontView.findViewById<TextView>(R.id.tvWoman)
        tvMan.setOnClickListener {
            tvWoman.setBackgroundResource(R.drawable.sel_profile_sex_unchecked)
            tvMan.setBackgroundResource(R.drawable.sel_profile_sex_checked)
            tvMan.setTextColor(resources.getColor(R.color.colorPrimary))
            tvWoman.setTextColor(resources.getColor(R.color.colorPrimary8D97))
            mPresenter?.sex = "1"
        }
        tvWoman.setOnClickListener {
            tvMan.setBackgroundResource(R.drawable.sel_profile_sex_unchecked)
            tvWoman.setBackgroundResource(R.drawable.sel_profile_sex_checked)
            tvWoman.setTextColor(resources.getColor(R.color.colorPrimary))
            tvMan.setTextColor(resources.getColor(R.color.colorPrimary8D97))
            mPresenter?.sex = "2"
        }
    }

    /**
     * Also reached from the page's app_completeUserInfo call. Whenever the profile page returns,
     * onActivityResult closes this page.
     */
    override fun toPerfectedProfile() {
        startActivityForResult(Intent(this, PerfectedProfileActivity::class.java), perfectedRequest)
    }

    /**
     * Does nothing if the requirement fragment was never added. Otherwise it removes the fragment
     * and has the presenter check the front page again.
     */
    override fun finishedRequirePage() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            actionFragment {
                remove(fragment)
            }
            // 重新检测
            mPresenter?.checkFrontPage()
        }
    }

    /**
     * The first call adds a new QuestionRequireFragment over the whole content area, with the word
     * trimmed. Later calls reuse the fragment already found under fragmentTag, so the
     * notifyContent, word and share passed to them are not handed to it.
     */
    override fun showNotify(notifyContent: CheckQuestionContent.AppSurveyWelcomeDomain, word: String, share: Boolean) {
        primary(true)

        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)

        actionFragment {
            if (fragment == null) {
                add(android.R.id.content, QuestionRequireFragment.newInstance(notifyContent, word.trim(), share), fragmentTag)
            } else {
                replace(android.R.id.content, fragment, fragmentTag)
            }
        }
    }

    /**
     * Presenter route for loading. The share extra first offers the default share icon, and
     * showFlag may already have suppressed it.
     */
    override fun loadUrl(src: String) {
        val share = intent?.getBooleanExtra("key_intent_data_2", false) ?: false
        if (share) {
            showShareView()
        }

        getWebView()?.loadWebUrl(src)
    }

    /**
     * A message beginning with "020" keeps the default logo. Any other message shows the second
     * one. Code "5" relabels the button and sends the user to the profile page before closing.
     * Every other code just closes the page.
     */
    override fun notValid(msg: String, code: String) {
        primary(true)
        errorView.findViewById<TextView>(R.id.tvMsg).text = msg

        if (!msg.startsWith("020")) {
            val errorLogo = errorView.findViewById<View>(R.id.ivErrorLogo2)
            errorLogo.visibility = View.VISIBLE
            val logo = errorView.findViewById<View>(R.id.ivErrorLogo)
            logo.visibility = View.INVISIBLE
        }

        val textView = errorView.findViewById<TextView>(R.id.tvOk)
        if (code == "5") {
            textView.text = "去完善"
        }

        textView.setOnClickListener {
            if (code == "5") {
                PerfectedProfileActivity.start(this)
                finish()
                return@setOnClickListener
            }
            finish()
        }
    }

    /**
     * The inflated layout holds pWebview and the viewFront and viewError stubs that frontView and
     * errorView inflate lazily.
     */
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_question_detail, rootView, false)
    }

    /**
     * Set by the chooser listener in getWebView. It receives an array of one file Uri when a file
     * is picked, or null from cancelChoose.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Target file for the camera capture. startCameraActivity sets it, and the 1021 branch reads
     * it back.
     */
    private var fileUri: File? = null
    private var imageUri: Uri? = null
    private val requestAlbumCode = 1091

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A share app's answer reaches the share sheet's listener through the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        // Closes the page on any result from the profile page, whether the user finished it or
        // backed out.
        if (requestCode == perfectedRequest) {
            finish()
        }

        // Code 1021 is the camera request from startCameraActivity. The result code is not
        // checked: whether the capture file exists decides. A null fileUri gives File(""), which
        // does not exist, so the chooser is cancelled.
        if (requestCode == 1021) {

            var file = File(fileUri?.path.orEmpty())
            if (file.exists()) {
                val chooseImage = ChooseImage(fileUri?.name.orEmpty(), fileUri?.path.orEmpty())
                if (null != mFilePathCallback) {
                    val results = arrayOf(Uri.fromFile(File(chooseImage.path)))
                    mFilePathCallback?.onReceiveValue(results)
                }
            } else {
                cancelChoose()
            }
        } else if (requestCode == requestAlbumCode) {
            // Takes the first album pick with a non-empty path. No data or no usable path answers
            // the chooser with null.
            val images = data?.getParcelableArrayListExtra<ChooseImage>("data").orEmpty()
            val chooseImage = images.firstOrNull { it.path.isNullOrEmpty().not() }
            if (TextUtils.isEmpty(chooseImage?.path)) cancelChoose() else {
                chooseImage?.let {
                    if (null != mFilePathCallback) {
                        val results = arrayOf(Uri.fromFile(
                            File(it.path)))
                        mFilePathCallback?.onReceiveValue(results)
                    }
                }
            }

        }
    }

    /**
     * true goes straight to the camera. false or null shows a two-item dialog: index 0 is the
     * album, 1 the camera. Dismissing the dialog answers the chooser with null.
     */
    fun takePicture(isCamera: Boolean?) {
        if (isCamera == true) {
            startCameraActivity()
        } else {
            AlertDialog.Builder(this)
                    .setOnCancelListener {
                        cancelChoose()
                    }
                    .setItems(arrayOf("相册", "拍照")) { _, which ->
                        if (which == 0) {
                            startAlbum()
                        } else {
                            startCameraActivity()
                        }
                    }
                    .show()
        }
    }

    /**
     * Null tells the web view that no file was chosen, so the page's file input ends without a
     * value.
     */
    private fun cancelChoose() {
        mFilePathCallback?.onReceiveValue(null)
    }

    private fun startCameraActivity() {
        requestPermission(arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )?.subscribeP(this) {
            val takePictureIntent = Intent()

            val tempFileName = "${System.currentTimeMillis()}.jpg"
            fileUri = File("${FileUtils.imagePath.path}/$tempFileName")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                imageUri = FileProvider.getUriForFile(PApp.appContext, "net.dorrinix.dorrinix.fileprovider", fileUri!!)
            } else {
                imageUri = Uri.fromFile(fileUri)
            }
            takePictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, 1021);
        }

    }

    /**
     * The album screen returns its picks as a "data" ChooseImage list under requestAlbumCode.
     */
    private fun startAlbum() {
        ImageChooseActivity.start(this, 1, requestAlbumCode)
    }

    /**
     * When isContainHost reports a match for one of the listed hosts, back closes the whole page.
     * Otherwise back walks the web history first, then falls back to the default behaviour.
     */
    override fun onBackPressed() {
        val hosts = arrayListOf("questionnaire-a.example",
            "questionnaire-b.example",
            "www.task-platform.example")
        if (getWebView()?.isContainHost(hosts) == true) {
            finish()
        } else {
            if (webView?.canGoBack() == true) {
                webView?.goBack()

            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The title extra is applied first, and stays unless the HTML title condition below holds. The
     * web view is looked up before the presenter is created, and the JavaScript objects are added
     * before any page loads.
     */
    override fun initView() {
        intent.getStringExtra("key_intent_title")?.let {
            setPageTitle(it)
        }
        webView = findViewById(R.id.pWebview)
        mPresenter = QuestionDetailPresenter(this)

        val url = intent.getStringExtra("key_intent_data_str") ?: ""
        val share = intent.getBooleanExtra("key_intent_data_2", false)
        // The HTML title replaces the page title only when "key_show_title" is "1" or the url is
        // one of three fixed account-deletion pages.
        webView?.setOnGetHtmlTitleListener {
            if (intent.getStringExtra("key_show_title").orEmpty() == "1"
                    || url == "https://www.task-platform.example//app/delete_user/agreement.html"
                    || url == "https://www.task-platform.example//app/delete_user/sclution.html"
                    || url == "https://www.task-platform.example//app/delete_user/delete_user.html") {
                setPageTitle(it)
            }
        }
        // Unnamed JavaScript object. Its app_share opens the share-card dialog, and
        // app_completeUserInfo opens the profile page.
        webView?.addJSObject(object : JsInterface {
            //app分享
            @JavascriptInterface
            fun app_share(json: String) {
                showShareCardDialog(json)
            }

            // 完善个人信息
            @JavascriptInterface
            fun app_completeUserInfo() {
                toPerfectedProfile()
            }
        })
        // The survey's own calls (its result, share button, share sheets) come under "question".
        webView?.addJSObject(QuestionDetailJsBridge(this), "question")

        // An empty url leaves the choice of page to the presenter. A direct url loads at once, and
        // the share extra gives an icon that loads banner share data.
        if (url.isEmpty()) {
            mPresenter?.checkStatus(intent)
        } else {
            getWebView()?.loadWebUrl(url)
            if (share) {
                titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
                    it.setImageResource(R.drawable.iv_user_share_black)
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        mPresenter?.loadBannerShare()
                    }
                }
            }
        }
    }

    private var webView: SZWebView? = null
    /**
     * Re-registers the file chooser listener on every call, so any path that obtains the web view
     * through this method also installs it. The listener stores the callback before opening the
     * camera or album.
     */
    override fun getWebView(): SZWebView? {
        webView?.setOnChooseFileListener { isCamera, filePathCallback ->
            mFilePathCallback = filePathCallback
            takePicture(isCamera)
            true
        }
        return webView
    }

    /**
     * ViewStub.inflate may run only once, so the lazy delegate makes the first access inflate the
     * stub and every later access reuse that view.
     */
    private val frontView: View by lazy {
        (findViewById<ViewStub>(R.id.viewFront)).inflate()
    }
    private val errorView: View by lazy {
        (findViewById<ViewStub>(R.id.viewError)).inflate()
    }

    /**
     * Parses the page's JSON into JSShare and shows the card dialog. When a target is picked, the
     * card is drawn to a bitmap before the dialog is dismissed, while the view is still laid out,
     * and then shared.
     */
    fun showShareCardDialog(json: String) {
        val jsShare = GsonUtils.toDomain(json, JSShare::class.java)
        val dialog = ShareReportDialog.onNewInstance(jsShare)
        dialog.show(supportFragmentManager, "ShareReportDialog")
        dialog.setOnShareListener { type, shareView ->
            val bitmap = getShareBitmap(shareView)
            dialog.dismiss()
            shareWeChat(bitmap, type)
        }
    }

    /**
     * The bitmap takes the view's current width and height, so a view that has not been measured
     * (0 in either dimension) makes createBitmap throw. The view is laid out from its layout
     * params before being drawn.
     */
    private fun getShareBitmap(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        v.layout(0, 0, v.layoutParams.width, v.layoutParams.height)
        v.draw(c)
        return bitmap
    }

    /**
     * Type 0 sends to WEIXIN and any other value to WEIXIN_CIRCLE. The share report (flag "0",
     * type "3", way "0") is sent before the share starts, so it does not reflect the share's
     * outcome.
     */
    private fun shareWeChat(bitmap: Bitmap, type: Int) {
        val web = UMImage(this, bitmap)
        val shareAction = ShareAction(this).withMedia(web)
        if (type == 0) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
        } else {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        web.setThumb(UMImage(this, bitmap))
        val params = paramsOf("flag" to "0").apply {
            put("type", "3")
            put("way", "0")
        }
        NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(params))
            .subscribe(Consumer {

            })
        shareAction.setCallback(object : UMShareListener {
            override fun onResult(p0: SHARE_MEDIA?) {

            }

            override fun onCancel(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

        })
        shareAction.share()
    }

    /**
     * post defers the change to the main thread, so this can be called from JavaScript interface
     * methods, which run off the main thread.
     */
    fun hideShareButton() {
        webView?.post {
            titleView?.findViewById<ImageView>(R.id.ivMore)?.visibility = View.GONE
        }
    }

    /**
     * Also posted to the main thread. Unlike initView's icon, a tap here loads banner share data
     * for the given id.
     */
    fun showShareButton(id: String) {
        webView?.post {
            titleView?.findViewById<ImageView>(R.id.ivMore)?.let {
                it.setImageResource(R.drawable.iv_user_share_black)
                it.setVisibility(true)
                it.setOnClickListener {
                    mPresenter?.loadBannerShare(id)
                }
            }
        }
    }
}
