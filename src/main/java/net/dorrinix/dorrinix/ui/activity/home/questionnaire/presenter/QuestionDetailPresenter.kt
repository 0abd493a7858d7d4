/*
 * Drives the survey detail screen. checkStatus reads the survey id from the launching Intent, asks
 * the server whether the survey can be answered, and then routes to a welcome notice, a
 * pre-question form or the survey URL. The pre-question form gathers city (via loadCity and
 * saveCity), sex and age, which commitFrontInfo validates and posts before loading the returned
 * URL. The share loaders fetch share data keyed by survey, banner or introduction id and hand it
 * to the view. id and content are set only by checkStatus, so the routing and the survey-id share
 * calls depend on it running first.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckQuestionContent
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.view.QuestionDetailView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 问卷详情页
 */
class QuestionDetailPresenter(view: QuestionDetailView) : BasePresenterImpl<QuestionDetailView>(view) {


    /*
    * 居住地
    * */
    private var mChooseCity: String? = null

    /*
    * 居住地Id
    * */
    private var mChooseCityId: String? = null

    /**
     * 问卷id
     */
    var id = "0"
        /**
         * Only checkStatus assigns it. Before that, share requests send "0", and a missing Intent
         * extra leaves it empty.
         */
        private set

    /**
     *  性别
     */
    var sex = ""
    private var province = ArrayList<City>()
    /**
     * Parallel lists: cityS[i] holds the child cities of province[i]. loadCity fills them once,
     * and later calls reuse them.
     */
    private var cityS = ArrayList<ArrayList<City>>()

    // 问卷信息
    private lateinit var content: CheckQuestionContent

    /**
     * 提交前置页面信息
     */
    fun commitFrontInfo(){
        // The display name is what gets validated, but the id is what gets sent, so saveCity must
        // set both.
        if (mChooseCity.isNullOrBlank()) {
            mView.showToast("请选择居住地")
            return
        }
        if(sex.isEmpty()) {
            mView.showToast("请选择性别")
            return
        }

        // A blank or non-numeric age falls back to 0, which the under-15 check then rejects.
        // Accepted ages are 15 to 70 inclusive.
        val age = try {
            mView.getAge().toInt()
        }  catch (e:Exception) {
            0
        }

        if (age < 15) {
            mView.showToast("年龄不能小于15岁")
            return
        }
        if (age > 70) {
            mView.showToast("年龄不能大于70岁")
            return
        }

        val params = paramsOf("city" to (mChooseCityId ?:""),"gender" to sex,"age" to age.toString(),"surveyId" to id)
        mView.showLoadView()
        // Disabled to block repeat submits while the request is running.
        mView.submitButtonEnable(false)
        NetRequest.request(NetRequest.create(QuestionDetail::class.java).commitFrontQuestion(params)).subscribeP(mView ,{
            // Only an explicit false blocks answering. Null data or a null flag falls through to
            // loading surveyUrl, which becomes empty if absent.
            if(it.data?.isCanAnswer == false) {
                mView.hideFrontView()
                mView.showNotValid(it.data?.resultMsg ?: "")
            } else {
                // 刷新页面
                mView.hideFrontView()
                mView.loadUrl(it.data?.surveyUrl ?: "")
            }
        })  {
            //失败也要使能
            mView.submitButtonEnable(true)
        }
    }


