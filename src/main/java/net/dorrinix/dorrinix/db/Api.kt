/*
 * Declares the app's HTTP endpoints for Retrofit, plus one HTML text constant. Most methods POST a
 * Map<String, String> body to a fixed path and return an RxJava Observable of ResponseDomain<T>,
 * the reply envelope whose type argument decides how the payload is parsed. Paged lists wrap their
 * items in PageResponse. With Retrofit's RxJava adapter, no request is sent until the Observable
 * is subscribed, so threading and error handling are chosen by each caller. The exceptions to the
 * POST-map shape are a raw GET by full URL, a multipart image upload and a vote posted as a typed
 * object.
 */
package net.dorrinix.dorrinix.db

import io.reactivex.Observable
import java.util.HashMap
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.activity.home.domain.AdItem
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaCategoryItem
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaDetail
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckCommunityStateData
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeActivityItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeListData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomePublicServiceData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskData
import net.dorrinix.dorrinix.ui.activity.home.domain.IconData
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainTask
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemTaskCenterDayTask
import net.dorrinix.dorrinix.ui.activity.home.domain.MainCommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.PrestigeLevelHistoryItem
import net.dorrinix.base.domain.ProductInfoData
import net.dorrinix.dorrinix.ui.activity.home.domain.ProfileConformData
import net.dorrinix.dorrinix.ui.activity.home.domain.PublicServiceActivityDetail
import net.dorrinix.dorrinix.ui.activity.home.domain.UserCardItem
import net.dorrinix.dorrinix.ui.activity.home.domain.UserNormalCardData
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignCardItem
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.activity.home.domain.VoteRequest
import net.dorrinix.dorrinix.ui.activity.invite.InviteMethodInfo
import net.dorrinix.dorrinix.ui.activity.invite.InviteMoneyInfo
import net.dorrinix.dorrinix.ui.activity.invite.InviteTabDomain
import net.dorrinix.dorrinix.ui.activity.setting.AboutDataDomain
import net.dorrinix.dorrinix.ui.domain.ActivityData
import net.dorrinix.dorrinix.ui.domain.AdConfig
import net.dorrinix.dorrinix.ui.domain.AddressInfoData
import net.dorrinix.dorrinix.ui.domain.CheckAliPayStatusData
import net.dorrinix.dorrinix.ui.domain.GoldData
import net.dorrinix.dorrinix.ui.domain.GoldDetailItem
import net.dorrinix.dorrinix.ui.domain.GoldItem
import net.dorrinix.dorrinix.ui.domain.GoldTipsDomain
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData
import net.dorrinix.dorrinix.ui.domain.HelpTypeItem
import net.dorrinix.dorrinix.ui.domain.ItemServiceHistory
import net.dorrinix.dorrinix.ui.domain.LevelListData
import net.dorrinix.dorrinix.utils.LocationInfo
import net.dorrinix.dorrinix.ui.domain.LocationInfoDomain
import net.dorrinix.dorrinix.ui.domain.LogisticsData
import net.dorrinix.dorrinix.ui.domain.MedalDetailData
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.ui.domain.NewUserActivityInfo
import net.dorrinix.dorrinix.ui.domain.NewUserPanInfo
import net.dorrinix.dorrinix.ui.domain.NewUserTaskItem
import net.dorrinix.dorrinix.ui.domain.PrestigeLevelInfo
import net.dorrinix.dorrinix.ui.domain.ProductPreviewListData
import net.dorrinix.dorrinix.ui.domain.ProductVideoItem
import net.dorrinix.dorrinix.ui.domain.ShareServiceMedalData
import net.dorrinix.dorrinix.ui.domain.SignInfoData
import net.dorrinix.dorrinix.ui.domain.TakeActivityMoneyData
import net.dorrinix.dorrinix.ui.domain.UpdateLevelData
import net.dorrinix.dorrinix.ui.domain.UserGrowInfo
import net.dorrinix.dorrinix.ui.domain.UserStoreDetail
import net.dorrinix.dorrinix.ui.domain.UserStoreList
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * HTML fragment with inline styles that holds a Chinese privacy notice. It has a greeting, a
 * paragraph on how personal information is collected, used and kept confidential, and a paragraph
 * saying that tapping agree or using the service counts as accepting the policy. To Kotlin it is
 * only a string, so it must go through an HTML-aware view or parser to appear formatted.
 */
