/*
 * HomePresenter fetches every section of the home tab and calls back into the HomeView methods
 * here, each of which rebuilds one section of mRootView. initView creates the presenter first,
 * wires the hot-task list, pull-to-refresh and the floating activity, then calls load for the
 * content and runs the protocol, sign-in and birthday checks just once. A refresh only reruns
 * load, and onPullDownFinished ends the spinner. The activities field is shared:
 * updateHomeActivity fills it, and animationActivity reads its first item.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ms.banner.Banner
import com.ms.banner.holder.BannerViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.internal.Ref
import net.dorrinix.base.cache.AppCache
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.protocol
import net.dorrinix.dorrinix.ui.activity.NewUserPath
import net.dorrinix.dorrinix.ui.activity.home.MainView
import net.dorrinix.dorrinix.ui.activity.home.domain.BannerItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeActivityItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeAreaData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeNewUserItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomePk
import net.dorrinix.dorrinix.ui.activity.home.domain.HomePublicServiceData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskData
import net.dorrinix.dorrinix.ui.activity.home.domain.IconDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.activity.home.main.presenter.HomePresenter
import net.dorrinix.dorrinix.ui.activity.home.main.view.HomeView
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.UserContentItem
import net.dorrinix.dorrinix.ui.domain.UpdateLevelData
import net.dorrinix.dorrinix.utils.LocationUtil
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.startActivity

/**
 * Tab 0 of the main screen: banner, location, message badge, the users who answered lately,
 * the centre icons, hot surveys, community, new-user, PK and public-welfare entries, and the
 * floating home activity; on start it also checks the privacy version, the sign-in and birthdays.
 */
class HomeFragment : UIBaseFragment(), HomeView {
    /**
     * Assigned at the start of initView; every load call below depends on it.
     */
    private lateinit var presenter: HomePresenter
    /**
     * A tap opens the question detail for the tapped item's surveyId, using the fragment's context
     * at the time of the tap.
     */
    private val taskAdapter = HomeAdapter { QuestionDetailActivity.start(context, it.surveyId) }
    /**
     * Empty until updateHomeActivity receives a non-empty list; a later null or empty update hides
     * the circle but keeps the old list.
     */
    private var activities: List<HomeActivityItem> = emptyList()

    override fun getContentLayoutResource(): Int = R.layout.fragment_home

