/*
 * Shows a community page whose title comes from the arguments, with a tab bar and pager holding
 * one CommunityListFragment per block that communityTypeList returns. initView starts two
 * independent requests. One builds the pager through loadListData and createViewPagerAdapter. The
 * other zips the product flag with the info list and may add a product label to the title bar.
 * Tapping that label opens the single product page directly, or a popup menu when there are
 * several. tvProduct is shared state: it is set while building the label and later used as the
 * popup's anchor.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import io.reactivex.functions.BiFunction

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.base.domain.ProductInfoData
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class CommunityFragment : BaseFragment<BasePresenterImpl<BaseView>>() {

    companion object {
        /**
         * Stores the id under "key_intent_data" and the title under "key_intent_data_2";
         * communityId and initView read back exactly these keys.
         */
        fun newInstance(communityId: String, name: String): CommunityFragment {
            val fragment = CommunityFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_data", communityId)
            bundle.putString("key_intent_data_2",name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolved once, on first use; with no arguments it becomes an empty string, and that value is
     * still sent in both requests.
     */
    private val communityId: String by lazy {
        arguments?.getString("key_intent_data") ?: ""
    }

    override fun initImmersionBar() {
        primary(false)
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_community,rootView,false)
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initView() {
        setPageTitle(arguments?.getString("key_intent_data_2") ?: "社区")
        loadListData()
        // The product label is added only when showProduct emits true and the info list of type 2
        // for this community has entries; the zip function returns the info item unchanged and the
        // subscriber ignores it.
        DataManager
            .showProduct()
            .zipWith(DataManager.getInfoList(2,communityId), BiFunction<Boolean,ProductInfoData.InfoItem,ProductInfoData.InfoItem> { t1, t2 ->
                if (t1) {
                    if (!t2.list.isNullOrEmpty()){
                        tvProduct = TextView(context)
                        // Fills the title bar's height and sits at its end with a 15dp margin, so
                        // the centered text lines up vertically with the title.
                        tvProduct?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                            marginEnd = context?.dp2px(15F) ?: 0
                        }
                        tvProduct?.setTextColor(resources.getColor(R.color.black))
                        tvProduct?.gravity = Gravity.CENTER
                        this.getTitleView()?.addView(tvProduct)
                        tvProduct?.text = t2.name
                        tvProduct?.setOnClickListener {
                            clickProdect(t2.list)
                        }
                    }
                }
                return@BiFunction t2
            }).subscribeP(this){

            }
    }

    /**
     * Stays null unless the product label was built; openMoreMenu uses it as the popup anchor.
     */
    var tvProduct:TextView? = null

    /**
     * One entry opens its url at once, several open a menu, and an empty list does nothing;
     * initView only wires this up for non-empty lists.
     */
    internal fun clickProdect(list:List<ProductInfoData.InfoItem.ListBean>){
        if (list.size == 1){
            var item = list[0]
            QuestionDetailActivity.start(context,null,item.url,false,null,null,null)
        }else if (list.size > 1){
            openMoreMenu(list)
        }

    }

    /**
     * A new popup is built on each call. Outside-touchable plus focusable lets a tap outside or
     * the back key dismiss it, and every row opens its own url.
     */
    private fun openMoreMenu(list:List<ProductInfoData.InfoItem.ListBean>) {
        //创建普通PopupWindow
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置背景
        val colorDrawable = ColorDrawable(0)
        popupWindow.setBackgroundDrawable(colorDrawable)
        //设置点击外部可消除
        popupWindow.isOutsideTouchable = true
        //设置可以获取集点
        popupWindow.isFocusable = true
        //设置布局
        val inflate = layoutInflater.inflate(R.layout.pop_menu_product, null,false)
        val root = inflate.findViewById<LinearLayout>(R.id.root)
        list.forEach {item ->
            val tvItem = TextView(this.context)
            tvItem.setPadding(tvItem.dp2px(10f),tvItem.dp2px(10f),0,tvItem.dp2px(10f))
            tvItem.text = item.name
            tvItem.textSize = 14f
            tvItem.setTextColor(resources.getColor(R.color.colorWhite))
            tvItem.setOnClickListener {
                QuestionDetailActivity.start(context,null,item.url,false,null,null,null)
            }
            root.addView(tvItem)
        }
        popupWindow.contentView = inflate
        // Drops below the product label, aligned to its end edge.
        popupWindow.showAsDropDown(tvProduct,0,0,Gravity.END)
    }

    /**
     * Only a successful, non-empty response builds the pager; otherwise the tabs and pager stay as
     * inflated.
     */
    private fun loadListData(){
        NetRequest.request(NetRequest.create(Api::class.java).communityTypeList(paramsOf("communityId" to communityId))).subscribeP(this){
            if (it.isSuccess){
                if (!it.data.isNullOrEmpty()){
                    createViewPagerAdapter(it.data)
                }
            }
        }
    }

    private fun createViewPagerAdapter(data:List<Map<String,String>>){
        // With one block the tab bar is hidden and the pager shows a single page; with three
        // blocks the bar is visible with three tabs.
        if (data?.size == 1||data.isNullOrEmpty()){
            requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }else{
            requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        }

        val titleList: MutableList<String> = ArrayList()
        val fragmentList: MutableList<Fragment> = ArrayList()
        // Titles and pages stay parallel by index; a missing blockName or blockId becomes an empty
        // string.
        for (map in data) {
            titleList.add(map["blockName"] ?: "")
            fragmentList.add(CommunityListFragment.newInstance(map["blockId"] ?: "",communityId))
        }
        // setupWithViewPager registers for adapter changes, so the adapter set on the next line
        // still fills the tabs.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<TDViewPager>(R.id.viewPager))

        // childFragmentManager makes the pages children of this fragment.
        requireView().findViewById<TDViewPager>(R.id.viewPager).adapter = TDViewPagerFragmentAdapter(childFragmentManager, fragmentList, titleList.toTypedArray())

    }
}
