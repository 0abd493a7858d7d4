/*
 * Declares the contract for app-local state: a last-save timestamp, per-task strings keyed by id,
 * first-launch and tip flags, markers for dialogs and rule notices, and two Rx calls for product
 * visibility and info items. Implementations decide where and how each value is stored.
 */
package net.dorrinix.dorrinix.db

import io.reactivex.Observable
import net.dorrinix.base.domain.ProductInfoData

interface SharedPreferencesImpl {
    fun getLastSaveTime(): Long
    fun getQuestionTitle(): String

    fun saveTime(time: Long)

    fun firstInApp()

    fun getTaskInfo(id: String): String

    fun saveTaskInfo(value: String, id: String)

    fun clearTaskInfo(taskId: String)

    fun saveQuestionTitle(showName: String)

    fun isFirstApp(): Boolean

    fun showLevelTips(): Boolean

    fun hideLevelTips()

    fun selGoodIcon(): Int
    fun normalGoodIcon(): Int
    /**
     * 是否展示了弹框“完善个人信息”
     */
    fun getLastNotifyPerfectDialog(): String
    fun saveNotifyPerfectDialog()

    fun questionRuleNotify(time: Long)
    fun getQuestionRuleNotify(): Long

    /**
     * 显示产品
     */
    fun showProduct(reLoad:Boolean= false): Observable<Boolean>

    /**
     * 设置 Icon 切换活动
     */
    fun setIconActivity(start: Boolean)
    fun isIconActivity(): Boolean

    fun getInfoList(type: Int,id:String): Observable<ProductInfoData.InfoItem>
}
