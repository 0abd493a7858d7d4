/*
 * Provides the withdrawal screen with observables for the user's payout-account bind prompts, the
 * payable count for a commodity, the offered payout methods and the withdrawal request itself. The
 * bind state is cached in two Int fields after the first user-info load, so later calls skip the
 * network unless reload is true. takeMoney sends the same password and commodity id to one of two
 * Money endpoints.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.base.printLog
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.Money
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyContent

class TakeMoneyPresenter(private val mView: TakeMoneyFragmentView) {
    // -1 means the bind state has not been loaded yet
    private var isBindWeChat = -1
    private var isBindALiPay = -1

    /**
     * Emits one map whose value for each account is an empty string when it is bound and a bind
     * prompt when it is not. The cache is used only when both fields already hold 0 or 1.
     */
    fun loadUserBindInfo(reload: Boolean = false): Observable<HashMap<String, String>> {
        val observable = if (!reload && isBindALiPay != -1 && isBindWeChat != -1) {
            Observable.just(hashMapOf("bindALiPay" to isBindALiPay, "bindWeChat" to isBindWeChat))
        } else {
            // A fresh load overwrites both fields with 1 or 0, so a later call with reload false
            // emits from the cache.
            DataManager.getUserInfo().map {
                isBindWeChat = if (it.bindWeChat()) {
                    1
                } else {
                    0
                }
                isBindALiPay = if (it.bindAliPay()) {
                    1
                } else {
                    0
                }
                hashMapOf("bindALiPay" to isBindALiPay, "bindWeChat" to isBindWeChat)
            }
        }
        // Example: Alipay bound and WeChat not bound gives bindALiPay an empty string and
        // bindWeChat its prompt.
        return observable.map {
            val bindWeChat: String
            val bindALiPay: String
            if (it["bindALiPay"] == 1) {
                bindALiPay = ""
            } else {
                bindALiPay = "提现前，请您先绑定支付宝，"
            }
            if (it["bindWeChat"] == 1) {
                bindWeChat = ""
            } else {
                bindWeChat = "提现前，请获取微信授权，"
            }
            hashMapOf("bindALiPay" to bindALiPay, "bindWeChat" to bindWeChat)
        }
    }


    /**
     * Returns the raw response delivered on the main thread, with no success check here.
     */
    fun loadPayCount(id: String): Observable<ResponseDomain<HashMap<String, String>>> =
        NetRequest
            .createApi(Api::class.java)
            .takeCountInfo(paramsOf("commodityId" to id))
            .observeOn(AndroidSchedulers.mainThread())

    fun loadTakeMethod(): Observable<HashMap<String, Boolean>> =
        NetRequest
            .createApi(Api::class.java)
            .takeMethod(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A failed or empty response is logged and yields both methods hidden rather than
                // an error.
                if (it.isSuccess && it.data != null) {
                    val data = it.data as HashMap<*, *>
                    // Missing or null entries count as false.
                    hashMapOf(
                        "showWeChat" to (data["wecaht"] as Boolean? ?: false),
                        "showALiPay" to (data["zfb"] as Boolean? ?: false)
                    )
                } else {
                    printLog(this, it.msg + "提现方式获取失败")
                    hashMapOf("showWeChat" to false, "showALiPay" to false)
                }
            }

    /**
     * weChatSel true calls takeMoney and false calls toALiPay, both wrapped by NetRequest.request
     * with identical params.
     */
    fun takeMoney(weChatSel: Boolean, commodityId: String, pwd: String): Observable<ResponseDomain<TakeMoneyContent>> =
        if (weChatSel) {
            NetRequest.request(
                NetRequest
                    .createApi(Money::class.java)
                    .takeMoney(
                        paramsOf("accountPassword" to pwd, "commodityId" to commodityId)
                    )
            )
        } else {
            NetRequest.request(
                NetRequest
                    .createApi(Money::class.java)
                    .toALiPay(
                        paramsOf("accountPassword" to pwd, "commodityId" to commodityId)
                    )
            )
        }
}
