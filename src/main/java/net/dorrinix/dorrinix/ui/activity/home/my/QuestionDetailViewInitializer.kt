/*
 * Inflates the question-detail ViewStub on demand, and the inflate listener sets isInflateDetail
 * on the activity. The inflated view is then set up to swallow touches and to open the advice
 * screen from its feedback text. Like the other stub initializers, invoke can succeed only once.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import net.dorrinix.dorrinix.R

internal class QuestionDetailViewInitializer(private val activity: HelpUserActivity) : () -> View {

    override fun invoke(): View {
        val viewStub = activity.findViewById<ViewStub>(R.id.viewQuestionDetail)
        viewStub.setOnInflateListener { _, _ -> activity.isInflateDetail = true }
        return viewStub.inflate().apply {
            // consume all touches so they don't reach the views underneath
            setOnTouchListener { v, event -> true }
            // Clicking the feedback text starts AdviceActivity with this activity as context.
            findViewById<TextView>(R.id.tvFeedBack).setOnClickListener { AdviceActivity.start(activity) }
        }
    }
}
