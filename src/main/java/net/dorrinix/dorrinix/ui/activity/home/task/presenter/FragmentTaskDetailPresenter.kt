/*
 * Holds a task's per-question answers in memory and turns them into one submission. Picked images,
 * text-annotated images and recordings sit in lists, and radio and checkbox choices sit in maps,
 * all tied to the unionid each Details question derives from the task id. submitData checks the
 * questions in order, stamps upload file names on the media to be sent and stops the recorder.
 * continueSubmit then uploads the whole-journey recording and each question's files, builds one
 * TaskAnswer per non-phone question and posts them with commitAnswer. The choose and show calls
 * must come before their matching save calls, because they set the unionid or index that the save
 * reads.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import android.view.View
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.printLog
import net.dorrinix.dorrinix.db.entity.BaseEntity
import net.dorrinix.dorrinix.db.entity.TaskImage
import net.dorrinix.dorrinix.db.entity.TaskImageNote
import net.dorrinix.dorrinix.db.entity.TaskRecorder
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CameraFileOprator
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskAnswer
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDetailApi
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.dorrinix.utils.LocationUtil
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.logE
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.upload

/**
 *@describe 任务详情
 */
class FragmentTaskDetailPresenter(view: FragmentTaskDetailView, private val mTaskDetailView: TaskDetailView) : BasePresenterImpl<FragmentTaskDetailView>(view) {

    /**
     * Read from the view on every access, so the presenter keeps no copy of the task content.
     */
    val content: TaskDetailContent get() = mTaskDetailView.getContent()         //获取任务详情内容
    /**
     * A missing list reads as empty, so submitData and continueSubmit then see no questions at
     * all.
     */
    val taskList: ArrayList<Details> get() = content.list ?: arrayListOf()     //获取详情列表
    /**
     * Each entry in these three lists carries its question's unionid, and the getters below filter
     * on it.
     */
    private val mImageNoteList = arrayListOf<TaskImageNote>()       //图片文本列表
    private val mImageList = arrayListOf<TaskImage>()               //图片列表
    private val mRecorderList = arrayListOf<TaskRecorder>()         //录音列表
    /**
     * In submitData, a missing entry or a value of -1 counts as unanswered.
     */
    private val mRadioIndex = hashMapOf<String, Int>()              //单选结果
    /**
     * In submitData, an absent or empty list counts as unanswered.
     */
    private val mCheckBoxIndex = hashMapOf<String, ArrayList<Int>>()//多选结果
    /**
     * Position in the whole mRecorderList, not within one question, that saveRecorderView replaces
     * when a recording is redone.
     */
    var choosRecorderIndex: Int = 0                         //选择名的第几个录音
    var choosRecorderUnionid: String = ""                   //选择的录音
    /**
     * Set by chooseImage and cleared after each save, so every saveAllChooseImage or
     * saveAllChooseImageNote call needs a fresh chooseImage before it.
     */
    var chooseImageItemUnionid: String = ""
    var needAddToAlbum: Boolean = false                     //是否需要加入相册
    private val cameraFile = arrayListOf<CameraFileOprator>()

    private var clickView: View? = null                     //点击的视图
    /**
     * filter returns the stored objects themselves, so changing them (as saveImageNoteText does)
     * changes what gets submitted.
     */
    fun getImageNoteData(unionid: String) = mImageNoteList.filter { it.unionid == unionid }
    fun getImageData(unionid: String) = mImageList.filter { it.unionid == unionid }
    fun getRecorderData(unionid: String) = mRecorderList.filter { it.unionid == unionid }

    fun removeImageItemData(data: TaskImage) {
        this.logE("移除数据")
        mImageList.remove(data)
    }

    fun removeRecorderItemData(it: TaskRecorder) {
        mRecorderList.remove(it)
    }

    fun removeImageNoteItemData(it: TaskImageNote) {
        mImageNoteList.remove(it)
    }

    /**
     * Falls back to "0" when the content has no task id; every unionid and upload name is built
     * from this value.
     */
    fun getTaskId(): String {
        return mTaskDetailView.getContent().taskid ?: "0"
    }

    //保存选中的图片
    fun saveAllChooseImage(imageList: List<String>, camera: Boolean = false) {
        // Each picked path becomes one TaskImage bound to the question chosen in chooseImage.
        val imageListResult: List<TaskImage> = imageList.map {
            val image = TaskImage()
            image.imagePath = it
            image.isFromCamera = camera
            image.unionid = chooseImageItemUnionid
            image
        }
        chooseImageItemUnionid = ""
        mImageList.addAll(imageListResult)
        mView.notifyAdapter()
    }

