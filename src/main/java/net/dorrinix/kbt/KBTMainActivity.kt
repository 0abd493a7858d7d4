/*
 * Hosts the task screen. It has four ViewPager2 pages under a tab indicator, a search field, a
 * map/list switch, and a title-bar action whose label follows the page and the edit state. Setup
 * runs in a fixed order: initView checks location services and permissions, a position is stored
 * in AppCache, and only then does onLocation build the indicator, the pager and the listeners.
 * Searches, page changes and edit toggles are posted on EventBus tagged with the current page
 * index. Every onResume reloads the per-tab counts from KBTApi.
 */
package net.dorrinix.kbt

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_k_b_t_main.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.dp2px
import net.dorrinix.baseui.getContent
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.Impl.IKBTMainView
import net.dorrinix.kbt.Impl.IMapHost
import net.dorrinix.kbt.main.EventEdit
import net.dorrinix.kbt.main.EventMain
import net.dorrinix.kbt.main.fragment.KBTMainCompleteFragment
import net.dorrinix.kbt.main.fragment.KBTMainTaskFragment
import net.dorrinix.kbt.main.fragment.KBTMainToWaitFragment
import net.dorrinix.kbt.main.fragment.KBTMainTobeFragment
import net.dorrinix.kbt.main.fragment.KBTMapFragment
import net.dorrinix.location.LocationManager

import org.greenrobot.eventbus.EventBus

const val pathKbtMain = "/kbt/main"

/**
 * Adds the start page: formatting with "2" gives /kbt/main?index=2, which onLocation reads back
 * through findValue.
 */
const val pathKbtMainWithParams = "$pathKbtMain?index=%s"

