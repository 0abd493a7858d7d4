/*
 * Renders the profile tab and routes its taps to other screens. On every resume it asks mPresenter
 * whether to show the product entry and for the user profile, then fills in the name, avatar, ID,
 * level and a star row. It may also prompt the user to enable notifications, limited by isOpened
 * and a saved weekly timestamp. initView builds the status-bar spacer, title, click handlers and
 * the flex grid of items. The remaining methods run the location-permission flow, the update
 * dialog with download and install, and the invite-code registration.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat

import com.google.android.flexbox.FlexboxLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.fragment_my.*

import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.subscribeP
import net.dorrinix.baseui.view.PhoneCode
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.MainView
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyFragmentItemHolder
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyFragmentPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyFragmentView
import net.dorrinix.dorrinix.ui.gold.GoldActivity
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent
import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getLevelText
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.toUri

class MyFragment : UIBaseFragment(), MyFragmentView {

    /**
     * A null profile is ignored, so the previous values stay on screen. Each call replaces the
     * listeners set here; the llScore listener repeats the one from initView and behaves the same.
     */
    override fun updateUserInfo(it: UserProfile?) {
        if (it == null) return
        tvName.text = it.nickName
        ivHead.loadUrl(it.headImgUrl)
        // The text always starts with the three-character prefix "ID：", which the tvUserId click
        // handler cuts off before copying.
        tvUserId.text = String.format("ID：${it.userId}")

        tvIntegral.text = it.integral

        tvLevel.visibility = View.VISIBLE
        tvLevel.text = it.level.getLevelText("LV")
        rlMedal.visibility = View.VISIBLE
        tvLevelStr.text = it.reputation
        tvLevelStr.setOnClickListener(PrestigeLevelClickListener)
        rlMedal.setOnClickListener {
            MedalActivity.start(this)
        }

        tvScore.text = "${it.score}分"
        tvMedal.text = "${it.medal}徽章"

        // Stars are rebuilt from it.star on every profile update.
        updateStart(it.star)
        llScore.setOnClickListener {
            val mo = HashMap<String, String>()
            mo["source"] = "MyFragment-level"
            MobclickAgent.onEvent(it.context, it.resources.getString(R.string.taskEntryActivity), mo)
            IntegralActivity.start(it.context)
        }
    }

    /**
     * Adds one weighted slot per star, then pads with invisible slots up to five so every slot has
     * the same width. For example, start = 3 gives three visible and two invisible slots, so the
     * stars fill the left three fifths. start = 7 gives seven slots and no padding.
     */
    private fun updateStart(start: Int) {
        // The row is cleared first because this runs on every resume; otherwise stars would pile
        // up.
        llScoreLevel.removeAllViews()
        for (i in 0 until start) {
            val item = layoutInflater.inflate(R.layout.item_start, llScoreLevel, false)
            val param = item.layoutParams as LinearLayout.LayoutParams
            param.weight = 1f
            // A zero width with weight 1 makes the slots split the row equally, whatever the
            // inflated width was.
            param.width = 0
            item.layoutParams = param
            llScoreLevel.addView(item)
        }
        // Pad with invisible stars so the row always keeps five slots
        if (start < 5) {
            for (i in 0 until 5 - start) {
                val item = layoutInflater.inflate(R.layout.item_start, llScoreLevel, false)
                // INVISIBLE rather than GONE, so the empty slot still takes its share of the
                // width.
                item.visibility = View.INVISIBLE
                val param = item.layoutParams as LinearLayout.LayoutParams
                param.weight = 1f
                param.width = 0
                item.layoutParams = param
                llScoreLevel.addView(item)
            }
        }
    }

    /**
     * Holds the presenter for the whole fragment lifetime; it supplies the product flag, the user
     * profile and the grid items.
     */
    val mPresenter = MyFragmentPresenter()

    /**
     * Product and user info reload on every resume, so changes made on other screens show up when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        loadProduct()
        loadUserInfo()
        // isOpened is set only by showOpenNotifyDialog, so this fragment instance prompts at most
        // once.
        if (isOpened) {
            return
        }
        // isOpen is null when the fragment has no context, and null never equals false, so no
        // prompt is shown.
        val isOpen = context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }

        if (isOpen == false) {
            val current = System.currentTimeMillis()
            val last = DataManager.getLastSaveTime()
            // 7*24*60*60*1000 = 604,800,000 ms, which is seven days. A stored 0 means the time was
            // never saved. A prompt saved eight days ago therefore allows a new one.
            if (last == 0L || current - last > 7 * 24 * 60 * 60 * 1000) {
                // The prompt needs a host that implements MainView and whose showInMyPage returns
                // true. The time is saved only when the dialog is actually shown.
                activity.let {
                    (it as? MainView)?.showInMyPage()?.let { show ->
                        if (show) {
                            showOpenNotifyDialog()
                            DataManager.saveTime(current)
                        }
                    }
                }
            }
        }
    }

    private fun loadProduct() {
        // The emitted value decides whether rlProduct is visible.
        mPresenter.showProduct().subscribeP(this, onNext = {
            rlProduct.setVisibility(it)
        })
    }

    private fun loadUserInfo() {
        mPresenter.loadUserInfo().subscribeP(this, onNext = {
            updateUserInfo(it)
        })
    }

    /**
     * Lays out four items per row. Width = (screenWidth − 30dp) / 4; for example, 1080 px at
     * density 3 gives (1080 − 90) / 4 = 247.5, truncated to 247 px.
     */
    private fun updateItem() {
        val screenWidth = getScreenWidth()
        val itemWidth = (screenWidth - flex.dp2px(30f)) / 4f

        mPresenter.loadItem(this).forEachIndexed { index, data ->
            if (index == 0) {
                // The grid is cleared only when a first item exists, so an empty list leaves any
                // existing views in place.
                flex.removeAllViews()
            }
            val view = layoutInflater.inflate(R.layout.item_fragment_my, flex, false)
            val param = view.layoutParams as FlexboxLayout.LayoutParams
            param.width = itemWidth.toInt()
            param.topMargin = flex.dp2px(20f)
            view.layoutParams = param
            val holder = MyFragmentItemHolder(view)
            holder.update(data)
            // The holder is stored on the data item, which keeps a link from the data to its bound
            // view.
            data.holder = holder
            flex.addView(view)

        }
    }

    private var isOpened = false

    /**
     * The dialog cannot be cancelled, so only the close icon dismisses it. The open button leaves
     * it showing. isOpened is set even when context is null.
     */
    private fun showOpenNotifyDialog() {
        context?.let {
            val dialog = AlertDialog.Builder(it, R.style.AlertDialogStyle).setCancelable(false).setView(R.layout.dialog_notify).show()
            dialog.findViewById<TextView>(R.id.tvOpen)
                    ?.setOnClickListener {
                        openNotifyPage()
                    }
            dialog.findViewById<ImageView>(R.id.ivClose)
                    ?.setOnClickListener {
                        dialog.dismiss()
                    }
        }
        isOpened = true
    }

    /**
     * Opens this app's system details page, where notifications can be switched on. Below API 21
     * nothing happens.
     */
    private fun openNotifyPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context?.applicationContext?.packageName, null)
            startActivity(intent)
        }
    }

    private var isCreate = false

    override fun onDestroyView() {
        isCreate = true
        super.onDestroyView()
    }

    /**
     * Inserts a view of status-bar height at index 0 of the root, coloured colorPrimary, so the
     * content starts below the status bar.
     */
    override fun initView(savedInstanceState: Bundle?) {
        isCreate = true
        (TextView(mRootView.context)).also {
            it.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
            mRootView.addView(it, 0)
        }
        setTitleBar("我的")
        getTitleBar().setTitleType(1)
        llIntegral.setOnClickListener {
            // Forwards to tvTake, so both views open GoldActivity.
            tvTake.performClick()
        }

        updateItem()

        tvTake.setOnClickListener {
            GoldActivity.start(this)
        }

        tvLevel.setOnClickListener {
            MobclickAgent.onEvent(this.context, this.resources.getString(R.string.eventClickUserProfile))
            MyLevelActivity.start(this)
        }

        // With the text "ID：1024", the copied value is "1024".
        tvUserId.setOnClickListener {
            // Strip the "ID：" prefix before copying
            context.copy(tvUserId.text.toString().subSequence(3, tvUserId.text.toString().length).toString(), "ID已复制")
        }

        llScore.setOnClickListener {
            val mo = HashMap<String, String>()
            mo["source"] = "MyFragment-level"
            MobclickAgent.onEvent(it.context, it.resources.getString(R.string.taskEntryActivity), mo)
            IntegralActivity.start(it.context)
        }

        rlProduct.setOnClickListener {
            ShowDescActivity.start(it.context)
        }

        rlMyTask.setOnClickListener {
            val mo = HashMap<String, String>()
            mo["source"] = "MyFragment-level"
            MobclickAgent.onEvent(it.context, it.resources.getString(R.string.myTaskActivity), mo)
            MyTaskActivity.start(it.context)
        }

        rlMyKbt.setOnClickListener(LocationClickListener(this))

    }

    /**
     * Shows the loading view and asks the server whether the user is a KBT user, then checks the
     * location permission group. In that callback, if more than 24*60*60*1000 = 86,400,000 ms (one
     * day) have passed since the last recorded prompt, or none was recorded, and the host is a
     * UIBaseActivity, it asks for location and storage with request code 12181. Otherwise the
     * server response is passed to PermissionResultHandler.
     */
    internal fun onPermission() {
        showLoadView()
        NetRequest.request(NetRequest.create(net.dorrinix.dorrinix.db.Api::class.java)
                .isKBTUser(paramsOf()))
                .subscribeP(this, onNext = {
                    PermissionUtils.permissionGroup(Permission.LOCATION)
                            .callback(object : PermissionCallback {
                                override fun onNext(isAllGranted: Boolean, data: MutableList<String>?, isNeverAsk: Boolean) {
                                    val now = System.currentTimeMillis()
                                    val last = DataManager.getKBTPermissionRecord()
                                    if (last == 0L || (now - last) > 24 * 60 * 60 * 1000) {
                                        if (activity is UIBaseActivity) {
                                            // The time is recorded before the request, so the
                                            // one-day limit applies even if the user dismisses the
                                            // system prompt.
                                            DataManager.saveKBTPermissionCheckTime(System.currentTimeMillis())
                                            (activity as UIBaseActivity).requestPermissions(Permission.LOCATION, Permission.STORAGE, requestCode = 12181, callback = object : PermissionCallback {
                                                override fun onNext(isAllGranted: Boolean, data: MutableList<String>?, isNeverAsk: Boolean) {
                                                    if (isAllGranted) {
                                                        // A grant runs the whole flow again, including the
                                                        // server query, which now skips the request branch
                                                        // because the record is less than a day old.
                                                        onPermission()
                                                    } else {
                                                        noPermission()
                                                    }
                                                }
                                            })
                                        } else {
                                            PermissionResultHandler(this@MyFragment).invoke(it)
                                        }
                                    } else {
                                        PermissionResultHandler(this@MyFragment).invoke(it)
                                    }
                                }
                            })
                            .request()
                })
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.fragment_my
    }

    override fun isShowBack(): Boolean {
        return false
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    /**
     * Request code 12181 matches the one in onPermission, so results delivered to the fragment
     * follow the same grant or deny paths.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12181) {
            if (hasAllPermissionsGranted(grantResults)) {
                onPermission()
            } else {
                noPermission()
            }
        }
    }

    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // An empty result array, as Android delivers for an interrupted request, counts as not
        // granted.
        if (grantResults.isEmpty()) {
            return false
        }
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Acts only on type "1" or "0". Type "0" hides the cancel button and its divider, and the
     * dialog cannot be cancelled, so updating is the only way out. Type "1" keeps the cancel
     * button. Other types show nothing.
     */
    internal fun showUpdateDialog(t: CheckVersionContent) {
        if (t.type == "1" || t.type == "0") {
            val activityWeakReference: Activity = activity ?: return
            val activity: Activity = activityWeakReference
            // Returns when the host activity is finishing or destroyed, because showing a dialog
            // on it would fail.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            builder.setView(R.layout.dialog_update)
            // show() inflates the layout, which is why the child views are looked up only after
            // it.
            val updateDialog = builder.show()
            val tvUpdate = updateDialog.findViewById<TextView>(R.id.tvUpdate)
            val tvCancel = updateDialog.findViewById<TextView>(R.id.tvCancel)
            val tvMessage = updateDialog.findViewById<TextView>(R.id.tvMessage)
            val tvEmpty = updateDialog.findViewById<TextView>(R.id.tvCenterLine)
            val tvCenterLine = tvEmpty
            updateDialog.setCancelable(false)
            updateDialog.setCanceledOnTouchOutside(false)
            if (t.type != "1" && t.type == "0") {
                tvCancel?.setVisibility(View.GONE)
                tvCenterLine?.setVisibility(View.GONE)
                updateDialog.show()
            }
            tvCancel?.setOnClickListener { updateDialog.dismiss() }
            tvUpdate?.setOnClickListener {
                updateDialog.dismiss()
                // The dialog is dismissed before the download starts its own progress dialog.
                downloadFile(t.downloadurl)
            }
            // A null description shows as empty text.
            tvMessage?.text = t.description ?: ""
        }
    }

    /**
     * A null or empty URL does nothing. A non-cancelable progress dialog stays up while
     * DownloadFileSubscriber runs on the IO thread and updates progressBar. The dialog is closed
     * on completion or error, and each emitted true starts the package installer.
     */
    internal fun downloadFile(downloadUrl: String?) {
        if (downloadUrl == null || downloadUrl.length == 0) {
            return
        }
        val activityWeakReference: Activity = activity ?: return
        val activity: Activity = activityWeakReference
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val progressDialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
        progressDialogBuilder.setCancelable(false)
        val contentView = View.inflate(activity, R.layout.view_progress, null)
        val progressBar = contentView.findViewById<ProgressBar>(R.id.progressBar)
        progressDialogBuilder.setView(contentView)
        val updateDialog = progressDialogBuilder.show()
        Observable.create(DownloadFileSubscriber(downloadUrl, progressBar)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { updateDialog?.dismiss() }
                .doOnError { updateDialog?.dismiss() }.subscribeP(this
        ) {
            if (it) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // The installer always opens update.apk in FileUtils.updateDir.
                val file = File(FileUtils.updateDir, "update.apk")
                intent.setDataAndType(file.toUri(intent), "application/vnd.android.package-archive")
                // NEW_TASK plus read and write grants let the installer open the file URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
            }
        }
    }

    /**
     * Shows a non-cancelable dialog. Entering a full code in the PhoneCode field sends it to
     * registerKbt along with the dialog, so the dialog can be closed when the response arrives.
     */
    internal fun showCodeDialog() {
        context?.let {
            val dialog = AlertDialog.Builder(it, R.style.AlertDialogStyle)
                    .setView(R.layout.dialog_get_kbt_task)
                    .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            dialog.findViewById<ImageView>(R.id.ivClose)
                    ?.setOnClickListener {
                        dialog.dismiss()
                    }
            dialog.findViewById<PhoneCode>(R.id.tvCode)
                    ?.setOnEditCompleteListener(object : PhoneCode.TextComplete {
                        override fun onTextComplete(text: String) {
                            registerKbt(text, dialog)
                        }
                    })
        }
    }

    /**
     * Registers with the entered invitationCode on the IO thread and handles the response on the
     * main thread. The dialog closes whatever the result. Success opens the "/kbt/main" route;
     * failure shows the server's msg, or an empty toast when msg is null.
     */
    private fun registerKbt(text: String, dialog:AlertDialog) {
        showLoadView()
        SZNet.create(Api::class.java).registerKBTUser(paramsOf(Pair("invitationCode", text)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this,onNext = {
                    dialog.dismiss()
                    if(it.isSuccess()) {
                        context.startActivityWithoutHost("/kbt/main")
                    }else{
                        showToast(it.msg ?: "")
                    }
                })
    }

    /**
     * Explains why location access is wanted. The right button hands its view to
     * NoPermissionSettingsHandler along with the context and this fragment.
     */
    private fun noPermission() {
        context?.let { ctx ->
            CommonDialog.Builder(ctx)
                    .setMessage("获取您的地理位置，能够为您提供更多附近的任务")
                    .setLeftButton("稍后开启") {

                    }
                    .setRightButton("去开启") { view ->
                        view?.let(NoPermissionSettingsHandler(ctx, this))
                    }
                    .show()
        }
    }
}
