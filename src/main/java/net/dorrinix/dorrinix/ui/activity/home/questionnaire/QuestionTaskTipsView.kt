/*
 * Builds a tips row with up to two text lines and an arrow that opens IntegralActivity, and
 * fetches the data that fills it. request turns a questionTips response into a DataTaskTips.
 * createView inflates a new row from that data. inflateView rebinds a row that already exists, so
 * a caller can refresh it in place instead of inflating it again.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import io.reactivex.Observable

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.DataTaskTips
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class QuestionTaskTipsView {

    fun createView(data: DataTaskTips, viewGroup: ViewGroup): View {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_question_task_tips,
                viewGroup,
                false
            ) as ViewGroup
        // The fixed id lets a caller find a row that is already in the layout and refresh it
        // through inflateView.
        itemView.id = R.id.idQuestionTips
        inflateView(data, itemView)
        return itemView
    }

    fun inflateView(data: DataTaskTips, itemView: ViewGroup) {
        val tvLine1 = itemView.findViewById<TextView>(R.id.tvLine1)
        // Visibility follows whether the line has text. The text falls back to "", so a null never
        // reaches the TextView.
        tvLine1.setVisibility(!data.line1.isNullOrEmpty())
        tvLine1.text = data.line1 ?: ""

        val tvLine2 = itemView.findViewById<TextView>(R.id.tvLine2)
        tvLine2.setVisibility(!data.line2.isNullOrEmpty())
        tvLine2.text = data.line2 ?: ""

        itemView.findViewById<View>(R.id.ivArrow).setOnClickListener {
            IntegralActivity.start(it.context)
        }
    }

    fun request(
        type: String
    ): Observable<DataTaskTips> = NetRequest.create(Api::class.java)
        .questionTips(paramsOf("type" to type))
        .map {
            val tips = DataTaskTips()
            // show is true whenever data is present, even if both strings are missing. line1 is
            // read from participateStr and line2 from completeStr.
            tips.show = it.data != null
            tips.line2 = it.data?.get("completeStr")
            tips.line1 = it.data?.get("participateStr")
            tips
        }

}
