/*
 * Declares the view operations a task-detail presenter calls: GPS settings, location permission
 * with a pass/fail callback, starting a survey, recorder display, image picking, list and album
 * refreshes, and commit success.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import java.io.File
import net.dorrinix.dorrinix.db.entity.BaseEntity
import net.dorrinix.dorrinix.db.entity.TaskRecorder
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface FragmentTaskDetailView : BaseView {

    fun toSettingGpsPage()

    fun requestLocationPerMission(permissionFun: (isPassed: Boolean) -> Unit)

    fun startQuestion(slsSurveyUrl: String, title: String)

    fun showRecorderView(recorder: TaskRecorder?)

    fun stopRecorder()

    fun notifyAdapter()

    fun chooseImage(list: List<BaseEntity>, itemData: Details)

    fun notifyAlbum(file: File)

    fun commitSuccess()

}