const val protocol = "<p>\n" +
        "\t<span style=\"color:#333333;font-family:&quot;font-size:13px;\"><strong>尊敬的用户：</strong></span> \n" +
        "</p>\n" +
        "<p style=\"line-height:20px;><br />\n" +
        "\t</p>\n" +
        "<p style=\" color:#888888;font-family:&quot;font-size:13px;\"=\"\"><span style=\"line-height:24px;\">您的个人信息安全对我们来说至关重要。一直以来，拼任务都致力于为每位用户提供更安全的互联网环境。我们将依据《中华人民共和国网络安全法》、《信息安全技术 个人信息安全规范》（GB/T 35273-2020）以及其他相关法律法规和技术规范收集和使用您的个人信息，以帮助我们向您提供更优质的拼任务产品和/或服务。我们承诺会对您的个人信息和其它数据进行严格保密，并严格按照本指引所阐述的内容处理您的个人信息。我们会根据您的同意和其它可处理您个人信息的法律依据收集、使用、存储、共享和转移您的个人信息。</span> \n" +
        "</p>\n" +
        "<p style=\"line-height:20px;><br />\n" +
        "\t</p>\n" +
        "<p style=\" color:#888888;font-family:&quot;font-size:13px;\"=\"\"><span style=\"line-height:24px;\">除非您已充分阅读、完全理解并接受本隐私保护指引所有条款，否则您无权使用我们的的产品或服务。您点击“同意”，或您使用我们的产品或服务，或者以其他任何明示或者默示方式表示接受本隐私政策的，均视为您已阅读并同意签署本隐私政策。本隐私政策即在您与我们之间产生法律效力，成为对双方均具有约束力的法律文件。</span> \n" +
        "</p>"

/**
 * Retrofit builds the implementation at runtime from these annotations. A path that starts with /
 * replaces the base URL's path, while a path without one (getLocationInfo) is resolved relative to
 * it. Because the bodies are Map<String, String>, callers must pass numbers and flags as strings.
 */
interface Api {

