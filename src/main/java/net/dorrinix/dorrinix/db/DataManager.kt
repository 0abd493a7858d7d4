/*
 * Keeps the app's local flags, counters and saved answers in one private SharedPreferences file,
 * and exposes a few network fetches as RxJava Observables. Most reads and writes pair on a key
 * constant and go through the private put/get helpers, which write with apply(), so the value is
 * visible in memory at once and saved to disk in the background. Some keys join a prefix with a
 * user id, task id or code, so each user or task gets its own entry. The daily checks format today
 * as a yyyyMMdd string and compare it with the stored one, so their result changes once per
 * calendar day.
 */
package net.dorrinix.dorrinix.db

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.base.domain.ProductInfoData
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth

object DataManager : SharedPreferencesImpl {

    private const val KEY_FIRST_APP = "key_first_app" //是否是第一次打开app
    private const val KEY_QUESTION_TITLE = "key_question_title" //保存会员卷名
    private const val KEY_SAVE_NOTIFICATION = "key_save_notification"
    private const val KEY_KBT_PERMISSION = "key_kbt_permission"
    private const val KEY_PERFECT_PROFILE_DIALOG = "key_perfect_profile_dialog" //完善个人信息弹框提示
    private const val KEY_LEVEL_TIPS = "key_level_tips"
    private const val KEY_PRE_TASK_COUNT = "key_pre_task_ids"
    private const val KEY_PROTOCOL_SHOW = "key_protocol_show"

    /**
     * Created on first use, so PApp.appContext must already be set by then.
     */
    val sp: SharedPreferences by lazy { PApp.appContext.getSharedPreferences("net.dorrinix.dorrinix", Context.MODE_PRIVATE) }

    private var isLoadProduct = false
    private var showProduct = false
    /**
     * Uses the in-memory ProductInfoData when one is held, otherwise fetches the list. type 1
     * looks id up in the task map and any other type uses the community map. A missing id yields
     * an empty InfoItem instead of an error.
     */
    override fun getInfoList(type: Int, id: String): Observable<ProductInfoData.InfoItem> {
        val data = DataManager.data
        val observable = if (data == null) {
            NetRequest.request(NetRequest.create(Api::class.java).productInfoList(paramsOf())).map { it.data }
        } else {
            Observable.just(data)
        }

        return observable
                .map { data ->
                    (if (type == 1) data.task else data.community)[id]
                            ?: ProductInfoData.InfoItem()
                }
    }

    /**
     * Only the string "1" counts as true; any other value, including null, gives false.
     */
    override fun showProduct(reLoad: Boolean): Observable<Boolean> {
        return NetRequest.request(NetRequest.create(Api::class.java).showProduct(paramsOf())).map {
            isLoadProduct = true
            showProduct = it.data == "1"
            showProduct
        }
    }

    /**
     * The counter starts at 0, so the tip shows until hideLevelTips has run three times: 0, 1 and
     * 2 pass, and 3 gives false.
     */
    override fun showLevelTips(): Boolean {
        val count = getLong(KEY_LEVEL_TIPS, 0)
        return count <= 2
    }

    override fun hideLevelTips() {
        val count = getLong(KEY_LEVEL_TIPS, 0)
        putLong(KEY_LEVEL_TIPS, count + 1)
    }

    private var isIconActivityStart = false
    override fun isIconActivity() = isIconActivityStart


    private var data: ProductInfoData? = null

    /**
     * Both icon getters switch on the same in-memory flag, which is not persisted and so starts as
     * false in every process.
     */
    override fun normalGoodIcon(): Int {
        return if (!isIconActivityStart) R.drawable.iv_good else R.drawable.iv_flag_good
    }

    override fun selGoodIcon(): Int {
        return if (!isIconActivityStart) R.drawable.iv_good_yes else R.drawable.iv_flag_goode_yes
    }

    override fun setIconActivity(start: Boolean) {
        isIconActivityStart = false
    }

    override fun saveQuestionTitle(showName: String) {
        putString(KEY_QUESTION_TITLE, showName)
    }

    /**
     * Falls back to the built-in title until saveQuestionTitle has stored one.
     */
    override fun getQuestionTitle(): String {
        return getString(KEY_QUESTION_TITLE, "答问卷")
    }


    /**
     * Returns the epoch milliseconds written by saveNotifyPerfectDialog as text, or an empty
     * string if it was never saved.
     */
    override fun getLastNotifyPerfectDialog(): String {
        return getString(KEY_PERFECT_PROFILE_DIALOG)
    }

    override fun saveNotifyPerfectDialog() {
        putString(KEY_PERFECT_PROFILE_DIALOG, System.currentTimeMillis().toString())
    }

    /**
     * 得到屏幕的宽度
     */
    val screenWidth: Int
        get() = "a".getScreenWidth()

    override fun questionRuleNotify(time: Long) {
        putLong("key_question_dialog", time)
    }

    override fun getQuestionRuleNotify(): Long {
        return getLong("key_question_dialog", 0)
    }

