/*
 * Defines the contract each task question implements: creating its view, binding item data, task
 * ID and cache, moving to the next or previous question through callbacks, and reporting whether
 * its answer changed.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.domain.KBTTaskContentItem

interface IBaseTaskQuestion {

    fun createItemView(layoutInflater: LayoutInflater, flTaskContent: FrameLayout): View

    fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType)

    fun bindOrCreateCache(data: KBTTaskContentItem, repeatPointId: String, pointId: String)

    /**
     * 跳转到下一个问题，由各自的具体实现
     */
    fun toNextQuestion(onSuccess: (String, String) -> Unit)

    fun bindTaskId(taskId: String)

    fun isChangeAnswer(): Boolean

    fun toPreQuestion(onSuccess: () -> Unit)

}
