package net.dorrinix.dorrinix.utils.kotlin

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.OptionsPickerView

import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.dorrinix.BuildConfig
import net.dorrinix.dorrinix.manager.DialogManager
import net.dorrinix.dorrinix.ui.activity.ContentActivity
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.home.area.MainAreaActivity
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityActivity
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity
import net.dorrinix.dorrinix.ui.activity.home.my.GrowRecordActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionPickActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionThirdListActivity
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.task.TaskHomeActivity
import net.dorrinix.dorrinix.ui.activity.invite.InviteCenterActivity
import net.dorrinix.dorrinix.ui.gold.GoldActivity
import net.dorrinix.dorrinix.ui.gold.GoldDetailActivity
import net.dorrinix.dorrinix.ui.gold.GoodsDetailActivity
import net.dorrinix.dorrinix.ui.gold.SignCenterActivity
import net.dorrinix.dorrinix.ui.gold.UserGoodsListActivity

/**
 * Shows msg through DialogManager.notifyDialog rather than a platform Toast, and length is never
 * read. An empty message or a null context does nothing, and any exception from the dialog call is
 * caught and dropped, so callers never see it fail.
 */
fun Context?.showToast(msg: String, length: Int = 0) {
    if (msg.isEmpty()) return
    if (this == null) return
    try {
        DialogManager.notifyDialog(msg, this)
    } catch (e: Exception) {
    }
}

/**
 * showToast called with the context as the first argument.
 */
@JvmName("showToastOf")
fun showToast(context: Context?, msg: String) = context.showToast(msg)

/**
 * True when either the GPS or the network provider is enabled. Both are queried on the application
 * context's LocationManager, so the answer does not depend on which Context the caller holds.
 */
fun Context.isLocationEnable(): Boolean {
    val locationManager = applicationContext
        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val networkProvider = LocationManager.NETWORK_PROVIDER
    val gpsProvider = LocationManager.GPS_PROVIDER
    val gpsEnable = locationManager.isProviderEnabled(gpsProvider)
    val netEnable = locationManager.isProviderEnabled(networkProvider)
    return gpsEnable || netEnable
}

/**
 * Goes through showToast, so an empty message is still ignored in debug builds.
 */
fun Context.showDebugToast(msg: String) {
    if (BuildConfig.DEBUG) showToast(msg)
}

/**
 * A null context counts as push being off; otherwise the result is whether notifications are
 * enabled for this app.
 */
fun Context?.isOpenPush(): Boolean {
    if (this == null) return false
    val notificationManagerCompat = NotificationManagerCompat.from(this)
    return notificationManagerCompat.areNotificationsEnabled()
}

/**
 * True only when an active network exists and its type is Wi-Fi. A missing service, no active
 * network or a null context all give false.
 */
fun Context?.isWIFI(): Boolean {
    if (this == null) return false
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val networkInfo = connectivityManager?.activeNetworkInfo
    return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
}

/**
 * 获取设备的IMEI
 */
fun Context.getIMEI(): String {
    // Returns an empty string when there is no telephony service or when READ_PHONE_STATE has not
    // been granted.
    val telManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return ""
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
        return ""
    }
    // From Android 10 on, no identifier is read and the result is always empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return ""
    }

    // On Android 6 and later every phone slot is read and the non-empty IDs are joined with
    // commas. For example, two slots returning "A" and "B" give "A,B".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val list = mutableListOf<String>()
        val phoneCount = telManager.phoneCount
        for (index in 0 until phoneCount) {
            // 8.0+上用getImei(i)，否则用getDeviceId(i)
            list.add(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telManager.getImei(
                            index
                    ) ?: "" else telManager.getDeviceId(index) ?: ""
            )
        }
        // 去除IMEI为空的值
        val newList = list.filter { it.isNotEmpty() }
        val sb = StringBuilder()
        newList.forEach {
            sb.append(it)
            sb.append(",")
        }
        // Removes the trailing comma left by the loop. When no slot returned an ID the builder is
        // empty, and the result is an empty string.
        val s = if (sb.length > 1) {
            sb.deleteCharAt(sb.length - 1)
        } else {
            sb.toString()
        }
        return s.toString()
    }
    // Below Android 6 only the single deviceId is read, and a null value becomes "".
    return telManager.deviceId ?: ""
}

/**
 * Sets the text through the deprecated ClipboardManager.text setter and then shows msg. With a
 * null context both steps are skipped.
 */
