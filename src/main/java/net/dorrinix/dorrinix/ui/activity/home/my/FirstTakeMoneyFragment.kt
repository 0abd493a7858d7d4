/*
 * Shows the result of a withdrawal: the amount taken, an optional reward and their sum in 元. A
 * TakeMoneyContent is passed in through newInstance as a parcelable argument and read back in
 * initView. The fragment must be built with newInstance for any amounts to appear; otherwise every
 * figure falls back to 0.0.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.kotlin.getDouble

class FirstTakeMoneyFragment: BaseFragment<BasePresenter>() {

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_first_take_money, rootView, false)
    }

    companion object {
        /**
         * The "key_intent_data" key here must match the one read in initView.
         */
        fun newInstance(content: TakeMoneyContent):FirstTakeMoneyFragment {
            val fragment = FirstTakeMoneyFragment()
            val args = Bundle()
            args.putParcelable("key_intent_data",content);
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        val content : TakeMoneyContent? = (arguments?.getParcelable("key_intent_data"))
        requireView().findViewById<TextView>(R.id.tvMoneyTake).text = "" + (content?.takeMoney?.getDouble()?:0.0) + "元"
        // A null or empty reward hides the whole reward row rather than showing zero.
        if (content?.rewardMoney == null || TextUtils.isEmpty(content.rewardMoney)){
            requireView().findViewById<LinearLayout>(R.id.llGive).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvMoneyGive).text = "" + (content.rewardMoney!!.getDouble()) + "元"
        }
        // Missing values count as 0.0; for example, amounts that convert to 10.0 and 2.0 give
        // "12.0 元".
        requireView().findViewById<TextView>(R.id.tvMoneyTotal)?.text = ((content?.takeMoney?.getDouble()?:0.0)+(content?.rewardMoney?.getDouble()?:0.0)).toString()+" 元"
    }


}
