/*
 * Handles choice questions whose selected options can redirect the flow to another question.
 * bindData records the jump target implied by the answers loaded at bind time. toNextQuestion
 * recomputes it from the current selection and reports it. isChangeAnswer compares the two to tell
 * whether a new selection alters the path. completeAnswer must pass before toNextQuestion
 * proceeds.
 */
package net.dorrinix.kbt.task.question

import com.hjq.toast.ToastUtils
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.domain.KBTTaskContentItem

abstract class BaseChooseTaskQuestion : BaseCacheQuestion() {

    /**
     * 下一步跳转ID，无预设跳转时为"0"
     */
    private var nextJumpQuestionId: String? = null

    /**
     * 最开始加载的跳转ID
     */
    private var saveJumpQuestionId: String? = null

    override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
        super.bindData(itemData, index, taskType)
        val choose: MutableList<String> = itemData.chooseAnswerList
        val option = itemData.options.filter {
            choose.contains(it.optionId)
        }.let { chosen -> chosen.firstOrNull { !it.jumpQuestionId.isNullOrEmpty() } ?: chosen.firstOrNull() }
        // This stays null when nothing was chosen, and then isChangeAnswer returns false. A chosen
        // option without a jump ID becomes "0".
        saveJumpQuestionId = option?.let { it.jumpQuestionId?.takeIf { id -> id.isNotEmpty() } ?: "0" }
        saveJumpQuestionId?.let { nextJumpQuestionId = it }
    }

    override fun toNextQuestion(onSuccess: (String, String) -> Unit) {
        if (!completeAnswer()) {
            return
        }
        val optionLists = itemData.options.toMutableList()
        val chooseAnswerList = itemData.chooseAnswerList.toMutableList()
        val resultQuestionId = optionLists.filter {
            chooseAnswerList.contains(it.optionId)
        }.firstOrNull {
            !it.jumpQuestionId.isNullOrEmpty()
        }?.jumpQuestionId ?: "0"
        nextJumpQuestionId = resultQuestionId
        // The "0" sentinel is passed on as an empty string, meaning there is no preset jump.
        onSuccess.invoke(itemData.questionId, if (resultQuestionId == "0") "" else resultQuestionId)
    }

    override fun completeAnswer(): Boolean {
        if (taskContentType != TaskContentType.QUESTION) {
            return true
        }
        var isComplete = true
        // 存在必须回答，选择题必须选择一项
        if (itemData.mustAnswer()) {
            isComplete = !itemData.chooseAnswerList.isNullOrEmpty()
            if (!isComplete) {
                ToastUtils.show("请先选择")
            }
        }
        return isComplete
    }

    override fun isChangeAnswer(): Boolean {
        // 跳转ID与最开始加载的不一致，则答案已改动
        if (saveJumpQuestionId != null && nextJumpQuestionId != saveJumpQuestionId) {
            return true
        }
        return false
    }

}