@Suppress("DEPRECATION")
fun Context?.copy(text: String, msg: String = "复制成功") {
    val cmb = this?.getSystemService(
            Context.CLIPBOARD_SERVICE
    ) as? ClipboardManager
    cmb?.text = text
    this?.showToast(msg)
}

/**
 * Java-facing form, in which a null text is copied as an empty string.
 */
@JvmName("copyOf")
fun copy(text: String?, context: Context?, msg: String = "复制成功") = context.copy(text ?: "", msg)

/**
 * 根据包名判断该app是否安装
 */
fun Context.isInstall(packageName: String): Boolean {
    //获取packageManager
    val packageManager = this.packageManager
    //获取所有已安装程序的包信息
    val installedPackages = packageManager.getInstalledPackages(0)
    //筛选出包名与目标相同的程序
    val packageNames = installedPackages.filter { it.packageName == packageName }
    //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    return packageNames.isNotEmpty()
}

/**
 * Builds and shows the picker. When the user confirms, the three selected column indexes are
 * passed to pickerSelect.
 */
fun Context?.showCityPicker(
        option1: List<Any>,
        option2: List<Any>? = null,
        option3: List<Any>? = null,
        value: Array<out Int?>?,
        pickerSelect: (option1: Int, option2: Int, option3: Int) -> Unit,
) {
    if (this == null) return
    var optionsPickerView: OptionsPickerView<Any> = OptionsPickerView.Builder(this,
            OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                pickerSelect(options1, options2, options3)
            }).build()
    // Only the first two columns are preselected, with a null entry meaning index 0. This reads
    // value[1], so a non-null value needs at least two entries.
    if (value != null) {
        optionsPickerView?.setSelectOptions(value[0] ?: 0, value[1] ?: 0)
    }
    optionsPickerView?.setPicker(option1, option2, option3)
    optionsPickerView?.show()
}

fun Any.getUriHost(): String {
    val scheme = "dorrinix"
    return "$scheme://dorrinix"
}

fun Any.createUriStr(type: String, params: HashMap<String, String> = HashMap()): String {
    var uriStr = "dorrinix://dorrinix?type=$type"
    params.entries.forEach {
        uriStr += "&${it.key}=${it.value}"
    }
    return uriStr
}

@JvmName("createUriStrOf")
fun createUriStr(receiver: Any, type: String, params: HashMap<String, String> = HashMap()) = receiver.createUriStr(type, params)

fun Context?.startActivityWithoutHost(path: String?) {
    val uri = "dorrinix://dorrinix${path}"
    startActivity(uri)
}

@JvmName("startActivityWithoutHostOf")
fun startActivityWithoutHost(context: Context?, path: String?) = context.startActivityWithoutHost(path)

/**
 * A null string is logged and dropped; any other string is parsed and passed to the Uri overload.
 */
fun Context?.startActivity(uriStr: String?) {
    if (uriStr == null) {
        Log.e("Start", "error")
        return
    }
    val uri = Uri.parse(uriStr)
    startActivity(uri)
}