@Route(path = "/kbt/main")
class KBTMainActivity : BaseRouteActivity(), StatusConfig.KeyBordListener,
        TextView.OnEditorActionListener, IKBTMainView,IMapHost {
    /**
     * Start page as text, injected from the route. onLocation and onNewIntent parse it to a page
     * number and ignore values that are not integers.
     */
    @Autowired(name = "index")
    @JvmField
    var index: String? = ""
    /**
     * Tab titles, one for each of the four pages created in initViewPager.
     */
    val titleList = arrayListOf("全部任务", "待完成", "待审核", "已完成")
    /**
     * This count and the next two are filled by loadPointCount; each becomes null when the server
     * leaves out its key.
     */
    var completeCount:Int?=0
    var waitCount:Int?=0
    var toBeCount:Int?=0
    /**
     * Set when the user is sent to the location settings, so that the next onResume runs
     * requestLocation once more.
     */
    private var recheckLocation = false

    /**
     * Called through the listener registered in getStatusBarConfig. When the keyboard closes on an
     * empty query, the field becomes unfocusable so taps land on tvCover, and a tap on tvCover
     * undoes this.
     */
    override fun keyBordChange(isPopup: Boolean, height: Int) {
        if (isPopup) {
            tvCover.visibility = View.GONE
        } else {
            if (etContent.getContent().isEmpty()) {
                tvCover.visibility = View.VISIBLE
                etContent.clearFocus()
                etContent.isFocusable = false
                etContent.isFocusableInTouchMode = false
            } else {
                tvCover.visibility = View.GONE
            }
        }
    }

    override fun findType(): String {
        return "1"
    }

    override fun findTaskId(): String {
        return ""
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_k_b_t_main
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * Reads index again when a new intent arrives for this activity and jumps to that page without
     * animation; text that is not an integer is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        index = intent?.getStringExtra("index")
        if (!index.isNullOrEmpty()) {
            try {
                viewPager.setCurrentItem(index!!.toInt(), false)
            } catch (e: java.lang.Exception) {
            }

        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Fires on the keyboard's send action or on an Enter key event; returning true consumes
        // the event.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            searchTask()
            return true
        }
        return false
    }

    /**
     * Hides the keyboard and posts an EventMain carrying the query, tagged with the current page
     * index.
     */
    private fun searchTask() {
        val content = etContent.getContent()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etContent.windowToken, 0)
        val event = EventMain()
        event.setIndex(viewPager.currentItem)
        event.setContent(content)
        EventBus.getDefault().post(event)
    }

    /**
     * Turns on keyboard tracking and registers this activity as the listener, which is what drives
     * keyBordChange.
     */
    override fun getStatusBarConfig(): StatusConfig {
        val statusBarConfig = super.getStatusBarConfig()
        statusBarConfig.setKeyboardEnable(true)
        statusBarConfig.setKeyBordListener(this)
        statusBarConfig.setKeyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        return statusBarConfig
    }

    /**
     * All view setup waits for a position: requestLocation ends in onLocation, so none of the
     * widgets are wired until then.
     */
    override fun initView(intent: Intent) {
        requestLocation()
    }

    //请求地理位置权限授权
    private fun requestLocation() {
        // With both the GPS and network providers off, a dialog offers to open the location
        // settings; declining closes the screen.
        if (this.isLocationEnable()) {
            val lackedPermission = ArrayList<String>()
            // Collects whichever of fine and coarse location is still missing; with only coarse
            // granted, the list holds just fine location.
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) !== PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) !== PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            // Below API 23 permissions are granted at install time, so onPermission runs directly.
            // The request code must match the one checked in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23 && lackedPermission.isNotEmpty()) {
                val requestPermissions = lackedPermission.toTypedArray()
                ActivityCompat.requestPermissions(this, requestPermissions, 12181)
            } else {
                onPermission()
            }
        } else {
            AlertDialog.Builder(this)
                    .setMessage("获取您的地理位置，能够为您提供更多附近的任务")
                    .setNegativeButton("稍后开启") { dialog, _ ->
                        dialog.dismiss()
                        this@KBTMainActivity.finish()
                    }
                    .setPositiveButton("去开启") { _, _ ->
                        val gpsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        try {
                            startActivity(gpsIntent)
                            // Set only if the settings screen actually opened; if startActivity
                            // throws, nothing is retried.
                            recheckLocation = true
                        } catch (ignored: java.lang.Exception) {
                        }
                    }.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12181) {
            // Any denial, or an empty result from an interrupted request, ends in a dialog whose
            // button closes the screen.
            if (hasAllPermissionsGranted(grantResults)) {
                onPermission()
            } else {
                AlertDialog.Builder(this)
                        .setMessage("缺少定位权限")
                        .setNegativeButton("知道了") { dialog, _ ->
                            dialog.dismiss()
                            this.finish()
                        }.show()
            }
        }
    }

    //代表权限都被授予
    private fun onPermission() {
        // A position already held by BaseModule is reused. Only when latitude or longitude is null
        // or empty is a fresh position requested, with a loading view shown meanwhile.
        if (BaseModule.getInstance().latitude.isNullOrEmpty() || BaseModule.getInstance().longitude.isNullOrEmpty()) {
            showLoadView()
            LocationManager.getInstance().init(this)
            LocationManager.getInstance().createLocationObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeP(this) {
                        // Both branches save the position to AppCache before calling onLocation,
                        // using an empty name when none is known.
                        AppCache.getInstance().saveKBTLocationInfo(it.latitude, it.longitude, it.name ?: "")
                        onLocation()
                    }
        }else{
            AppCache.getInstance().saveKBTLocationInfo(BaseModule.getInstance().latitude.toDouble(),
                    BaseModule.getInstance().longitude.toDouble(), BaseModule.getInstance().buildName ?: "")
            onLocation()
        }


    }

    //  权限结果判断
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // An empty array counts as not granted; otherwise one denial is enough, so [GRANTED,
        // DENIED] returns false.
        if (grantResults.isEmpty()) {
            return false
        }
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    private fun onLocation() {
        // The indicator and pager must exist before the page callback is registered and the start
        // page is set.
        initIndicator()
        initViewPager()
        // findValue only sees a link's query; a route opened with withString("index", …) has an extra.
        index = findValue("index").ifEmpty { intent.getStringExtra("index") }
        // Registered before the jump below, so a non-zero start page reaches onPageSelected and
        // updates the indicator and the action label. On page 0 the action keeps its first label.
        viewPager.registerOnPageChangeCallback(onPageChange)
        // action is lateinit and first assigned here, so setAction, startEdit and exitEdit all
        // need onLocation to have run.
        action = TextView(this)
        action.text = "批量预订"
        action.setTextColor(resources.getColor(R.color.color666))
        action.textSize = 15f
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.rightMargin = dp2px(15f)
        params.marginEnd = dp2px(15f)
        action.layoutParams = params
        action.gravity = Gravity.CENTER
        titleView.addAction(arrayListOf(action), false)
        titleView.backView.setOnClickListener { finish() }
        tvCover.setOnClickListener {
            etContent.isFocusable = true
            etContent.isFocusableInTouchMode = true
            it.visibility = View.GONE
            showKeyBord()
        }
        etContent.setOnEditorActionListener(this)
        action.setOnClickListener {
            // The label sets the direction: while it reads 完成 a click posts EventEdit(false),
            // otherwise EventEdit(true), both tagged with the current page.
            val event = if (action.text == "完成") EventEdit(false) else EventEdit(true)
            event.setIndex(viewPager.currentItem)
            EventBus.getDefault().post(event)
        }
        if (!index.isNullOrEmpty()) {
            try {
                viewPager.currentItem = index!!.toInt()
            } catch (e: Exception) {
            }
        }
        // Map mode shows the map container and calls show(true) on every KBTMapFragment attached
        // to this activity.
        rlMap.setOnClickListener { v: View? ->
            flMap.visibility = View.VISIBLE
            ivArrowMap.visibility = View.VISIBLE
            ivArrowList.visibility = View.INVISIBLE
            tvMap.setTextColor(resources.getColor(R.color.black))
            tvList.setTextColor(resources.getColor(R.color.color_999999))
            supportFragmentManager.fragments.forEach {
                if(it is KBTMapFragment){
                    it.show(true)
                }
            }
        }
        // List mode only hides the container and restyles the switch; map fragments are not told.
        rlList.setOnClickListener { v: View? ->
            flMap.visibility = View.GONE
            ivArrowMap.visibility = View.INVISIBLE
            ivArrowList.visibility = View.VISIBLE
            tvMap.setTextColor(resources.getColor(R.color.color_999999))
            tvList.setTextColor(resources.getColor(R.color.black))
        }

        tvLocation.setOnClickListener(LocationTextClickListener)


    }

    private lateinit var action: TextView


    /**
     * Reloads the tab counts when a refresh is requested.
     */
    override fun onRefreshData() {
        loadPointCount()
    }

    /**
     * Entering edit mode sets the label to 完成; leaving it restores the current page's label
     * through setAction.
     */
    override fun onEditStatusChange(event: EventEdit) {
        if (event.isEdit()) {
            startEdit()
        } else {
            exitEdit()
        }
    }

    private val onPageChange = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        // Switching pages ends editing on the new page, clears the search text, drops focus and
        // puts the cover back over the search field.
        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
            setAction(position)
            val event = EventEdit(false)
            event.setIndex(viewPager.currentItem)
            EventBus.getDefault().post(event)
            etContent.setText("")
            etContent.clearFocus()
            etContent.isFocusable = false
            etContent.isFocusableInTouchMode = false
            tvCover.visibility = View.VISIBLE
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    }

    fun showKeyBord() {
        etContent.requestFocus()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Removes the page callback that onLocation registered.
     */
    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(onPageChange)
        super.onDestroy()
    }

    /**
     * Counts are reloaded on every resume. The location label shows at most five characters plus
     * an ellipsis, so ABCDEFG becomes ABCDE...; when no name is stored the label is left as it
     * was.
     */
    override fun onResume() {
        super.onResume()
        if (recheckLocation) {
            recheckLocation = false
            requestLocation()
        }
        loadPointCount()
        val kbtBuildName = AppCache.getInstance().kbtBuildName
        if (kbtBuildName.isNullOrEmpty()) {
            return
        }
        val buidName = if (kbtBuildName.length > 5) "${kbtBuildName.substring(0, 5)}..." else kbtBuildName
        tvLocation.visibility = View.VISIBLE
        tvLocation.text = buidName
    }

    private fun loadPointCount() {
        // paramsOf() is called with no arguments. On success the three counts are copied from the
        // map and the navigator adapter is notified, so the tabs redraw with them.
        SZNet.create(KBTApi::class.java).giveHomeTaskPoint(paramsOf())
                .delay(1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    if(it.isSuccess()){
                        completeCount = it.data?.get("completed")
                        waitCount = it.data?.get("toAudit")
                        toBeCount = it.data?.get("toComplete")
                        (indicator.navigator as? CommonNavigator)?.adapter?.notifyDataSetChanged()
                    }
                }
    }

    private fun startEdit() {
        action.text = "完成"
    }

    private fun exitEdit() {
        val currentPosition = viewPager.currentItem
        setAction(currentPosition)
    }

    /**
     * Pages 1 and 3 (and any higher index) show 管理 as the action; pages 0 and 2 show no label.
     */
    private fun setAction(position: Int) {
        when (position) {
            0 -> action.text = ""
            1 -> action.text = "管理"
            2 -> action.text = ""
            else -> action.text = "管理"
        }
    }

    private fun initViewPager() {
        // ViewPager2's first child is its internal RecyclerView; a cache of 4 keeps the views of
        // all four pages.
        val childAt = viewPager.getChildAt(0)
        (childAt as? androidx.recyclerview.widget.RecyclerView)?.setItemViewCacheSize(4)
        viewPager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return 4
            }

            // Positions line up with titleList: 0 KBTMainTaskFragment, 1 KBTMainTobeFragment, 2
            // KBTMainToWaitFragment, and 3 or above KBTMainCompleteFragment.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> KBTMainTaskFragment()
                    1 -> KBTMainTobeFragment()
                    2-> KBTMainToWaitFragment()
                    else -> KBTMainCompleteFragment()
                }
            }

        }
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the navigator fit its tabs to the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter =IndicatorAdapter(this)
        indicator.navigator = commonNavigator
    }

    /**
     * 判断是否开启了定位服务
     */
    fun Context.isLocationEnable(): Boolean {
        // True when either the GPS or the network provider is enabled.
        val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val gpsEnable = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        val netEnable = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        return gpsEnable || netEnable
    }

}
