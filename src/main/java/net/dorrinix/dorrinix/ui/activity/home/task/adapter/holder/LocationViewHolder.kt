/*
 * Holder for a location task item. It shows either the item's address with a reload control, or a
 * prompt to fetch the location. Fetching goes through the host's toGetLocation with a callback.
 * Both controls lead to one click handler, and they stay disabled until the callback reports
 * success or failure.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.task.TaskLocationViewHost
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class LocationViewHolder(view: View, private val host: TaskLocationViewHost) : BaseItemViewHolder(view) {
    private val llLocation: LinearLayout = itemView.findViewById(R.id.llLocation)
    internal val llGetLocation: LinearLayout = itemView.findViewById(R.id.llGetLocation)
    private val tvLocation: TextView = itemView.findViewById(R.id.tvLocation)
    internal val reloadView: TextView = itemView.findViewById(R.id.idReload)
    internal val tvInfo: TextView = itemView.findViewById(net.dorrinix.kbt.R.id.tvInfo)


    override fun bindData(itemData: Details) {
        super.bindData(itemData)

        val locationInfo = itemData.locationInfo
        // A missing locationInfo is treated the same as one whose haveValue() is false: both count
        // as no location yet.
        if (locationInfo == null || !locationInfo.haveValue()) {
            //1、没有地理位置，提示获取地理位置
            llLocation.visibility = View.GONE
            llGetLocation.visibility = View.VISIBLE
            reloadView.setVisibility(false)
            tvInfo.text = "获取位置"
        } else {
            //2、有位置信息
            onGetValue(itemData)
        }

        llGetLocation.setOnClickListener {
            // Both controls are disabled first, so repeated taps cannot start a second request
            // while one is pending.
            llGetLocation.isEnabled = false
            llGetLocation.isClickable = false
            reloadView.isEnabled = false
            reloadView.isClickable = false
            tvInfo.text = "获取中"
            reloadView.text = "获取中"
            host.toGetLocation(itemData) {
                llGetLocation.isEnabled = true
                llGetLocation.isClickable = true
                reloadView.isEnabled = true
                reloadView.isClickable = true
                // On success the row switches to the address view. On failure only the labels go
                // back to their retry texts, and visibility is left as it was.
                if (it) {
                    onGetValue(itemData)
                } else {
                    tvInfo.text = "获取位置"
                    reloadView.text = "重新获取"
                }
            }
        }
    }

    /**
     * 获取到位置
     */
    internal fun onGetValue(item: Details) {
        llLocation.visibility = View.VISIBLE
        llGetLocation.visibility = View.GONE
        tvLocation.text = item.locationInfo?.address
        reloadView.setVisibility(true)
        reloadView.text = "重新获取"
        // Reload reuses llGetLocation's click handler through performClick, which runs even though
        // llGetLocation is hidden in this state.
        reloadView.setOnClickListener {
            llGetLocation.performClick()
        }
    }
}
