/*
 * Loads the user's extended profile and turns it into ten rows indexed 0 to 9, which are kept in
 * mBaseInfoList for the view. The view edits a row in two calls: saveChooseItemPosition picks the
 * row, then saveChooseItemValue writes the chosen code and name into it and marks the profile
 * changed. loadCity fetches the province and city lists once and maps the city row's text to
 * picker indexes. saveProfile requires every row to be answered, then flattens them into a
 * key/value map that updateUserInfo posts.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.BaseItem
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.RealPerfectedItemDomain
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.PerfectedProfileDomain
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * Row titles; getTableDomain writes the same texts literally for rows 0, 2 and 1.
 */
internal const val userGarment = "性别"
internal const val userCity = "所在城市"
internal const val birthDay = "出生年份"

class PerfectedProfilePresenter constructor(view: PerfectedProfileView) :
        BasePresenterImpl<PerfectedProfileView>(view) {
    /**
     * Set by any pick and cleared by loadData and by a successful save; profileChanged exposes it.
     */
    private var isChanged = false
    private var mBaseInfoList: List<RealPerfectedItemDomain>? = null
    /**
     * After loadData, each flag is true only when the server sends "0" for the matching edit flag;
     * a null user or flag makes it false.
     */
    var sexEdit = true
    var birthdayEdit = true
    /**
     * Filled by loadCity; cityS[i] holds the children of province[i], so both lists share one
     * index.
     */
    private var province = arrayListOf<City>()
    private var cityS = arrayListOf<ArrayList<City>>()
    fun profileChanged(): Boolean = this.isChanged

    /**
     * Threading: the response is moved to the main thread before doOnNext touches the view, back
     * to io while the rows are built, and to main again for the subscriber.
     */
    fun loadData() {
        choosePosition = 0
        mView.showLoadView()
        (NetRequest.request(
                NetRequest.create(ProfileApi::class.java).queryPerfectedProfile())
                .filter {
                    // Every response resets the row selection and the changed flag. A failed
                    // response, or one with no data, has its message toasted and is dropped, so it
                    // never reaches the success handler.
                    choosePosition = 0
                    isChanged = false
                    val success = it.isSuccess() && it.data != null
                    if (!success) mView.showToast(it.msg)
                    sexEdit = it.data?.user?.editSex == "0"
                    birthdayEdit = it.data?.user?.editBirthDay == "0"
                    success
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
                .doOnNext {
                    // The save button appears whenever industryList is present, but flag items are
                    // created only when it has entries.
                    if (it?.industryList != null) {
                        mView.showSaveButton()
                        if (!it.industryList.isNullOrEmpty()) {
                            mView.createFlagProfileItem(it.industryList!!)
                        }
                    }
                }.observeOn(Schedulers.io())
                .flatMap { Observable.range(0, 10).map { pos -> getTableDomain(it, pos) }.toList().toObservable() }
                .observeOn(AndroidSchedulers.mainThread())).subscribeP(
                mView,
                {
                    mView.hideLoadView()
                    mBaseInfoList = it
                    mView.createBaseProfileItem(it)
                },
                {
                    mView.hideLoadView()
                })
    }


    /**
     * Each row gets a title, the stored code, the display value and its index. Pick rows also get
     * their option list from labelList, while birth year (empty code) and city get none. City
     * joins province and city with a space, so codes "11" and "22" give "11 22"; with no data the
     * value is " ", which trims to empty and counts as unanswered. Indexes outside 0 to 9 repeat
     * row 0 without options.
     */
    fun getTableDomain(domain: PerfectedProfileDomain, index: Int): RealPerfectedItemDomain {
        val userInfo = domain.user
        return when (index) {
            0 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("性别", userInfo?.genderCode
                        ?: "", userInfo?.gender ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.sex
                realPerfectedItemDomain
            }
            1 -> RealPerfectedItemDomain("出生年份", "", userInfo?.birthDay ?: "", index)
            2 -> RealPerfectedItemDomain("所在城市", ((userInfo?.provinceCode
                    ?: "") + " " + (userInfo?.cityCode ?: "")),
                    (userInfo?.province ?: "") + " " + (userInfo?.city ?: ""), index)
            3 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("学历", userInfo?.educationCode
                        ?: "", userInfo?.education ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.education
                realPerfectedItemDomain
            }
            4 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("工作状况", userInfo?.workCode
                        ?: "", userInfo?.work ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.work
                realPerfectedItemDomain
            }
            5 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("所在行业", userInfo?.industryCode
                        ?: "", userInfo?.industry ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.industry
                realPerfectedItemDomain
            }
            6 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("职业", userInfo?.occupationCode
                        ?: "", userInfo?.occupation ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.occupation
                realPerfectedItemDomain
            }
            7 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("月薪", userInfo?.salaryCode
                        ?: "", userInfo?.salary ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.salary
                realPerfectedItemDomain
            }
            8 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("家庭月收入", userInfo?.incomeCode
                        ?: "", userInfo?.income ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.income
                realPerfectedItemDomain
            }
            9 -> {
                val realPerfectedItemDomain = RealPerfectedItemDomain("是否接受电话回访", userInfo?.visitCode
                        ?: "", userInfo?.visit ?: "", index)
                realPerfectedItemDomain.values = domain.labelList?.visit
                realPerfectedItemDomain
            }
            else -> RealPerfectedItemDomain("性别", userInfo?.genderCode
                    ?: "", userInfo?.gender ?: "", index)
        }
    }

    /**
     * Index into mBaseInfoList, valid as a row position because the list is built in position
     * order; loadData resets it to 0.
     */
    private var choosePosition = 0

    fun saveChooseItemPosition(position: Int) {
        choosePosition = position
    }

    /**
     * Does nothing before the rows are loaded. Otherwise copies itemCode and itemName into the
     * selected row and tells the view to redraw that index.
     */
    fun saveChooseItemValue(item: BaseItem) {
        mBaseInfoList?.get(choosePosition)?.apply {
            isChanged = true
            this.chooseId = item.itemCode
            this.chooseValue = item.itemName
            mView.updateItem(choosePosition, item)
        }
    }

    fun loadCity() {
        // Display text of the city row, in the form "province city".
        val value = mBaseInfoList?.firstOrNull { it.position == 2 }?.chooseValue
        // Fetches only when either cached list is empty; later calls reuse the cache and go
        // straight to the picker.
        if (cityS.size == 0 || province.size == 0) {
            mView.showLoadView()
            (DataManager.getCity()
                    .filter { it.isSuccess() }
                    .observeOn(Schedulers.io())
                    .map { it.data }
                    .doOnNext {
                        // Runs on io after observeOn, so the lists are filled before the
                        // main-thread subscriber reads them.
                        province = (it as? ArrayList<City>) ?: arrayListOf()
                        it?.forEach { item -> cityS.add((item.childs as? ArrayList<City>) ?: arrayListOf()) }
                    }
                    .observeOn(AndroidSchedulers.mainThread())).subscribeP(
                    mView, {
                mView.hideLoadView()
                // A null value leaves positions null. A province that is not in the list gives
                // index -1, so cityS[-1] throws and the fallback picks (0, 0). "A B" yields the
                // index of "A" and the index of "B" among that province's cities.
                var positions: Array<Int>?
                try {
                    // "province city" text -> picker indexes
                    positions = value?.trim()?.split(" ")?.let { its ->
                        val provinceIndex = province.indexOfFirst { it.value == its[0] }
                        val currentCity = cityS[provinceIndex]
                        arrayOf(provinceIndex, currentCity.indexOfFirst { it.value == its[1] })
                    }
                } catch (e: Exception) {
                    positions = arrayOf(0, 0)
                }

                mView.showPicker(province, cityS, positions)
            })
        } else {
            // Same text-to-index mapping as the fetch branch, using the cached lists.
            var positions: Array<Int>?
            try {
                positions = value?.trim()?.split(" ")?.let { its ->
                    val provinceIndex = province.indexOfFirst { it.value == its[0] }
                    val currentCity = cityS[provinceIndex]
                    arrayOf(provinceIndex, currentCity.indexOfFirst { it.value == its[1] })
                }
            } catch (e: Exception) {
                positions = arrayOf(0, 0)
            }
            mView.showPicker(province, cityS, positions)

        }
    }

    /**
     * Rows are checked in order. The first unanswered one toasts its title, and the return leaves
     * saveProfile itself because forEach is inline, so nothing is sent.
     */
    fun saveProfile() {
        val resultMap = hashMapOf<String, String>()
        mBaseInfoList?.forEach {
            if (!it.isFinished()) {
                mView.showToast("请选择${it.name}")
                return
            }
            when (it.position) {
                0 -> {
                    resultMap["genderCode"] = it.chooseId
                    resultMap["gender"] = it.chooseValue
                }
                1 -> resultMap["birthDay"] = it.chooseValue!!
                2 -> {
                    // Splits the space-joined code and text built by getTableDomain: code "11 22"
                    // with text "A B" gives province A/11 and city B/22. A missing second part
                    // throws, and the fallback values are written instead.
                    try {
                        val idS = it.chooseId!!.split(" ")
                        val cityS = it.chooseValue!!.split(" ")
                        resultMap["city"] = cityS[1]
                        resultMap["cityCode"] = idS[1]
                        resultMap["province"] = cityS[0]
                        resultMap["provinceCode"] = idS[0]
                    } catch (e: Exception) {
                        resultMap["province"] = ""
                        resultMap["provinceCode"] = ""
                        resultMap["city"] = ";"
                        resultMap["cityCode"] = ";"

                    }
                }
                3 -> {
                    resultMap["education"] = it.chooseValue!!
                    resultMap["educationCode"] = it.chooseId!!
                }
                4 -> {
                    resultMap["work"] = it.chooseValue!!
                    resultMap["workCode"] = it.chooseId!!
                }
                5 -> {
                    resultMap["industry"] = it.chooseValue!!
                    resultMap["industryCode"] = it.chooseId!!
                }
                6 -> {
                    resultMap["occupation"] = it.chooseValue!!
                    resultMap["occupationCode"] = it.chooseId!!
                }
                7 -> {
                    resultMap["salary"] = it.chooseValue!!
                    resultMap["salaryCode"] = it.chooseId!!
                }
                8 -> {
                    resultMap["income"] = it.chooseValue!!
                    resultMap["incomeCode"] = it.chooseId!!
                }
                9 -> {
                    resultMap["visit"] = it.chooseValue!!
                    resultMap["visitCode"] = it.chooseId!!
                }
            }
        }
        updateUserInfo(resultMap)
    }

    /**
     * Copies the map into the request params. The message is toasted for any response, and only
     * success clears isChanged and notifies the view.
     */
    private fun updateUserInfo(resultMap: HashMap<String, String>) {
        NetRequest.request(NetRequest.create(ProfileApi::class.java).saveUserInfo(paramsOf().apply { putAll(resultMap) })).subscribeP(
                mView,
                {
                    mView.showToast(it.msg)
                    if (it.isSuccess()) {
                        isChanged = false
                        mView.saveSuccess()
                    }
                })
    }


    /**
     * Blank or whitespace-only values count as unanswered; the value itself is expected to be
     * non-null.
     */
    private fun RealPerfectedItemDomain.isFinished() = !TextUtils.isEmpty(this.chooseValue!!.trim())

    // true when at least one item is still unanswered
    fun checkAnswerStatus(): Boolean {
        // False before the rows are loaded, since the list is still null then.
        return mBaseInfoList?.firstOrNull { !it.isFinished() } != null
    }
}
