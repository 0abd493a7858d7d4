/*
 * Hosts two swipeable pages, the prize list and the card list, under a two-tab header with a
 * sliding underline. The start index, passed as a string extra, picks the initial page and also
 * which tab is colored when the header is first laid out. A one-shot layout listener places the
 * underline once the tab widths are known. After that, onPageScrolled moves the underline with the
 * swipe, onPageSelected recolors the tabs, and tapping a tab switches pages.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.view.TDViewPager

class UserGoodsListActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_user_goods, rootView, false)
    }

    override fun initView() {
        setPageTitle("奖品中心")

        // A missing extra means the first page; any value other than "0" colors the second tab,
        // and the value must parse as an integer at the end of initView.
        val index = intent.getStringExtra("key_intent_index") ?: "0"

        // Page order matches tab order: position 0 belongs to tvTabInvite and position 1 to
        // tvTabSecond.
        val fragments = arrayListOf<Fragment>(
            UserGoodsFragment(),
            UserCardsFragment(),
        )

        val adapter = TDViewPagerFragmentAdapter(supportFragmentManager, fragments)
        findViewById<TDViewPager>(R.id.tdViewPager).adapter = adapter

        var tvLineX = 0f
        // Widths are zero until layout, so the underline is positioned in a global layout
        // callback.
        findViewById<RelativeLayout>(R.id.llTab).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call, so the initial placement runs once and later
                    // layouts don't move the line.
                    findViewById<RelativeLayout>(R.id.llTab).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )

                    if (index == "0") {
                        findViewById<TextView>(R.id.tvTabInvite)
                            .setTextColor(resources.getColor(R.color.colorPrimary))
                        findViewById<TextView>(R.id.tvTabSecond)
                            .setTextColor(resources.getColor(R.color.color_black_B2B))

                        // Centers the line under the first tab; for example, a 200 px tab and a 40
                        // px line give 100 - 20 = 80.
                        tvLineX =
                            findViewById<TextView>(R.id.tvTabInvite).width / 2f - findViewById<TextView>(
                                R.id.tvLine
                            ).width / 2f

                        findViewById<TextView>(R.id.tvLine).translationX = tvLineX
                        findViewById<TextView>(R.id.tvLine).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvTabSecond)
                            .setTextColor(resources.getColor(R.color.colorPrimary))
                        findViewById<TextView>(R.id.tvTabInvite)
                            .setTextColor(resources.getColor(R.color.color_black_B2B))

                        // Centers the line under the second tab, which starts where the first one
                        // ends; for example, tabs of 200 and 200 with a 40 px line give 200 + 100
                        // - 20 = 280.
                        tvLineX =
                            findViewById<TextView>(R.id.tvTabInvite).width.toFloat() + findViewById<TextView>(
                                R.id.tvTabSecond
                            ).width / 2f - findViewById<TextView>(R.id.tvLine).width / 2f

                        findViewById<TextView>(R.id.tvLine).translationX = tvLineX
                        findViewById<TextView>(R.id.tvLine).visibility = View.VISIBLE
                    }
                }
            })

        findViewById<TDViewPager>(R.id.tdViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // Moves the line by one first-tab width per page of scroll, plus the centering
                // offset; for example, widths 200 and 40 at position 0 with offset 0.5 give 100 +
                // 80 = 180.
                val trans =
                    findViewById<TextView>(R.id.tvTabInvite).width * (position + positionOffset) + (findViewById<TextView>(
                        R.id.tvTabInvite
                    ).width / 2f - findViewById<TextView>(R.id.tvLine).width / 2f)
                findViewById<TextView>(R.id.tvLine).translationX = trans
            }

            override fun onPageSelected(position: Int) {
                // Any position other than 0 highlights the second tab.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabInvite)
                        .setTextColor(resources.getColor(R.color.colorPrimary))
                    findViewById<TextView>(R.id.tvTabSecond)
                        .setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    findViewById<TextView>(R.id.tvTabSecond)
                        .setTextColor(resources.getColor(R.color.colorPrimary))
                    findViewById<TextView>(R.id.tvTabInvite)
                        .setTextColor(resources.getColor(R.color.color_black_B2B))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        findViewById<TextView>(R.id.tvTabInvite).setOnClickListener {
            findViewById<TDViewPager>(R.id.tdViewPager).currentItem = 0
        }
        findViewById<TextView>(R.id.tvTabSecond).setOnClickListener {
            findViewById<TDViewPager>(R.id.tdViewPager).currentItem = 1
        }
        // A non-numeric extra makes toInt throw NumberFormatException here.
        findViewById<TDViewPager>(R.id.tdViewPager).currentItem = index.toInt()
    }

    companion object {

        /**
         * Both overloads store index under key_intent_index, which initView reads back; the
         * default "0" opens the prize list.
         */
        fun start(activity: Activity, index: String = "0") {
            val intent = Intent(activity, UserGoodsListActivity::class.java)
            intent.putExtra("key_intent_index", index)
            activity.startActivity(intent)
        }

        fun start(fragment: Fragment, index: String = "0") {
            val intent = Intent(fragment.context, UserGoodsListActivity::class.java)
            intent.putExtra("key_intent_index", index)
            fragment.startActivity(intent)
        }
    }


}
