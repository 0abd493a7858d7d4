/*
 * Callbacks a host implements to receive the taps from TaskResultAdapter, each given the
 * TaskResultItem of the tapped row.
 */
package net.dorrinix.kbt.appeal

import net.dorrinix.kbt.domain.TaskResultItem

interface TaskResultOperate {

    /**
     * 到详情页
     */
    fun toTaskDetail(itemData: TaskResultItem)

    /**
     * 到检测结果详情
     */
    fun toTaskResultDetail(itemData: TaskResultItem)

    /**
     * 放弃任务
     */
    fun giveUpTask(itemData: TaskResultItem)

    /**
     * 发起申诉
     */
    fun appealTask(itemData: TaskResultItem)

    /**
     * 重新检测
     */
    fun reStartTask(itemData: TaskResultItem)

    /**
     * 放弃申诉
     */
    fun giveUpAppeal(itemData: TaskResultItem)
}
