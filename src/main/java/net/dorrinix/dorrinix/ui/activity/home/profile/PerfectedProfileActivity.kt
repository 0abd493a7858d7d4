/*
 * Shows a profile-completion screen. The presenter loads data and calls back createBaseProfileItem
 * and createFlagProfileItem to build rows. A row click opens a birth-year dialog, the city picker
 * or a ChooseProfileFragment, and each chosen value goes back through saveChooseItemValue and
 * updateItem. showNotify guards leaving the screen or opening a flag link while answers are
 * incomplete or edits are unsaved. It records the caller's intent in needClose, which saveSuccess
 * reads after a save. EventBus is registered in initView and unregistered in onDestroy, and its
 * refresh events reload the data.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_perfected_profile.*
import net.dorrinix.baseui.view.CodeEditText
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.BaseItem
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.IndustryListDomain
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.RealPerfectedItemDomain
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.kbt.domain.City
import net.dorrinix.dorrinix.utils.kotlin.actionFragment
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.showCityPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class PerfectedProfileActivity : BaseActivity<PerfectedProfilePresenter>(), PerfectedProfileView {
    /**
     * Written by every showNotify call and read by saveSuccess, so a save finishes the activity
     * only when the last caller meant to close.
     */
    private var needClose = true

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_perfected_profile, rootView, false)
    }

    /**
     * The presenter is created here, so the earlier mPresenter?.… calls do nothing until initView
     * has run.
     */
    public override fun initView() {
        EventBus.getDefault().register(this)
        setPageTitle("完善信息")
        mPresenter = PerfectedProfilePresenter(this)
        mPresenter?.loadData()
        titleView?.findViewById<TextView?>(R.id.tvBack)?.setOnClickListener { v: View? ->
            MobclickAgent.onEvent(
                this@PerfectedProfileActivity,
                resources.getString(R.string.eventClickPerfectedBack)
            )
            // showNotify returning true means it already showed a toast or dialog, and that now
            // decides what happens next.
            if (!showNotify()) {
                finish()
            }
        }
    }

    /**
     * Returns true when it showed something, telling the caller not to navigate by itself.
     * checkAnswerStatus is tested before profileChanged, so incomplete answers win over unsaved
     * edits. close chooses between finishing and opening jumpUrl, and jump swaps the reminder
     * dialog for a toast.
     */
    fun showNotify(close: Boolean = true, jumpUrl: String = "", jump: Boolean = false): Boolean {
        // Set before any check, even when the method ends up returning false.
        needClose = close
        return if (mPresenter?.checkAnswerStatus() == true) {
            if (jump) showToast("请您先完善基本信息") else {
                CommonDialog.Builder(this)
                    .setMessage(
                        "补全基本信息有助于匹配更多调研问卷",
                        R.style.perfectDialogMsg
                    )
                    .setLeftButton(
                        "残忍离开", R.style.perfectDialogLeft
                    ) {
                        // Only the close path finishes here; the right button's empty action adds
                        // nothing beyond what CommonDialog does on a click.
                        if (close) {
                            finish()
                        }
                    }
                    .setRightButton(
                        "补全信息",
                        R.style.perfectDialogRight
                    ) {
                    }
                    .show()
            }
            true
        } else if (mPresenter?.profileChanged() == true) {
            // Unsaved-changes dialog: discarding either finishes or opens jumpUrl and reloads the
            // data so the rows drop the edits.
            CommonDialog.Builder(this)
                .setMessage("您的信息已经修改,是否保存?", R.style.perfectDialogMsg)
                .setLeftButton("取消保存", R.style.perfectDialogLeft) {
                    if (close) {
                        finish()
                    } else {
                        ARouter.getInstance().build("/browser/browser")
                            .withString("url", jumpUrl.encode()).navigation()
                        mPresenter?.loadData()
                    }
                }
                .setRightButton("保存", R.style.perfectDialogRight) {
                    // When not closing, the link opens before saving; saveSuccess then sees
                    // needClose false and stays.
                    if (!close) {
                        ARouter.getInstance().build("/browser/browser")
                            .withString("url", jumpUrl.encode()).navigation()
                    }
                    mPresenter?.saveProfile()
                }
                .show()
            true
        } else false
    }

    override fun onDestroy() {
        // Both row containers are emptied before unregistering and calling super.
        llBaseProfile.removeAllViews()
        llFlagProfile.removeAllViews()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun createFlagProfileItem(file: List<IndustryListDomain>) {
        llFlagProfile.visibility = View.VISIBLE
        // Keep the first child (the section header) and drop the previously added items
        if (llFlagProfile.childCount > 1) {
            // Removes from the end so the remaining indices stay valid; with 4 children, 3, 2 and
            // 1 go and only the header at index 0 stays.
            for (i in llFlagProfile.childCount - 1 downTo 1) {
                llFlagProfile.removeViewAt(i)
            }
        }
        file.forEach {
            val childView =
                layoutInflater.inflate(R.layout.item_perfected_profile, llFlagProfile, false)
            llFlagProfile.addView(childView)
            val tvMsg = childView.findViewById<TextView>(R.id.tvMessage)
            // A stateCode of "0" shows the not-perfect hint instead of the state text.
            if (it.stateCode == "0") {
                tvMsg.setHint(R.string.not_perfect)
            } else tvMsg.text = it.state

            childView.findViewById<TextView>(R.id.tvInfo).text = it.name
            childView.setOnClickListener { _ ->
                if (!showNotify(false, it.linkUrl ?: "", true)) {
                    ARouter.getInstance().build("/browser/browser")
                        .withString("url", it.linkUrl?.encode()).navigation()
                }
            }
        }
    }

    /**
     * A row's child index equals its list index i, which saveChooseItemPosition and updateItem
     * rely on.
     */
    override fun createBaseProfileItem(list: List<RealPerfectedItemDomain>) {
        llBaseProfile.removeAllViews()
        list.forEachIndexed { i, baseItem ->
            val childView =
                layoutInflater.inflate(R.layout.item_perfected_profile, llBaseProfile, false)
            llBaseProfile.addView(childView)
            // Colons become spaces and the ends are trimmed, so "a:b " shows as "a b".
            val currentValue = baseItem.chooseValue.replace(":", " ").trim()
            val tvMsg = childView.findViewById<TextView>(R.id.tvMessage)
            tvMsg.text = currentValue
            childView.findViewById<TextView>(R.id.tvInfo).text = baseItem.name

            // The arrow hides for the birth-year or sex item when the presenter's matching edit
            // flag is false.
            if (baseItem.name == "出生年份" && mPresenter?.birthdayEdit == false) {
                childView.findViewById<View>(R.id.ivArrow).visibility = View.INVISIBLE
            } else if (baseItem.name == "性别" && mPresenter?.sexEdit == false) {
                childView.findViewById<View>(R.id.ivArrow).visibility = View.INVISIBLE
            } else {
                childView.findViewById<View>(R.id.ivArrow).visibility = View.VISIBLE
            }

            childView.setOnClickListener {
                // The position is stored first so a later saveChooseItemValue and updateItem
                // target this row.
                mPresenter?.saveChooseItemPosition(i)
                if (baseItem.name == "出生年份") {
                    if (mPresenter?.birthdayEdit == true) {
                        val dialog =
                            AlertDialog.Builder(this, R.style.AlertDialogStyle)
                                .setView(R.layout.dialog_edit_birthday)
                                .create()
                        // The dialog can't be cancelled by back or an outside touch; it closes
                        // only through its two buttons.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        // Kept current by the CodeEditText listener and read when confirm is
                        // pressed.
                        var birthday = ""

                        dialog.findViewById<CodeEditText>(R.id.etBirthday)
                            ?.setOnTextChangeListener { birthday = it }

                        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                            dialog.findViewById<CodeEditText>(R.id.etBirthday)?.hideSoft()
                            dialog.dismiss()
                        }

                        dialog.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
                            if (birthday.isNotEmpty()) {
                                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                                // Accepts years from 70 to 15 years before the current one, both
                                // ends inclusive; a year 14 years back fails.
                                val min = currentYear - 70
                                val max = currentYear - 15
                                val inputYear = birthday.toInt()
                                if (inputYear !in min..max) {
                                    showToast("请填写正确的出生年份")
                                    return@setOnClickListener
                                }
                                dialog.findViewById<CodeEditText>(R.id.etBirthday)?.hideSoft()
                                // Only itemName is set on the saved item.
                                mPresenter?.saveChooseItemValue(BaseItem().apply { itemName = birthday })
                                dialog.dismiss()
                            } else {
                                showToast("请填写正确的出生年份")
                            }
                        }
                    }
                } else if (baseItem.name == "所在城市") {
                    // The presenter answers through showPicker.
                    mPresenter?.loadCity()
                } else if (baseItem.name != "性别" || mPresenter?.sexEdit == true) {
                    actionFragment {
                        add(
                            android.R.id.content,
                            ChooseProfileFragment.newInstance(
                                baseItem.name,
                                baseItem.values as? ArrayList<BaseItem> ?: ArrayList(),
                                baseItem.chooseId
                            )
                        ).addToBackStack("tag")
                    }
                    // The status bar turns white with dark text while the chooser is shown;
                    // chooseItem and closeFragment restore the primary colour.
                    ImmersionBar.with(this).statusBarColor(R.color.color_white_FFF)
                        .statusBarDarkFont(true).fitsSystemWindows(true).init()
                }
            }
        }
    }

    /**
     * Pops the chooser, saves the value and restores the primary status-bar style.
     */
    override fun <T : BaseItem> chooseItem(it: T) {
        supportFragmentManager.popBackStack()
        mPresenter?.saveChooseItemValue(it)
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
            .fitsSystemWindows(true).init()
    }

    override fun updateItem(choosePosition: Int, item: BaseItem) {
        // choosePosition must be a current child index of llBaseProfile.
        llBaseProfile.getChildAt(choosePosition)
            .findViewById<TextView>(R.id.tvMessage).text = item.itemName
    }

    override fun showPicker(
        province: List<City>,
        city: List<List<City>>,
        value: Array<Int>?
    ) {
        showCityPicker(
            province.toMutableList(),
            city.toMutableList(),
            value = value
        ) { options1, options2, options3 ->
            val item = BaseItem().apply {
                // Joins province and city with a space, e.g. options1=2 and options2=0 give
                // province[2] and city[2][0]; options3 is ignored.
                itemName =
                    "${province[options1].value} ${city[options1][options2].value}"
                itemCode = "${province[options1].id} ${city[options1][options2].id}"
            }
            mPresenter?.saveChooseItemValue(item)
            // chooseItem saves the same item again after the explicit call above.
            chooseItem(item)
        }
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun showSaveButton() {
        // Title-bar save button; it saves with whatever needClose the last showNotify call left.
        val btnConfirm = TextView(this).apply {
            text = "保存"
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(dp2px(15f), 0, dp2px(15f), 0)
            setTextColor(resources.getColor(R.color.color_white_FFF))
            setOnClickListener {
                MobclickAgent.onEvent(
                    this@PerfectedProfileActivity,
                    resources.getString(R.string.eventClickPerfectedSave)
                )
                mPresenter?.saveProfile()
            }
        }
        // The button fills the title height and sits at its right, centred vertically.
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
        titleView?.addView(btnConfirm, layoutParams)
    }

    override fun onBackPressed() {
        // An open chooser is popped first; otherwise back proceeds only when showNotify shows
        // nothing.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            // Restores the status bar after super has popped the chooser.
            closeFragment()
        } else if (!showNotify()) super.onBackPressed()
    }

    override fun closeFragment() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
            .statusBarDarkFont(false).fitsSystemWindows(true).init()

    }

    override fun saveSuccess() {
        // Finishes only when the last showNotify call asked to close.
        if (needClose) finish()
    }

    companion object {
        /**
         * Used only by the Activity overload; the Fragment overload starts without asking for a
         * result.
         */
        const val requestCode = 987

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, PerfectedProfileActivity::class.java),
                requestCode
            )
        }

        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, PerfectedProfileActivity::class.java))
        }
    }

    /**
     * Delivered on the main thread, so loadData can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusData) {
        if (event.refreshQuestionList) {
            mPresenter?.loadData()
        }
    }
}
