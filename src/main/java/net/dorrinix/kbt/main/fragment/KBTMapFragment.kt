/*
 * Shows task locations as markers on a Baidu MapView. show() records whether the whole list or a
 * single task is being shown, then requests points. The request uses the cached coordinates and
 * the type and task id that an IMapHost activity supplies. show() then centres the map on the same
 * cached coordinates. updateUI turns each returned item into a marker whose info window opens the
 * task detail route. The map view's resume, pause and destroy calls are forwarded from the
 * fragment lifecycle.
 */
package net.dorrinix.kbt.main.fragment

import android.os.Bundle
import android.widget.TextView

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.Impl.IMapHost
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem

class KBTMapFragment : UIBaseFragment() {

    private var isAllList: Boolean = false

    override fun initView(intent: Bundle?) {
    }

    fun show(isAllList: Boolean) {
        this.isAllList = isAllList
        loadPoint()
        // Any exception from converting the cached coordinates or finding the view is swallowed,
        // so the map keeps its previous centre.
        try {
            val location = MapStatusUpdateFactory.newLatLng(
                LatLng(
                    AppCache.getInstance().kbtLatitude.toDouble(),
                    AppCache.getInstance().kbtLongitude.toDouble()
                )
            )
            requireView().findViewById<MapView>(R.id.map)?.map?.setMapStatus(location)
        }catch (e: Exception) {

        }
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_map
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map)?.onResume()
    }

    private fun loadPoint() {
        showLoadView()
        // If the activity is not an IMapHost, both values are sent as empty strings.
        val taskListType = (activity as? IMapHost)?.findType() ?: ""
        val taskId = (activity as? IMapHost)?.findTaskId() ?: ""
        val domain = paramsOf(
            "lat" to AppCache.getInstance().kbtLatitude,
            "lon" to AppCache.getInstance().kbtLongitude,
            "taskListType" to taskListType,
            "taskId" to taskId)
        SZNet.create(KBTApi::class.java)
            .getKbtMapTask(domain)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                val data = it.data
                // A failed response, or a success with null data, only shows a toast and adds no
                // markers.
                if (it.isSuccess() && data != null) {
                    updateUI(data)
                }else {
                    showToast(it.msg)
                }
            }
    }

    private fun updateUI(data: List<KBTMainListItem>) {
        val options = data.map {
            val point = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
            // The whole-list mode uses iv_kbt_task_map and the single-task mode uses kbt_white.
            val icon = if (isAllList) {
                BitmapDescriptorFactory.fromResource(R.drawable.iv_kbt_task_map)
            }else {
                BitmapDescriptorFactory.fromResource(R.drawable.kbt_white)
            }
            val view = layoutInflater.inflate(R.layout.kbt_item_marker, null)
            view.findViewById<TextView>(R.id.tvTitle).text = it.taskName
            // The task id is copied per item so that each marker's click handler routes to its own
            // task, always with detailType 0.
            val id = it.taskId
            view.setOnClickListener {
                val formatUrl = String.format("/kbt/task/desc?taskId=%s&detailType=%s", id, "0")
                view.context.startRouteActivity(formatUrl)
            }
            val infoWindow = InfoWindow(view, point, -40)
            // Only single-task maps open the info window right away
            if (!isAllList) {
                requireView().findViewById<MapView>(R.id.map).map?.showInfoWindow(infoWindow, false)
            }
            MarkerOptions().position(point)
                .icon(icon)
                .draggable(true)
                .infoWindow(infoWindow)
                .visible(true)
                .clickable(true)
        }

        requireView().findViewById<MapView>(R.id.map).map?.addOverlays(options)
        // Any marker tap shows that marker's own info window; returning true consumes the click.
        requireView().findViewById<MapView>(R.id.map).map?.setOnMarkerClickListener {
            requireView().findViewById<MapView>(R.id.map).map?.showInfoWindow(it.infoWindow)
            true
        }

    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map)?.onPause()
    }

    override fun onDestroyView() {
        // Uses the nullable view, unlike the other lifecycle methods, and destroys the map before
        // the base class tears the view down.
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }
}