    fun loadCity(){
        // Fetches only when either cached list is empty; otherwise the picker opens at once with
        // the cached lists.
        if (cityS.size ==0 || province.size == 0) {
            mView.showLoadView()
            val observable = DataManager.getCity()
                    .filter {
                        it.isSuccess
                    }
                    .observeOn(Schedulers.io())
                    .map {
                        // map and doOnNext run on an io thread. The later observeOn returns to the
                        // main thread before the view is touched.
                        it.data
                    }
                    .doOnNext {
                        province = it as? ArrayList<City> ?: ArrayList()
                        it?.forEach {
                            // Each province adds exactly one entry, an empty list when childs is
                            // not an ArrayList, so the indexes stay aligned with province.
                            cityS.add(it.childs as? ArrayList<City> ?: ArrayList())
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribeP(mView) {
                mView.hideLoadView()
                mView.showPicker(province,cityS)
            }
        } else {
            mView.showPicker(province,cityS)
        }

    }

    fun checkStatus(intent: Intent?) {
         id = intent?.getStringExtra("key_intent_data") ?: ""
        if (id.isEmpty()) {
            mView.notValid("020201")
            return
        }
        DataManager.readQuestionId(id)
        val map = paramsOf("surveyId" to id)
        // A failed response reports a fixed code and is dropped by the filter, so the subscriber
        // sees only successful data, which may still be null.
        val observable = NetRequest.request(NetRequest.createApi(QuestionDetail::class.java).check(map))
                .filter {
                    if (!it.isSuccess) {
                        mView.notValid("020202")  //服务器请求发生未知错误
                    }
                    it.isSuccess

                }
                .map { it.data }

        observable.subscribeP(mView) {
            when {
                // Null data or an unanswerable survey reports the server's msg and code,
                // defaulting to an empty message and code 0.
                it == null ||  !it.isIsCanAnswer -> {
                    mView.notValid(it?.msg ?: "", (it?.code ?: 0).toString())
                }
                else -> {
                    // Must be assigned before checkWelcomePage, because checkFrontPage reads
                    // content and a lateinit property throws if it is read unset.
                    content = it
                    checkWelcomePage(it)
                    mView.shareViewVisible(it?.isShowShareBtn == "1")
                }
            }
        }
    }

    /**
     * 检查是否有欢迎页面
     */
    private fun checkWelcomePage(it: CheckQuestionContent) {
        // Three cases: a null welcome-page VO reports an error code, hasWelcome == 1 shows the
        // welcome notice, and any other value goes straight to the front-page check.
        if(it.appSurveyWelcomePageVO == null || it.appSurveyWelcomePageVO.hasWelcome == 1) {
            if (it.appSurveyWelcomePageVO != null){
                mView.showNotify(it.appSurveyWelcomePageVO, it.shareWords?:"",it.isShowShareBtn == "1")
            } else {
                mView.notValid("020204")
            }
        } else {
           // 检查是否有前置页
            checkFrontPage()
        }
    }

    fun checkFrontPage() {
        // Needs content from a successful checkStatus. hasBeforeQuestion == 1 shows the
        // pre-question form that commitFrontInfo submits; otherwise the survey URL loads directly.
        if (content.appSurveyWelcomePageVO.hasBeforeQuestion == 1) {
            mView.showFrontView(content.surveyUrl)
        } else {
            mView.loadUrl(content.surveyUrl)
        }
    }


    fun loadShare() {
        // Uses the current id, so it only targets the right survey after checkStatus. The false
        // argument marks this as a survey share rather than a banner share.
        NetRequest.request(NetRequest.createApi(QuestionDetail::class.java).getShare(paramsOf("surveyId" to id))).subscribeP(mView) {
            if (it.isSuccess && it?.data != null) {
                mView.showShareView(it.data!!,false)
            }
        }
    }

    // 获取网页分享数据
    fun loadWebShare() {
        NetRequest.request(NetRequest.createApi(QuestionDetail::class.java).getWebShare(paramsOf("surveyId" to id))).subscribeP(mView) {
            if (it.isSuccess && it?.data != null) {
                mView.showShareWebView(it.data!!)
            }
        }
    }

    fun saveCity(chooseCity:String,chooseCityId:String) {
        this.mChooseCity = chooseCity
        this.mChooseCityId = chooseCityId
    }


    // Banner shares are keyed by a banner id: the page's own, or the one the web page passes.
    fun loadBannerShare(id: String = mView.getBannerId()) {

        // The default argument is evaluated on every call, so the view's banner id is read at call
        // time.
        NetRequest.request(NetRequest.createApi(QuestionDetail::class.java).shaBanner(paramsOf("bannerId" to id))).subscribeP(mView) {
            if (it.isSuccess && it?.data != null) {
                mView.showShareView(it.data!!,true)
            }
        }
    }

    fun loadShowWebShare(id: String) {
        NetRequest.request(NetRequest.createApi(QuestionDetail::class.java).loadWebShare(paramsOf("introductionId" to id))).subscribeP(mView) {
            // Unlike the other loaders, this one passes a third argument, false, to showShareView.
            if (it.isSuccess && it?.data != null) {
                mView.showShareView(it.data!!,true,false)
            }
        }
    }
}
