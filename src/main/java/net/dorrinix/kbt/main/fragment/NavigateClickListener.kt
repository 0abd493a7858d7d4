/*
 * Click handler for a navigation button. It closes the surrounding dialog, checks which of two map
 * apps are installed and offers only those in a picker. Choosing one builds that app's route URI
 * to the item's location and address and starts it through the fragment with ACTION_VIEW. With
 * neither app installed, it shows a toast and opens nothing.
 */
package net.dorrinix.kbt.main.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AlertDialog

import net.dorrinix.base.isInstallBaiDuMap
import net.dorrinix.base.isInstallGaoDe
import net.dorrinix.kbt.GPSUtil
import net.dorrinix.kbt.domain.KBTMainListItem

internal class NavigateClickListener(
    private val fragment: KBTMainAllFragment,
    private val dialog: AlertDialog,
    private val context: Context,
    private val item: KBTMainListItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()

        val installBaiDu = context.isInstallBaiDuMap()
        val installGaoDe = context.isInstallGaoDe()
        if (!installBaiDu && !installGaoDe) {
            fragment.showToast("未安装百度地图或者高德地图")
        } else {
            // Labels are both shown and matched back by text, so the picker index maps through
            // this list; with only AMap installed, index 0 is AMap.
            val list = ArrayList<String>()
            if (installBaiDu) {
                list.add("百度地图")
            }
            if (installGaoDe) {
                list.add("高德地图")
            }

            AlertDialog.Builder(context)
                .setItems(list.toTypedArray()) { dialog, which ->
                    val str = list[which]
                    if (str == "百度地图") {
                        // Baidu receives the item's coordinates unchanged, with driving mode.
                        val uri =
                            Uri.parse("baidumap://map/direction?destination=latlng:${item.latitude},${item.longitude}|name:${item.address}&mode=driving")
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } else if (str == "高德地图") {
                        // Baidu coordinates are converted to GCJ-02 for AMap
                        val gps = GPSUtil.bd09_To_Gcj02(item.latitude.toDouble(), item.longitude.toDouble())
                        val uri = Uri.parse("amapuri://route/plan/?dlat=${gps[0]}&dlon=${gps[1]}&dname=${item.address}&dev=0&t=1")
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                .show()
        }
    }
}
