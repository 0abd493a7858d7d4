/*
 * Moves one question forward. toNextQuestion hands over the current and next ids, and the activity
 * resolves the next item. With no next item the point ends, and the flow either returns to the
 * main view or stops the recorder. Otherwise activity.index, pointPercent and the button text are
 * updated before the next question is drawn. activity.index is the same counter that
 * PreQuestionClickListener walks back.
 */
package net.dorrinix.kbt.task

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.task.question.BaseTaskQuestionImpl

/**
 * The button texts below are set from literals.
 */
@SuppressLint("SetTextI18n")
class NextQuestionClickListener(
        val activity: KBTTaskContentDetailActivity,
        val question: BaseTaskQuestionImpl,
        val data: KBTTaskContentItem)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // The callback receives the current and next question ids.
        question.toNextQuestion { questionId, nextquestionId ->
            activity.clearIfModify(question, data)
            // Null means there is no next question, so this point is finished.
            val item = activity.findNextItem(questionId, nextquestionId)
            if (item == null) {
                if (activity.taskType == TaskContentType.QUESTION) {
                    // Question tasks stop at 99 locally; 100 is set only after a successful
                    // submit.
                    activity.pointTask.isCompleteLocal = true
                    activity.pointTask.pointPercent = 99
                }
                activity.saveAnswerQuestionId()
                // With a recorder running, recording is stopped first instead of returning
                // straight to the main view.
                if (activity.audioRecorder != null) {
                    activity.showLoadView()
                    // createTaskMain is not called in this branch, and the loading view stays
                    // shown.
                    activity.audioRecorder?.stopRecorder()
                } else {
                    activity.createTaskMain()
                }
            } else {
                // Counts the steps taken, so PreQuestionClickListener can look up realQuestionList
                // by it.
                activity.index++
                val index = activity.pointTask.questionList.indexOf(item)
                // Progress from the next item's position, e.g. index 3 of 10 gives 30.
                val per = ((index.toFloat()) / (activity.pointTask.questionList.size.toFloat()) * 100).toInt()
                if(per > 99){
                    activity.pointTask.pointPercent = 99
                }else{
                    // Progress only moves forward, unless the answer was changed, which may lower
                    // it.
                    if(per > activity.pointTask.pointPercent){
                        activity.pointTask.pointPercent = per
                    }else{
                        // E.g. with percent 60 and a next item at 30, percent stays 60 unless the
                        // answer changed, in which case it becomes 30.
                        if(question.isChangeAnswer()){
                            activity.pointTask.pointPercent = per
                        }
                    }
                }
                // Assumes questionList is not empty.
                val lastItem = activity.pointTask.questionList[activity.pointTask.questionList.size - 1]
                // Saved after the percent update here, as in the finished branch.
                activity.saveAnswerQuestionId()
                // The button reads "完成" when the next item is the last question.
                if (lastItem == item) {
                    activity.findViewById<TextView>(R.id.tvNextQuestion).text = "完成"
                } else {
                    activity.findViewById<TextView>(R.id.tvNextQuestion).text = "下一步"
                }
                // Drawn last, once index, percent and button text are in place.
                activity.createTaskContent(item)
            }

        }
    }
}
