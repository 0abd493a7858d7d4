/*
 * Shows a questionnaire's requirements page before the user answers. newInstance packs the welcome
 * data, a share flag and a sharer's message into the arguments. initView reads them back under the
 * same keys to show or hide the share bar and the sharer's message. It also fills in the
 * requirement text, task card, reward rules and rule dialog. Next and Share do nothing themselves.
 * They call the host activity, but only when it implements QuestionDetailView.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.QuestionRuleDialog
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckQuestionContent
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.view.QuestionDetailView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.view.TaskView
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 * @Description: 问卷资格展示页
 */
class QuestionRequireFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {

    companion object {
        /**
         * The three argument keys must match the ones initView reads. The content travels as a
         * Parcelable.
         */
        fun newInstance(content: CheckQuestionContent.AppSurveyWelcomeDomain, word: String, share: Boolean):
                QuestionRequireFragment {
            val fragment = QuestionRequireFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_intent_data", content)
            bundle.putBoolean("key_intent_data_2", share)
            bundle.putString("keyShareWord", word)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View? {
        // The view is inflated against rootView but not attached to it.
        return layoutInflater.inflate(R.layout.fragment_question_require, rootView, false)
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        primary(true)
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun initView() {
        setPageTitle("问卷详情")
        // With no arguments the flag is false, so the share bar stays hidden.
        val share = arguments?.getBoolean("key_intent_data_2") ?: false
        //显示在隐藏分享页
        if (share) {
            requireView().findViewById<RelativeLayout>(R.id.llShareBottom).setVisibility(true)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.llShareBottom).setVisibility(false)
        }

        //显示分享人内容
        val shareWord: String? = arguments?.getString("keyShareWord")
        // A null or empty message hides both the label and the message. Otherwise both are shown,
        // with the message text set.
        if (shareWord.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvAngel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvMsg).text = shareWord
            requireView().findViewById<TextView>(R.id.tvAngel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMsg).visibility = View.VISIBLE
        }

        //问卷信息
        val domain: CheckQuestionContent.AppSurveyWelcomeDomain? = arguments?.getParcelable("key_intent_data")
        // With no welcome data, the requirement, task card and rules keep their layout defaults.
        // The buttons below are still wired.
        domain?.apply {
            requireView().findViewById<TextView>(R.id.tvBaseRequire).text = this.require

            // TaskView takes an ItemDomain, so surveyName becomes taskTitle and answerTime becomes
            // deadline, while money carries over.
            val itemData = ItemDomain().also {
                it.taskTitle = this.surveyName
                it.money = this.money
                it.deadline = this.answerTime
            }
            requireView().findViewById<TaskView>(R.id.tdTaskView).setData(itemData)
            // These colours are set after setData so that this page's colour scheme is applied to
            // the shared task card.
            requireView().findViewById<TaskView>(R.id.tdTaskView).tvTaskMoney.setTextColor(resources.getColor(R.color.color_yellow_FFD5))
            requireView().findViewById<TaskView>(R.id.tdTaskView).tdTaskName.setTextColor(resources.getColor(R.color.color_white_FFF))
            requireView().findViewById<TaskView>(R.id.tdTaskView).tvDeadTime.setTextColor(resources.getColor(R.color.color_white_CACE))


            // A null or empty award hides the whole rules block. Otherwise the award is rendered
            // from HTML into tvAwInfo.
            if (TextUtils.isEmpty(this.award)) {
                requireView().findViewById<LinearLayout>(R.id.llRule).visibility = View.GONE
            } else {
                //奖励规则
                requireView().findViewById<LinearLayout>(R.id.llRule).visibility = View.VISIBLE
                //奖励信息
                requireView().findViewById<TextView>(R.id.tvAwInfo).text =
                    this.award.orEmpty().fromHtml(requireView().findViewById<LinearLayout>(R.id.llRule).context)
            }

            //说明信息
            val rule = this.surveyState ?: ""
            // The dialog shows surveyState, or an empty string when it is null. It uses
            // childFragmentManager, so it belongs to this fragment.
            requireView().findViewById<ImageView>(R.id.ivRule).setOnClickListener {
                val ruleDialog: QuestionRuleDialog = QuestionRuleDialog.create(rule)
                ruleDialog.showDialog(childFragmentManager)
            }

        }

        //下一步
        RxView.clicks(requireView().findViewById<TextView>(R.id.tvNext)).subscribeP(this) {
            // The tap is ignored when the host activity does not implement QuestionDetailView.
            // Otherwise the host moves past this page.
            if (activity is QuestionDetailView) {
                (activity as QuestionDetailView)?.finishedRequirePage()
            }
        }

        //分享
        requireView().findViewById<TextView>(R.id.tvShare).setOnClickListener {
            // Share follows the same host check and leaves building the share content to the
            // activity.
            if (activity is QuestionDetailView) {
                (activity as QuestionDetailView)?.loadShare()
            }
        }

    }
}
