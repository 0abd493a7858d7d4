/*
 * Shows a grid of share targets and starts a WeChat mini-program share when one is tapped.
 * setContentView keeps the activity weakly and clears the old rows. It then hands TDAutoLayout an
 * adapter that inflates one row per ShareDomain and maps its type code to a label, an icon and a
 * SHARE_MEDIA tag. Each bound row gets a click handler that builds a UMMin card from its
 * ShareDomain and shares it through UMeng's ShareAction. Results go to the listener from
 * setShareResultListener, or to a default created on the first tap; it is looked up at tap time,
 * so it can be set after setContentView.
 */
package net.dorrinix.dorrinix.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import java.lang.ref.WeakReference
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDomain
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class ShareView1 : TDAutoLayout {
    /**
     * Held weakly so the view does not keep the Activity alive. setContentView replaces it only
     * when given a non-null activity, and both row binding and the click handler read it back.
     */
    private var activityReference: WeakReference<Activity?>? = null
    /**
     * Result callback for every share. getMShareListener fills it with a default on the first tap
     * if setShareResultListener was never called.
     */
    private var mShareListener: ShaListener? = null
    private var mItemClickListener: ((SHARE_MEDIA) -> Unit)? = null


    /**
     * Each constructor chains into TDAutoLayout, which reads its styled attributes first, then
     * sets 15dp padding on all four sides. This runs after the View constructor, so it replaces
     * any padding given in XML.
     */
    constructor(context: Context?) : super(context) {
        // 四周内边距均为15dp
        val padding = this.dp2px(15f)
        this.setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {

        val padding = this.dp2px(15f)
        this.setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }

    constructor(context: Context?, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        val padding = this.dp2px(15f)
        this.setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }


    /**
     * Binding happens once, inside setAdapter, so later edits to the list are not shown until this
     * is called again.
     */
    public fun setContentView(list: List<ShareDomain>?, activity: Activity?) {
        if (activity != null) {
            activityReference = WeakReference<Activity?>(activity)
        }
        // setAdapter appends views without clearing, so removing the old rows here keeps repeated
        // calls from stacking two grids.
        this.removeAllViews()
        setAdapter(object : BaseAdapter {
            override fun getItemCount(): Int {
                return list?.size ?: 0
            }

            override fun createView(context: Context): View {
                var itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_share, null)
                return itemView
            }

            override fun convertView(itemView: View?, position: Int) {
                var platFormName = itemView?.findViewById<TextView>(R.id.tvPlatform)
                var ivPlatFormResource = itemView?.findViewById<ImageView>(R.id.ivResource)
                // If the Activity has been collected or was never set, the row stays as inflated
                // from item_share, with no label, icon or click handler.
                if (itemView != null && activityReference?.get() is Activity) {
                    val itemData = list?.get(position)
                    // Types "0" through "8", except "5", pick a platform, and the label is also
                    // written back into the caller's ShareDomain. Any other type, or a null item,
                    // keeps the layout's default text and icon but still gets a click handler.
                    when (itemData?.type) {
                        "0" -> {
                            itemData.platFormName = "微信"
                            platFormName?.setText("微信")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_wechat)
                            itemView.tag = SHARE_MEDIA.WEIXIN
                        }
                        "1" -> {
                            itemData.platFormName = "朋友圈"
                            platFormName?.setText("朋友圈")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_wechat_circle)
                            itemView.tag = SHARE_MEDIA.WEIXIN_CIRCLE
                        }
                        "2" -> {
                            itemData.platFormName = "新浪微博"
                            platFormName?.setText("新浪微博")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_sina)
                            itemView.tag = SHARE_MEDIA.SINA
                        }
                        "3" -> {
                            itemData.platFormName = "QQ好友"
                            platFormName?.setText("QQ好友")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_qq_friend)
                            itemView.tag = SHARE_MEDIA.QQ
                        }
                        "4" -> {
                            itemData.platFormName = "QQ空间"
                            platFormName?.setText("QQ空间")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_qq_zone)
                            itemView.tag = SHARE_MEDIA.QZONE
                        }
                        "6" -> {
                            itemData.platFormName = "短信"
                            platFormName?.setText("短信")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_message)
                            itemView.tag = SHARE_MEDIA.SMS
                        }
                        "7" -> {
                            itemData.platFormName = "钉钉"
                            platFormName?.setText("钉钉")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_ding)
                            itemView.tag = SHARE_MEDIA.DINGTALK
                        }
                        "8" -> {
                            itemData.platFormName = "复制链接"
                            platFormName?.setText("复制链接")
                            ivPlatFormResource?.setImageResource(R.drawable.iv_share_link)
                            itemView.tag = SHARE_MEDIA.MORE
                        }
                    }
                    click(itemView, itemData)
                }
            }
        })
    }

    /**
     * Creates one default ShaListener bound to this view's context and reuses it for every later
     * share. A listener passed to setShareResultListener, before or after this, takes its place.
     */
    private fun getMShareListener(): ShaListener {
        if (mShareListener == null) {     //如果监听器为空
            mShareListener = object : ShaListener(this.context) {

            }
        }
        return mShareListener!!
    }

    public fun setOnItemClickListener(listener: ((SHARE_MEDIA) -> Unit)) {
        this.mItemClickListener = listener
    }


    public fun setShareResultListener(listener: ShaListener) {
        this.mShareListener = listener
    }

    /**
     * Each tap builds a fresh ShareAction from the item's current fields, so edits made to the
     * ShareDomain after binding are picked up.
     */
    private fun click(itemView: View, item: ShareDomain?) {
        itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(mView: View?) {
                val activity = activityReference?.get()
                val shareAction = ShareAction(activity)
                val umObject =
                    UMMin(item?.url);
                //小程序消息封面图片
                val umImage =
                    UMImage(activity, item?.icon)
                // The icon becomes the cover thumbnail. The url fills both the card's url and its
                // page path, and name becomes the mini-program userName.
                umObject.setThumb(umImage)
                umObject.title = item?.title //小程序消息title
                //小程序消息描述
                //小程序页面路径
                umObject.description = item?.desc
                umObject.path = item?.url
                umObject.userName = item?.name
                // The platform is fixed to SHARE_MEDIA.WEIXIN whatever the row's type, and the
                // listener is fetched at tap time.
                shareAction.withMedia(umObject)
                    .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(getMShareListener()).share()
            }
        })
    }


}
