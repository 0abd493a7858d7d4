/*
 * Shows an invite screen whose pager holds up to three fragments chosen at runtime from a server
 * tab list. initView wires the back button and starts loadTab, which requests the tabs, keeps
 * those flagged to show, builds one fragment and title per shown item, fills three fixed tab
 * labels and attaches a pager adapter. It then maps the tab requested in the launch intent to a
 * visible position and calls createTab, which highlights that label, places the underline
 * indicator after layout, and keeps colours and indicator in step with paging and taps. The share
 * library receives activity results and is released on destroy.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_invite.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class InviteCenterActivity : BaseActivity<BasePresenter>(), InviteCenterView {


    /**
     * Filled in the same order as fragments in loadTab, so index i of both lists describes the
     * same pager page; the adapter and tab labels rely on that pairing.
     */
    private var mTitles: MutableList<String> = ArrayList()

    private val fragments: ArrayList<Fragment> = arrayListOf()


    companion object {
        // Puts no index extra, so loadTab reads null, the parse throws and index stays 0,
        // selecting the type 1 tab when it is shown.
        fun start(fragment: Fragment) {
            val intent = Intent()
            intent.setClass(fragment.context, InviteCenterActivity::class.java)
            fragment.startActivity(intent)
        }
        // The index travels as a string: "0" selects type 1, "1" type 2, any other number type 3,
        // and unparseable text falls back to 0.
        fun start(context: Context?,index: String="0") {
            val intent = Intent()
            intent.setClass(context, InviteCenterActivity::class.java)
            intent.putExtra("key_intent_index",index)
            context?.startActivity(intent)
        }
    }

    /**
     * The listener captures this rule text, so every later tap opens a new bottom sheet showing
     * it; calling again replaces the listener and the text.
     */
    override fun showRuleButton(rule: String) {
        tvRule.setVisibility(View.VISIBLE)
        tvRule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val dialog = BottomSheetDialog(
                    this@InviteCenterActivity,
                    R.style.BottomDialogRule
                )
                dialog.setContentView(R.layout.dialog_invicator_rile)
                dialog.setCancelable(true)
                dialog.show()
                // The safe call leaves the sheet without text if its layout has no view with this
                // id.
                dialog.findViewById<TextView>(R.id.tvRule)?.text = rule

            }
        })
    }

    override fun isShowPrimary(): Boolean {
        return false
    }

    /**
     * Page 0 is the first shown item in the server's order, not necessarily type 1.
     */
    override fun toInvitePage() {
        tdViewPager.setCurrentItem(0, false)
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_invite, rootView, false)
    }

    override fun isShowTitle(): Boolean {
        return false
    }


    override fun initView() {

        primary(false)
        fragments.clear()

        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                finish()
            }
        })

        // The request is asynchronous; until it succeeds the pager has no adapter and the tab
        // strip keeps its layout defaults.
        loadTab()

    }

    /**
     * Expects the adapter to be set already; index is a pager position from 0 to 2, where anything
     * above 1 is treated as the third tab.
     */
    private fun createTab(index: Int) {
        tdViewPager.setCurrentItem(index)
        var tvLineX = 0f
        // Once the tabs are measured, highlight the selected tab and center the indicator under it
        llTab.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener at once limits this placement to the first layout
                    // pass, so later layouts do not undo positions set while scrolling.
                    llTab.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    val centerX: Float
                    if (index == 0) {
                        tvTabInvite.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTabSecond.setTextColor(resources.getColor(R.color.color_black_B2B))
                        tvTabThird.setTextColor(resources.getColor(R.color.color_black_B2B))
                        centerX = tvTabInvite.width / 2f
                    } else if (index == 1) {
                        tvTabSecond.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                        tvTabThird.setTextColor(resources.getColor(R.color.color_black_B2B))
                        centerX = (tvTabInvite.width + tvTabSecond.width / 2f)
                    } else {
                        tvTabThird.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                        tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                        centerX =
                            (tvTabInvite.width + tvTabSecond.width + tvTabThird.width / 2f)
                    }
                    // Example: tabs 300 px wide and a 60 px line with index 1 give centerX 300 +
                    // 150 = 450 and a translation of 450 - 30 = 420.
                    tvLineX = centerX - tvLine.width / 2f
                    tvLine.translationX = tvLineX
                    tvLine.visibility = View.VISIBLE
                }
            })
        // Registered after setCurrentItem above, so the initial selection produces no callback
        // here; the layout listener handles it instead.
        tdViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // Indicator follows the scroll, assuming all tabs share the first tab's width
                val translationX =
                    (position + positionOffset) * tvTabInvite.width + (tvTabInvite.width / 2f
                            - tvLine.width / 2f)
                tvLine.translationX = translationX
            }

            override fun onPageSelected(index: Int) {

                if (index == 0) {
                    tvTabInvite.setTextColor(resources.getColor(R.color.colorPrimary))
                    tvTabSecond.setTextColor(resources.getColor(R.color.color_black_B2B))
                    tvTabThird.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else if (index == 1) {
                    tvTabSecond.setTextColor(resources.getColor(R.color.colorPrimary))
                    tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                    tvTabThird.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvTabThird.setTextColor(resources.getColor(R.color.colorPrimary))
                    tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                    tvTabSecond.setTextColor(resources.getColor(R.color.color_black_B2B))
                }

            }
        })
        // Tapping uses a smooth scroll, so the page listener above moves the indicator and
        // recolours labels afterwards.
        tvTabInvite.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                tdViewPager.setCurrentItem(0)
            }
        })
        tvTabSecond.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                tdViewPager.setCurrentItem(1)
            }
        })
        tvTabThird.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                tdViewPager.setCurrentItem(2)
            }
        })
    }

    private fun loadTab() {
        NetRequest.request(NetRequest.createApi(Api::class.java).inviteTab(paramsOf()))
            .subscribeP(this) { response ->
                val data = response.data
                if (response.isSuccess && data != null) {
                    // A null flag counts as hidden; only items whose flag is exactly true become
                    // pages.
                    val filter = data.filter { it.isShowFlag == true }
                    // The strip is hidden with exactly one page and shown otherwise, including
                    // when no item is shown.
                    if (filter.size == 1) {
                        llTab.visibility = View.GONE
                    } else {
                        llTab.visibility = View.VISIBLE
                    }

                    // Pages follow the server's order of shown items, not type numbers; each type
                    // 1, 2 or 3 item adds one fragment and one fixed title.
                    for (item in filter) {

                        if (item.type == 1 && item.isShowFlag == true) {
                            fragments.add(InvitePeopleFragment())
                            mTitles.add("邀请好友")
                        }
                        if (item.type == 2 && item.isShowFlag == true) {
                            fragments.add(InviteRuleFragment())
                            mTitles.add("赚分红")

                        }
                        if (item.type == 3 && item.isShowFlag == true) {
                            fragments.add(MyPrenticeFragment())
                            mTitles.add("邀请列表")
                        }
                    }




                    // Titles fill fixed slots by position; any title past the third would also
                    // land on tvTabThird, and unused slots keep their layout visibility.
                    mTitles.forEachIndexed { i, item ->
                        if (i == 0) {
                            tvTabInvite.text = item
                            tvTabInvite.visibility = View.VISIBLE
                        } else if (i == 1) {
                            tvTabSecond.text = item
                            tvTabSecond.visibility = View.VISIBLE
                        } else {
                            tvTabThird.text = item
                            tvTabThird.visibility = View.VISIBLE
                        }
                    }



                    val tdViewPagerFragmentAdapter =
                        TDViewPagerFragmentAdapter(
                            supportFragmentManager,
                            fragments,
                            mTitles.toTypedArray()
                        )
                    tdViewPager.apply {
                        adapter = tdViewPagerFragmentAdapter
                        // Keeping every page offscreen means no fragment is rebuilt when switching
                        // tabs after the first load.
                        offscreenPageLimit = fragments.size
                    }
                    val strIndex = intent.getStringExtra("key_intent_index")
                    var index=0
                    try {
                        // A null extra throws on the non-null assertion and text that is not a
                        // number throws on parse; both are caught and index stays 0.
                        index = strIndex!!.toInt()
                    }catch (e:Exception){

                    }


                    // Map the requested tab to its position in the visible tab list
                    val defaultIndex = when (index) {
                        0 -> {
                            filter.indexOfFirst { it.type == 1 }
                        }
                        1 -> {
                            filter.indexOfFirst { it.type == 2 }
                        }
                        else -> {
                            filter.indexOfFirst { it.type == 3 }
                        }
                    }
                    // indexOfFirst gives -1 when the requested type is not shown, so the first
                    // page is used. Example: shown types [2, 3] with index 0 find no type 1 and
                    // open page 0; index 1 finds type 2 at position 0.
                    createTab(if (defaultIndex == -1) 0 else defaultIndex)

                }


            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the share library so callbacks from share screens opened here reach
        // their listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the share library drops its reference while the
        // activity is still being torn down.
        UMShareAPI.get(this).release()
        super.onDestroy()
    }
}
