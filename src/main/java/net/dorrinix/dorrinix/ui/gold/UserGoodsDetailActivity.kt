/*
 * Shows one stored item whose order id arrives in the launch intent. initView shows the loading
 * view and requests userStoreDetail, and a successful response that carries data fills the screen
 * through updateUI. The loading view is hidden when the stream completes or fails. Once the screen
 * is filled, the share button requests share data for the item's commodityId and opens a share
 * dialog, while the copy button passes the goods text to the copy helper.
 */
package net.dorrinix.dorrinix.ui.gold

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.UserStoreDetail
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class UserGoodsDetailActivity : UIBaseActivity() {

  override fun initView(intent: Intent) {
    setTitleBar("奖品中心")
    titleBar.setTitleType(1)
    showLoadView()

    // The key must match the one start writes, and getStringExtra returns null when the extra is
    // missing.
    val id = intent.getStringExtra("key_intent_id")
    NetRequest.request(NetRequest.create(Api::class.java).userStoreDetail(paramsOf("orderId" to id)))
        .subscribe(object : Observer<ResponseDomain<UserStoreDetail>> {
          override fun onComplete() {
            hideLoadView()
          }

          override fun onSubscribe(d: Disposable) {

          }

          override fun onNext(it: ResponseDomain<UserStoreDetail>) {
            // A failed response or one without data leaves the screen empty, and onComplete still
            // hides the loading view.
            if (it.isSuccess && it.data != null) {
              updateUI(it.data!!)
            }
          }

          // onError ends the stream without calling onComplete, so the loading view has to be
          // hidden here as well.
          override fun onError(e: Throwable) {
            hideLoadView()
          }
        })
  }

  override fun getStatusBarConfig(): StatusConfig {
    return super.getStatusBarConfig().apply {
      statusBarColor = R.color.colorPrimary
      isDarkFont = false
    }
  }

  companion object {
    /**
     * The adapter calls this for item types that have no route of their own, and it stores the id
     * under the key initView reads.
     */
    fun start(
      context: Context,
      id: String
    ) {
      context.startActivity(Intent(context, UserGoodsDetailActivity::class.java).apply {
        putExtra("key_intent_id", id)
      })
    }
  }

  override fun getContentLayoutResource(): Int {
    return R.layout.activity_user_goods_detail
  }

  /**
   * Runs only after a successful detail response, and it looks each view up by id rather than
   * caching it.
   */
  private fun updateUI(data: UserStoreDetail) {
    findViewById<ImageView>(R.id.ivTop).loadUrl(data.picture)
    findViewById<TextView>(R.id.tvName).text = data.name
    findViewById<TextView>(R.id.tvTime).text = data.time
    findViewById<TextView>(R.id.tvCode).text = data.goods
    findViewById<TextView>(R.id.tvLabel).text = data.label
    // Each tap shows the loading view and sends a new share request; a successful response opens
    // the dialog, and completion or an error hides the loading view.
    findViewById<TextView>(R.id.tvShare).setOnClickListener {
      showLoadView()
      NetRequest.request(
          NetRequest.create(Api::class.java)
              .shareGoods(paramsOf("commodityId" to data.commodityId))
      )
          .subscribe(object : Observer<ResponseDomain<ShareDataDomain>> {
            override fun onComplete() {
              hideLoadView()
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(it: ResponseDomain<ShareDataDomain>) {
              if (it.isSuccess && it.data != null) {
                showShareView(it.data!!)
              }
            }

            override fun onError(e: Throwable) {
              hideLoadView()
            }

          })
    }

    // Only type "1" shows the copy button; the listener below is attached either way, but a GONE
    // view cannot be tapped.
    if (data.type != "1") {
      findViewById<TextView>(R.id.tvCopy).visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.tvCopy).visibility = View.VISIBLE
    }
    findViewById<TextView>(R.id.tvCopy).setOnClickListener {
      data.goods.copy(this)
    }
  }

  /**
   * Builds the dialog from the server's share data, sets its extra data, then shows it on this
   * activity's fragment manager.
   */
  fun showShareView(data: ShareDataDomain) {
    val s = ShareDialogImpl.create(data)
    s.extraData = ShareExtraData("", "8")
    s.showDialog(supportFragmentManager)
  }
}