    private const val TASK_ANSWER = "task_answer"
    /**
     * Each task id gets its own key, for example "task_answer" + "42" gives "task_answer42", so
     * answers for different tasks do not overwrite each other.
     */
    override fun getTaskInfo(id: String): String {
        return getString(TASK_ANSWER + id)
    }

    override fun saveTaskInfo(value: String, id: String) {
        putString(TASK_ANSWER + id, value)
    }

    override fun clearTaskInfo(taskId: String) {
        remove(TASK_ANSWER + taskId)
    }

    override fun getLastSaveTime(): Long {
        return getLong(KEY_SAVE_NOTIFICATION)
    }

    override fun saveTime(time: Long) {
        putLong(KEY_SAVE_NOTIFICATION, time)
    }

    fun getKBTPermissionRecord(): Long {
        return getLong(KEY_KBT_PERMISSION)
    }

    fun saveKBTPermissionCheckTime(time: Long) {
        putLong(KEY_KBT_PERMISSION, time)
    }

    override fun firstInApp() {
        sp.edit().putBoolean(KEY_FIRST_APP, false).apply()
    }

    /**
     * Defaults to true until firstInApp has stored false.
     */
    override fun isFirstApp(): Boolean {
        return sp.getBoolean(KEY_FIRST_APP, true)
    }

    /**
     * Failed responses and responses with null data are filtered out, so the Observable then
     * completes without emitting. Results are delivered on the Android main thread.
     */
    fun getUserInfo(cached: Boolean = true): Observable<UserProfile> {
        return NetRequest.request(NetRequest.create(ProfileApi::class.java).getUserProfile(paramsOf()))
                .filter { it.isSuccess && it.data != null }
                .map { it.data!! }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getCity(map: Map<String, String> = paramsOf()): Observable<ResponseDomain<List<City>>> {
        return NetRequest.request(NetRequest.create(ProfileApi::class.java).getCity(map))
    }

    private fun putString(key: String, value: String = "") {
        sp.edit().putString(key, value).apply()
    }

    private fun putBoolean(key: String, value: Boolean = false) {
        sp.edit().putBoolean(key, value).apply()
    }


    /**
     * A null from SharedPreferences becomes an empty string, so callers never see null.
     */
    private fun getString(key: String, defaultValue: String = ""): String {
        return sp.getString(key, defaultValue) ?: ""
    }

    private fun putLong(key: String, value: Long = 0) {
        sp.edit().putLong(key, value).apply()
    }

    private fun getLong(key: String, value: Long = 0): Long {
        return sp.getLong(key, value)
    }

    private fun getBoolean(key: String, value: Boolean = false): Boolean {
        return sp.getBoolean(key, value)
    }


    private fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    //上次做完的item id
    fun getTaskIds(code: String): List<String> {
        // Splitting an empty string gives one empty element, which the filter drops. So an unsaved
        // code gives an empty list, and "a,b" gives [a, b].
        return getString(KEY_PRE_TASK_COUNT + code, "").split(",").filter { it.isNotEmpty() }
    }

    /**
     * A null list leaves the stored ids unchanged, while an empty list stores an empty string,
     * which getTaskIds reads back as no ids.
     */
    fun saveItemCount(code: String, list: List<String>?) {
        if (list == null) {
            return
        }
        val str = list.joinToString(",")
        putString(KEY_PRE_TASK_COUNT + code, str)
    }

    /**
     * True until closeSignLoad has stored today's date for the current user, so the sign prompt
     * loads at most once per user per day.
     */
    fun enableLoadSign(): Boolean {
        val userId = AppCache.getInstance().userId
        val time = getString("sign$userId")
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        return dateFormat != time

    }

    fun closeSignLoad() {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val userId = AppCache.getInstance().userId
        putString("sign$userId", dateFormat)
    }

    /**
     * The stored code defaults to 0, so this is true on a fresh install and after any change of
     * versionCode, until saveCode runs.
     */
    fun uploadCode(): Boolean {
        val saveCode = getLong("keyCode")
        return BaseModule.getInstance().versionCode.toLong() != saveCode
    }

    fun saveCode() {
        putLong("keyCode", BaseModule.getInstance().versionCode.toLong())
    }

    /**
     * The question id itself is the preference key, and an empty id is ignored on both write and
     * read.
     */
    fun readQuestionId(id: String) {
        if (id.isNotEmpty()) {
            putBoolean(id, true)
        }
    }

    fun isReadQuestion(id: String): Boolean {
        return if (id.isNotEmpty()) getBoolean(id, false) else false
    }

    //------ 每天需要上传一次推送状态
    fun needUploadPushStatus(): Boolean {
        // Today's date is stored before the comparison, so only the first call per user each day
        // returns true and later calls that day return false.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val key = "push${AppCache.getInstance().userId}"
        val timeStr = getString(key)
        putString(key, dateFormat)
        return timeStr != dateFormat
    }
}
