/*
 * Declares Retrofit POST endpoints for the wallet screens, each taking a string map or a request
 * object as the body and returning an RxJava Observable of ResponseDomain or ResultDomain. Callers
 * such as MyMoneyPresenter build the service through NetRequest.createApi and subscribe to the
 * returned streams; the interface itself holds no state.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyContent
import retrofit2.http.Body
import retrofit2.http.POST

interface Money {
    /**
     * When called with no argument, the body defaults to whatever paramsOf() builds with no pairs,
     * so the share-data request needs nothing from the caller.
     */
    @POST("/app/share/withdraw/list")
    fun share(
        @Body requestDomain: Map<String,String> = paramsOf()
    ): Observable<ResponseDomain<ShareDataDomain>>

    /**
     *  提现列表
     */
    @POST("/walletmall/center/wallet/getUserWithdrawRecord")
    fun getPayDetail(@Body param: Map<String, String>): Observable<ResponseDomain<PageResponse<MoneyItem>>>

    //收入列表
    @POST("/walletmall/center/wallet/getUserIncomeRecord")
    fun getIncomeDetail(@Body param: Map<String, String>): Observable<ResponseDomain<PageResponse<MoneyItem>>>

    //我的钱包余额
    @POST("/walletmall/center/wallet/getUserBalance")
    fun getUserMoneyCount(@Body requestDomain: Map<String, String> = paramsOf()): Observable<ResponseDomain<BalanceDetail>>

    /**
     * Returns the same TakeMoneyContent reply type as both takeMoney overloads.
     */
    @POST("/walletmall/center/wallet/v5/withdrawByAliPay")
    fun toALiPay(@Body param: Map<String, String>): Observable<ResponseDomain<TakeMoneyContent>>

    /**
     * Shares its name with the TakeMoney-body overload below; Kotlin picks between them by the
     * argument type, a Map here.
     */
    @POST("/walletmall/center/wallet/v5/getMoneyByWechat")
    fun takeMoney(@Body param: Map<String, String>): Observable<ResponseDomain<TakeMoneyContent>>

    /** TakeMoneyFragment's: code 0 says today's withdrawal is taken (RequestConfig.IS_TAKE's path, on the app's host). */
    @POST("/personalCenter/v2/takeMoneyTotay")
    fun isTake(@Body body: RequestDomain): Observable<ResultDomain<Any>>

    /** TakeMoneyFragment's withdrawal with the SMS code (RequestConfig.GET_CODE_MONEY's path); code 6 is paid. */
    @POST("/personalCenter/v2/withdrawCashCode")
    fun takeMoney(@Body body: TakeMoney): Observable<ResultDomain<TakeMoneyContent>>

}
