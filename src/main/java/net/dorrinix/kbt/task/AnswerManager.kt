/*
 * Submits a task's answers in stages linked by callbacks: upload optionally sends each point's
 * full-session audio, uploadTaskAnswer re-sends image and video files that are not yet uploaded,
 * and uploadAnswer builds one KBTPointAnswer per point and posts a KBTTaskAnswer through
 * KBTApi.commitAnswer. The upload steps write URLs and flags into the KBTPointTask and
 * KBTMediaAnswer objects in place, and the answer built afterwards reads them back. Validation and
 * submission results go to the caller through complete as (success, message, type). Missing local
 * media files and failed media uploads are shown only as host toasts.
 */
package net.dorrinix.kbt.task

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.random.Random
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.base.printLog
import net.dorrinix.baseui.base.HostView
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.domain.ImageAnswer
import net.dorrinix.kbt.domain.InputAnswer
import net.dorrinix.kbt.domain.KBTMediaAnswer
import net.dorrinix.kbt.domain.KBTPointAnswer
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.domain.KBTQuestionAnswer
import net.dorrinix.kbt.domain.KBTTaskAnswer
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.domain.MultipleChooseAnswer
import net.dorrinix.kbt.domain.SingleChooseAnswer
import net.dorrinix.kbt.domain.VideoAnswer
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.uploadKBTFileByRx

class AnswerManager {

    fun upload(
        taskId: String,
        installName: String,
        host: IKBTTaskView,
        list: List<KBTPointTask>,
        complete: (Boolean, String?, String?) -> Unit
    ) {
        host.showLoadView()
        if (host.needRecord()) {
            // Recording is checked up front: every point must have an audioFile that exists as a
            // regular file, otherwise nothing is uploaded and an error is reported.
            if (list.firstOrNull { it.audioFile == null || !it.audioFile!!.isFile } == null) {
                uploadAudioFile(taskId, list, complete) {
                    uploadTaskAnswer(taskId, installName, host, list, complete)
                }
            } else {
                complete(false, "全程录音出错，请确认文件是否存在", "")
                return
            }
        } else {
            uploadTaskAnswer(taskId, installName, host, list, complete)
        }
    }

    private fun uploadAudioFile(
        taskId: String,
        list: List<KBTPointTask>,
        complete: (Boolean, String?, String?) -> Unit,
        success: () -> Unit
    ) {
        // Uploads every point's audio on the io scheduler and stores each returned URL on its own
        // point, so the unordered results of flatMap do not matter. success runs only after all
        // uploads finish, and the first error goes to complete instead.
        Observable.fromIterable(list)
            .observeOn(Schedulers.io())
            .flatMap {
                val config: FileUploadConfig = FileUploadConfig.instance("")
                config.bucket = "kbt"
                config.remoteName =
                    "${AppCache.getInstance().userId}-${taskId}-${System.currentTimeMillis()}-${Random.nextInt()}"
                // The non-null assertion relies on the existence check made in upload before this
                // method is called.
                it.audioFile!!.uploadKBTFileByRx(taskId, config).doOnNext { uploaded ->
                    it.audioFileUrl = uploaded
                }
            }.toList().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .toList().subscribe(
                {
                    success()
                },
                {
                    complete(false, it.message ?: "上传全程录音出错", "")
                }
            )
    }