    override fun isShowTitle(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        presenter = HomePresenter(this)
        mRootView.findViewById<RecyclerView>(R.id.rvHotTask).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = taskAdapter
            addItemDecoration(HomeDecoration())
        }
        // A pull reruns only load, so the protocol, sign-in and birthday dialogs are not raised
        // again.
        mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { load() }
        val circle = mRootView.findViewById<RelativeLayout>(R.id.rlCircleActivity)
        // New mutable boxes hand the listener its own flag and float, which keep their values
        // across touch events and start at false and 0.
        circle.setOnTouchListener(HomeActivityTouchListener(Ref.BooleanRef(), Ref.FloatRef()))
        // The distance handed over is half of the homeActivitySize dimension.
        mRootView.findViewById<View>(R.id.ivActivityClose).setOnClickListener(
            HomeActivityTranslateClickListener(this, resources.getDimension(R.dimen.homeActivitySize) / 2)
        )
        // Content loads come first; the three checks after it sit outside load so they run once
        // per view, not on every refresh.
        load()
        presenter.loadProtocol()
        presenter.loadSign()
        presenter.checkBirthday()
        // The empty error handler drops location failures, so tvLocation keeps the text it already
        // had.
        addDisposable(LocationUtil.requestLocation().subscribe({ updateLocation(it.street) }, {}))
    }

    /**
     * Six separate requests; each result comes back through its own view callback, so the sections
     * fill in independently.
     */
    private fun load() {
        presenter.loadBanner()
        presenter.loadIcon()
        presenter.loadList()
        presenter.loadLabel()
        presenter.loadMessage()
        presenter.loadHomeActivity()
    }

    /**
     * The floating activity has slid half out of sight: it now shows its folded icon.
     */
    fun animationActivity() {
        // With no activity ever loaded nothing is loaded into the image, but the close button is
        // still hidden below.
        activities.firstOrNull()?.let {
            mRootView.findViewById<ImageView>(R.id.ivActivity).loadUrl(it.activityLconAfter)
        }
        mRootView.findViewById<View>(R.id.ivActivityClose).visibility = View.GONE
    }

    override fun updateBannerBg(src: String) = mRootView.findViewById<ImageView>(R.id.ivBannerBg).loadUrl(src)

    override fun initBanner(list: MutableList<BannerItem>) {
        val banner = mRootView.findViewById<Banner>(R.id.banner)
        val pages = CustomViewHolder()
        // Each page opens its item's link when tapped.
        banner.setPages(list, object : BannerViewHolder<BannerItem> {
            private var page: View? = null
            override fun createView(context: Context): View = pages.createView(context).also { page = it }
            override fun onBind(context: Context, position: Int, data: BannerItem) {
                pages.onBind(context, position, data)
                // The listener captures this item's data, so a tap opens that item's linkUri.
                page?.setOnClickListener { it.context.startActivity(data.param.linkUri) }
            }
        })
        banner.start()
    }

    override fun updateTitleBg(src: String) = mRootView.findViewById<ImageView>(R.id.ivTitleBg).loadUrl(src)

    override fun updateLocation(street: String) {
        mRootView.findViewById<TextView>(R.id.tvLocation).text = street
    }

    override fun updateMessage(show: Boolean) {
        mRootView.findViewById<View>(R.id.viewMessageDot).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateFlipper(t: MutableList<UserContentItem>) {
        val flipper = mRootView.findViewById<ViewFlipper>(R.id.vfUser)
        // Clearing first keeps repeated loads from stacking old lines under new ones.
        flipper.removeAllViews()
        t.forEach {
            flipper.addView(TextView(context).apply {
                // A null part becomes empty text, so name "Li" with null content shows "Li " with
                // a trailing space.
                text = "${it.userName ?: ""} ${it.content ?: ""}"
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        // Only two or more lines flip; a single line stays still.
        if (t.size > 1) flipper.startFlipping()
    }

    override fun updateCenterView(centerList: List<IconDomain>) {
        val center = mRootView.findViewById<LinearLayout>(R.id.llCenter)
        // Cleared so that a refresh replaces the icons instead of appending to them.
        center.removeAllViews()
        centerList.forEach { item ->
            val icon = layoutInflater.inflate(R.layout.item_home_center, center, false)
            // A null iconUrl gives null instead of its nor value.
            icon.findViewById<ImageView>(R.id.ivIcon).loadUrl(item.iconUrl?.nor)
            icon.findViewById<TextView>(R.id.tvName).text = item.appShowName
            icon.setOnClickListener(CenterViewClickListener(item))
            center.addView(icon)
        }
    }

    override fun updateAreaItem(itemData: HomeAreaData?) {
        val area = mRootView.findViewById<LinearLayout>(R.id.llArea)
        area.removeAllViews()
        // Null data blanks the title and leaves the area empty.
        mRootView.findViewById<TextView>(R.id.tvAreaTitle).text = itemData?.appShowName ?: ""
        itemData?.data?.forEach { item ->
            area.addView(TextView(context).apply {
                text = item.title
                // These paddings are raw pixels, not dp.
                setPadding(0, 16, 0, 16)
                setOnClickListener(AreaItemClickListener(item, this@HomeFragment, area))
            })
        }
    }

    override fun updateTaskItem(item: HomeTaskData?) {
        mRootView.findViewById<TextView>(R.id.tvHotTitle).text = item?.appShowName ?: ""
        // Null data is passed on as an empty list.
        taskAdapter.addData(item?.data ?: emptyList(), true)
    }

    override fun onPullDownFinished() {
        mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun updateNewUserItem(data: HomeNewUserItem?) {
        val entry = data?.data
        // Shown only when the entry exists and its flag is set; stepMsg "Step 2" with a null
        // btnMsg reads "Step 2 ".
        showEntry(R.id.tvNewUser, entry != null && entry.isShowFlag, "${entry?.stepMsg ?: ""} ${entry?.btnMsg ?: ""}") {
            context.startActivity(NewUserPath)
        }
    }

    override fun updatePkItem(data: HomePk?) {
        val pk = data?.data
        showEntry(R.id.tvPk, pk != null && pk.isShowFlag, pk?.title ?: "") {
            // postId 15 gives "/main/pk?id=15&fromHome=0"; a null postId would be formatted as
            // "null".
            context.startActivity(String.format("/main/pk?id=%s&fromHome=%s", pk?.postId, "0"))
        }
    }

    override fun updateHomeActivity(data: List<HomeActivityItem>?) {
        val circle = mRootView.findViewById<RelativeLayout>(R.id.rlCircleActivity)
        // Null or empty data hides the circle and leaves activities unchanged.
        if (data.isNullOrEmpty()) {
            circle.visibility = View.GONE
            return
        }
        activities = data
        circle.visibility = View.VISIBLE
        val image = mRootView.findViewById<ImageView>(R.id.ivActivity)
        // Only the first item's before-icon is shown; the whole list goes to the click listener.
        image.loadUrl(data[0].activityLconBefore)
        circle.setOnClickListener(HomeActivityClickListener(data))
    }

    override fun showPublicService(data: HomePublicServiceData) {
        // Shown whenever data arrives; nothing in this class hides it again.
        showEntry(R.id.tvPublicService, true, data.appShowName ?: "") {
            context.startActivity("/app/service/activity")
        }
    }

    /**
     * Shared by the new-user, PK and public-service entries. The click listener is set even when
     * the view is hidden, but a GONE view takes no taps.
     */
    private fun showEntry(id: Int, show: Boolean, text: String, onClick: () -> Unit) {
        mRootView.findViewById<TextView>(id).apply {
            visibility = if (show) View.VISIBLE else View.GONE
            this.text = text
            setOnClickListener { onClick() }
        }
    }

    /**
     * Shown only when the host activity is a MainView; otherwise nothing happens.
     */
    override fun showSignDialog(data: UserSignInfoData) {
        (activity as? MainView)?.shaSignDialog(data)
    }

    /**
     * The privacy policy changed since it was agreed: it is shown again until agreed.
     */
    override fun showProtocolDialog(code: Int) {
        // A fragment without a context shows no dialog.
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setCancelable(false)
            .setView(R.layout.dialog_app_protocol)
            .create()
        // The views given through setView are only found after show, so the lookups come after it;
        // the ?. calls skip any view that is not found.
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvContent)?.text = protocol.fromHtml()
        // Cancel saves nothing, so the same code still counts as not agreed.
        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
            dialog.dismiss()
            // Saving this code marks the current version as agreed.
            AppCache.getInstance().saveShowProtocol(code)
        }
    }

    /**
     * Asks the user to pull down to refresh, which reruns load.
     */
    override fun showErrorView() = showToast("加载失败，请下拉刷新")

    /**
     * Null cardList or title reach the activity as an empty list or empty text, and only when the
     * host is a MainView.
     */
    override fun showBirthdayDialog(data: UpdateLevelData) {
        (activity as? MainView)?.showUpdateLevelDialog(data.cardList ?: emptyList(), data.title ?: "")
    }
}
