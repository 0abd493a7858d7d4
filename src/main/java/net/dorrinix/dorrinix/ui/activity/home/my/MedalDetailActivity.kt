/*
 * Detail screen for one medal type, opened through ARouter at medalDetailPath with the type string
 * injected into type. loadMedalDetail requests the tiers, then showMedalDetail builds one pager
 * page per tier, opens on the earned level and wires an indicator and a share button that follow
 * the selected page. Sharing has two paths. Type "10" fetches server data, shows
 * ShareServiceMedalDialog, and shares or saves a bitmap drawn from its view. Other types fetch
 * share data and open the generic share dialog. Share attempts and results are reported through
 * ShareApi, and the Umeng share SDK receives activity results and is released on destroy.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ms.banner.Transformer
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt
import kotlinx.android.synthetic.main.activity_medal_detail.*
import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.dialog.ShareServiceMedalDialog
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.MedailDetailDomain
import net.dorrinix.dorrinix.ui.domain.ShareServiceMedalData
import net.dorrinix.dorrinix.ui.view.MedalDetailDrawable
import net.dorrinix.dorrinix.ui.view.ShareApi
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.kotlin.addToSystem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.screenHeight
import net.dorrinix.dorrinix.utils.kotlin.screenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.saveToLocal
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * MedalActivity also navigates with this path, so the route and that call stay tied to one
 * constant.
 */
const val medalDetailPath = "/app/medal/detail"

@Route(path = medalDetailPath)
class MedalDetailActivity : UIBaseActivity() {

    @JvmField
    @Autowired(name = "type")
    var type = ""

    override fun getStatusBarConfig(): StatusConfig {
        return super.getStatusBarConfig().apply {
            statusBarColor = R.color.colorPrimary
        }
    }


