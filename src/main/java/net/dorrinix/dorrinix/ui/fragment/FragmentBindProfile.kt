/*
 * Collects a user's gender, birth year and city on a profile screen, then posts them to the
 * profile API. The city comes either from a device location fix that is resolved by a network
 * request, or from a two-level province/city picker. The picker is fed by a city list that is
 * loaded once and cached. Both paths write the same pair of space-joined strings: names in citys
 * and codes in cityIds. submitInfo validates all three inputs in order, splits those strings back
 * into province and city parts, and notifies the host activity on success.
 */
package net.dorrinix.dorrinix.ui.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.view_bind_profile.*
import net.dorrinix.baseui.view.CodeEditText
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.login.Analyse
import net.dorrinix.dorrinix.ui.activity.login.AnalyseType
import net.dorrinix.dorrinix.ui.activity.login.EventLocation
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.LocationUtil
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import net.dorrinix.dorrinix.utils.kotlin.showCityPicker
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class FragmentBindProfile : BaseFragment<BasePresenterImpl<out BaseView>>() {

    /**
     * Location permissions still missing at the moment tvCity is tapped; the list is cleared at
     * the start of each tap.
     */
    private val perMission = arrayListOf<String>()
    /**
     * Raw text of the birth-year field, kept in sync by the text-change listener in initView and
     * parsed only in submitInfo.
     */
    var birthday = ""

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // attachToRoot is false because the base fragment adds the returned view to rootView
        // itself.
        return layoutInflater.inflate(R.layout.view_bind_profile, rootView, false)
    }

    override fun initImmersionBar() {
        primary(false)
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }


    /**
     * Runs after location access is settled: it gets a location fix, turns it into a request, and
     * fills the city from the response. Any unsuccessful or empty response falls back to the
     * manual picker, so the user can still choose a city.
     */
    private fun onPermission() {
        showLoadView()
        LocationUtil.requestLocation().flatMap {
            NetRequest.request(LocationInfoRequest.apply(it))
        }.observeOn(AndroidSchedulers.mainThread()).subscribeP(this) {
            if (it.isSuccess && it.data != null) {
                // The names and codes are joined with one space so that submitInfo can split them
                // back into a province part and a city part.
                citys = "${it.data?.province} ${it.data?.city}"
                cityIds = "${it.data?.provinceCode} ${it.data?.cityCode}"
                tvCity.text = this.citys
            } else {
                tvCity.text = "请选择"
                loadCity()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 12181 matches the request code passed to requestPermissions in the tvCity click handler.
        if (requestCode == 12181) {
            if (hasAllPermissionsGranted(grantResults)) {
                onPermission()
            } else {
                tvCity.text = "请选择"
                loadCity()
            }
        }
    }

    /**
     * Codes parallel to citys, e.g. "P C", where index 0 is the province code and index 1 the city
     * code.
     */
    private var cityIds: String = ""
    /**
     * 是否全部授权
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // An empty result array counts as not granted, so the caller falls back to the picker.
        if (grantResults.isEmpty()) {
            return false
        }
        for (res in grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }


    override fun initView() {
        Analyse.event(AnalyseType.TypeProfileIn, EventLocation.EventLocationLoginProfile)
        setPageTitle("基本信息")
        tvCity.setOnClickListener {
            perMission.clear()
            // Permissions are gathered first and requested below only if a location provider is
            // on, because a fix is useless without one.
            if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                perMission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                perMission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (isLocationEnable(context)) {
                if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    perMission.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    perMission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                // Before Android M, permissions are granted at install time, so the code goes
                // straight to locating.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && perMission.isNotEmpty()) {
                    requestPermissions(perMission.toTypedArray(), 12181)
                } else {
                    Analyse.event(AnalyseType.TypeProfileLocation, EventLocation.EventLocationLoginProfile)
                    Analyse.event(AnalyseType.TypeProfileLocationSelf, EventLocation.EventLocationLoginProfile)
                    onPermission()
                }
            } else {
                // With location services off, the label is reset and the manual picker is shown
                // instead.
                tvCity.text = "请选择"
                loadCity()
            }
        }
        tvConfirm.setOnClickListener {
            Analyse.event(AnalyseType.TypeProfileSubmit, EventLocation.EventLocationLoginProfile)
            submitInfo()
        }
        tvProtocol.setSpanText(RichTextBuilder.clear().createSpannableString("所有个人信息保护及使用规则均符合")
                .createSpannableString("《隐私保护指引》", resources.getColor(R.color.colorPrimary), onClickListener = {
                    QuestionDetailActivity.start(context, url = "https://www.company.example//app/delete_user/sclution.html")
                })
                .build())
        ivMan.setOnClickListener {
            Analyse.event(AnalyseType.TypeProfileClickSex, EventLocation.EventLocationLoginProfile)
            // The selected gender is stored only in the visibility of ivManSel/ivWomanSel;
            // submitInfo reads that visibility, so the two must stay mutually exclusive.
            tvMan.setTextColor(resources.getColor(R.color.colorPrimary))
            ivManSel.visibility = View.VISIBLE
            ivWomanSel.visibility = View.GONE
            tvWoman.setTextColor(resources.getColor(R.color.color_black_888))
        }
        ivWoman.setOnClickListener {
            Analyse.event(AnalyseType.TypeProfileClickSex, EventLocation.EventLocationLoginProfile)
            tvWoman.setTextColor(resources.getColor(R.color.colorPrimary))
            ivWomanSel.visibility = View.VISIBLE
            ivManSel.visibility = View.GONE
            tvMan.setTextColor(resources.getColor(R.color.color_black_888))
        }
        titleView?.findViewById<TextView>(R.id.tvRight)?.visibility = View.GONE
        tvBirthday.setOnTextChangeListener {
            this.birthday = it
        }
        tvBirthday.setOnEditCompleteListener(object : CodeEditText.OnEditCompleteListener {
            override fun onEditComplete(text: String) {
                Analyse.event(AnalyseType.TypeProfileBirth, EventLocation.EventLocationLoginProfile)
                // The keyboard is hidden once the code field reports that its input is complete.
                tvBirthday.hideSoft()
            }
        })

    }


    /**
     * Returns true if either the GPS or the network provider is enabled; a null context returns
     * false.
     */
    private fun isLocationEnable(context: Context?): Boolean {//是否开启定位服务
        if (context == null) {
            return false
        }
        val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) //是否开启GPS
        val netEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)//是否开启网络定位
        return gpsEnable || netEnable
    }


    override fun isShowTitle(): Boolean {
        return true
    }


    private fun submitInfo() {
        // Validation runs in order (gender, then city, then birth year), and each failure shows a
        // toast and returns before any request is sent.
        val man = ivManSel.visibility == View.VISIBLE
        val women = ivWomanSel.visibility == View.VISIBLE
        if (!man && !women) {
            showToast("请选择性别")
            return
        }
        val city = citys.trim()
        if (city.isEmpty()) {
            showToast("请选择城市")
            return
        }

        // The accepted birth years run from year-70 to year-15 inclusive. For example, with year =
        // 100 the range is 30..85: 85 passes, while 86 and 29 are rejected.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val startYear = year - 70
        val endYear = year - 15

        try {
            // Empty or non-numeric input throws NumberFormatException, which the catch below turns
            // into an "enter birth year" prompt.
            val b = birthday.toInt()
            if (!(startYear until (endYear + 1)).contains(b)) {
                showToast("请填写正确的出生年份")
                return
            }
        } catch (e: Exception) {
            showToast("请输入出生年份")
            return
        }


        showLoadView()
        val map = hashMapOf<String, String>()
        map["birthDay"] = this.birthday
        map["genderCode"] = if (man) "1" else "2"
        map["gender"] = if (man) "男" else "女"
        // Names and codes are paired by position: index 0 is the province and index 1 the city,
        // matching how onPermission and showPicker build the strings.
        val cityIds = cityIds.split(" ")
        val cityNames = city.split(" ")
        map["province"] = cityNames[0]
        map["provinceCode"] = cityIds[0]
        map["city"] = cityNames[1]
        map["cityCode"] = cityIds[1]
        // The server message is always shown. bindSuccess is called only when the request
        // succeeded and the host activity implements BindProfileImpl.
        NetRequest.request(NetRequest.create(ProfileApi::class.java).saveUserInfo(paramsOf().apply { putAll(map) })).subscribeP(this) {
            showToast(it.msg)
            (activity as? BindProfileImpl)?.let { act ->
                if (it.isSuccess) {
                    act.bindSuccess()
                }
            }
        }
    }

    private var citys: String = ""
    /**
     * The top-level picker list; cityS below is parallel to it, so cityS[i] holds the cities of
     * province[i].
     */
    private var province = arrayListOf<City>()
    private var cityS = arrayListOf<ArrayList<City>>()
    /**
     * value gives the initial wheel positions as {provinceIndex, cityIndex}. The callback stores
     * the chosen names and ids in the same space-joined form used by onPermission.
     */
    private fun showPicker(province: List<City>, city: List<List<City>>, value: Array<Int>) {
        mRootView.context.showCityPicker(province, city, null, value) { option1, option2, _ ->
            this.citys = "${province[option1].value} ${city[option1][option2].value}"
            this.cityIds = "${province[option1].id} ${city[option1][option2].id}"
            tvCity.text = this.citys
        }
    }

    /**
     * The city data is fetched only while either cached list is empty; later calls reuse the cache
     * and open the picker at once.
     */
    private fun loadCity() {
        if (cityS.isNullOrEmpty() || province.isNullOrEmpty()) {
            showLoadView()
            // Responses that failed or carry no data are filtered out, so in that case no picker
            // appears.
            DataManager.getCity().filter { it.isSuccess && !it.data.isNullOrEmpty() }
                .observeOn(Schedulers.io())
                .map { it.data }
                .doOnNext {
                    // Each province's childs list is appended to cityS in province order, which
                    // keeps cityS index-aligned with province.
                    province = it as? ArrayList<City> ?: arrayListOf()
                    it?.forEach {
                        cityS.add(it.childs as? ArrayList<City> ?: arrayListOf())
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    // The current label is parsed to preselect the picker. A label without a space
                    // makes temp[1] throw, and an unknown province makes indexOfFirst return -1 so
                    // cityS[-1] throws; both cases fall back to {0, 0}.
                    val valueT = tvCity.text.toString()
                    val value = try {
                        val temp = valueT.trim().split(" ")
                        val indexP = province.indexOfFirst { temp[0] == it.value }
                        val child = cityS[indexP]
                        val twoP = child.indexOfFirst { temp[1] == it.value }
                        arrayOf(indexP, twoP)
                    } catch (e: Exception) {
                        arrayOf(0, 0)
                    }
                    showPicker(province, cityS, value)
                }
        } else {
            // Same preselection as above, but it uses the already cached province and cityS lists.
            val valueT = tvCity.text.toString()
            val value = try {
                val temp = valueT.trim().split(" ")
                val indexP = province.indexOfFirst { temp[0] == it.value }
                val child = cityS[indexP]
                val twoP = child.indexOfFirst { temp[1] == it.value }
                arrayOf(indexP, twoP)
            } catch (e: Exception) {
                arrayOf(0, 0)
            }
            showPicker(province, cityS, value)
        }
    }

}