fun Context?.startActivity(uri: Uri) {
    // A URI without a type goes to startRouteActivity, and this happens before the null-context
    // check.
    val type = uri.getQueryParameter("type")
    if (type == null) {
        startRouteActivity(uri)
        return
    }
    // A non-numeric type is treated as 0 and then goes through the same comparisons as type 0.
    val t = try {
        type.toInt()
    } catch (e: Exception) {
        0
    }
    // id is the shared payload for most branches and is an empty string when absent.
    val id = uri.getQueryParameter("id") ?: ""

    // Every branch below needs a real context, so a null receiver stops here.
    if (this == null) return
    if (SkipType.TYPE_NONE.type == t) return
    if (SkipType.TYPE_DIRECT_URL.type == t) {
        // In this branch id holds an encoded URL that is decoded before use. share is true only
        // for the exact value "1".
        val url = id.decode()
        val bannerId = uri.getQueryParameter("bannerId") ?: ""
        val share = uri.getQueryParameter("share") == "1"//分享问卷
        val mIntent = Intent(this, QuestionDetailActivity::class.java)
        mIntent.putExtra("key_intent_data_str", url)
        mIntent.putExtra("key_intent_id", bannerId)
        mIntent.putExtra("key_intent_data_2", share)
        startActivity(mIntent)
    } else if (SkipType.TYPE_TASK_DETAIL.type == t) {
        val mIntent = Intent(this, TaskDetailActivity::class.java)
        mIntent.putExtra("key_intent_id", id)
        startActivity(mIntent)
    } else if (3 == t) {
        val mIntent = Intent(this, QuestionDetailActivity::class.java)
        mIntent.putExtra("key_intent_data", id)
        startActivity(mIntent)
    } else if (4 == t) {//任务中心
        ARouter.getInstance().build("/main/task").navigation()
    } else if (SkipType.TYPE_QUESTION_FIND.type == t || 6 == t) {//单个问题/寻找问题
        MainActivity.startMain(this, uri.toString())
    } else if (7 == t) {//问题列表
        QuestionThirdListActivity.start(this, id)
    } else if (8 == t) {//每日积分签到
        val mIntent = Intent(this, SignCenterActivity::class.java)
        startActivity(mIntent)
    } else if (9 == t) {//个人资料
        val mIntent = Intent(this, ProfileActivity::class.java)
        startActivity(mIntent)
    } else if (10 == t) {//完善资料
        val mIntent = Intent(this, PerfectedProfileActivity::class.java)
        startActivity(mIntent)
    } else if (11 == t) {//个人中心的几种问题列表
        val mIntent = Intent(this, ContentActivity::class.java)
        mIntent.putExtra("key_intent_index", 3.toString())
        mIntent.putExtra("key_intent_id", id)
        startActivity(mIntent)
    } else if (12 == t) {//首页
        MainActivity.startMain(this, uri.toString())
    } else if (13 == t || 14 == t) {//邀请界面(13 邀请朋友   14 邀请赚提成)
        // Types 13 and 14 open the same screen, with the index strings "0" and "2".
        if (13 == t) InviteCenterActivity.start(this, "0")
        else InviteCenterActivity.start(this, "2")
    } else if (15 == t) {//奖品详情
        GoodsDetailActivity.start(this, id)
    } else if (16 == t) {//我的勋章页面
        val intent = Intent(this, MedalActivity::class.java)
        startActivity(intent)
    } else if (17 == t) {//我的奖品页面
        // index defaults to "1" when the URI omits it and is passed on as a string.
        var index = uri.getQueryParameter("index") ?: "1"
        val intent = Intent(this, UserGoodsListActivity::class.java)
        intent.putExtra("key_intent_index", index)
        startActivity(intent)
    } else if (19 == t) {//金币商城页面
        val intent = Intent(this, GoldActivity::class.java)
        startActivity(intent)
    } else if (20 == t) {//绑定身份
        val intent = Intent(this, BindIdentityActivity::class.java)
        startActivity(intent)
    } else if (21 == t) {//积分记录页面
        val intent = Intent(this, IntegralActivity::class.java)
        startActivity(intent)
    } else if (22 == t) {//进入评论聊天界面
        ARouter.getInstance().build("/im/list").navigation()
    } else if (23 == t) {//记录成长
        GrowRecordActivity.start(this)
    } else if (24 == t) {//进入采集页面
            QuestionPickActivity.start(this)
    } else if (25 == t) {//进入任务列表
        val tid = id
        TaskHomeActivity.start(this, tid)
    } else if (SkipType.TYPE_MROC_COMMUNITY_LIST.type == t) {//社区圈子详情
        val courseId = id //圈子ID
        // The topic is read from the name parameter, while id supplies the course.
        val topicId = uri.getQueryParameter("name") ?: ""
        CommunityActivity.start(this, courseId.toString(), topicId)
    } else if(SkipType.TYPE_COMMUNITY.type == t){ //进入社区页面
        MainAreaActivity.start(this)
    } else if (SkipType.TYPE_COMMUNITY_DISCUSS.type == t) {//社区圈子话题
        // These community types build a type-less path with postId, so the nested call ends in
        // startRouteActivity.
        val path = String.format("/main/community?postId=%s", id)
        startActivityWithoutHost(path)
    } else if (SkipType.TYPE_COMMUNITY_VOTE.type == t) {//社区圈子看法话题
        val path = String.format("/main/vote?postId=%s", id)
        startActivityWithoutHost(path)
    } else if (SkipType.TYPE_COMMUNITY_QUESTION.type == t) {//社区圈子问题话题
        val path = String.format("/main/community/detail/question?postId=%s", id)
        startActivityWithoutHost(path)
    } else if (SkipType.TYPE_SHARE_QUESTION.type == t) {//分享的问题
        MainActivity.startMain(this, uri.toString())
    } else if (SkipType.TYPE_GOLD_DETAIL.type == t) {//金币收支记录
        GoldDetailActivity.start(this)
    } else if (41 == t) {//系统消息
        // Routed the same way, with the fixed path "/main/message?id=1".
        startActivityWithoutHost("/main/message?id=1")
    } else {
        // Any type without a branch shows an upgrade prompt.
        showToast("当前版本不支持此消息，请升级版本")
    }
}
