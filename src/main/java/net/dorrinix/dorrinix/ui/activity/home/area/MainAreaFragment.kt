/*
 * Shows a tabbed ViewPager of AreaFragment pages, one per category returned by the areaList
 * request, and starts on the page index passed to newInstance. Once the categories load, updateUI
 * wires a shared search bar so that cover taps, cancel taps and debounced typed text go to
 * whichever page is current. The search wiring depends on the page list, so it runs only inside
 * the successful request callback.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MainAreaFragment : BaseFragment<BasePresenterImpl<BaseView>>() {

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_main_area, rootView, false)
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        primary(true)
    }

    override fun immersionBarEnabled(): Boolean = true

    override fun initView() {
        setPageTitle("福利社")
        // Falls back to the first page when the fragment was built without arguments.
        val index = arguments?.getInt("key_intent_index") ?: 0
        titleView?.findViewById<TextView?>(R.id.tv_title_right)?.visibility = View.VISIBLE

        // Links the tabs to the pager before it has an adapter; the tab titles come from the
        // adapter set once the request succeeds.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

        NetRequest.request(NetRequest.create(Api::class.java).areaList(paramsOf()))
            .subscribeP(this, onNext = {
                if (it.isSuccess() && it.data != null) {
                    // Only categories with a code can be opened as a page
                    val list = it.data!!.filter { !it.code.isNullOrEmpty() }
                    // Titles and pages come from the same filtered list, so tab N shows the name
                    // of the category whose page sits at pager position N.
                    val fragmentTitle = list.map { it.name }.toTypedArray()
                    val fragmentList = list.map { AreaFragment.newInstance(it.code) }
                    fragmentManager?.apply {
                        requireView().findViewById<ViewPager>(R.id.viewPager)
                            .adapter = TDViewPagerFragmentAdapter(this,fragmentList,fragmentTitle)
                        // ViewPager limits an out-of-range index to the pages that exist, so index
                        // 5 with three categories lands on the last tab.
                        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
                    }

                    // Runs after the adapter is set, so the pager's currentItem indexes into this
                    // same list in the listeners below.
                    updateUI(fragmentList)
                }
            })
    }

    private fun updateUI(fragmentList:List<AreaFragment>){
        val searchView = mRootView.findViewById<RelativeLayout>(R.id.rlSearch)
        val llCover = searchView.findViewById<LinearLayout>(R.id.llCover)
        val tvSearch = searchView.findViewById<TextView>(R.id.tvSearch)
        val drawable = resources.getDrawable(R.drawable.iv_search)
        // Tints the search icon with the primary colour before placing it at the start of the
        // search label.
        DrawableCompat.setTint(drawable, resources.getColor(R.color.colorPrimary))
        tvSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        val tvCancel = searchView.findViewById<TextView>(R.id.tvCancel)
        val input = searchView.findViewById<EditText>(R.id.etInput)
        val ivClear = searchView.findViewById<ImageView>(R.id.ivClear)

        // The cover lies over the input until tapped; tapping lets the field take focus and tells
        // the current page that search began.
        llCover.setOnClickListener {
            val index = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
            fragmentList[index].onClickCover()
            input.isFocusable = true
            input.isFocusableInTouchMode = true
            input.requestFocus()
            llCover.visibility = View.GONE
        }

        tvCancel.setOnClickListener {
            val index = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
            // Clearing the text here starts no search, because the text stream below drops empty
            // strings.
            input.setText("")
            input.isFocusable = false
            input.isFocusableInTouchMode = false
            llCover.visibility = View.VISIBLE
            fragmentList[index].onClickCancel()
        }

        ivClear.setOnClickListener {
            input.setText("")
        }

        // Only the last non-empty text after 800 ms without changes goes through, so typing "ab"
        // quickly sends one search for "ab" to the page shown at that moment.
        RxTextView.textChanges(input).filter { it.toString().isNotEmpty() }.debounce(800, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeP(this,onNext = {
                val index = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                if (it.isNotEmpty()) {
                    fragmentList[index].searcherList(it.toString())
                }
            })
    }

    companion object {
        /**
         * Stores the start page under the key that initView reads.
         */
        fun newInstance(index:Int): MainAreaFragment {
            val fragment = MainAreaFragment()
            val bundle = Bundle()
            bundle.putInt("key_intent_index",index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Jumps straight to the page without the slide animation; the view must already exist, or
     * requireView throws.
     */
    fun changePage(pageIndex:Int){
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(pageIndex,false)
    }
}