    //保存有文字的图片
    fun saveAllChooseImageNote(imageList: List<String>, camera: Boolean = false) {
        val imageListResult: List<TaskImageNote> = imageList.map { choose ->
            val item = TaskImageNote()
            item.imagePath = choose
            item.isFromCamera = camera
            item.unionid = chooseImageItemUnionid
            // Takes the text from any stored note with the same path, whatever its unionid; a new
            // path gets "". The earlier note is kept, so the path can appear twice.
            item.text = mImageNoteList.firstOrNull { it.imagePath == choose }?.text ?: ""
            item
        }
        chooseImageItemUnionid = ""
        mImageNoteList.addAll(imageListResult)
        mView.notifyAdapter()
    }

    //执行图片选择
    fun chooseImage(list: List<BaseEntity>, itemData: Details) {
        chooseImageItemUnionid = itemData.getUnionid(getTaskId())
        // saveCameraPath reads this flag later, so it must be set before the camera result
        // arrives.
        needAddToAlbum = !itemData.onlyCamera()
        mView.chooseImage(list, itemData)
    }

    //保存拍摄的图片路径
    fun saveCameraPath(filePath: String) {
        // The second argument is always the inverse of the album flag; the album is notified only
        // when the flag is true.
        cameraFile += CameraFileOprator(filePath, !needAddToAlbum)
        if (needAddToAlbum) {
            mView.notifyAlbum(File(filePath))
        }
    }

    //保存录音文件路径，时长
    fun saveRecorderView(recorderFile: File?, recorderTime: Long, recorder: TaskRecorder?) {
        // A non-null recorder means a redo: e.g. with index 1 and list [a,b,c], b is removed and
        // the new entry inserted at 1, giving [a,new,c] with b's unionid. The index must be valid
        // in the full list, or removeAt throws.
        if (recorder != null) {
            val index = choosRecorderIndex
            mRecorderList.removeAt(index)
            val newTask = TaskRecorder().apply {
                unionid = recorder.unionid
                // A null file is stored with an empty path.
                recorderPath = recorderFile?.absolutePath ?: ""
                length = recorderTime
            }
            mRecorderList.add(index, newTask)
        } else {
            mRecorderList.add(TaskRecorder().apply {
                unionid = choosRecorderUnionid
                recorderPath = recorderFile?.absolutePath ?: ""
                length = recorderTime
            })
        }
        mView.notifyAdapter()
    }

    /**
     * Stores the question and position so the later saveRecorderView call knows where the result
     * belongs.
     */
    fun showRecorderView(data: TaskRecorder?, unionid: String, index: Int) {
        choosRecorderUnionid = unionid
        choosRecorderIndex = index
        mView.showRecorderView(data)
    }