    private fun uploadTaskAnswer(
        taskId: String,
        installName: String,
        host: IKBTTaskView,
        list: List<KBTPointTask>,
        complete: (Boolean, String?, String?) -> Unit
    ) {
        // Gathers the media answers of image (type "3") and video (type "4") questions across all
        // points, so they are uploaded in one batch.
        val allMediaList = ArrayList<KBTMediaAnswer>()
        list.forEach {
            try {
                val json = Gson().toJson(it.realQuestionList)
                printLog(this, json)
            } catch (e: Exception) {
                // logging only, failures are ignored
            }
            it.realQuestionList.filter {
                it.questionType == "3" || it.questionType == "4"
            }.forEach {
                when (it.questionType) {
                    "3" -> {
                        allMediaList.addAll(it.imageAnswerList)
                    }
                    "4" -> {
                        allMediaList.addAll(it.videoAnswerList)
                    }
                }
            }
        }

        // Only media not yet marked successful or still lacking a URL is re-sent; with three
        // images of which one has isSuccess and a url, two are uploaded.
        val uploadFailedList = allMediaList.filter { !it.isSuccess || it.url.isNullOrEmpty() }

        // One missing local file aborts the whole submission before any upload starts, because its
        // answer could never get a URL.
        if (uploadFailedList.firstOrNull { !(File(it.path).exists() && File(it.path).isFile) } != null) {
            host.hideLoadView()
            host.showToast("本地文件已经被删除，请重新作答")
            return
        }

        // On a media failure only a toast is shown and complete is not called, so the caller gets
        // no result for this attempt.
        uploadFile(taskId, uploadFailedList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                checkAnswerComplete(taskId, installName, host, list, complete)
            }, {
                host.hideLoadView()
                host.showToast("上传文件失败稍后重试" + it.message)
            })


    }

    private fun checkAnswerComplete(
        taskId: String,
        installName: String,
        host: HostView,
        list: List<KBTPointTask>,
        complete: (Boolean, String?, String?) -> Unit
    ) {
        uploadAnswer(taskId, installName, host, list, complete)
    }

    private fun uploadFile(
        taskId: String,
        uploadFailedList: List<KBTMediaAnswer>
    ): Single<List<List<String>>> {
        // An empty list still succeeds: toList emits an empty list, which is wrapped into a
        // one-element list, so submission goes on.
        return Observable.fromIterable(uploadFailedList)
            .observeOn(Schedulers.io())
            .flatMap {
                val config: FileUploadConfig = FileUploadConfig.instance("")
                config.bucket = "kbt"
                // remoteName on the media answer is used as a format template that receives the
                // task id.
                config.remoteName = String.format(it.remoteName, taskId)
                File(it.path).uploadKBTFileByRx(taskId, config)
                    .doOnNext { uploaded ->
                        it.url = uploaded
                        it.isSuccess = true
                        it.isUpload = false
                        // Saving the URL by uniId in the database lets a later retry skip this
                        // file through the isSuccess/url filter.
                        AppCache.getInstance().dbManager.updateKbtFileByUniId(it.uniId, uploaded)
                    }
            }.toList().toObservable().observeOn(Schedulers.io())
            .toList()
    }

    private fun uploadAnswer(
        taskId: String,
        installName: String,
        host: HostView,
        list: List<KBTPointTask>,
        complete: (
            Boolean,
            String?,
            String?
        ) -> Unit
    ) {

        // Because map and apply are inline, the return after the elvis operator leaves
        // uploadAnswer itself. The first invalid question stops the whole submission, and
        // createAnswer has already reported the reason through complete.
        val answerList = list.map { item ->
            KBTPointAnswer().apply {
                this.pointId = item.pointId
                this.pointNo = item.terminalId
                this.tapeLink = item.audioFileUrl
                answers = item.realQuestionList.map {
                    createAnswer(it, complete) ?: return
                }
            }
        }

        val answer = KBTTaskAnswer(paramsOf())
        answer.taskId = taskId
        // Execution coordinates are copied from the latitude and longitude the KBTTaskAnswer holds
        // right after construction.
        answer.execLatitude = answer.latitude
        answer.execLongitude = answer.longitude
        answer.execAddress = BaseModule.getInstance().address
        answer.installPosition = installName
        answer.points = answerList


        val observable =
            SZNet.create(KBTApi::class.java).commitAnswer(answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeP(host) {
            if (it.isSuccess) {
                // Local cache for this task, install position and these point ids is cleared only
                // after the server accepts the answer. The "msg" and "type" entries of the
                // response data are passed on to the caller.
                AppCache.getInstance().dbManager.clearKbtTaskCache(taskId, installName, list.map { it.pointId })
                complete(
                    true,
                    it.data?.get("msg") ?: "提交成功",
                    it.data?.get("type")
                )
            } else {
                complete(false, it.msg ?: "提交成功", "")
            }
        }
    }

    /**
     * Maps one question to its answer by questionType: "2" text, "6" location, "1" choice (single
     * when selectDisplayType is "1", otherwise multiple), "3" images, "4" videos, anything else a
     * bare answer. A failed check calls complete(false, …) and returns null.
     */
    private fun createAnswer(
        data: KBTTaskContentItem,
        complete: (
            Boolean,
            String?,
            String?
        ) -> Unit
    ): KBTQuestionAnswer? {
        var pointAnswer: KBTQuestionAnswer? = null
        if (data.questionType == "2") {
            if (data.mustAnswer()) {
                if (data.contentAnswer.isEmpty()) {
                    complete(false, "输入内容为空", "")
                    return null
                }
            }

            pointAnswer = InputAnswer().apply {
                answer = data.contentAnswer
            }

        } else if (data.questionType == "6") {
            // A required location question needs isComplete on its location answer; its value is
            // sent as text through toStr.
            if (data.mustAnswer()) {
                if (!data.locationAnswer.isComplete()) {
                    complete(false, "输入内容为空", "")
                    return null
                }
            }
            pointAnswer = InputAnswer().apply {
                answer = data.locationAnswer.toStr()
            }
        } else if (data.questionType == "1") {
            if (data.selectDisplayType == "1") {
                if (data.mustAnswer()) {
                    if (data.chooseAnswerList.isNullOrEmpty()) {
                        complete(false, "单选题必选", "")
                        return null
                    }
                }
                pointAnswer = SingleChooseAnswer().apply {
                    // An optional single choice with nothing chosen is sent as an empty string.
                    // Otherwise only the first chosen item is used.
                    answer = if (data.chooseAnswerList.isNotEmpty()) {
                        data.chooseAnswerList[0]
                    } else {
                        ""
                    }

                }
            } else {
                if (data.mustAnswer()) {
                    if (data.chooseAnswerList.isNullOrEmpty()) {
                        complete(false, "多选题必选", "")
                        return null
                    }
                }
                pointAnswer = MultipleChooseAnswer().apply {
                    answer = data.chooseAnswerList
                }
            }
        } else if (data.questionType == "3") {
            val images = data.imageAnswerList
            // Image and video questions are checked with completeImage and completeVideo whether
            // or not they are required, unlike the other types.
            if (data.completeImage()) {
                pointAnswer = ImageAnswer().apply {
                    answer = images.map {
                        // Any image without a URL is sent as an empty string, so the answer list
                        // stays the same length as imageAnswerList.
                        it.url ?: ""
                    }
                }
            } else {
                complete(false, "未完成图片题", "")
                return null
            }
        } else if (data.questionType == "4") {
            if (data.completeVideo()) {
                val videos = data.videoAnswerList
                pointAnswer = VideoAnswer().apply {
                    answer = videos.map { it.url ?: "" }
                }
            } else {
                complete(false, "未完成视频", "")
                return null
            }
        } else {
            // An unknown type fails only when it is required; otherwise it is sent as an empty
            // KBTQuestionAnswer.
            if (data.mustAnswer()) {
                complete(false, "类型错误", "")
                return null
            }
            pointAnswer = KBTQuestionAnswer()
        }
        // Every answer, whatever its subtype, gets the question's id and type here.
        pointAnswer?.questionId = data.questionId
        pointAnswer?.questionType = data.questionType

        return pointAnswer
    }
}
