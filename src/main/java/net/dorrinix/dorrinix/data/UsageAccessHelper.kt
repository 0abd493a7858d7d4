package net.dorrinix.dorrinix.data

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.HttpClient
import net.dorrinix.base.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.showToast
import org.json.JSONArray
import org.json.JSONObject

/**
 * The data task's usage access: once the user has granted it, the apps used in the last day
 * (package, time in the foreground, last use) are sent to the task; until then the user is told.
 */
object UsageAccessHelper {
    private const val DAY = 24 * 60 * 60 * 1000L

    fun checkUsageAccess(activity: Activity) {
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName)
        if (mode != AppOpsManager.MODE_ALLOWED) {
            activity.showToast("请开启使用情况访问权限")
            return
        }
        val end = System.currentTimeMillis()
        val usage = JSONArray()
        (activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
            .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - DAY, end)
            .filter { it.totalTimeInForeground > 0 }
            .forEach {
                usage.put(JSONObject().put("packageName", it.packageName)
                    .put("totalTimeInForeground", it.totalTimeInForeground).put("lastTimeUsed", it.lastTimeUsed))
            }
        HttpClient.instance.create(DataService::class.java)
            .saveAppDataInfo(paramsOf("appDataInfo" to usage.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activity.showToast(it.msg ?: "") }, { activity.showToast("网络错误") })
    }
}