    //提交任务
    fun submitData(clickView: View) {
        // Kept so enableSubmit can re-enable the same view after a failed upload or a rejected
        // response.
        this.clickView = clickView
        // The view stays disabled while submitting; each validation failure below enables it again
        // and hides the loading view.
        clickView.isEnabled = false
        clickView.isClickable = false
        mView.showLoadView("任务文件提交中\n请勿离开此页面")
        // mapIndexed is inline, so a return in it leaves submitData itself. The first failing
        // question stops everything after it, including stopRecorder. The fold adds up each
        // question's count, which is 1 for questions without media.
        taskList.mapIndexed { i, it ->
        val unionid = it.getUnionid(getTaskId())
        var imageCount = 1

             if (it.isGps || it.isQuesion || it.isInputText) { //定位、问答与文本输入的校验
                 if (!it.isComplete) {
                     clickView.isEnabled = true
                     clickView.isClickable = true
                     mView.hideLoadView()
                     mView.showToast("请完成第${i + 1}题")
                     return
                 }
             } else if (it.isPhone) {                 //电话校验
                if (!it.isComplete) {
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("第${i + 1}题,请输入正确的手机号码")
                    return
                }
            } else if (it.isImage) {
                val filter = mImageList.filter { it.unionid == unionid }
                // Name example: task "12", user "7", third question, first image gives
                // "12-7-Q3-<millis>-0"; continueSubmit uses this as the remote name.
                filter.mapIndexed { index, taskImage ->
                    val uploadFileName = "${getTaskId()}-${AppCache.getInstance().userId}-Q${i + 1}-${System.currentTimeMillis()}-${index}"
                    taskImage.uploadFileName = uploadFileName
                }

                val total = it.total ?: "0"
                // A total of 0 means no minimum. Otherwise, e.g. total "3" with 2 images, the
                // question fails and shows the toast.
                imageCount = if (total.toInt() == 0) {
                    filter.size
                } else {
                    if (filter.size < total.toInt()) {
                        clickView.isEnabled = true
                        clickView.isClickable = true
                        mView.hideLoadView()
                        mView.showToast("请完成第${i + 1}题")
                        return
                    } else {
                        filter.size
                    }
                }

            } else if (it.isRecord) {
                val filter = mRecorderList.filter { it.unionid == unionid }
                filter.mapIndexed { index, taskRecorder ->
                    val uploadFileName = "${getTaskId()}-${AppCache.getInstance().userId}-Q${i + 1}-${System.currentTimeMillis()}-${index}"
                    taskRecorder.uploadFileName = uploadFileName
                }
                val total = it.total ?: "0"
                if (filter.size < total.toInt()) {
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("请完成第${i + 1}题")
                    return
                }
                imageCount = filter.size

            } else if (it.isImgText) {
                // Notes with empty text neither count toward the total nor get a name, and
                // continueSubmit skips them the same way.
                val filter = mImageNoteList.filter { it.unionid == unionid && !it.text.isNullOrEmpty() }
                filter.mapIndexed { index, taskImageNote ->
                    val uploadFileName = "${getTaskId()}/${getTaskId()}-${AppCache.getInstance().userId}-Q${i + 1}-${System.currentTimeMillis()}-${index}"
                    taskImageNote.uploadFileName = uploadFileName
                }
                val total = it.total ?: "0"
                if (filter.size < total.toInt()) {
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("请完成第${i + 1}题")
                    return
                }
                imageCount = filter.size
            } else if (it.isRadio) {
                val radioValue = mRadioIndex[unionid]
                if (radioValue == null || radioValue == -1) {
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("请完成第${i + 1}题")
                    return
                }
            } else if (it.isCheckBox) {
                val collection = mCheckBoxIndex[unionid]
                if (collection.isNullOrEmpty()) {
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("请完成第${i + 1}题")
                    return
                }
            } else {
                if (!it.isComplete) { //其它条件
                    clickView.isEnabled = true
                    clickView.isClickable = true
                    mView.hideLoadView()
                    mView.showToast("请完成第${i + 1}题")
                    return
                }
            }
            imageCount  //添加文件的数量
        }.foldRight(0) { i: Int, acc: Int -> i + acc }

        // Reached only after every question passes.
        mView.stopRecorder()
    }


    fun saveImageNoteText(unionid: String, content: String, imagePath: String) {
        // Updates the first note with that path under the unionid; with no match nothing changes.
        val item = getImageNoteData(unionid).firstOrNull { it.imagePath == imagePath }
        item?.text = content
    }

