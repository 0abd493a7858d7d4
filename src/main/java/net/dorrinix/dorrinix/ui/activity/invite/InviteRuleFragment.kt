/*
 * Shows an invite screen: one network call fetches the invite data, which fills a paged row of
 * invite cards, a gold amount, two lists of invite methods and a numbered rule list. Each card is
 * a prebuilt view with its own QR code, and the cards and indicator dots share the same list, so
 * page index and dot index match. Tapping a card opens a share dialog. The chosen option either
 * sends a snapshot of the dialog's view to WeChat or saves it as a JPEG in the gallery. WeChat
 * shares are reported to the server before launch and again on the share callback.
 */
package net.dorrinix.dorrinix.ui.activity.invite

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
import com.ms.banner.Transformer
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.functions.Consumer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_invite_rule.*
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.SharePageDialog
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.InvicatorPageItem
import net.dorrinix.dorrinix.ui.view.SZItemWithDividerLayout
import net.dorrinix.dorrinix.ui.view.ShareApi
import net.dorrinix.dorrinix.utils.FileUtils
import net.dorrinix.dorrinix.utils.QRCodeUtil
import net.dorrinix.dorrinix.utils.kotlin.addToSystem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.saveToLocal
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class InviteRuleFragment : UIBaseFragment() {
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        val w = (DataManager.screenWidth / 750.0 * 530).toInt()
        val h = (DataManager.screenWidth / 750.0 * 545).toInt()
        val d = (DataManager.screenWidth / 750.0 * 170).toInt()
        // Sizes are scaled from a 750-wide design, so a 1080 px screen gives h = 784 and d = 244.
        // The pager container is then 784 + 244 + 2dp tall, enough for the card image plus its
        // bottom strip.
        viewPagerContent.layoutParams.apply {
            height = h + d + (context?.let { dp2px(it, 2.0f) } ?: 0)
            viewPagerContent.layoutParams = this
        }
        viewPager.setPageTransformer(false, Transformer.Scale.newInstance())
        // On success the cards are built first, then the gold text, then the method and rule
        // lists. A failed response shows its message, and a thrown error is only printed.
        NetRequest.request(NetRequest.createApi(Api::class.java).inviteMoneyInfo(paramsOf()))
            .subscribe(Consumer {
                if (it.isSuccess && it.data != null) {
                    createCardShare(it.data.inviteCardUrl)
                    updateUI(it.data)
                    createContent(it.data)
                } else {
                    showToast(it.msg)
                }
            }, Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() })

    }

    /**
     * A null response does nothing. Otherwise the two method lists and the rule list are each
     * filled from their own field.
     */
    private fun createContent(data: InviteMoneyInfo?) {
        data?.run {
            createItems(methodContent, getGoldMethod, flGoldMethod)
            createItems(peopleContent, inviteUser, flPeopleMethod)
            updateRule(rule)
        }

    }

    /**
     * The wrapper is hidden when there are no rules. Rows are appended to what llRuleContent
     * already holds and numbered from 1 rather than 0.
     */
    private fun updateRule(rule: List<String>) {
        flRuleMethod.setVisibility(rule.isNotEmpty())
        rule.forEachIndexed { index, message ->
            layoutInflater.inflate(R.layout.item_invite_rule, llRuleContent, false).apply {
                findViewById<TextView>(R.id.tvIndex).text = (index + 1).toString()
                findViewById<TextView>(R.id.tvName).text = message
            }.run {
                llRuleContent.addView(this)
            }
        }
    }

    /**
     * A null list hides the wrapper and returns before clearing, so old rows stay in itemLayout.
     * An empty list clears the rows and hides the wrapper. Otherwise there is one inflated row per
     * item, with an icon loaded from its URL.
     */
    private fun createItems(
        itemLayout: SZItemWithDividerLayout,
        list: List<InviteMethodInfo.MethodItemDomain>?,
        viewGroup: ViewGroup
    ) {
        if (list == null) {
            viewGroup.visibility = View.GONE
            return
        }
        itemLayout.removeAllViews()
        if (list.isNotEmpty()) {
            viewGroup.visibility = View.VISIBLE
            list.forEach {
                layoutInflater.inflate(R.layout.item_invite_method, itemLayout, false).apply {
                    findViewById<ImageView>(R.id.ivIcon).loadUrl(it.imageUrl)
                    findViewById<TextView>(R.id.tvName).text = it.message
                }.run {
                    itemLayout.addView(this)
                }
            }
        } else {

            viewGroup.visibility = View.GONE
        }


    }

    /**
     * Only the gold amount is shown here; a null response leaves the text unchanged.
     */
    private fun updateUI(data: InviteMoneyInfo?) {
        data?.run {
            tvInviteGold.text = data.gold
        }
    }

    /**
     * Builds one page view per card, all using the same scaled sizes as initView. A null card list
     * yields an empty list, so the pager and indicator end up with no pages.
     */
    fun createCardShare(cardList: List<InvicatorPageItem>?) {
        val w = (DataManager.screenWidth / 750.0 * 530).toInt()
        val h = (DataManager.screenWidth / 750.0 * 545).toInt()
        val d = (DataManager.screenWidth / 750.0 * 170).toInt()
        val list = cardList?.map {
            layoutInflater.inflate(R.layout.item_invite_page, null).apply {
                val ivBg = findViewById<ImageView>(R.id.ivBg).apply {
                    layoutParams.apply {
                        width = w
                        height = h
                    }
                }
                val rlBottom = findViewById<RelativeLayout>(R.id.rlBottom)
                val tvName = findViewById<TextView>(R.id.tvName)
                val tvDescName = findViewById<TextView>(R.id.tvDescName)
                val tvTitle = findViewById<TextView>(R.id.tvTitle)
                val tvCodeDesc = findViewById<TextView>(R.id.tvCodeDesc)
                val ivCode = findViewById<ImageView>(R.id.ivCode)
                rlBottom.layoutParams.apply {
                    (tvTitle.layoutParams as RelativeLayout.LayoutParams).apply {
                        // The title sits at 160/543 of the image height, e.g. h = 784 gives a top
                        // margin of 231 px.
                        topMargin = (h * (160.0 / 543)).toInt()
                        tvTitle.layoutParams = this
                    }
                    tvTitle.text = it.inviteDesc
                    height = d
                    rlBottom.layoutParams = this
                }
                ivBg.loadUrl(it.imgUrlSamll)
                tvName.text = it.nickName
                tvCodeDesc.text = it.codeDesc
                tvDescName.text = it.recommendDesc
                // Each card gets a QR code of its invite URL, sized to 59dp.
                ivCode.setImageBitmap(
                    QRCodeUtil().createQrCode(
                        it.inviteUrl,
                        dp2px(
                            ivCode,
                            59.0f
                        )
                    )
                )
            }
        } ?: ArrayList<View>()
        initViewPager(list, cardList, w)
        initIndicator(list)
    }


    /**
     * Time of the last share tap, read and written only by showShareDialog's one-second debounce.
     */
    var lastTime: Long = 0
    /**
     * One 8dp check box per page, spaced 10dp apart except the first. Only the first starts
     * checked, matching the pager's initial page 0.
     */
    private fun initIndicator(list: List<View>) {
        llIndicator.removeAllViews()
        val indicator = list.mapIndexed { index, _ ->
            CheckBox(context)
                .apply {
                    val p = LinearLayout.LayoutParams(
                        dp2px(llIndicator, 8.0f), dp2px(
                            llIndicator,
                            8.0f
                        )
                    )
                    if (index != 0) {
                        p.leftMargin = dp2px(llIndicator, 10.0f)
                    }
                    setBackgroundResource(R.drawable.sel_point)
                    setButtonDrawable(null)
                    isChecked = index == 0
                    llIndicator.addView(this, p)
                }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Unchecks the previous dot through the shared lastPosition before checking the new
            // one, so exactly one dot stays checked.
            override fun onPageSelected(index: Int) {
                indicator[lastPosition].isChecked = false
                indicator[index].isChecked = true
                lastPosition = index
            }

        })
    }

    /**
     * The limit equals the page count, so every card stays attached. instantiateItem adds the
     * prebuilt view for that position, never a new one.
     */
    private fun initViewPager(list: List<View>, dataSet: List<InvicatorPageItem>?, w: Int) {
        viewPager.offscreenPageLimit = list.size
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the view itself, so a direct equality check identifies
                // the page.
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = list[position]
                container.addView(view)
                // tapping a card opens the share dialog for that card
                view.setOnClickListener {
                    showShareDialog(dataSet, position)
                }
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    /**
     * Index of the checked indicator dot. It starts at 0 and is updated on every page change.
     */
    var lastPosition = 0
    /**
     * A tap within 1000 ms of the previous one is ignored but still resets lastTime. Steady rapid
     * tapping therefore keeps being ignored until a full second passes.
     */
    fun showShareDialog(list: List<InvicatorPageItem>?, position: Int) {
        val c = System.currentTimeMillis()
        if (c - lastTime < 1000) {
            lastTime = c
            return
        }
        lastTime = c
        val itemData = list?.get(position)
        // A null card list shows an error toast instead of opening the dialog.
        if (itemData == null) {
            showToast("错误")
            return
        }
        SharePageDialog.onNewInstance(itemData).run {
            show(this@InviteRuleFragment.fragmentManager!!, "InvitePeopleFragment")
            setOnShareListener { i, v ->
                val b = getShareBitmap(v)
                dismiss()
                if (i == 0 || i == 1) {
                    shareWeChat(b, i)
                } else {
                    // The file is named from the current time to the second, e.g. "2000-01-01
                    // 12:00:00.jpg". It is written to the image folder and then added to the
                    // system gallery.
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TRADITIONAL_CHINESE).run {
                        "${format(Date())}.jpg"
                    }.run {
                        b.saveToLocal(FileUtils.getImagePath(), this)
                        showToast("保存成功")
                        File(FileUtils.getImagePath().absolutePath, this).addToSystem()
                    }
                }
            }
        }
    }

    /**
     * The bitmap takes the view's current width and height, so an unmeasured view with size 0
     * makes createBitmap throw. The view is then laid out using its layoutParams size before
     * drawing.
     */
    private fun getShareBitmap(v: View): Bitmap {
        //获取视图的宽和高
        val v1 = v
        val w = v1.width
        val h = v1.height
        //创建一个新的Bitmap
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        //将Bitmap转换为canvas
        val c = Canvas(bitmap)
        //保证View上的内容进行刷新
        v1.layout(0, 0, v1.layoutParams.width, v1.layoutParams.height)
        //将View上的内容绘制到Canvas上
        v1.draw(c)
        return bitmap

    }

    /**
     * Type 0 shares to WeChat chat; any other value shares to moments. The bitmap is wrapped
     * twice: once as the shared media and once as its scaled thumbnail.
     */
    private fun shareWeChat(bitmap: Bitmap, type: Int) {
        val web = UMImage(context, bitmap)
        ShareAction(activity).withMedia(web).run {
            if (type == 0)
                setPlatform(SHARE_MEDIA.WEIXIN)
            else
                setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            val image = UMImage(context, bitmap)
            image.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(image)


            // Reports the attempt with flag "0" and type "3" before share() is called, whatever
            // the outcome.
            val p = paramsOf("flag" to "0")
            p["type"] = "3"
            if (type == 0) {
                p["way"] = parseShare(SHARE_MEDIA.WEIXIN)
            } else
                p["way"] = parseShare(SHARE_MEDIA.WEIXIN_CIRCLE)
            NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(p))
                .subscribeP(this@InviteRuleFragment) { }

            setCallback(object : UMShareListener {
                // On a result callback it reports again with flag "1", using the platform the SDK
                // passes back. Errors are printed only.
                override fun onResult(media: SHARE_MEDIA?) {
                    val p0 = paramsOf("flag" to "1")
                    p0["type"] = "3"
                    p0["way"] = parseShare(media)
                    NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(p0))
                        .subscribe(Consumer { }, Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() })
                }

                override fun onStart(media: SHARE_MEDIA?) {
                }

                override fun onCancel(media: SHARE_MEDIA?) {
                }

                override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                }

            })
            share()
        }
    }


    /**
     * Maps share platforms to the server's way codes; null or any unlisted platform gives an empty
     * string.
     */
    private fun parseShare(media: SHARE_MEDIA?): String {
        return when (media) {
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
     * Supplies the layout used by the base fragment, which holds the views referenced above.
     */
    override fun getContentLayoutResource(): Int {
        return R.layout.fragment_invite_rule
    }
}