    /**
     * Posts to the SMS phone-login path. The payload is typed Any, so callers use only the
     * envelope.
     */
    @POST("/app/sms/phoneLoginV5")
    fun getLoginCode(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * The payload is a flat string map that callers read by key, with no domain class.
     */
    @POST("/app/wechat/getLoginAuthNum")
    fun checkPhoneLogin(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * The only call in this interface whose payload parses into LoginUserProfile.
     */
    @POST("/app/user/numberAuthLogin")
    fun loginPhoneToken(@Body params: Map<String, String>): Observable<ResponseDomain<LoginUserProfile>>

    /**
     * Despite the method name, the path is the setup userLogout endpoint, and only the envelope is
     * typed.
     */
    @POST("/app/center/setup/userLogout")
    fun cleanAccount(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * ProductInfoData comes from the net.dorrinix.base.domain package, while the other payload
     * types here come from this app's own packages.
     */
    @POST("/app/index/entrance")
    fun productInfoList(@Body params: Map<String, String>): Observable<ResponseDomain<ProductInfoData>>

    /**
     * The list call of three introduction endpoints. show returns a bare String, and listVideo
     * returns an unpaged list of ProductVideoItem.
     */
    @POST("/app/introduction/index")
    fun productList(@Body params: Map<String, String>): Observable<ResponseDomain<ProductPreviewListData>>

    @POST("/app/introduction/show")
    fun showProduct(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/app/introduction/listVideo")
    fun videoList(@Body params: Map<String, String>): Observable<ResponseDomain<List<ProductVideoItem>>>

    /**
     * commodityExchange returns a single String, while materialExchange below returns a string
     * map. Callers of the two must read different payload shapes.
     */
    @POST("/walletmall/mall/commodityExchange")
    fun payGoods(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/walletmall/mall/materialExchange")
    fun payRealGoods(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * Two sign-info paths, V41 and v5, with different payload classes: SignInfoData here and
     * UserSignInfoData below.
     */
    @POST("/app/center/task/getUserSignInfoV41")
    fun signInfo(@Body params: Map<String, String>): Observable<ResponseDomain<SignInfoData>>

    @POST("/app/center/task/v5/userSignInfos")
    fun userSignInfo(@Body params: Map<String, String>): Observable<ResponseDomain<UserSignInfoData>>

    /**
     * Income and expense records share PageResponse<GoldDetailItem>, so one paged list can show
     * either direction.
     */
    @POST("/walletmall/center/wallet/getUserGoldIncomeRecord")
    fun goodDetailIn(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<GoldDetailItem>>>

    @POST("/walletmall/center/wallet/getUserGoldExpensesRecord")
    fun goodDetailOut(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<GoldDetailItem>>>

    /**
     * Posts to the appUpgrade setup path with the payload typed Any. Callers must inspect the
     * payload themselves.
     */
    @POST("/app/center/setup/appUpgrade")
    fun hahaha(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/index/theme")
    fun loadIcon(@Body params: Map<String, String>): Observable<ResponseDomain<IconData>>

    /**
     * myTicket returns a whole list, while getCardTicket below is paged through PageResponse.
     */
    @POST("/app/center/myTicket")
    fun signCard(@Body params: Map<String, String>): Observable<ResponseDomain<List<UserSignCardItem>>>

    @POST("/walletmall/center/getCardTicket")
    fun userCard(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<UserCardItem>>>

    /**
     * goodsPage returns an unpaged list of GoldItem, and homePage returns one GoldData object.
     */
    @POST("/walletmall/mall/goodsPage")
    fun storeList(@Body params: Map<String, String>): Observable<ResponseDomain<List<GoldItem>>>

    @POST("/walletmall/mall/homePage")
    fun storePic(@Body params: Map<String, String>): Observable<ResponseDomain<GoldData>>

    /**
     * Home sections come from three services, the app, community and survey paths, each with its
     * own payload class.
     */
    @POST("/app/activity/getActivityInfo")
    fun homeActivity(@Body params: Map<String, String>): Observable<ResponseDomain<List<HomeActivityItem>>>

    @POST("/community/index/popular")
    fun homeCommunity(@Body params: Map<String, String>): Observable<ResponseDomain<HomeListData>>

    @POST("/survey/index/popular")
    fun homeHotTask(@Body params: Map<String, String>): Observable<ResponseDomain<HomeTaskData>>

    /**
     * Category listing is paged, but search below returns a plain list, so search results have no
     * page data.
     */
    @POST("/community/depository/listByCategory")
    fun getAreaList(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<AreaItem>>>

    @POST("/community/depository/search")
    fun getAreaListSearch(@Body params: Map<String, String>): Observable<ResponseDomain<List<AreaItem>>>

    /**
     * Area comments are paged. The commit call returns a CommunityCommentCommit for the new
     * comment.
     */
    @POST("/community/depository/v3/commentListNew")
    fun getCommentList(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<CommunityCommentItem>>>

    @POST("/community/depository/commitComment")
    fun addComment(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityCommentCommit>>

    /**
     * Article likes and comment likes use separate paths, and both ignore the payload.
     */
    @POST("/community/depository/articleLike")
    fun clickGood(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/community/depository/commentLike")
    fun clickGoodComment(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Community home data uses the v5.12 path and arrives as one MainCommunityData object.
     */
    @POST("/community/index/v5.12/communityHomeList")
    fun mainCommunityList(@Body params: Map<String, String>): Observable<ResponseDomain<MainCommunityData>>

    @POST("/app/index/taskHome")
    fun mainTaskList(@Body params: Map<String, String>): Observable<ResponseDomain<List<ItemMainTask>>>

    @POST("/community/mroc/sceneInfo")
    fun mainCommunityMrocList(@Body params: Map<String, String>): Observable<ResponseDomain<List<ItemMainCommunity>>>

    /**
     * Full detail for one area item, returned as a single AreaDetail.
     */
    @POST("/community/depository/info")
    fun getAreaDetail(@Body params: Map<String, String>): Observable<ResponseDomain<AreaDetail>>

    /**
     * Same path and types as getCommunityList further down, so both methods send identical
     * requests.
     */
    @POST("/community/mroc/v5.12/getPostList")
    fun communityList(@Body params: Map<String, String>): Observable<ResponseDomain<List<CommunityListItem>>>

    @POST("/community/depository/categoryList")
    fun areaList(@Body params: Map<String, String>): Observable<ResponseDomain<List<AreaCategoryItem>>>

    /**
     * Same path and types as pkCommentAdd. Circle comments and PK comments post to one endpoint.
     */
    @POST("/community/mroc/commitComment")
    fun addDiscussComment(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityCommentCommit>>

    @POST("/community/mroc/like")
    fun likeDiscuss(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Each share call returns a ShareDataDomain. Only the path differs, by what is being shared.
     */
    @POST("/app/share/mall")
    fun shareGoods(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    @POST("/app/share/index/info")
    fun homeShare(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * The data task group: save app data, fetch tip text as a bare String, then claim the gold
     * reward.
     */
    @POST("/app/center/task/saveAppDataInfo")
    fun dataTaskSave(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/center/task/getTaskTipsMsg")
    fun dataTaskInfo(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/app/center/task/receiveAward")
    fun dataTaskRewardGold(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * The recommend payload is a string map read by key.
     */
    @POST("/app/activity/survey_api/recommend")
    fun getActivityInfo(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    @POST("/app/center/task/saveAppSwitch")
    fun switch(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Check returns AddressInfoData. Saving returns a bare String.
     */
    @POST("/app/center/fill/checkSaveAddress")
    fun addressInfo(@Body params: Map<String, String>): Observable<ResponseDomain<AddressInfoData>>

    @POST("/app/center/fill/saveUserReceivingAddress")
    fun submitAddressInfo(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    /**
     * Binding, verifying and the SMS code for Alipay use three paths, and all three ignore the
     * payload.
     */
    @POST("/app/center/fill/bindingAlipay")
    fun bindAliPay(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/center/fill/verifyAlipayBind")
    fun checkAliPay(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/sms/phoneAlipayV5")
    fun bindAliPayCode(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * The body defaults to paramsOf(). A Kotlin default on an interface method is filled in at the
     * call site, so Retrofit always receives a map.
     */
    @POST("/app/center/fill/isHaveBasicInfo")
    fun showStep(@Body params: Map<String, String> = paramsOf()): Observable<ResponseDomain<Map<String, String>>>

    /**
     * Unlike the bind calls above, this one parses the payload into CheckAliPayStatusData.
     */
    @POST("/app/center/fill/getUserInfoAlipay")
    fun isBindAliPay(@Body params: Map<String, String>): Observable<ResponseDomain<CheckAliPayStatusData>>

    @POST("/walletmall/mall/getLogisticsInformation")
    fun getLogisticsInfo(@Body params: Map<String, String>): Observable<ResponseDomain<LogisticsData>>

    /**
     * Both advertisement calls default their body to paramsOf(), so callers can call them with no
     * arguments.
     */
    @POST("/app/advertisement/count")
    fun adCount(@Body resultDomain: Map<String, String> = paramsOf()): Observable<ResponseDomain<Any>>

    @POST("/app/advertisement/showAdvertising")
    fun checkAd(@Body resultDomain: Map<String, String> = paramsOf()): Observable<ResponseDomain<AdConfig>>

    /**
     * Circle comment threads: an unpaged list of comments, and then more replies fetched one root
     * at a time.
     */
    @POST("/community/mroc/v1/mrocCommentList")
    fun getCommunityDiscessComment(@Body params: Map<String, String>): Observable<ResponseDomain<List<CommunityCommentItem>>>

    @POST("/community/depository/v1/commentMoreByRootId")
    fun moreAreaComment(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityCommentItem>>

    @POST("/community/mroc/v1/moreRemarkList")
    fun moreComment(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityCommentItem>>

    /**
     * Likes a comment on a circle or PK post. Only the envelope is typed.
     */
    @POST("/community/mroc/v1/setMrocCommentLikeButtion")
    fun pkCommentGood(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Standing with a PK viewpoint returns a bare String.
     */
    @POST("/community/mroc/standPkView")
    fun supportPoint(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    /** A comment on a PK post, or a reply to one (articleCommentId); PK posts are circle (mroc) posts. */
    @POST("/community/mroc/commitComment")
    fun pkCommentAdd(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityCommentCommit>>

    /** One comment image, a form part; the reply gives its URL. */
    @retrofit2.http.Multipart
    @POST("/community/mroc/putImage")
    fun putImage(@retrofit2.http.Part image: okhttp3.MultipartBody.Part): Observable<ResponseDomain<net.dorrinix.upload.UploadResult>>

    /**
     * The body defaults to paramsOf(), as do the other survey_api checks further down.
     */
    @POST("/app/activity/survey_api/hasActivity")
    fun checkActivityStatus(@Body params: Map<String, String> = paramsOf()): Observable<ResponseDomain<Map<String, String>>>

    /**
     * Video ad status returns a string map, and takeMoney parses into TakeActivityMoneyData.
     */
    @POST("/app/advertisement/watchVideoStatus")
    fun videoAdIsShow(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    @POST("/app/activity/survey_api/receive")
    fun takeMoney(@Body params: Map<String, String>): Observable<ResponseDomain<TakeActivityMoneyData>>

    @POST("/app/point/info")
    fun point(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Shares UpdateLevelData with checkLevelUpdate, so one handler can read both replies.
     */
    @POST("/app/center/birth")
    fun checkBirthday(@Body params: Map<String, String>): Observable<ResponseDomain<UpdateLevelData>>

    /**
     * Reputation detail is one object, and its history below is paged.
     */
    @POST("/app/center/reputationDetail")
    fun getPrestigeLevelInfo(@Body params: Map<String, String>):
            Observable<ResponseDomain<PrestigeLevelInfo>>

    @POST("/app/center/myRepRecord")
    fun getPrestigeLevelHistory(@Body params: Map<String, String>):
            Observable<ResponseDomain<PageResponse<PrestigeLevelHistoryItem>>>

    /**
     * The invitation tab set, followed by one data call for each of the two tab kinds.
     */
    @POST("/app/center/invite/invitationTabShowStatus")
    fun inviteTab(@Body params: Map<String, String>):
            Observable<ResponseDomain<List<InviteTabDomain>>>

    @POST("/app/center/invite/invitationFriendTabInfo")
    fun inviteMethodInfo(@Body params: Map<String, String>):
            Observable<ResponseDomain<InviteMethodInfo>>

    @POST("/app/center/invite/earnDividendTabInfo")
    fun inviteMoneyInfo(@Body params: Map<String, String>):
            Observable<ResponseDomain<InviteMoneyInfo>>

    @POST("/survey/inspect/surveyDailyTaskGuide")
    fun questionTips(@Body params: Map<String, String>):
            Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * Values are Boolean here, one flag per map key, unlike the string maps elsewhere.
     */
    @POST("/walletmall/mall/withdrChannelsState")
    fun takeMethod(@Body params: Map<String, String>):
            Observable<ResponseDomain<HashMap<String, Boolean>>>

    /**
     * The notice text comes as a bare String, and closeChangeNotify dismisses it with no payload.
     */
    @POST("/walletmall/attach/balanceTrNotice")
    fun takeTips(@Body params: Map<String, String>):
            Observable<ResponseDomain<String>>

    @POST("/walletmall/attach/closeTrNotice")
    fun closeChangeNotify(@Body params: Map<String, String>):
            Observable<ResponseDomain<Any>>

    @GET
    fun downloadAd(@Url fileUrl: String): Observable<ResponseBody>

    @POST("/walletmall/rule/check")
    fun checkGood(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * Level and medal tips come in pairs: get the pending tip, then mark it read with the matching
     * set call.
     */
    @POST("/app/center/getLevelTip")
    fun checkLevelUpdate(@Body params: Map<String, String>): Observable<ResponseDomain<UpdateLevelData>>

    @POST("/app/center/getMedalTip")
    fun checkMedalUpdate(@Body params: Map<String, String>): Observable<ResponseDomain<List<MedalDomain>>>

    @POST("/app/center/setLevelTipRead")
    fun readLevel(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/center/setMedalTipRead")
    fun readMedal(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * Account password setup: a check call before setting the password. Both ignore the payload.
     */
    @POST("/walletmall/center/accountPass/checkTodySmsNumber")
    fun checkRegister(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/walletmall/center/accountPass/setPassword")
    fun setPassword(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * checkPhone returns a bare String, while verifyPhone uses only the envelope.
     */
    @POST("/app/sms/verifyPhoneBind")
    fun checkPhone(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/app/sms/verifyPhoneNum")
    fun verifyPhone(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/survey/inspect/surveyGetRegistrationInfo")
    fun profileConfirmInfo(@Body params: Map<String, String>): Observable<ResponseDomain<ProfileConformData>>

    /**
     * Both symposium calls report events and ignore the reply payload.
     */
    @POST("/app/symposium/call")
    fun submitChatId(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/common/symposium/log")
    fun imLog(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/common/joinGroup/wechatGroup")
    fun goodsTips(@Body params: Map<String, String>): Observable<ResponseDomain<GoldTipsDomain>>

    /**
     * LocationInfo comes from the utils package, not from a domain package.
     */
    @POST("/app/location/address")
    fun loadLocationInfo(@Body params: Map<String, String>): Observable<ResponseDomain<LocationInfo>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path
     * instead of the host root.
     */
    @POST("app/location/provinces")
    fun getLocationInfo(@Body params: Map<String, String>): Observable<ResponseDomain<LocationInfoDomain>>

    /**
     * Exchange rewards are a paged list, and a detail call fetches one UserStoreDetail.
     */
    @POST("/walletmall/mall/exchange-reward")
    fun userStoreList(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<UserStoreList>>>

    @POST("/walletmall/mall/exchange-reward-detail")
    fun userStoreDetail(@Body params: Map<String, String>): Observable<ResponseDomain<UserStoreDetail>>

    @POST("/community/mroc/invitation")
    fun communityState(@Body params: Map<String, String>): Observable<ResponseDomain<CheckCommunityStateData>>

    /**
     * Block types arrive as a list of string maps, one map per block.
     */
    @POST("/community/mroc/getBlockList")
    fun communityTypeList(@Body params: Map<String, String>): Observable<ResponseDomain<List<Map<String, String>>>>

    /**
     * The only POST here whose body is a typed object. The converter serializes VoteRequest as it
     * does the maps.
     */
    @POST("/community/mroc/voteNote")
    fun communityVoteSubmit(@Body params: VoteRequest): Observable<ResponseDomain<Any>>

    @POST("/community/mroc/getPostInfo")
    fun communityDetail(@Body params: Map<String, String>): Observable<ResponseDomain<CommunityData>>

    /**
     * Location and push status saves send data only and ignore the payload.
     */
    @POST("/app/center/location")
    fun saveLocation(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/center/updatePushStatus")
    fun savePushStatus(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/center/getUserGrowthtInfo")
    fun growInfo(@Body params: Map<String, String>): Observable<ResponseDomain<UserGrowInfo>>

    /**
     * Growth records are paged. Medal lists are not.
     */
    @POST("/app/center/growthRecord")
    fun growRecord(@Body params: Map<String, String>): Observable<ResponseDomain<PageResponse<GrowRecordItem>>>

    @POST("/app/center/medalList")
    fun medalList(@Body params: Map<String, String>): Observable<ResponseDomain<List<MedalDomain>>>

    @POST("/app/center/medalInfo")
    fun medalDetail(@Body params: Map<String, String>): Observable<ResponseDomain<MedalDetailData>>

    /**
     * v6 sign-in returns a bare String.
     */
    @POST("/app/center/task/v6/userSign")
    fun sign(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/app/share/publicWelfare/medal")
    fun shareServiceMedal(@Body params: Map<String, String>): Observable<ResponseDomain<ShareServiceMedalData>>

    @POST("/app/share/medalWall")
    fun shareMedal(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    @POST("/app/share/medal")
    fun shareMedalDetail(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * Ad info and ad count form a pair: fetch the ads, then report a view with setAddCount.
     */
    @POST("/app/center/getAddInfo")
    fun signAd(@Body params: Map<String, String>): Observable<ResponseDomain<List<AdItem>>>

    @POST("/app/center/setAddCount")
    fun signAdRead(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/share/post")
    fun shareDiscuss(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    @POST("/app/share/apiactivity/list")
    fun share(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * The survey hint text comes as a bare String, and the guidance call returns a string map.
     */
    @POST("/survey/inspect/surveyMarkedWords")
    fun shareGuide(@Body params: Map<String, String>): Observable<ResponseDomain<String>>

    @POST("/app/center/guidanceWithV4")
    fun takeGuide(@Body params: Map<String, String>): Observable<ResponseDomain<Map<String, String>>>

    @POST("/app/activity/public_welfare_api/invite")
    fun shareServiceDetail(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * The privacy-policy version reply is a string map read by key.
     */
    @POST("/app/privacyPolicy/version")
    fun loadProtocol(@Body params: Map<String, String>): Observable<ResponseDomain<Map<String, String>>>

    @POST("/app/center/setup/getAbout")
    fun aboutInfo(@Body params: Map<String, String>): Observable<ResponseDomain<AboutDataDomain>>

    /**
     * Same path and types as communityList above.
     */
    @POST("/community/mroc/v5.12/getPostList")
    fun getCommunityList(@Body params: Map<String, String>): Observable<ResponseDomain<List<CommunityListItem>>>

    /**
     * The payload maps a string key to a list of ItemTaskCenterDayTask, so callers pick a group by
     * key before reading items.
     */
    @POST("/app/dailyTask/list")
    fun taskCenterDayTask(@Body params: Map<String, String>):
            Observable<ResponseDomain<Map<String, List<ItemTaskCenterDayTask>>>>

    /**
     * Claims a daily task reward, with a different path from dataTaskRewardGold.
     */
    @POST("/app/dailyTask/receiveAward")
    fun rewardGold(@Body params: Map<String, String>):
            Observable<ResponseDomain<Any>>

    @POST("/app/center/getUserLevelInfo")
    fun levelList(@Body params: Map<String, String>): Observable<ResponseDomain<LevelListData>>

    @POST("/walletmall/mall/mallCard")
    fun userNormalCard(@Body params: Map<String, String>): Observable<ResponseDomain<UserNormalCardData>>

    @POST("/walletmall/mall/info")
    fun goodsDetail(@Body params: Map<String, String>): Observable<ResponseDomain<GoodsDetailData>>

    /**
     * The cash exchange message is a string map.
     */
    @POST("/walletmall/mall/cashExchangeMsg")
    fun takeCountInfo(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * Both calls go to the admonitorapp service path instead of the app, community or walletmall
     * prefixes.
     */
    @POST("/admonitorapp/check/invitationCode")
    fun registerKBTUser(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/admonitorapp/check/checkUserEnterExclusive")
    fun isKBTUser(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>

    /**
     * New-user flow: task list, two info calls on different paths, then the lottery call, which
     * returns a bare String.
     */
    @POST("/app/activityPrivilege/taskInfo")
    fun newUserTaskList(@Body params: Map<String, String>): Observable<ResponseDomain<List<NewUserTaskItem>>>

    @POST("/app/activityNovice/activityNoviceInfo")
    fun newUserActivityInfo(@Body params: Map<String, String>): Observable<ResponseDomain<NewUserActivityInfo>>

    @POST("/app/activityPrivilege/activityNoviceInfo")
    fun newUserPanInfo(@Body params: Map<String, String>): Observable<ResponseDomain<NewUserPanInfo>>

    @POST("/app/activityPrivilege/activityLottery")
    fun newUserActivityStart(@Body params: Map<String, String>): Observable<ResponseDomain<String>>


    /**
     * Rule and detail calls default their body to paramsOf(), like checkActivityStatus.
     */
    @POST("/app/activity/survey_api/help")
    fun checkActivityRule(@Body params: Map<String, String> = paramsOf()): Observable<ResponseDomain<Map<String, String>>>

    @POST("/app/activity/survey_api/detail")
    fun checkActivityDetail(@Body params: Map<String, String> = paramsOf()): Observable<ResponseDomain<ActivityData>>

    /**
     * Public welfare calls share one path prefix and return detail, label, existence and history
     * data.
     */
    @POST("/app/activity/public_welfare_api/detail")
    fun getPublicServiceDetail(@Body params: Map<String, String>): Observable<ResponseDomain<PublicServiceActivityDetail>>

    @POST("/app/activity/public_welfare_api/label")
    fun serviceLabel(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

    @POST("/app/activity/public_welfare_api/exist")
    fun publicService(@Body params: Map<String, String>): Observable<ResponseDomain<HomePublicServiceData>>

    @POST("/app/activity/public_welfare_api/history")
    fun getPublicServiceHistory(@Body params: Map<String, String>): Observable<ResponseDomain<List<ItemServiceHistory>>>

    @POST("/app/share/article")
    fun areaShare(@Body params: Map<String, String>): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * Feedback types arrive as an unpaged list.
     */
    @POST("/app/center/help/feedback-type")
    fun helpType(@Body params: Map<String, String>): Observable<ResponseDomain<List<HelpTypeItem>>>

    /**
     * The showAb config reply is a string map read by key.
     */
    @POST("/app/config/showAb")
    fun checkVerify(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>


}