    /**
     * 第二部分提交，提交具体的内容
     */
    fun continueSubmit(file: File?, contentTime: Long = 0L) {
        // A null file becomes File(""), whose length is 0, so both a missing file and an empty
        // file send "" as the recording URL.
        val holdRecorder1 = (file?.run { Observable.just(this) } ?: Observable.just(File("")))
                .flatMap {
                    if (it.length() == 0L) {
                        Observable.just("")
                    } else {
                        val config = FileUploadConfig.instance("duocai").apply {
                            this.path = getTaskId()
                            // Remote name example: task "12", user "7", file "rec.mp3" gives
                            // "12-7-allrec.mp3".
                            this.remoteName = "${getTaskId()}-${AppCache.getInstance().userId}-all${it.name}"
                        }
                        it.upload(config).map { it.url }
                    }
                }
        //非电话号码的问题
        val answerList = taskList.filter { !it.isPhone }
        // Only the first phone question is used; its inputPhone goes out as callbackPhone instead
        // of as a TaskAnswer.
        val answerPhone = taskList.find { it.isPhone }
        // flatMap merges the inner streams as they finish, so the order of the TaskAnswer list is
        // not fixed; the combine step sorts it by id.
        val questionObservable1 = Observable.fromIterable(answerList)
                .flatMap { it0 ->
                    val unionid = it0.getUnionid(getTaskId())
                    if (it0.isImage) {
                        val filter = mImageList.filter { it.unionid == unionid }
                        // Each file is uploaded separately, and toList gathers the results in the
                        // order the uploads finish, not the list order. A question with no files
                        // gets an empty answer list.
                        Observable.fromIterable(filter)
                                .flatMap {
                                    val config = FileUploadConfig.instance("duocai").apply {
                                        this.path = getTaskId()
                                        this.remoteName = it.uploadFileName
                                        // The watermark time and location are taken when the
                                        // upload chain builds its config, not when the photo was
                                        // taken.
                                        if (it0.needWaterMark()) {
                                            this.waterMarkTime = simpleFormat.format(Date())
                                            this.waterMarkLocation = LocationUtil.location.address
                                        }
                                    }
                                    File(it.imagePath).upload(config)
                                }
                                .map { hashMapOf("xiangxu" to "0", "img" to it.url) }
                                .toList()
                                .map {
                                    TaskAnswer().apply {
                                        this.id = it0.id
                                        this.title = it0.content
                                        this.type = it0.getCurrentType()
                                        this.answer = it
                                    }
                                }.toObservable()
                    } else if (it0.isRecord) {
                        val filter = mRecorderList.filter { it.unionid == unionid }
                        Observable.fromIterable(filter)
                                .flatMap {
                                    val config = FileUploadConfig.instance("duocai").apply {
                                        this.remoteName = it.uploadFileName
                                        this.path = getTaskId()
                                    }
                                    File(it.recorderPath).upload(config)
                                }
                                .map { hashMapOf("xiangxu" to "0", "img" to it.url) }
                                .toList()
                                .map {
                                    TaskAnswer().apply {
                                        this.id = it0.id
                                        this.title = it0.content
                                        this.type = it0.getCurrentType()
                                        this.answer = it
                                    }
                                }.toObservable()
                    } else if (it0.isImgText) {        //图文
                        val filter = mImageNoteList.filter { it.unionid == unionid && !it.text.isNullOrEmpty() }
                        Observable.fromIterable(filter)
                                .flatMap { imgText ->
                                    val config = FileUploadConfig.instance("duocai").apply {
                                        this.remoteName = imgText.uploadFileName
                                        this.path = getTaskId()
                                        if (it0.needWaterMark()) {
                                            this.waterMarkTime = simpleFormat.format(Date())
                                            this.waterMarkLocation = LocationUtil.location.address
                                        }
                                    }
                                    // Here the "img" value is itself a JSON string holding the URL
                                    // and the note text.
                                    File(imgText.imagePath).upload(config).map {
                                        hashMapOf("xiangxu" to "0", "img" to GsonUtils.toJson(
                                                hashMapOf("img" to it.url, "text" to (imgText.text ?: ""))
                                        ))
                                    }
                                }
                                .toList()
                                .map {
                                    TaskAnswer().apply {
                                        this.id = it0.id
                                        this.title = it0.content
                                        this.type = it0.getCurrentType()
                                        this.answer = it
                                    }
                                }.toObservable()
                    } else if (it0.isGps) {
                        // locationInfo must be set; a null value throws, and that error ends the
                        // submission through the error callback.
                        val gpsValue = it0.locationInfo!!
                        Observable.just(gpsValue).map {
                            TaskAnswer().apply {
                                this.id = it0.id
                                this.title = it0.content
                                this.type = it0.getCurrentType()
                                this.answer = hashMapOf(
                                        "longitude" to it.longitude,
                                        "latitude" to it.latitude,
                                        "address" to "${it.address}"
                                )
                            }
                        }
                    } else if (it0.isQuesion) {
                        // questionAnswer must be set for the same reason; only its data100ID and
                        // status are sent.
                        val questionValue = it0.questionAnswer!!
                        Observable.just(questionValue).map {
                            val dataId = it.data100ID
                            val status = it.status
                            val items = hashMapOf("data100Id" to dataId, "status" to status)
                            TaskAnswer().apply {
                                this.id = it0.id
                                this.title = it0.content
                                this.type = it0.getCurrentType()
                                this.answer = items
                            }
                        }
                    } else if (it0.isRadio) {
                        val radioIndex = mRadioIndex[unionid]
                        // Example: a saved index of 2 gives name checkItem[2] and answer
                        // [{"index":"2","name":checkItem[2]}].
                        val content = radioIndex?.run {
                            it0.checkItem[this]
                        } ?: ""
                        Observable.just(radioIndex).map {
                                    TaskAnswer().apply {
                                        this.id = it0.id
                                        this.title = it0.content
                                        this.type = it0.getCurrentType()
                                        this.answer = arrayListOf(hashMapOf("index" to radioIndex.toString(), "name" to content))
                                    }
                                }
                    } else if (it0.isCheckBox) {
                        val checkIndex = mCheckBoxIndex[unionid] ?: arrayListOf()
                        val answerContent = arrayListOf<HashMap<String, String>>()
                        // Walks the options in order, so answers follow option order rather than
                        // click order: saved [2,0] yields index 0 first, then index 2.
                        it0.checkItem.forEachIndexed { index, s ->
                            if (checkIndex.contains(index)) {
                                answerContent += hashMapOf("index" to index.toString(), "name" to s)
                            }
                        }
                        Observable.just(checkIndex).map {
                            val answer = answerContent
                            TaskAnswer().apply {
                                this.id = it0.id
                                this.title = it0.content
                                this.type = it0.getCurrentType()
                                this.answer = answer
                            }
                        }
                    } else {
                        // Any other type sends its inputContent as the answer without change.
                        val inputText = it0.inputContent
                        Observable.just(inputText).map {
                            TaskAnswer().apply {
                                this.id = it0.id
                                this.title = it0.content
                                this.type = it0.getCurrentType()
                                this.answer = it
                            }
                        }
                    }
                }.toList()
                .toObservable()
        // Each source emits exactly once, so the combiner runs once with the recording URL and the
        // full answer list.
        val observable = Observable.combineLatest(holdRecorder1, questionObservable1,
                BiFunction<String, List<TaskAnswer>, Map<String, String>> { t1, t2 ->
                    val gson = GsonBuilder().disableHtmlEscaping().create()
                    val content = gson.toJson(t2.sortedBy { it.id.toInt() }).apply {
                        printLog(this@FragmentTaskDetailPresenter, "提交的content:$this")
                    }.encode()
                    paramsOf(
                            "taskId" to getTaskId(),
                            "answerContent" to content,
                            "callbackPhone" to (answerPhone?.inputPhone ?: ""),
                            "wholeJourneyRecordingUrl" to t1
                    )
                }).flatMap {
            // The request runs on the io scheduler and its result is delivered on the main thread.
            NetRequest.createApi(TaskDetailApi::class.java)
                    .commitAnswer(it)
                    .subscribeOn(Schedulers.io())
        }.observeOn(AndroidSchedulers.mainThread())

        // The error path and a response that is not a success re-enable the submit view. A
        // response that is not a success shows its msg.
        observable.subscribeP(mView, {
            printLog(this, "提交小任务完成:$it")
            if (it.isSuccess()) {
                mView.showToast("提交成功")
                mView.commitSuccess()
            } else {
                mView.showToast(it.msg)
                enableSubmit(true)
            }
        }, {
            mView.showToast("提交失败${it.message}")
            printLog(this, "提交任务失败${it.message}")
            enableSubmit(true)
        })
    }

