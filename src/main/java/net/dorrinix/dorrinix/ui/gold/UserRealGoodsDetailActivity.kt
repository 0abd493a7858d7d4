/*
 * Fills the prize detail screen from its route parameters, then makes two separate requests. The
 * shipping address is fetched once when the screen opens, and the logistics record is fetched on
 * every tap of tvLogistics. Each response is handled in its own subscribeP callback, so the
 * address and the dialog each appear whenever their own request completes.
 */
package net.dorrinix.dorrinix.ui.gold

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.LogisticsCompanyInfo
import net.dorrinix.dorrinix.ui.gold.real.LogisticsDialog
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

const val realGoodsPath = "/main/realGoods"

/**
 * Template whose three %s slots hold url, name and time, the same keys initView reads with
 * findValue.
 */
const val realGoodsPathParams = "/main/realGoods?url=%s&name=%s&time=%s"

/**
 * A physical prize (`/main/realGoods?url=&name=&time=`, opened from my prizes): its picture, name and
 * exchange time, the shipping address it goes to, and its logistics in a bottom sheet.
 */
@Route(path = realGoodsPath)
class UserRealGoodsDetailActivity : BaseRouteActivity() {

    override fun getContentLayoutResource(): Int = R.layout.activity_user_real_goods

    override fun initView(intent: Intent) {
        setTitleBar("奖品详情")
        findViewById<ImageView>(R.id.ivLogo).loadUrl(findValue("url"))
        findViewById<TextView>(R.id.tvName).text = findValue("name")
        findViewById<TextView>(R.id.tvTime).text = findValue("time")
        NetRequest.request(NetRequest.create(Api::class.java).addressInfo(paramsOf())).subscribeP(this) {
            val address = it.data
            // Null data leaves the address blank; otherwise name and phone share one line, with
            // the address on the line below.
            findViewById<TextView>(R.id.tvAddress).text = if (address == null) "" else
                "${address.receivingName} ${address.receivingPhone}\n${address.receivingAddress}"
        }
        findViewById<TextView>(R.id.tvLogistics).setOnClickListener {
            // Each tap sends a new request and, on success, opens a new dialog.
            NetRequest.request(NetRequest.create(Api::class.java).getLogisticsInfo(paramsOf())).subscribeP(this) {
                val data = it.data
                if (it.isSuccess && data != null) {
                    val info = LogisticsCompanyInfo().apply {
                        typename = data.typename
                        logo = data.logo
                    }
                    // A null list becomes an empty one, copied into an ArrayList for the dialog.
                    LogisticsDialog.create(ArrayList(data.list.orEmpty()), info).showDialog(supportFragmentManager)
                } else {
                    showToast(it.msg)
                }
            }
        }
    }
}
