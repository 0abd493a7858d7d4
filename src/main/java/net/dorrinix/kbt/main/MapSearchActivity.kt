/*
 * Lets the user pick a place on a Baidu map and stores it with AppCache when tvComplete is tapped.
 * The first location fix centres the map. After that, each time the map settles, onCenterChange
 * stores the centre in lastPoint and reverse geocodes it, and nearby places fill list 20 to a
 * page. Typing runs a PoiSearch keyword search within 100000 m of lastPoint into searchList, with
 * reply counting that drops answers to an older keyword. A city picker geocodes the chosen city
 * and moves the map there. Every new centre marker replaces the one held in overlay.
 */
package net.dorrinix.kbt.main

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.bigkoo.pickerview.OptionsPickerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_kbt_map_search.*

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.dp2px
import net.dorrinix.baseui.getScreenHeight
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.City
import net.dorrinix.kbt.main.adapter.KBTMapAreaAdapter
import net.dorrinix.kbt.main.adapter.KBTMapPOIAdapter


const val pathMapSearch = "/kbt/map/search"

@Route(path = "/kbt/map/search")
class MapSearchActivity: UIBaseActivity(), OnLoadMoreListener {
  override fun initView(intent: Intent) {
    ivClose.setOnClickListener { finish() }
    tvCity.setOnClickListener { loadCityList() }
    tvSearch.setOnClickListener { search() }
    // Cancel only swaps the panels back. searchList and its checked index stay as they are.
    tvCancel.setOnClickListener {
      hideKeyBord()
      llSearchList.visibility = View.GONE
      llList.visibility = View.VISIBLE
    }
    tvComplete.setOnClickListener {
      val searchCheck = searchListAdapter.checkIndex
      val check = positionListAdapter.checkIndex
      val info = when {
        // A picked search result wins over a picked nearby place. Each checkIndex is -1 when
        // nothing is picked. It is also checked against the list size because search() clears
        // searchList without resetting searchListAdapter's checkIndex.
        !searchList.isEmpty()  && searchCheck != -1 && searchCheck < searchList.size-> searchList[searchCheck]
        !list.isEmpty() && check != -1 && check < list.size -> list[check]
        else -> null
      }
      // Nothing is saved when no place is picked, but the screen closes either way.
      info?.let {
        AppCache.getInstance().saveKBTLocationInfo(it.location.latitude, it.location.longitude, it.name)
      }
      finish()
    }
    etSearch.addTextChangedListener(object: TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Every text change restarts the keyword search, and a null Editable counts as an empty
        // keyword.
        val input = s?.toString() ?: ""
        onSearchText(input)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    } )
    pullRefresh.setOnLoadMoreListener(this)
    searchPullRefresh.setOnLoadMoreListener(object: OnLoadMoreListener {
      override fun onLoadMore(refreshLayout: RefreshLayout) {
        lastPoint?.let {
          // The next page number is used and then incremented, and the request is counted as
          // pending like the first page. With no lastPoint yet, nothing is requested.
          mPoiSearch.searchNearby(PoiNearbySearchOption().location(it).radius(100000).keyword(input).pageNum(searchPage++))
          repliesPending++
        }
      }
    })
    // Scrolling the search results closes the soft keyboard
    searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        hideKeyBord()
      }
    })
    // Example: on a 2000 px tall screen the nearby list gets 1000 px and the search panel 1400 px.
    var params = llList.layoutParams as LinearLayout.LayoutParams
    params.height = getScreenHeight()/2
    llList.layoutParams = params
    params = llSearchList.layoutParams as LinearLayout.LayoutParams
    params.height = (getScreenHeight()*0.7f).toInt()
    llSearchList.layoutParams = params
    var p = rlTitle.layoutParams as FrameLayout.LayoutParams
    // getStatusBarConfig makes the activity full screen, so the title is pushed down by the status
    // bar height plus 10 dp.
    p.topMargin = getStatusBarHeight() + dp2px(10f)
    rlTitle.layoutParams = p
    val baiduMap = mMapView.map
    baiduMap.isMyLocationEnabled = true
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = positionListAdapter
    searchRecyclerView.layoutManager = LinearLayoutManager(this)
    searchRecyclerView.adapter = searchListAdapter
    val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null)
    mMapView.map.setMyLocationConfiguration(config)
    val option = LocationClientOption()
    option.setOpenGps(true)
    option.setCoorType("bd09ll")
    // setOnceLocation asks for a single fix, in bd09ll coordinates to match the Baidu map.
    option.setOnceLocation(true)
    option.setScanSpan(1000)
    mLocationClient.locOption = option
    val myLocationListener = object : BDAbstractLocationListener() {
      override fun onReceiveLocation(location: BDLocation?) {
        location?.let {
          if (mMapView == null) return
          val locData = MyLocationData.Builder()
          .accuracy(it.radius)
//            更新定位数据时的方向信息，单位度，从正北开始
                  .direction(it.direction)
          .latitude(it.latitude)
          .longitude(it.longitude)
          .build()
          tvCity.visibility = View.VISIBLE
          mMapView.map.setMyLocationData(locData)
          val builder = MapStatus.Builder()
          builder.zoom(16.0f)
          mMapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
          val point = LatLng(it.latitude, it.longitude)
          // Resetting page and checkIndex makes the first reverse geocode ask for page 0 and stops
          // the old pick from pointing into the new list.
          page = 0
          list.clear()
          recyclerView.adapter?.notifyDataSetChanged()
          positionListAdapter.checkIndex = -1
          onCenterChange(point)
          // The map status listener and load-more are enabled only after the first fix, so nearby
          // places start from the user's own position.
          mMapView.map.setOnMapStatusChangeListener(statusListener)
          pullRefresh.setEnableLoadMore(true)
        }
      }
    }
    // Result listeners are registered before start(), so the lookups set off by the first fix have
    // a receiver.
    mCoder.setOnGetGeoCodeResultListener(listener)
    mPoiSearch.setOnGetPoiSearchResultListener(poiListener)
    mLocationClient.registerLocationListener(myLocationListener)
    mLocationClient.start()
  }
  private val mLocationClient = LocationClient(this)
  private fun search() {
    // Opens the search panel with an empty list and sends no request. The next results come from a
    // text change or a load-more.
    searchList.clear()
    searchRecyclerView.adapter?.notifyDataSetChanged()
    llList.visibility = View.GONE
    llSearchList.visibility = View.VISIBLE
    // The keyboard is requested 50 ms later, after llSearchList has been made visible. showKeyBord
    // focuses etSearch first so SHOW_IMPLICIT has a target.
    llSearchList.postDelayed({
      showKeyBord()
    }, 50)

  }

  private fun showKeyBord() {
    etSearch.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)

  }

  internal fun hideKeyBord() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides only when etSearch is the view the input method is serving.
    if (manager.isActive(etSearch)) {
      manager.hideSoftInputFromWindow(etSearch.windowToken, 0)
    }
  }
  override fun getStatusBarConfig(): StatusConfig {
    val config = super.getStatusBarConfig()
    config.isFullScream = true
    return config
  }

  override fun isShowTitle(): Boolean {
    return false
  }

  override fun getContentLayoutResource(): Int {
    return R.layout.activity_kbt_map_search
  }
  private fun loadCityList() {
    showLoadView()
    SZNet.create(KBTApi::class.java).getCity(paramsOf())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeP(this) {
        val list = it.data
        // An empty or missing city list shows the server message and no picker.
        if (list == null || list.isEmpty()) {
          showToast(it.msg)
          return@subscribeP
        }
        // One city list per province, in the same order. A province with null childs gets an empty
        // list, so the two picker columns stay aligned.
        val options2 = list.map { it.childs?: arrayListOf() }
        showPicker(list, options2)
      }
  }
  private var lastOptionProvincePosition = 0
  private var lastOptionCityPosition = 0
  fun showPicker(provinceList: List<City>, cityList: List<List<City>>) {
    val builder = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener{ options1, options2, options3, v ->
      val province = provinceList[options1].run {
        value ?: ""
      }
      // getOrNull keeps a city index past the end of childs from throwing, and city is then null.
      val city = provinceList[options1].childs?.getOrNull(options2)?.run {
        value
      }
      tvCity.text = "$province $city"
      // The city name is passed as both city and address. listener.onGetGeoCodeResult moves the
      // map when the lookup succeeds.
      mCoder.geocode(GeoCodeOption().city(city ?: "").address(city))
      lastOptionProvincePosition = options1
      lastOptionCityPosition = options2
    })
    val pvOptions = OptionsPickerView<City>(builder)
    pvOptions.setPicker(provinceList, cityList)
    // Reopening starts the wheels at the last choice. For example, picking province 3 and city 2
    // reopens at 3 and 2.
    pvOptions.setSelectOptions(lastOptionProvincePosition, lastOptionCityPosition)
    pvOptions.show()
  }
  private fun onSearchText(input: String) {

    searchList.clear()
    searchPullRefresh.resetNoMoreData()
    // checkIndex is reset here because the list is about to refill with the new keyword's results.
    searchListAdapter.checkIndex = -1
    searchRecyclerView?.adapter?.notifyDataSetChanged()
    searchPage = 0
    this.input = input
    // The replies still to come are for the earlier keyword, so they are dropped when they come.
    staleReplies = repliesPending
    lastPoint?.let {
      mPoiSearch.searchNearby(PoiNearbySearchOption().location(it).radius(100000).keyword(input).pageNum(searchPage++))
      repliesPending++
    }

  }

  private val searchList: ArrayList<PoiInfo> = arrayListOf()
  /**
   * Tapping a search result moves the marker and the map to it, empties the nearby list and loads
   * the places around that result.
   */
  private val searchListAdapter: KBTMapPOIAdapter = KBTMapPOIAdapter(searchList) {
    val point = it.location
    if (overlay != null) {
      mMapView.map.removeOverLays(arrayListOf(overlay!!))
    }
    val option = BitmapDescriptorFactory.fromResource(R.drawable.iv_kbt_map_mark_center)
    val optionMark = MarkerOptions().position(point).icon(option)
    list.clear()
    overlay = mMapView.map.addOverlay(optionMark)
    val builder = MapStatus.Builder()
    builder.target(it.location).zoom(16f)
    mMapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    onCenterChange(it.location)
    searchRecyclerView.adapter?.notifyDataSetChanged()
  }
  private val mPoiSearch = PoiSearch.newInstance()

  private val poiListener = object: OnGetPoiSearchResultListener {
    override fun onGetPoiIndoorResult(p0: PoiIndoorResult) {

    }

    override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
    }

    override fun onGetPoiResult(p0: PoiResult) {
      // Every reply, kept or dropped, lowers the pending count first.
      repliesPending--
      if (staleReplies > 0) {
        staleReplies--
        return
      }
      val resultList = p0.allPoi
      // An empty page ends load-more for this keyword until onSearchText resets it.
      if (resultList == null || resultList.isEmpty()) {
        searchPullRefresh.finishLoadMoreWithNoMoreData()
      } else {
        searchList.addAll(resultList)
        searchPullRefresh.finishLoadMore(true)
        searchRecyclerView.adapter?.notifyDataSetChanged()
      }
    }

    override fun onGetPoiDetailResult(p0: PoiDetailSearchResult) {
    }

  }
  /**
   * lastPoint feeds the keyword search and both load-more handlers. page is used and then
   * incremented, so repeated calls at one centre walk through pages 0, 1 and 2 of 20 places each.
   */
  private fun onCenterChange(point: LatLng) {
    lastPoint = point
    mCoder.reverseGeoCode(ReverseGeoCodeOption().pageNum(page++).pageSize(20).location(point).newVersion(1))

  }
  /**
   * Reverse geocode page for the current centre. It is reset to 0 by the first fix and by each
   * settled map move.
   */
  var page = 0
  var searchPage = 0
  // Search replies carry no keyword, so they are counted: those asked for and not yet come, and
  // of these the ones asked for before the keyword last changed.
  var repliesPending = 0
  var staleReplies = 0
  /**
   * Current keyword, reused by the search load-more.
   */
  var input = ""
  var lastPoint: LatLng? = null
  override fun onPause() {
    super.onPause()
    mMapView.onPause()
  }
  override fun onResume() {
    super.onResume()
    mMapView.onResume()
  }
  override fun onDestroy() {
    super.onDestroy()
    mMapView.onDestroy()
    // Errors while releasing the geocoder, location client and POI search are swallowed, so
    // leaving the screen does not throw.
    try {
      mCoder.destroy()
      mLocationClient.stop()
      mPoiSearch.destroy()
    } catch (e: Exception) {
    }
  }
  val list = ArrayList<PoiInfo>()
  /**
   * Tapping a nearby place only moves the marker. The map and the list stay where they are.
   */
  private val positionListAdapter = KBTMapAreaAdapter(list) {
    val point = it.location
    if (overlay != null) {
      mMapView.map.removeOverLays(arrayListOf(overlay!!))
    }
    val option = BitmapDescriptorFactory.fromResource(R.drawable.iv_kbt_map_mark_center)
    val optionMark = MarkerOptions().position(point).icon(option)
    overlay = mMapView.map.addOverlay(optionMark)
    recyclerView.adapter?.notifyDataSetChanged()
  }
  private val mCoder: GeoCoder = GeoCoder.newInstance()
  var overlay: Overlay? = null
  private val listener = object: OnGetGeoCoderResultListener{
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
      // A failed or empty geocode leaves the map and list as they were.
      if (result == null || result.location == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        return
      }

      val builder = MapStatus.Builder()
      builder.target(result.location).zoom(16f)
      mMapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
      val point = result.location
      if (overlay != null) {
        mMapView.map.removeOverLays(arrayListOf(overlay!!))
      }
      val option = BitmapDescriptorFactory.fromResource(R.drawable.iv_kbt_map_mark_center)
      val optionMark = MarkerOptions().position(point).icon(option)

      // list is cleared before the reverse geocode, so the new centre's places replace the old
      // ones.
      list.clear()
      overlay = mMapView.map.addOverlay(optionMark)
      onCenterChange(point)


    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
      // A failed reverse geocode ends load-more on the nearby list, the same as an empty page.
      if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        pullRefresh.finishLoadMoreWithNoMoreData()
        return
      }
      val poiList = result.poiList
      if (poiList != null && !poiList.isEmpty()) {
        list.addAll(poiList)
        pullRefresh.finishLoadMore(true)
        recyclerView.adapter?.notifyDataSetChanged()
      } else {
        pullRefresh.finishLoadMoreWithNoMoreData()
      }

    }
  }
  val statusListener = object : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(p0: MapStatus?) {
    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
    }

    override fun onMapStatusChange(p0: MapStatus?) {
    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
      p0 ?: return
      // The new centre is the middle of the visible bounds.
      val point = LatLng(p0.bound.center.latitude, p0.bound.center.longitude)
      if (overlay != null) {
        mMapView.map.removeOverLays(arrayListOf(overlay!!))
      }
      val option = BitmapDescriptorFactory.fromResource(R.drawable.iv_kbt_map_mark_center)
      val optionMark = MarkerOptions().position(point).icon(option)
      overlay = mMapView.map.addOverlay(optionMark)
      page = 0
      list.clear()
      recyclerView.adapter?.notifyDataSetChanged()
      // The old pick is dropped because list now refills for another centre.
      positionListAdapter.checkIndex = -1
      onCenterChange(point)
    }
  }

  /**
   * page is not reset here, so load-more fetches the next reverse geocode page at the same centre.
   */
  override fun onLoadMore(refreshLayout: RefreshLayout) {
    lastPoint?.let {
      onCenterChange(it)
    }
  }
}