    /**
     * Does nothing if submitData was never called, since clickView is then null.
     */
    fun enableSubmit(isEnable: Boolean) {
        clickView?.isEnabled = isEnable
        clickView?.isClickable = isEnable
    }

    /**
     * Gives 24-hour "yyyy-MM-dd HH:mm:ss" text, used only for the watermark time.
     */
    val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Returns null if the question was never answered.
     */
    fun getRadioIndex(unionid: String) = mRadioIndex[unionid]

    fun saveRadioIndex(unionid: String, index: Int) {
        mRadioIndex[unionid] = index
    }

    /**
     * The empty fallback list is not stored, so adding to it changes nothing.
     */
    fun getCheckBoxIndex(unionid: String): List<Int> = mCheckBoxIndex[unionid] ?: arrayListOf()

    /**
     * A duplicate index is ignored: with [0,2] saved, saving 2 again leaves [0,2].
     */
    fun saveCheckBoxIndex(unionid: String, index: Int) {
        val list = mCheckBoxIndex[unionid] ?: arrayListOf()
        if (!list.contains(index)) {
            list += index
            mCheckBoxIndex[unionid] = list
        }
    }

    fun removeCheckBoxIndex(unionid: String, index: Int) {
        val list = mCheckBoxIndex[unionid] ?: arrayListOf()
        // -= removes by value, not by position: [0,2] minus 2 gives [0]. An emptied list stays in
        // the map, and submitData treats it as unanswered.
        list -= index
        mCheckBoxIndex[unionid] = list
    }

}
