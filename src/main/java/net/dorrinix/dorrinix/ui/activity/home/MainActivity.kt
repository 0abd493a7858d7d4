/*
 * Runs the app's main screen: a four-page ViewPager that cannot be swiped, switched by a bottom
 * bar, plus dialogs and overlays that MainPresenter asks for through the MainView callbacks.
 * initView builds the pages and wires the bar, then posts parseIntent so a push tab or deep-link
 * uri from the launching intent is routed after layout. It also creates the presenter and starts
 * its loads, whose results come back as updateBottomBar, showMedalDialog, showUpdateLevelDialog
 * and the other overrides. The fields position, isShowTakeStep and mFragments are shared by the
 * bar listener and the page queries. PApp.isMainAlive and the EventBus registration are set in
 * initView and undone in onDestroy.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.activity_main.*

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.impl.IPushModule
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.dialog.SignDialog
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.ui.activity.ActivityPageActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.IconDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.activity.home.main.HomeFragment
import net.dorrinix.dorrinix.ui.activity.home.my.MedalActivity
import net.dorrinix.dorrinix.ui.activity.home.my.MyFragment
import net.dorrinix.dorrinix.ui.activity.home.my.MyLevelActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionFragment
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.CardItem
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.ui.view.BottomBar
import net.dorrinix.dorrinix.utils.kotlin.SkipType
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<MainPresenter>(), MainView,
    TabViewHost {

    companion object {
        /**
         * Extra key for the deep-link string that parseIntent reads, whether it arrives on
         * creation or through onNewIntent.
         */
        private const val keyUri = "keyUri"
        /**
         * Adds only NEW_TASK, so the existing task is kept.
         */
        fun startFromPush(activity: Activity, uri: String) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(keyUri, uri)
            activity.startActivity(intent)
        }

        /**
         * CLEAR_TASK together with NEW_TASK empties the task first, so this activity becomes its
         * only root.
         */
        fun startMain(context: Context, uri: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(keyUri, uri)
            context.startActivity(intent)
        }

    }

    /**
     * Reset to false whenever a tab other than index 3 is clicked, and read by showInMyPage.
     */
    var isShowTakeStep = false

    override fun isShowTitle() = false

    /**
     * Page index last chosen through the bottom-bar listener, the only place it is assigned, so
     * isHomePage and showInMyPage follow bar clicks.
     */
    private var position = 0

    /**
     * List order fixes the page indices: 0 home, 1 questionnaire, 2 community, 3 my. size - 1 is
     * therefore the My page.
     */
    private val mFragments = ArrayList<Fragment>()

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
        layoutInflater.inflate(R.layout.activity_main, rootView, false)

    override fun getActivity(): MainActivity = this

    /**
     * Moves only the bar's selection, and the pager is not touched here.
     */
    override fun checkItem(position: Int) {
        tdBottomBar.currentItem = position
    }

    /**
     * Routes the tab and uri extras of a new intent when this instance receives it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            parseIntent(intent)
        }
    }

    override fun initView() {

        // When the cache asks for the guide, it records that the guide was shown and then opens
        // the new-user route on top of this screen.
        if (AppCache.getInstance().needGuide()) {
            AppCache.getInstance().showUserGuide()
            startActivityWithoutHost("/main/newUser")
        }

        PApp.application.getModule(IPushModule::class.java)?.onOpen()


        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        PApp.isMainAlive = true
        EventBus.getDefault().register(this)
        // Cleared first so the list holds exactly the four pages whose indices the rest of the
        // class hard-codes.
        mFragments.clear()
        mFragments.add(HomeFragment())
        mFragments.add(QuestionFragment.newInstance(0))
        mFragments.add(MainCommunityFragment())
        mFragments.add(MyFragment())

        viewPager.adapter = MainViewPagerAdapter(this, mFragments)
        // A limit of 4 keeps every page alive. Disabling user input means only the bar or an
        // intent can change pages.
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.isUserInputEnabled = false


        // Tab 3 requires login. When logged out, a tap on it opens LoginActivity and leaves
        // position and the page unchanged. Any other tap logs an analytics event for tabs 1–3 and
        // then switches the page.
        tdBottomBar.setOnItemSelectedListener { _, _, clickPosition ->
            if (clickPosition != 3) {
                isShowTakeStep = false
            }
            if (!AppCache.getInstance().isLogin() && clickPosition == 3) {
                LoginActivity.start(this@MainActivity)
            } else {
                if (clickPosition == 2) {
                    MobclickAgent.onEvent(
                        this@MainActivity,
                        resources.getString(R.string.tabClickTask)
                    )
                } else if (clickPosition == 1) {
                    MobclickAgent.onEvent(
                        this@MainActivity,
                        resources.getString(R.string.tabClickQuestion)
                    )
                } else if (clickPosition == 3) {
                    MobclickAgent.onEvent(
                        this@MainActivity,
                        resources.getString(R.string.tabClickMy)
                    )
                }
                position = clickPosition
                viewPager.setCurrentItem(position, false)
            }
            // Checks the page in position after the click. After a logged-out tap on tab 3 from
            // home, position stays 0, so the level check still runs.
            if (position == 0) {
                mPresenter?.checkUpdateLevel()
            }
            if (position == (mFragments.size - 1)) {
                mPresenter?.checkMedalStatus()
            }
            // The activity entry shows only when the clicked tab is the questionnaire and the
            // presenter has flagged an activity.
            if (clickPosition == 1 && mPresenter?.showActivity == true) {
                iv_activity.visibility = View.VISIBLE
            } else {
                iv_activity.visibility = View.GONE
            }
        }
        // Marks item 1 until an EventBus event with hideNotify clears it.
        tdBottomBar.showNotify(1)

        iv_activity.loadRes(R.drawable.question_activity)
        iv_activity.setOnClickListener {
            ActivityPageActivity.start(this)
        }

        // Posted so the pager is laid out before it is routed. It also runs after mPresenter is
        // assigned below.
        viewPager.post {
            parseIntent(intent)
        }
        // Created after the listener is registered, which is why the listener reaches it only
        // through safe calls.
        mPresenter = MainPresenter(this)
        mPresenter?.checkPerfect()
        mPresenter?.loadIcon()
        mPresenter?.loadActivityStatus()
        mPresenter?.loadUserInfo()
        mPresenter?.checkForUpdate()
    }

    private fun parseIntent(intent: Intent) {
        // A tapped push (receiver/JPushReceiver) names a tab of the five-icon bar (see
        // updateBottomBar, whose third icon has no page here) and the questionnaire's sub-tab.
        val pushTab = intent.getIntExtra("key_intent_data", -1)
        if (pushTab >= 0 && pushTab != 2) {
            // Push index 2 has no page. 0 and 1 map unchanged, while 3 maps to 2 and 4 maps to 3;
            // for example, push 4 opens My.
            val page = if (pushTab > 2) pushTab - 1 else pushTab
            viewPager.setCurrentItem(page, false)
            tdBottomBar.currentItem = page
            if (page == 1) (mFragments[1] as? QuestionFragment)?.checkItem(intent.getIntExtra("key_intent_data_2", 0))
        }
        // The uri extra is handled after the push tab, so its routing can override the tab chosen
        // above.
        val uriStr = intent.getStringExtra(keyUri)
        if (uriStr == null || uriStr.isEmpty()) {
            return
        }
        val uri = Uri.parse(uriStr)
        // A missing type is null, which matches no branch and so falls to startActivity(uri). Type
        // "0" does nothing.
        val type: String? = uri.getQueryParameter("type")
        if (type == "0") {
            return
        }
        // Types 5 and 6 open questionnaire sub-tabs 0 and 1, 12 opens My, and the share-question
        // type opens sub-tab 2.
        if (type == "5") {
            viewPager.setCurrentItem(1, false)
            tdBottomBar.currentItem = 1
            (mFragments[1] as? QuestionFragment)?.checkItem(0)
        } else if (type == "6") {
            viewPager.setCurrentItem(1, false)
            tdBottomBar.currentItem = 1
            (mFragments[1] as? QuestionFragment)?.checkItem(1)
        } else if (type == "12") {
            tdBottomBar.currentItem = 3
            viewPager.setCurrentItem(3, false)
        } else if (type == SkipType.TYPE_SHARE_QUESTION.type.toString()) {
            viewPager.setCurrentItem(1, false)
            tdBottomBar.currentItem = 1
            (mFragments[1] as? QuestionFragment)?.checkItem(2)
        } else {
            // Any other uri is handed to the startActivity extension.
            startActivity(uri)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share SDK so its share and login callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusData) {
        // refreshActivity wins. An event carrying both flags only reloads the activity status and
        // leaves the notify mark.
        if (event.refreshActivity) {
            mPresenter?.loadActivityStatus()
        } else if (event.hideNotify) {
            tdBottomBar.hideNotify(1)
        }
    }

    /**
     * Works on a copy so the caller's list is untouched. With five icons the third is dropped,
     * leaving four that bind to bar items 0–3 in page order.
     */
    override fun updateBottomBar(bottomList: List<IconDomain>) {
        val tempList = ArrayList<IconDomain>()
        tempList.addAll(bottomList)
        if (bottomList.size > 4) {
            tempList.removeAt(2)
        }
        tempList.forEachIndexed { index, iconDomain ->
            (tdBottomBar.getBottomItem(index) as? BottomBar)?.apply {
                selUrl = iconDomain.iconUrl.sel
                normalUrl = iconDomain.iconUrl.nor
                textView.text = iconDomain.appShowName
                // Highlights the item that matches the pager's current page.
                setStatus(viewPager.currentItem == index)
            }
        }
    }

    override fun onDestroy() {
        PApp.isMainAlive = false
        mFragments.clear()
        // Unregistered before super, paired with the registration in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The left button opens profile completion, and the right button closes the dialog with no
     * action.
     */
    override fun showPerfectDialog() {
        CommonDialog.Builder(this)
            .setMessage("完善个人信息，能够获得更多问卷哦～", msgStyle = R.style.perfectDialogMsg)
            .setLeftButton("去完善", leftStyle = R.style.perfectDialogLeft, click = {
                PerfectedProfileActivity.start(this)
            })
            .setRightButton("取消", rightStyle = R.style.perfectDialogRight, click = {})
            .show()
    }

    /**
     * Not cancelable, so only tvConfirm closes it. Its views are looked up after show() because
     * the dialog's content exists only once shown.
     */
    override fun showChangeTips(data: String) {
        val root = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setCancelable(false)
            .setView(R.layout.dialog_gold_change)
            .create()
        root.show()
        root.findViewById<TextView>(R.id.tvContent)?.text = data.fromHtml()
        root.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            root.dismiss()
        }
    }

    override fun showUpdateLevelDialog(cardList: List<CardItem>, title: String) {
        val layout = R.layout.dialog_update_level
        val root = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(layout)
            .create()
        root.show()
        // The title id comes from the base module's R class.
        root.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = title
        root.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            root.dismiss()
        }
        // Reported as read as soon as the dialog is shown, whichever button later closes it.
        mPresenter?.readLevelDialog()
        root.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            root.dismiss()
            MyLevelActivity.start(this)
        }
        // llContent must already contain row LinearLayouts of three cell LinearLayouts each. Card
        // i goes to row i / 3, cell i % 3, so with 5 cards, card 4 lands in row 1, cell 1.
        val content = root.findViewById<LinearLayout>(R.id.llContent)
        if (content != null) {
            var rowParentView: LinearLayout? = null
            // Starts at -1 so the first card, at index 0, steps it to row 0.
            var row = -1
            // Cards are laid out three per row
            cardList.forEachIndexed { index, cardItem ->
                if (index % 3 == 0) {
                    row++
                    rowParentView = content.getChildAt(row) as LinearLayout
                }
                val itemView = rowParentView!!.getChildAt(index % 3) as LinearLayout
                val iv = ImageView(this)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each card gets a 39dp square icon above its text, with a 7dp gap.
                val params = LinearLayout.LayoutParams(dp2px(39f), dp2px(39f))
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.bottomMargin = dp2px(7f)
                itemView.addView(iv, params)
                iv.loadUrl(cardItem.icon)
                val tv = TextView(this)
                tv.gravity = Gravity.CENTER
                tv.text = cardItem.desc
                tv.textSize = 10f
                tv.setTextColor(resources.getColor(R.color.color_b88a3b))
                itemView.addView(tv)
            }
        }
    }

    /**
     * Launches the install intent that the presenter builds.
     */
    override fun startInstallApk(intent: Intent) {
        this.startActivity(intent)
    }

    /**
     * True only on the last page while the take-step flag is off.
     */
    override fun showInMyPage() = position == (mFragments.size - 1) && !isShowTakeStep

    override fun isHomePage() = position == 0

    /**
     * Consumes every touch on the cover so the bar underneath cannot be used until
     * hideBottomBarCover.
     */
    override fun showBottomBarCover() {
        tvBottomBarCover.visibility = View.VISIBLE
        tvBottomBarCover.setOnTouchListener { _, _ -> true }
    }

    override fun hideBottomBarCover() {
        tvBottomBarCover.visibility = View.GONE
        tvBottomBarCover.setOnTouchListener(null)
    }

    /**
     * Only the last medal in the list is shown, and it is reported as read once displayed.
     */
    override fun showMedalDialog(data: List<MedalDomain>) {
        if (data.isEmpty()) {
            return
        }
        val item = data[data.size - 1]
        val root = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_medal_reward)
            .create()
        root.show()
        root.findViewById<TextView>(R.id.tvName)?.text = item.name
        root.findViewById<ImageView>(R.id.ivIcon)?.loadUrl(item.icon)
        root.findViewById<TextView>(R.id.tvValue)?.text = item.value
        root.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            root.dismiss()
            MedalActivity.start(this)
        }
        mPresenter?.readMedalDialog()

    }

    override fun changeActivityStatus(showActivity: Boolean) {
        // Same rule as the bar listener, but it reads the pager's current page because this is a
        // presenter callback.
        if (viewPager.currentItem == 1 && showActivity) {
            iv_activity.visibility = View.VISIBLE
        } else {
            iv_activity.visibility = View.GONE
        }
    }

    /**
     * Shown as a view added inside rlMain rather than as a window. The empty click listener and
     * the touch listener that returns true keep taps from reaching the screen beneath, and ivClose
     * removes the view.
     */
    override fun shaSignDialog(data: UserSignInfoData) {
        val mRoot = findViewById<RelativeLayout>(R.id.rlMain)
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_sign, mRoot, false)
        mRoot.addView(rootView)
        SignDialog().show(data, this@MainActivity, rootView as ViewGroup)
        rootView.setOnClickListener { }
        rootView.setOnTouchListener { _, _ -> true }
        rootView.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            mRoot.removeView(rootView)
        }

    }
}