    private fun showMedalDetail(data: List<MedailDetailDomain>, level: Int) {
        val checkLevel = level
        // The pager position is zero-based while the earned level starts at 1
        val index = if (checkLevel > 0) checkLevel - 1 else checkLevel
        val titleParams = rlTitle.layoutParams as LinearLayout.LayoutParams
        // The title area takes 3/5 of the screen height.
        titleParams.height = (screenHeight * 3f / 5f).toInt()
        val wenchart = tvBg.layoutParams
        // The height is width × (1 - √3/2), about 0.134 of the width; a 1080 px width gives 144
        // px.
        wenchart.height = (tvBg.screenWidth * (1 - sqrt(3.0) / 2)).toInt()
        tvBg.layoutParams = wenchart
        tvBg.background = MedalDetailDrawable(0)
        viewPager.setPageTransformer(false, Transformer.Scale.newInstance())
        val viewPager = viewPager
        val lp = viewPager.layoutParams as RelativeLayout.LayoutParams
        // Side margins are 180/750 of the screen width. On a 1080 px screen each margin is 259 px,
        // the pager is 562 px wide, and each image is 30 dp narrower than the pager.
        val leftMargin = DataManager.screenWidth / 750f * 180
        lp.leftMargin = leftMargin.toInt()
        lp.rightMargin = leftMargin.toInt()
        viewPager.layoutParams = lp


        val screenWidth = DataManager.screenWidth
        val pagerWidth = screenWidth - leftMargin.toInt() * 2
        val imageWidth = pagerWidth - dp2px(30f)

        val pageContentList = data.map {
            val view = layoutInflater.inflate(R.layout.item_medal_detail, null)
            val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
            val ivParams = ivIcon.layoutParams
            ivParams.width = imageWidth
            // The image keeps a 380:394 aspect ratio. The level text sits 266/380 of the image
            // width below the image top, so it overlays the icon.
            ivParams.height = (imageWidth / 380f * 394f).toInt()
            ivIcon.layoutParams = ivParams
            ivIcon.scaleType = ImageView.ScaleType.CENTER_CROP
            ivIcon.loadUrl(it.icon)
            val tvLevel = view.findViewById<TextView>(R.id.tvLevel)
            tvLevel.text = it.value
            val params = tvLevel.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = (imageWidth / 380f * 266f).toInt()
            tvLevel.layoutParams = params
            view.findViewById<TextView>(R.id.tvName).text = it.name
            view.findViewById<TextView>(R.id.tvDesc).text = it.desc
            view
        }
        // The offscreen limit equals the page count, so every prebuilt page view stays attached
        // instead of being destroyed and re-added.
        viewPager.offscreenPageLimit = pageContentList.size
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pageContentList.size

            // Each page's view is the key returned by instantiateItem, so matching compares the
            // views directly.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = pageContentList[position]
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // When checkLevel is 0, every page shows the share button disabled unless type is
            // "10". Otherwise pages below checkLevel count as earned; level 2 enables positions 0
            // and 1 and disables position 2 onward.
            override fun onPageSelected(position: Int) {
                val id = data[position].id ?: ""
                when {
                    checkLevel == 0 -> showShareView(false, type, id)
                    checkLevel > position -> showShareView(true, type, id)
                    else -> showShareView(false, type, id)
                }
                // The numeric indicator is updated on every page change, even when llNum is hidden
                // for types other than "10".
                showNumIndicator(position, data)
                findViewById<TextView>(R.id.tvLevelDesc).text = data[position].limit
            }
        })
        // lastPosition must match the starting page before initIndicator, which checks the dot at
        // lastPosition and unchecks it on the next page change.
        lastPosition = index
        viewPager.currentItem = index
        // Type "10" shows a numeric "index/total" indicator; every other type gets a row of dots
        // instead.
        if (type == "10") {
            llNum.visibility = View.VISIBLE
            showNumIndicator(index, data)
        } else {
            llNum.visibility = View.GONE
            initIndicator(data)
        }
        findViewById<TextView>(R.id.tvLevelDesc).text = data[index].limit
        // The initial share state comes from level > 0, not from the page comparison used in
        // onPageSelected.
        showShareView(level > 0, type, data[index].id ?: "")
    }

    private fun showNumIndicator(index: Int, data: List<MedailDetailDomain>) {
        // The shown index is 1-based, so index 0 of 5 tiers reads "1" and "/5".
        tvIndex.text = "${(index + 1)}"
        tvTotal.text = "/${data.size}"
    }

    fun showShareView(show: Boolean, type: String, id: String) {
        // Type "10" keeps the button enabled on every page. Its click goes to the server dialog,
        // while other types go to the generic share.
        val isShowShare = type == "10" || show
        val tvShare = tvDetailShare
        tvShare?.apply {
            isEnabled = isShowShare
            text = if (isShowShare) "分享徽章" else "未获得"
            setOnClickListener {
                if (type == "10") {
                    showServiceMedial(type, id)
                } else {
                    shareMedalDetail(type, id)
                }
            }
        }
    }

    private fun showServiceMedial(type: String, id: String) {
        showLoadView()
        // The result is observed on the main thread. A success with data opens the dialog, and
        // anything else shows the response message.
        val flow = SZNet.create(Api::class.java)
            .shareServiceMedal(paramsOf("type" to type, "cardId" to id))
            .observeOn(AndroidSchedulers.mainThread())
        flow.subscribeP(this) {
            if (it.isSuccess && null != it.data) {
                showServiceDialog(it.data!!)
            } else {
                showToast(it.msg)
            }
        }
    }

    private fun showServiceDialog(data: ShareServiceMedalData) {
        ShareServiceMedalDialog.onNewInstance(data).apply {
            show(supportFragmentManager, "MedalDetailActivity")
            // Indexes 0 and 1 share the bitmap to WEIXIN and WEIXIN_CIRCLE respectively. Any other
            // index saves it as a JPEG named by the current time under FileUtils.imagePath and
            // passes that file to addToSystem.
            setOnShareListener { index, v ->
                val bitmap = getShareBitmap(v)
                dismiss()
                when (index) {
                    0, 1 -> shareWeChat(bitmap, index)
                    else -> {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.TRADITIONAL_CHINESE)
                        val time = sdf.format(Date()) + ".jpg"
                        bitmap.saveToLocal(FileUtils.imagePath, time)
                        showToast("保存成功")
                        File(FileUtils.imagePath.absolutePath, time).addToSystem()
                    }
                }
            }
        }
    }

    private fun getShareBitmap(v: View): Bitmap {
        // The bitmap uses the view's current width and height, so both must be positive or
        // createBitmap throws IllegalArgumentException. The view is then laid out at its
        // layoutParams size before drawing.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        v.layout(0, 0, v.layoutParams.width, v.layoutParams.height)
        v.draw(c)
        return bitmap
    }

    private fun shareMedalDetail(type: String, id: String) {
        showLoadView()
        val flow = NetRequest.create(Api::class.java)
            .shareMedalDetail(paramsOf("type" to type, "cardId" to id))
        NetRequest.request(flow).subscribeP(this) {
            // The share dialog opens only when data is present; otherwise nothing is shown.
            if (null != it.data) {
                showShareDetailView(it.data!!)
            }
        }
    }

    private fun showShareDetailView(data: ShareDataDomain) {
        val shareDialogImpl = ShareDialogImpl.create(data)
        shareDialogImpl.extraData = ShareExtraData("", "9")
        shareDialogImpl.showDialog(supportFragmentManager)
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_medal_detail
    }

    override fun initView(intent: Intent) {
        setTitleBar("我的徽章")
        titleBar.titleType = 1
        loadMedalDetail()
    }


    /**
     * This is the index of the checked indicator dot, shared by showMedalDetail and the listener
     * in initIndicator.
     */
    var lastPosition = 0

    private fun initIndicator(list: List<MedailDetailDomain>) {
        // Old dots are cleared first, so a repeated call does not stack a second set.
        llIndicator.removeAllViews()
        val indicator = list.withIndex().map {
            val point = CheckBox(this)
            var width = llIndicator.dp2px(8f)
            var height = llIndicator.dp2px(8f)
            val par = LinearLayout.LayoutParams(width, height)
            // Dots are 8 dp square, with a 10 dp gap before every dot except the first.
            if (it.index != 0) {
                par.leftMargin = llIndicator.dp2px(10f)
            }
            point.apply {
                setBackgroundResource(R.drawable.sel_medal_point)
                buttonDrawable = null
                isChecked = lastPosition == it.index
            }
            llIndicator.addView(point, par)
            return@map point
        }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The previous dot is unchecked before the new one is checked, keeping exactly one dot
            // selected. The limit text is also set by the listener in showMedalDetail.
            override fun onPageSelected(index: Int) {
                indicator[lastPosition].isChecked = false
                indicator[index].isChecked = true
                lastPosition = index
                findViewById<TextView>(R.id.tvLevelDesc).text = list[index].limit
            }
        }
        viewPager.addOnPageChangeListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so type is already set during the base setup and
        // anything it triggers.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    private fun shareWeChat(bitmap: Bitmap, type: Int) {
        val umlmage = UMImage(this@MedalDetailActivity, bitmap)
        val action = ShareAction(this@MedalDetailActivity).withMedia(umlmage)
        if (type == 0) {
            action.setPlatform(SHARE_MEDIA.WEIXIN)
        } else {
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        // The thumbnail is made from the same bitmap with SCALE compression.
        umlmage.setThumb(UMImage(this@MedalDetailActivity, bitmap).apply {
            compressStyle = UMImage.CompressStyle.SCALE
        })
        // An attempt is reported with flag "0" before sharing. onResult later reports flag "1"
        // with the way code of the platform actually used, and type "3" is sent both times.
        val params = paramsOf("flag" to "0").apply {
            put("type", "3")
            if (type == 0) {
                put("way", parseShare(SHARE_MEDIA.WEIXIN))
            } else {
                put("way", parseShare(SHARE_MEDIA.WEIXIN_CIRCLE))
            }
        }
        val shareResult = NetRequest.create(ShareApi::class.java).shareResult(params)
        NetRequest.request(shareResult).subscribeP(this@MedalDetailActivity) {}
        action.setCallback(object : UMShareListener {
            override fun onResult(platform: SHARE_MEDIA?) {
                val resultParams = paramsOf("flag" to "1").apply {
                    put("type", "3")
                    put("way", parseShare(platform))
                }
                NetRequest.request(NetRequest.create(ShareApi::class.java)
                        .shareResult(resultParams))
                        .subscribe({ }, { })
            }

            override fun onCancel(platform: SHARE_MEDIA?) {

            }

            override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {

            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }
        })
        action.share()
    }

    private fun parseShare(platform: SHARE_MEDIA?): String {
        // Maps a platform to the way code sent to ShareApi; any platform not listed, or null,
        // gives an empty string.
        return when (platform) {
            SHARE_MEDIA.WEIXIN -> "0"
            SHARE_MEDIA.WEIXIN_CIRCLE -> "1"
            SHARE_MEDIA.SINA -> "2"
            SHARE_MEDIA.QQ -> "3"
            SHARE_MEDIA.QZONE -> "4"
            SHARE_MEDIA.ALIPAY -> "5"
            SHARE_MEDIA.MORE -> "8"
            else -> ""
        }
    }

    /**
     * 加载徽章详情
     */
    private fun loadMedalDetail() {
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java)
                .medalDetail(paramsOf("type" to type)))
                .subscribeP(this@MedalDetailActivity) {
                    if (it.isSuccess && it.data != null) {
                        // The returned level drives both the starting page and the initial share
                        // state in showMedalDetail; a failed or empty response shows its message
                        // instead.
                        showMedalDetail(it.data!!.list, it.data!!.level)
                    } else {
                        showToast(it.msg)
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding results to UMShareAPI lets the share callbacks fire after returning from the
        // target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        /*移除相应的监听回调对象*/
        UMShareAPI.get(this).release()
        super.onDestroy()
    }
}
