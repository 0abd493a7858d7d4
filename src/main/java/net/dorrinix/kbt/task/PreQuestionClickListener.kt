/*
 * Moves one question back along the visited path. toPreQuestion runs the step, clearIfModify
 * reports whether the answer was changed, and activity.index is decremented. At 0 or above, the
 * earlier visited question is redrawn. Below 0 the point is left for the main view, with a prompt
 * first when a question task is recording.
 */
package net.dorrinix.kbt.task

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import net.dorrinix.baseui.dialog.CommonDialog
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.task.question.BaseTaskQuestionImpl

@SuppressLint("SetTextI18n")
class PreQuestionClickListener(
        val activity: KBTTaskContentDetailActivity,
        val question: BaseTaskQuestionImpl,
        val data: KBTTaskContentItem)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        // Steps back one question.
        question.toPreQuestion{
            // Kept so the steps below can decide whether the answer is saved before moving.
            val isModify = activity.clearIfModify(question, data)
            // A changed answer resets progress to this question's position, e.g. index 4 of 8
            // gives 50, capped at 99.
            if(question.isChangeAnswer()){
                // Measured against questionList, the full set of questions, not the visited path.
                val index = activity.pointTask.questionList.indexOf(data)
                val per = ((index.toFloat()) / (activity.pointTask.questionList.size.toFloat()) * 100).toInt()
                if(per > 99){
                    activity.pointTask.pointPercent = 99
                }else activity.pointTask.pointPercent = per
            }
            // Going below 0 means leaving the first question.
            activity.index--
            if (activity.index >= 0) {
                if (isModify) {
                    activity.saveAnswerQuestionId()
                }
                // Backward steps index realQuestionList by activity.index.
                val item = activity.pointTask.realQuestionList[activity.index]
                activity.createTaskContent(item)
            } else {
                // Leaving with a recording asks first, because the recording is released on exit.
                if (activity.isNeedRecord() && activity.taskType == TaskContentType.QUESTION) {
                    CommonDialog.Builder(activity)
                            .setMessage("退出任务后，录音将不会保存，是否退出？")
                            .setLeftButton("退出任务") {
                                // Runs only on the exit choice; the recorder is released before
                                // the main view is rebuilt.
                                activity.audioRecorder?.release()
                                if (isModify) {
                                    activity.saveAnswerQuestionId()
                                }
                                activity.createTaskMain()
                            }
                            .setRightButton("继续任务") {
                                // Undoes the decrement above so the user stays on the first
                                // question.
                                activity.index++
                            }.show()
                } else {
                    if (isModify) {
                        activity.saveAnswerQuestionId()
                    }
                    activity.createTaskMain()
                }
            }
            // Set right away on every path, even before the exit dialog is answered, because show
            // does not wait for a choice.
            activity.findViewById<TextView>(R.id.tvNextQuestion).text = "下一步"
        }
    }
}
