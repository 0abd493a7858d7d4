/*
 * Handles the map button by listing whichever of the two map apps are installed and opening
 * driving directions to the task building in the chosen one. Coordinates are converted first for
 * Gaode. Unlike the get-success listener, it has no dialog to dismiss first.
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

class UpdateUiMapListener(
    private val activity: KBTTaskDescActivity,
    private val data: KBTTaskDetailData
) : View.OnClickListener {

    override fun onClick(v: View) {
        val installBaiDuMap = activity.isInstallBaiDuMap()
        val installGaoDe = activity.isInstallGaoDe()
        // With neither app installed, a toast is shown and no chooser opens.
        if (!installBaiDuMap && !installGaoDe) {
            activity.showToast("未安装百度地图或者高德地图")
            return
        }
        val options = mutableListOf<String>()
        if (installBaiDuMap) options.add("百度地图")
        if (installGaoDe) options.add("高德地图")
        AlertDialog.Builder(activity)
            .setItems(options.toTypedArray()) { _, which ->
                val selected = options[which]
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
