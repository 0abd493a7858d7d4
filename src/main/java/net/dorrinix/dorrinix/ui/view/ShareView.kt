/*
 * Shows one tappable share item per ShareDomain entry through an adapter given to the parent
 * layout, and shares or copies that entry's link on tap. setContentView keeps the activity weakly
 * and installs the adapter; convertView maps each entry's type code to a label, icon and
 * SHARE_MEDIA tag, and click attaches a handler that reads that tag back. Type "8" copies the url,
 * while other types build a web share with title, description and thumbnail and send it with the
 * result listener. The item click listener hears the chosen platform before any share begins.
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
import com.umeng.socialize.media.UMWeb
import java.lang.ref.WeakReference
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDomain
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class ShareView : TDAutoLayout {

    /**
     * Held weakly so the view does not keep the activity alive; a null activity argument leaves
     * any earlier reference in place.
     */
    private var activityReference: WeakReference<Activity>? = null

    /**
     * Result listener for shares; created lazily by getMShareListener unless
     * setShareResultListener supplies one first.
     */
    private var mShareListener: ShaListener? = null

    private var mItemClickListener: ((shareMedia: SHARE_MEDIA) -> Unit)? = null


    /**
     * Every constructor applies the same 15dp padding on all four sides.
     */
    constructor(context: Context?) : super(context) {
        val padding = dp2px(this, 15f)
        setPadding(padding, padding, padding, padding)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val padding = dp2px(this, 15f)
        setPadding(padding, padding, padding, padding)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val padding = dp2px(this, 15f)
        setPadding(padding, padding, padding, padding)
    }

    fun setContentView(list: List<ShareDomain>?, activity: Activity?) {
        if (activity != null) {
            activityReference = WeakReference<Activity>(activity)
        }
        // Drops item views from any previous call before the new adapter is installed.
        removeAllViews()
        setAdapter(object : BaseAdapter {
            override fun getItemCount(): Int {
                // A null list yields zero items.
                return list?.size ?: 0
            }

            override fun createView(context: Context): View {
                return LayoutInflater.from(context).inflate(R.layout.item_share, null)
            }

            override fun convertView(itemView: View?, position: Int) {
                val platFormName = itemView?.findViewById<TextView>(R.id.tvPlatform)
                val ivResource = itemView?.findViewById<ImageView>(R.id.ivResource)

                // Binding, including the click handler, happens only while the item view exists
                // and the activity is still alive.
                val activity = activityReference?.get()
                if (itemView != null && activity is Activity) {
                    val item = list?.let { it[position] }
                    // Each listed type code sets the label on both the view and the ShareDomain
                    // itself, an icon, and a SHARE_MEDIA tag that click reads back; any other code
                    // leaves all three untouched yet still gets a click handler.
                    when (item?.type) {
                        "0" -> { //微信好友
                            item.platFormName = "微信"
                            platFormName?.text = "微信"
                            ivResource?.setImageResource(R.drawable.iv_share_wechat)
                            itemView.setTag(SHARE_MEDIA.WEIXIN)
                        }
                        "1" -> { //微信朋友圈
                            item.platFormName = "朋友圈"
                            platFormName?.text = "朋友圈"
                            ivResource?.setImageResource(R.drawable.iv_share_wechat_circle)
                            itemView.setTag(SHARE_MEDIA.WEIXIN_CIRCLE)
                        }
                        "2" -> { //新浪微博
                            item.platFormName = "新浪微博"
                            platFormName?.text = "新浪微博"
                            ivResource?.setImageResource(R.drawable.iv_share_sina)
                            itemView.setTag(SHARE_MEDIA.SINA)
                        }
                        "3" -> { //QQ好友
                            item.platFormName = "QQ好友"
                            platFormName?.text = "QQ好友"
                            ivResource?.setImageResource(R.drawable.iv_share_qq_friend)
                            itemView.setTag(SHARE_MEDIA.QQ)
                        }
                        "4" -> { //QQ空间
                            item.platFormName = "QQ空间"
                            platFormName?.text = "QQ空间"
                            ivResource?.setImageResource(R.drawable.iv_share_qq_zone)
                            itemView.setTag(SHARE_MEDIA.QZONE)
                        }
                        "6" -> {//系统短信
                            item.platFormName = "短信"
                            platFormName?.text = "短信"
                            ivResource?.setImageResource(R.drawable.iv_share_message)
                            itemView.setTag(SHARE_MEDIA.SMS)
                        }
                        "7" -> {//钉钉
                            item.platFormName = "钉钉"
                            platFormName?.text = "钉钉"
                            ivResource?.setImageResource(R.drawable.iv_share_ding)
                            itemView.setTag(SHARE_MEDIA.DINGTALK)
                        }
                        "8" -> {//复制链接
                            item.platFormName = "复制链接"
                            platFormName?.text = "复制链接"
                            ivResource?.setImageResource(R.drawable.iv_share_link)
                            itemView.setTag(SHARE_MEDIA.MORE)
                        }
                    }
                    click(itemView,item)
                }
            }
        })
    }

    /**
     * Falls back to a plain ShaListener over this view's context, so results show the default
     * toasts when no listener was set.
     */
    private fun getMShareListener(): ShaListener? {
        if (mShareListener == null) {
            mShareListener = object : ShaListener(context) {}
        }
        return mShareListener
    }

    fun setOnItemClickListener(listener: (shareMedia: SHARE_MEDIA) -> Unit) {
        mItemClickListener = listener
    }

    /**
     * Takes effect for shares started afterward, because click fetches the listener only at tap
     * time.
     */
    fun setShareResultListener(listener: ShaListener) {
        mShareListener = listener
    }

    private fun click(itemView: View, shareDomain: ShareDomain?) {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The activity is read again at tap time and may be null if it has gone.
                val activity: Activity? = activityReference?.get()
                // Type "8" copies the url instead of sharing and reports SHARE_MEDIA.MORE to the
                // item listener.
                if (shareDomain?.type == "8") {
                    copy(shareDomain?.url, activity)
                    mItemClickListener?.invoke(SHARE_MEDIA.MORE)
                } else {
                    val web = UMWeb(shareDomain?.url)
                    web.title = shareDomain?.title
                    web.description = shareDomain?.desc
                    web.setThumb(UMImage(activity, shareDomain?.icon))
                    val shareAction = ShareAction(activity).withMedia(web)
                    // The platform comes from the tag set in convertView; the item listener is
                    // told it before the share starts.
                    shareAction.setPlatform(itemView.tag as SHARE_MEDIA?)
                    mItemClickListener?.invoke(shareAction.platform)
                    // The callback is attached before share() so the result reaches the listener.
                    shareAction.setCallback(getMShareListener())
                    shareAction.share()
                }
            }
        })
    }
}
