/*
 * Closes the get-success dialog, then lets the user pick one of the installed map apps and
 * launches driving navigation to the task's building in it. When neither app is installed, only a
 * toast is shown and no chooser opens.
 */
package net.dorrinix.kbt.task

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AlertDialog

import net.dorrinix.base.isInstallBaiDuMap
import net.dorrinix.base.isInstallGaoDe
import net.dorrinix.kbt.GPSUtil
import net.dorrinix.kbt.domain.KBTTaskDetailData

class ShowGetSuccessDialogListener(
    private val activity: KBTTaskDescActivity,
    private val dialog: AlertDialog,
    private val data: KBTTaskDetailData
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val installBaiDuMap = activity.isInstallBaiDuMap()
        val installGaoDe = activity.isInstallGaoDe()
        if (!installBaiDuMap && !installGaoDe) {
            activity.showToast("未安装百度地图或者高德地图")
            return
        }
        // The list holds only the installed apps, so the chooser index matches this list and not a
        // fixed order. With only Gaode installed the list is [高德地图], and which = 0 selects it.
        val options = mutableListOf<String>()
        if (installBaiDuMap) options.add("百度地图")
        if (installGaoDe) options.add("高德地图")
        AlertDialog.Builder(activity)
            .setItems(options.toTypedArray()) { _, which ->
                val selected = options[which]
                // Baidu is given the task's latitude and longitude unconverted.
                if (selected == "百度地图") {
                    val uri =
                        Uri.parse("baidumap://map/direction?destination=latlng:${data.latitude},${data.longitude}|name:${data.buildingName}&mode=driving")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else if (selected == "高德地图") {
                    // Gaode expects GCJ-02 coordinates, the task data holds BD-09
                    val gps =
                        GPSUtil.bd09_To_Gcj02(data.latitude.toDouble(), data.longitude.toDouble())
                    // gps[0] fills dlat and gps[1] fills dlon.
                    val uri =
                        Uri.parse("amapuri://route/plan/?dlat=${gps[0]}&dlon=${gps[1]}&dname=${data.buildingName}&dev=0&t=1")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            .show()
    }
}
