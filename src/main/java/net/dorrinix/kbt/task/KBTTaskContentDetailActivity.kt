/*
 * Runs a question task for one named point: it loads the question list, shows the repeat points,
 * steps through questions one at a time and uploads the points that are finished. initView copies
 * the routed points into mPointList, and loadDetail fetches the questions and gives every point
 * its own copy. In QUESTION mode loadDetail also merges answers and progress cached in the local
 * database, and then createTaskMain shows the point list. Picking a point runs toQuestionDetail,
 * which sets pointTask and mRepeatPointId; createTaskContent, saveAnswerQuestionId and the
 * recorder callbacks all read these, so a point must be chosen before any question is shown. The
 * activity also serves as image, video and location host, keeping each pending callback in a field
 * until the matching permission or activity result arrives, and it can record audio for a whole
 * session when needRecord is set.
 */
package net.dorrinix.kbt.task

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.kbt_activity_task_content_detail.*
import net.dorrinix.base.paramsOf
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity
import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity
import net.dorrinix.base.BaseModule
import net.dorrinix.base.net.Response
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.utils.FileUtils
import net.dorrinix.baseui.subscribeP
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.dialog.CommonDialog
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.ChooseVideoDomain
import net.dorrinix.kbt.domain.KBTImageAnswer
import net.dorrinix.kbt.domain.KBTLocationAnswer
import net.dorrinix.kbt.domain.KBTPointListItem
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.domain.KBTTaskAnswerItem
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.domain.KBTVideoAnswer
import net.dorrinix.kbt.task.question.BaseTaskQuestionImpl
import net.dorrinix.kbt.task.question.ErrorTaskQuestion
import net.dorrinix.kbt.task.question.ImageTaskQuestion
import net.dorrinix.kbt.task.question.LocationQuestion
import net.dorrinix.kbt.task.question.MainHomeQuestion
import net.dorrinix.kbt.task.question.MultipleChooseTaskQuestion
import net.dorrinix.kbt.task.question.MultipleInputTaskQuestion
import net.dorrinix.kbt.task.question.SingleChooseTaskQuestion
import net.dorrinix.kbt.task.question.SingleInputTaskQuestion
import net.dorrinix.kbt.task.question.VideoTaskQuestion
import net.dorrinix.location.LocationInfo
import net.dorrinix.location.LocationManager
import net.dorrinix.location.isLocationEnable
import net.dorrinix.recorder.recorder.IAudioRecorder
import android.content.DialogInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import net.dorrinix.base.loadRes
import net.dorrinix.base.toTimes
import net.dorrinix.baseui.view.FreeViewGroup
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.RadioStatusChangeListener

const val kbtTaskContentDetail = "/kbt/task/content/detail"

/**
 * Besides being the screen, it implements the host interfaces, so question views can ask it for
 * images, video and location, and the point list can ask it to open a point's questions.
 */
@Route(path = "/kbt/task/content/detail")
class KBTTaskContentDetailActivity : UIBaseActivity(), IKBTTaskView, IImageHost, IVideoHost,
    IMainHomeHost, ILocationHost {
    /**
     * Answers the base activity's needRecord query with the routed needRecord flag.
     */
    override fun needRecord(): Boolean {
        return isNeedRecord()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that taskId, type, pointList and the other
        // @Autowired fields are already filled when any base-class setup inside super.onCreate
        // runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Recomputed on every read. A point opened at 100 percent (completePoint) is always ANSWER.
     * Otherwise type "0" gives QUESTION, "1" gives PREVIEW and any other value gives ANSWER.
     * Example: type "0" reports QUESTION until toQuestionDetail is called with per 100, after
     * which the same screen reports ANSWER.
     */
    val taskType: TaskContentType
        get() = if (completePoint) {
            TaskContentType.ANSWER
        } else if (type == "0") {
            TaskContentType.QUESTION
        } else if (type == "1") {
            TaskContentType.PREVIEW
        } else {
            TaskContentType.ANSWER
        }

    /**
     * Makes sure a location is saved to AppCache before commitAnswer uploads. If BaseModule
     * already holds a non-empty latitude and longitude, these are saved right away together with
     * the building name (or empty text) and the upload starts. Otherwise a loading view is shown,
     * LocationManager is started, and each location it emits is saved on the main thread and
     * followed by commitAnswer.
     */
    internal fun preCommitAnswer() {
        val latitude = BaseModule.getInstance().latitude
        val longitude = BaseModule.getInstance().longitude
        if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
            AppCache.getInstance().saveKBTLocationInfo(
                BaseModule.getInstance().latitude.toDouble(),
                BaseModule.getInstance().longitude.toDouble(),
                BaseModule.getInstance().buildName ?: ""
            )
            commitAnswer()
            return
        }
        // Only this branch shows the loading view here. commitAnswer hides it again when the
        // upload fails and closes the screen when it succeeds.
        showLoadView()
        LocationManager.getInstance().init(this)
        LocationManager.getInstance().createLocationObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                AppCache.getInstance().saveKBTLocationInfo(
                    it.latitude,
                    it.longitude,
                    it.name ?: ""
                )
                commitAnswer()
            }
    }

    /**
     * Uploads only the points flagged isCompleteLocal, through AnswerManager, with taskId and the
     * point name. When no point is complete it shows a toast and uploads nothing. On failure it
     * shows the server message and hides the loading view so the user can try again; on success it
     * closes the screen.
     */
    private fun commitAnswer() {
        val complete = findCompletePointList()
        if (complete.isEmpty()) {
            showToast("没有完成的点位信息")
            return
        }
        AnswerManager().upload(
            taskId,
            mPointName,
            this,
            complete
        ) { success, msg, _ ->
            if (!success) {
                showToast(msg ?: "")
                hideLoadView()
                return@upload
            }
            finish()
        }
    }

    /**
     * A point counts as complete when isCompleteLocal is set. That flag is either copied from the
     * routed list or set by loadDetail when the point's cached percent is 99.
     */
    private fun findCompletePointList(): List<KBTPointTask> {
        return mPointList.filter { it.isCompleteLocal }
    }

    override fun initView(intent: Intent) {
        // The routed point name becomes mPointId, which is the pointId key of every cached answer,
        // progress row and audio record. KBTTaskPointDetailActivity later compares that key with
        // pointName.
        mPointId = mPointName
        setTitleBar(mPointId)
        // Each routed item becomes a fresh KBTPointTask with empty question lists; loadDetail
        // fills in the questions afterwards.
        mPointList.clear()
        mPointList.addAll(pointList.map {
            KBTPointTask().apply {
                this.questionList = ArrayList()
                this.realQuestionList = ArrayList()
                this.pointId = it.pointId
                this.terminalId = it.terminalId
                this.installPlan = it.installPlan
                this.pointPercent = it.pointPercent
                this.isCompleteLocal = it.isCompleteLocal
            }
        })
        loadDetail()
        // createTaskMain sets index to -1 while the point list is shown, so back closes the screen
        // there. Otherwise back acts like the previous-question button, whose listener
        // createTaskContent installs.
        titleBar.backView.setOnClickListener {
            if (index == -1) {
                finish()
            } else {
                tvPreQuestion.performClick()
            }
        }
        // A point opened at 100 percent uploads directly, without the location step; any other
        // point saves a location first.
        tvComplete.setOnClickListener {
            if (completePoint) {
                commitAnswer()
            } else {
                preCommitAnswer()
            }
        }

        tvSaveLocal.setOnClickListener {
            preCommitAnswer()
        }

        // Tapping the cover pauses recording and hides the floating record button. Tapping that
        // button opens the recording bottom sheet.
        freeCover.setOnClickListener {
            audioRecorder?.pause()
            freeVideo.visibility = View.GONE
        }
        freeVideo.setOnClickListener(RecordDialogClickListener(this))
    }

    override fun getStatusBarConfig(): StatusConfig {
        val statusBarConfig = super.getStatusBarConfig()
        statusBarConfig.statusBarColor = R.color.colorWhite
        return statusBarConfig
    }

    /**
     * Puts the window back to a white navigation bar and calls setStatusBarStatus(false), the
     * reverse of hide.
     */
    fun show(view: View) {
        window.navigationBarColor = Color.WHITE
        setStatusBarStatus(false)
    }

    /**
     * Switches to setStatusBarStatus(true) and a black navigation bar, the reverse of show.
     */
    fun hide(view: View) {
        setStatusBarStatus(true)
        window.navigationBarColor = Color.BLACK
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_activity_task_content_detail
    }

    /**
     * Fetches the task's questions and prepares every point before the point list is shown. The
     * two map steps run on the io scheduler. The first gives each point the question list, and the
     * second, only in QUESTION mode, restores cached answers, recordings, percent and the visited
     * path. The result is then handled on the main thread.
     */
    private fun loadDetail() {
        showLoadView()
        getTaskObservable()
            .observeOn(Schedulers.io())
            .map {
                // A failed response passes through both map steps unchanged, so the subscriber can
                // show its message.
                if (!it.isSuccess) return@map it
                for (point in mPointList) {
                    if (point.realQuestionList == null) {
                        point.realQuestionList = ArrayList()
                    }
                    // At this point every point refers to the same response list, so all points
                    // would share one set of question objects.
                    point.questionList = it.data
                }
                // With more than one point, a Gson round trip rebuilds mPointList so that each
                // point owns separate question objects and answers merged into one point do not
                // show up in another. Example: two points that both hold question q1 end up with
                // two independent q1 objects. The field is replaced rather than changed in place.
                if (mPointList.size > 1) {
                    val json = Gson().toJson(mPointList)
                    val type = object : TypeToken<ArrayList<KBTPointTask>>() {}.type
                    mPointList = Gson().fromJson(json, type)
                }
                return@map it
            }
            .map {
                if (!it.isSuccess) return@map it
                // Cached answers and progress are merged only in QUESTION mode; PREVIEW and ANSWER
                // show the server data as it is.
                if (taskType != TaskContentType.QUESTION) {
                    return@map it
                }
                // Progress rows for the whole task. They are matched to points below by
                // repeatPointId.
                val taskProgress = AppCache.getInstance().dbManager.kbtDao
                    .getTaskCacheProgress(taskId)
                for (point in mPointList) {
                    // When recording is required, an earlier recording is restored from the file
                    // row of type "0" for this repeat point, which is the type the recorder's
                    // onStop writes. It is restored only if the file still exists as a regular
                    // file.
                    if (isNeedRecord()) {
                        val fileTaskAnswer = AppCache.getInstance().dbManager.kbtDao
                            .getFileTaskAnswer(taskId, mPointId, point.pointId)
                        val answer =
                            fileTaskAnswer.find {
                                it.type == "0" && it.repeatPointId == point.pointId
                            }
                        if (answer != null) {
                            val file = File(answer.localPath)
                            if (file.exists() && file.isFile) {
                                point.audioFile = file
                            }
                        }
                    }
                    val answer = point.questionList
                    //处理缓存
                    loadZipCache(answer, point.pointId)
                    // Points without a progress row keep their routed percent and flags and skip
                    // the rest of the loop.
                    val find = taskProgress.find {
                        it.repeatPointId == point.pointId
                    } ?: continue
                    // A percent that cannot be parsed becomes 0. Exactly 99 marks the point as
                    // finished locally, so commitAnswer will upload it.
                    point.pointPercent = try {
                        find.percent.toInt()
                    } catch (e: Exception) {
                        0
                    }
                    if (point.pointPercent == 99) {
                        point.isCompleteLocal = true
                    }
                    // answerList holds question ids in the order they were visited. Keeping only
                    // the questions whose id is in that list rebuilds the visited path, but in
                    // questionList order. An empty list leaves realQuestionList unchanged.
                    val realQuestionList = find.answerList
                    if (realQuestionList.isNotEmpty()) {
                        point.realQuestionList =
                            point.questionList.filterTo(ArrayList()) {
                                realQuestionList.contains(it.questionId)
                            }
                    }
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // On success the point list is built and the bottom buttons appear; on failure
                // only the server message is shown.
                if (it.isSuccess) {
                    createTaskMain()
                    llBottom.visibility = View.VISIBLE
                } else {
                    showToast(it.msg)
                }
            }
    }

    /**
     * Builds the content request from the common paramsOf values plus detailType and taskId. The
     * call is subscribed on the io scheduler, and loadDetail handles thread switching afterwards.
     */
    private fun getTaskObservable(): Observable<Response<List<KBTTaskContentItem>>> {
        val typeLocation = detailType
        val hashMap = HashMap<String, String>()
        hashMap.putAll(paramsOf())
        hashMap["detailType"] = typeLocation
        hashMap["taskId"] = taskId
        return SZNet.create(KBTApi::class.java)
            .getKbtTaskContentDetail(hashMap)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Copies server answers (t2) into the questions of t1 that have the same questionId, decoding
     * answerResult by questionType. Questions without a matching answer keep what they already
     * had.
     */
    private fun zipAnswer(
        t1: List<KBTTaskContentItem>,
        t2: List<KBTTaskAnswerItem>
    ) {
        t1.forEach {
            val answerItem = t2.find { answer -> it.questionId == answer.questionId }
            if (answerItem == null) return@forEach
            // Type "2" stores the text with every double quote removed, or empty text when
            // answerResult is null.
            if (it.questionType == "2") {
                it.contentAnswer = answerItem.answerResult?.replace("\"", "") ?: ""
            } else if (it.questionType == "1") {
                var answer = answerItem.answerResult ?: return@forEach
                // When selectDisplayType is "1", one unquoted value is added only if it is not
                // already there. Any other display type parses answerResult as a JSON array, drops
                // nulls and replaces the list. Example: ["A",null,"B"] becomes A, B.
                if (it.selectDisplayType == "1") {
                    answer = answer.replace("\"", "")
                    if (!it.chooseAnswerList.contains(answer)) {
                        it.chooseAnswerList.add(answer)
                    }
                } else {
                    val list = Gson().fromJson<ArrayList<String?>>(
                        answer,
                        object : TypeToken<ArrayList<String?>>() {}.type
                    ).filterNotNull()
                    it.chooseAnswerList.clear()
                    it.chooseAnswerList.addAll(list)
                }
            } else if (it.questionType == "3") {
                var answer = answerItem.answerResult
                if (answer.isNullOrEmpty()) return@forEach
                // Each URL in the JSON array becomes an image answer with its quotes stripped,
                // replacing the previous list. A null or empty result leaves the list unchanged,
                // and the type "4" branch below does the same for videos.
                val list = Gson().fromJson<ArrayList<String?>>(
                    answer,
                    object : TypeToken<ArrayList<String?>>() {}.type
                ).filterNotNull().map { item ->
                    KBTImageAnswer("").apply {
                        url = item.replace("\"", "")
                    }
                }
                it.imageAnswerList.clear()
                it.imageAnswerList.addAll(list)
            } else if (it.questionType == "4") {
                var answer = answerItem.answerResult
                if (answer.isNullOrEmpty()) return@forEach
                val list = Gson().fromJson<ArrayList<String?>>(
                    answer,
                    object : TypeToken<ArrayList<String?>>() {}.type
                ).filterNotNull().map { item ->
                    KBTVideoAnswer("").apply {
                        url = item.replace("\"", "")
                    }
                }
                it.videoAnswerList.clear()
                it.videoAnswerList.addAll(list)
            } else if (it.questionType == "6") {
                var answer = answerItem.answerResult
                if (answer.isNullOrEmpty()) return@forEach
                // Expects longitude, latitude and address separated by commas. Example:
                // "120.1,30.2,Road" gives longitude 120.1 and latitude 30.2. With fewer than three
                // parts the index error is swallowed and locationAnswer keeps its previous value.
                try {
                    val split = answer.split(",")
                    it.locationAnswer = KBTLocationAnswer().apply {
                        longitude = split[0]
                        latitude = split[1]
                        fullAddress = split[2]
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Set by toQuestionDetail when the chosen point reports 100 percent. It forces taskType to
     * ANSWER and makes tvComplete upload without the location step.
     */
    var completePoint = false

    /**
     * Switches to the point list: it hides the question area and shows recyclerView, which
     * MainHomeQuestion binds. index becomes -1, which the back button checks to decide whether to
     * close. The upload buttons are enabled only in QUESTION mode and only when at least one point
     * is finished locally; in other modes they stay visible but disabled.
     */
    internal fun createTaskMain() {
        tvPreQuestion.visibility = View.GONE
        tvNextQuestion.visibility = View.GONE
        tvComplete.visibility = View.VISIBLE
        tvSaveLocal.visibility = View.VISIBLE
        index = -1
        scrollView.visibility = View.GONE
        flScroll.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        val mainHomeQuestion = MainHomeQuestion(this)
        mainHomeQuestion.bindData(mPointList, taskType, recyclerView)
        val complete = mPointList.firstOrNull { it.isCompleteLocal }

        if (taskType == TaskContentType.QUESTION) {
            tvComplete.isEnabled = complete != null
            tvSaveLocal.isEnabled = complete != null
        } else {
            tvComplete.isEnabled = false
            tvSaveLocal.isEnabled = false
        }
    }

    /**
     * Shows one question of pointTask inside flTaskContent. The first time a question is shown it
     * is appended to realQuestionList, so that list records the path taken. The view class is
     * chosen by questionType and display type, and unknown types fall back to ErrorTaskQuestion.
     * In QUESTION mode the local cache is bound or created under mRepeatPointId and mPointId
     * before bindData, so both must already be set. The old view is removed, and both navigation
     * buttons get new listeners tied to this question.
     */
    internal fun createTaskContent(data: KBTTaskContentItem) {
        tvPreQuestion.visibility = View.VISIBLE
        tvNextQuestion.visibility = View.VISIBLE
        tvComplete.visibility = View.GONE
        tvSaveLocal.visibility = View.GONE
        if (!pointTask.realQuestionList.contains(data))
            pointTask.realQuestionList.add(data)
        val question: BaseTaskQuestionImpl = when (data.questionType) {
            "2" -> {
                if (data.textDisplayType == "1") {
                    SingleInputTaskQuestion()
                } else {
                    MultipleInputTaskQuestion()
                }
            }
            "1" -> {
                if (data.selectDisplayType == "1") {
                    SingleChooseTaskQuestion()
                } else {
                    MultipleChooseTaskQuestion()
                }
            }
            "3" -> {
                ImageTaskQuestion(this)
            }
            "4" -> {
                VideoTaskQuestion(this)
            }
            "6" -> {
                LocationQuestion(this)
            }
            else -> {
                ErrorTaskQuestion()
            }
        }
        val itemView = question.createItemView(layoutInflater, flTaskContent)
        question.bindTaskId(taskId)
        if (taskType == TaskContentType.QUESTION) {
            question.bindOrCreateCache(data, mRepeatPointId, mPointId)
        }
        question.bindData(data, index, taskType)

        scrollView.visibility = View.VISIBLE
        flScroll.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        flTaskContent.removeAllViews()
        flTaskContent.addView(itemView)
        tvNextQuestion.setOnClickListener(NextQuestionClickListener(this, question, data))
        tvPreQuestion.setOnClickListener(PreQuestionClickListener(this, question, data))
    }

    /**
     * Writes one progress row for the current repeat point: the percent as text, the visited
     * question ids in visit order, and the task, point and repeat point keys. loadDetail reads
     * these rows back to restore percent and path. KBTTaskPointDetailActivity reads percent and
     * pointId to set its local-cache flag.
     */
    internal fun saveAnswerQuestionId() {
        val kbtTaskProgressEntity = KBTTaskProgressEntity().apply {
            this.taskId = this@KBTTaskContentDetailActivity.taskId
            this.percent = pointTask.pointPercent.toString()
            this.pointId = mPointId
            this.repeatPointId = mRepeatPointId
            this.answerList = pointTask.realQuestionList.map { it.questionId }
        }
        AppCache.getInstance().dbManager.kbtDao
            .updateTaskProgress(kbtTaskProgressEntity)
    }

    /**
     * In QUESTION mode, when the shown question reports a changed answer, the visited path is cut
     * right after data, which drops later questions from the old branch. Example: the path q1, q2,
     * q3, q4 with data q2 becomes q1, q2. The sublist is copied into a new ArrayList because
     * subList is only a view of the old list. If data is not in the path, nothing is cut. The
     * return value is whether the answer changed, and it is always false in other modes.
     */
    internal fun clearIfModify(
        question: BaseTaskQuestionImpl,
        data: KBTTaskContentItem
    ) = if (taskType == TaskContentType.QUESTION) {
        val changeAnswer = question.isChangeAnswer()
        if (changeAnswer) {
            val indexOf = pointTask.realQuestionList.indexOf(data)
            if (indexOf != -1) {
                val take = pointTask.realQuestionList.subList(0, indexOf + 1)
                val list = arrayListOf<KBTTaskContentItem>()
                list.addAll(take)
                pointTask.realQuestionList = list
            }
        }
        changeAnswer
    } else false

    /**
     * Action to run once RECORD_AUDIO is granted. showRecordDialog sets it just before asking for
     * the permission, and onRequestPermissionsResult invokes it.
     */
    private lateinit var audioPermissionSuccess: Function0<Unit>
    /**
     * The point whose questions are open. toQuestionDetail sets it, and createTaskContent,
     * requestAnswer, saveAnswerQuestionId and clearIfModify read it.
     */
    internal lateinit var pointTask: KBTPointTask

    /**
     * Asks before starting a recorded session. The wording and button labels depend on whether
     * pointTask already has a recording file, because QuestionDetailAction deletes that file when
     * the session restarts. The right button runs success at once if RECORD_AUDIO is granted.
     * Otherwise it stores success in audioPermissionSuccess and requests the permission, so
     * success then runs from onRequestPermissionsResult.
     */
    private fun showRecordDialog(success: () -> Unit) {
        val fileSize = pointTask.audioFile?.isFile == true
        val msg = when (fileSize) {
            true -> {
                "已完成的问卷重新进入，将会重新开启录音，之前的录音将不会保存，是否进入？"
            }
            false -> {
                "本任务需要全程录音，只能在录音情况下开始参与，是否开始录音并参与？"
            }
        }
        val left = when (fileSize) {
            true -> {
                "返回列表"
            }
            false -> {
                "取消"
            }
        }
        val right = when (fileSize) {
            true -> {
                "重新进入"
            }
            false -> {
                "录音并答题"
            }
        }
        CommonDialog.Builder(this).setLeftButton(left, click = ShowRecordDialogClick)
            .setRightButton(right) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    audioPermissionSuccess = success
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            android.Manifest.permission.RECORD_AUDIO
                        ),
                        requestPermissionAudio
                    )
                } else {
                    success.invoke()
                }
            }
            .setTitle("温馨提示")
            .setMessage(msg)
            .show()
    }

    /**
     * Routed flag. KBTTaskPointDetailActivity sets it to true when the task's tapSwitch is "1".
     */
    @Autowired(name = "needRecord")
    @JvmField
    var needRecord: Boolean = false
    fun isNeedRecord(): Boolean {
        return needRecord
    }

    /**
     * Merges the cached answers of one repeat point into its questions. File rows, grouped by
     * questionId, feed the image and video questions; plain answer rows feed the text, choice and
     * location questions.
     */
    private fun loadZipCache(answer: List<KBTTaskContentItem>, repeatPointId: String) {
        showLoadView()
        val fileTaskAnswer = AppCache.getInstance().dbManager.kbtDao
            .getFileTaskAnswer(taskId, mPointId, repeatPointId).groupBy { it.questionId }
        val taskAnswer = AppCache.getInstance().dbManager.kbtDao
            .getTaskAnswer(taskId, mPointId, repeatPointId)
        zipCommonCache(answer, taskAnswer)
        zipFileCache(answer, fileTaskAnswer)
    }

    private fun zipFileCache(
        t1: List<KBTTaskContentItem>,
        t2: Map<String, List<KBTFileUploadTaskQuestionEntity>>
    ) {
        // For each image or video question that has cached file rows, the answer list is replaced
        // with one answer per row, keeping the remote name, uniId, URL and local path.
        t1.filter {
            it.questionType == "3" || it.questionType == "4"
        }.forEach {
            val list = t2[it.questionId]
            if (list.isNullOrEmpty()) return@forEach
            if (it.questionType == "3") {
                val take = list.map { entity ->
                    KBTImageAnswer("").apply {
                        // A remote URL starting with http means the file was already uploaded, so
                        // the answer is marked successful and not pending upload.
                        if (entity.remoteUrl?.startsWith("http") == true) {
                            this.isSuccess = true
                            this.isUpload = false
                        }
                        this.remoteName = entity.remoteName
                        this.uniId = entity.uniId
                        this.url = entity.remoteUrl
                        this.path = entity.localPath
                    }
                }
                it.imageAnswerList.clear()
                it.imageAnswerList.addAll(take)
            } else if (it.questionType == "4") {
                val list2 = list.map { entity ->
                    KBTVideoAnswer("").apply {
                        if (entity.remoteUrl?.startsWith("http") == true) {
                            this.isSuccess = true
                            this.isUpload = false
                        }
                        this.remoteName = entity.remoteName
                        this.uniId = entity.uniId
                        this.url = entity.remoteUrl
                        this.path = entity.localPath
                    }
                }
                it.videoAnswerList.clear()
                it.videoAnswerList.addAll(list2)
            }
        }
    }

    /**
     * Restores text, choice and location answers from cached rows whose answer field is a list of
     * strings.
     */
    private fun zipCommonCache(
        t1: List<KBTTaskContentItem>,
        t2: List<KBTTaskQuestionEntity>
    ) {
        t1.filter {
            it.questionType == "2" || it.questionType == "1" || it.questionType == "6"
        }.forEach {
            val item = t2.find { answer -> it.questionId == answer.questionId }
            if (item == null) return@forEach
            if (it.questionType == "2") {
                // Text takes the first stored string, or empty text when the list is empty.
                if (item.answer.isEmpty()) {
                    it.contentAnswer = ""
                } else {
                    it.contentAnswer = item.answer[0]
                }
            } else if (it.questionType == "6") {
                val value = KBTLocationAnswer()
                if (item.answer.isNotEmpty()) {
                    val string = item.answer[0]
                    val split = string.split(",")
                    if (split.size == 3) {
                        value.longitude = split[0]
                        value.latitude = split[1]
                        value.fullAddress = split[2]
                    }
                }
                it.locationAnswer = value
            } else {
                val answer = item.answer ?: return@forEach
                // Single choice adds the first value, or an empty string for an empty list, if it
                // is not already present. Multiple choice replaces the list with all stored
                // values.
                if (it.selectDisplayType == "1") {
                    if (!it.chooseAnswerList.contains(if (answer.isEmpty()) "" else answer[0])) {
                        it.chooseAnswerList.add(if (answer.isEmpty()) "" else answer[0])
                    }
                } else {
                    it.chooseAnswerList.clear()
                    it.chooseAnswerList.addAll(answer)
                }
            }
        }
    }

    /**
     * Fetches the submitted answers for one point and merges them into the questions of pointTask
     * with zipAnswer, so pointTask must be set first. isLoadAnswer is then set, which makes
     * toQuestionDetail skip this request on later visits to the point. zipSuccess runs only for a
     * successful response with data; otherwise a toast is shown.
     */
    private fun requestAnswer(pointId: String, zipSuccess: () -> Unit) {
        showLoadView()
        val typeLocation = detailType
        val hashMap = HashMap<String, String>()
        hashMap.putAll(paramsOf())
        hashMap["detailType"] = typeLocation
        hashMap["taskId"] = taskId
        hashMap["pointId"] = pointId
        SZNet.create(KBTApi::class.java).getKbtTaskAnswer(
            hashMap
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess && it.data != null) {
                    val questionList = pointTask.questionList
                    zipAnswer(questionList, it.data)
                    pointTask.isLoadAnswer = true
                    zipSuccess.invoke()
                } else {
                    showToast(it.msg ?: "")
                }
            }
    }

    /**
     * Set from mPointName in initView and used as the pointId key for database rows.
     */
    var mPointId: String = ""

    @Autowired(name = "detailType")
    @JvmField
    var detailType: String = ""

    @Autowired(name = "pointName")
    @JvmField
    var mPointName: String = ""

    @Autowired(name = "taskId")
    @JvmField
    var taskId: String = ""

    /**
     * Routed mode code that taskType turns into QUESTION, PREVIEW or ANSWER.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    /**
     * Points handed over by KBTTaskPointDetailActivity; initView copies them into mPointList.
     */
    @Autowired(name = "pointList")
    @JvmField
    var pointList: ArrayList<KBTPointListItem> = ArrayList()
    /**
     * -1 while the point list is shown, and 0 once the first question opens.
     */
    internal var index = -1
    /**
     * Working list of points. loadDetail may swap in a deep copy, so always read it through this
     * field.
     */
    var mPointList: ArrayList<KBTPointTask> = ArrayList()

    /**
     * Finds the question to show after questionId. A non-empty nextQuestionId jumps straight to
     * that id, even if the question is hidden, and gives null if the id is unknown. Otherwise the
     * next question by position is used, with null at the end of the list or when questionId is
     * not found. In QUESTION and ANSWER modes hidden questions are skipped by recursing with an
     * empty next id. Example: for a, b (hidden), c, asking after a returns c. In PREVIEW mode it
     * returns b.
     */
    internal fun findNextItem(
        questionId: String,
        nextQuestionId: String?
    ): KBTTaskContentItem? {
        if (!nextQuestionId.isNullOrEmpty()) {
            return pointTask.questionList.find {
                it.questionId == nextQuestionId
            }
        }
        val indexOfFirst = pointTask.questionList.indexOfFirst { it.questionId == questionId }
        if (indexOfFirst == -1) return null
        if (indexOfFirst == pointTask.questionList.size - 1) return null
        val item = pointTask.questionList[indexOfFirst + 1]
        if (taskType == TaskContentType.QUESTION || taskType == TaskContentType.ANSWER) {
            if (item.isHide) {
                return findNextItem(item.questionId, "")
            }
        }
        return item
    }

    /**
     * Request codes that route results in onRequestPermissionsResult and onActivityResult; they
     * only need to differ from one another.
     */
    private val requestAlbum = 901
    private val requestVideo = 902
    private val requestPermissionCamera = 903
    private val requestPermissionAudio = 913
    private val requestPermissionLocation = 909
    private val requestPermissionCameraVideo = 9031
    private val requestCamera = 904
    private val requestCameraVideo = 9041
    /**
     * Callbacks stored by onChooseImage, onChooseVideo and starRequestLocation until the matching
     * result arrives. A video of the wrong length clears its callback.
     */
    private var mOnChooseSuccess: ((List<ChooseImage>) -> Unit)? = null
    private var mOnChooseVideoSuccess: ((ChooseVideoDomain) -> Unit)? = null
    /**
     * Target of the photo capture. It is kept so that onActivityResult can find the file, since
     * the result intent is not read for photos.
     */
    private var imageUri: Uri? = null
    private var fileUri: File? = null
    private var locationResult: ((Boolean, LocationInfo) -> Unit)? = null
    /**
     * Repeat point id chosen in toQuestionDetail. It is lateinit, so question methods that run
     * before a point is opened would throw.
     */
    internal lateinit var mRepeatPointId: String
    /**
     * Recorder of the current session. QuestionDetailAction creates it and onDestroy releases it.
     */
    internal var audioRecorder: IAudioRecorder? = null
    /**
     * Allowed video length bounds in seconds, set by onChooseVideo and checked in onActivityResult
     * through isInAround.
     */
    private var minDuration = 0
    private var maxDuration = 0
    /**
     * Recording bottom sheet while it is open. Its dismiss listener sets it back to null, which is
     * why the recorder callbacks reach it through safe calls.
     */
    internal var timeDialog: BottomSheetDialog? = null
    /**
     * CAMERA and ALBUM open their source directly, and NONE first lets the user pick one of the
     * two. The callback is stored after the launch, but results arrive later through
     * onActivityResult, so it is set by then.
     */
    override fun onChooseImage(
        type: MediaChooseType,
        leftCount: Int,
        onChooseSuccess: (List<ChooseImage>) -> Unit
    ) {
        if (type == MediaChooseType.CAMERA) {
            startCameraActivity()
        } else if (type == MediaChooseType.ALBUM) {
            startAlbum(leftCount)
        } else {
            AlertDialog.Builder(this)
                .setItems(arrayOf("相册", "拍照")) { _, which ->
                    if (which == 0) {
                        startAlbum(leftCount)
                    } else {
                        startCameraActivity()
                    }
                }
                .show()
        }
        mOnChooseSuccess = onChooseSuccess
    }

    override fun onChooseVideo(
        type: MediaChooseType,
        maxDuration: Int,
        minDuration: Int,
        onChooseSuccess: (ChooseVideoDomain) -> Unit
    ) {
        // The bounds are stored before any picker opens because the result handler reads them
        // later.
        this.maxDuration = maxDuration
        this.minDuration = minDuration
        if (type == MediaChooseType.CAMERA) {
            startCameraVideo()
        } else if (type == MediaChooseType.ALBUM) {
            startVideoList()
        } else {
            AlertDialog.Builder(this)
                .setItems(arrayOf("相册", "拍照")) { _, which ->
                    if (which == 0) {
                        startVideoList()
                    } else {
                        startCameraVideo()
                    }
                }
                .show()
        }
        mOnChooseVideoSuccess = onChooseSuccess
    }

    private fun startCameraVideo() {
        // Always requests CAMERA and storage. Android answers at once for permissions that are
        // already granted, and the capture itself starts from onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), requestPermissionCameraVideo
        )
    }

    private fun startVideoList() {
        // Opens the system picker over external video content; the chosen URI comes back under
        // requestVideo.
        val chooseVideoIntent = Intent(Intent.ACTION_PICK)
        chooseVideoIntent.setDataAndType(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            "video/*"
        )
        startActivityForResult(chooseVideoIntent, requestVideo)
    }

    private fun startCameraActivity() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), requestPermissionCamera
        )
    }

    private fun startCameraWithPermission() {
        // Creates a timestamped .jpg in the image directory and asks the camera to write to it
        // through EXTRA_OUTPUT. On API 24 and above, passing a file URI to another app throws, so
        // a FileProvider content URI with read permission is used instead. Both the file and the
        // URI are kept in fields for onActivityResult.
        val capturePhotoIntent = Intent()
        val fileUri =
            File(FileUtils.manager.getPath("image").path + "/${System.currentTimeMillis()}.jpg")
        this.fileUri = fileUri
        val imageUri = if (Build.VERSION.SDK_INT >= 24) {
            capturePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(
                this,
                "net.dorrinix.dorrinix.fileprovider", fileUri
            )
        } else {
            Uri.fromFile(fileUri)
        }
        this.imageUri = imageUri
        capturePhotoIntent.action = MediaStore.ACTION_IMAGE_CAPTURE // 设置Action为拍照

        capturePhotoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            imageUri
        )
        startActivityForResult(capturePhotoIntent, requestCamera)
    }

    private fun startCameraVideoWithPermission() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // EXTRA_VIDEO_QUALITY 1 asks for high quality. The recorded video's URI comes back in the
        // result data.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        startActivityForResult(intent, requestCameraVideo)
    }

    private fun startAlbum(leftCount: Int) {
        // Passes leftCount to ImageChooseActivity, whose list is read back under the "data" extra
        // in onActivityResult.
        ImageChooseActivity.start(this, leftCount, requestAlbum)
    }

    /**
     * Continues whichever flow asked for the permission, keyed by request code. A denial shows a
     * toast and does not start the capture or recording.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestPermissionCamera) {
            if (hasAllPermissionsGranted(grantResults)) {
                startCameraWithPermission()
            } else {
                ToastUtils.show("缺少权限")
            }
        } else if (requestCode == requestPermissionCameraVideo) {
            if (hasAllPermissionsGranted(grantResults)) {
                startCameraVideoWithPermission()
            } else {
                ToastUtils.show("缺少权限")
            }
        } else if (requestCode == requestPermissionLocation) {
            if (hasAllPermissionsGranted(grantResults)) {
                getLocationWithPermission()
            } else {
                // A denied location request still reports back, with false and an empty
                // LocationInfo, so the caller is not left waiting.
                locationResult?.invoke(false, LocationInfo())
                ToastUtils.show("缺少定位权限")
            }
        } else if (requestCode == requestPermissionAudio) {
            if (hasAllPermissionsGranted(grantResults)) {
                audioPermissionSuccess.invoke()
            } else {
                ToastUtils.show("缺少录音权限")
            }
        }
    }

    /**
     * An empty result array, as when the request is interrupted, counts as not granted; otherwise
     * every entry must be granted.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) {
            return false
        }
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Hands picked or captured media to the stored callbacks. Any result other than RESULT_OK is
     * ignored and leaves the callbacks as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestAlbum && resultCode == RESULT_OK) {
            val list = data?.getParcelableArrayListExtra<ChooseImage>("data") ?: ArrayList()
            mOnChooseSuccess?.invoke(list)
        } else if (requestCode == requestVideo && resultCode == RESULT_OK) {
            data?.data?.let {
                val filePathColumn = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)
                val cursor: Cursor? = contentResolver.query(it, null, null, null, null)
                // The path comes from the DATA column of the first row, or is empty text when
                // there is no row or no such column.
                val row = cursor?.takeIf { it.moveToFirst() }
                val path = row?.run {
                    getColumnIndex(MediaStore.Video.Media.DATA).takeIf { it >= 0 }?.let { getString(it) } ?: ""
                } ?: ""
                // The duration in milliseconds is read with MediaPlayer. If that throws, for
                // example when the file cannot be opened, the DURATION column or 0 is used
                // instead.
                val duration = try {
                    val create = MediaPlayer.create(this, Uri.fromFile(File(path)))
                    val understand = create.duration.toLong()
                    create.release()
                    understand
                } catch (e: Exception) {
                    row?.getLong(row.getColumnIndex(MediaStore.Video.Media.DURATION)) ?: 0L
                }
                cursor?.close()
                // A length outside the range shows the allowed bounds and clears the callback, so
                // the question has to ask again.
                if (!isInAround(duration, minDuration, maxDuration)) {
                    showToast("视频时长范围（$minDuration-$maxDuration）秒")
                    mOnChooseVideoSuccess = null
                    return
                }
                val domain = ChooseVideoDomain()
                domain.path = path
                domain.duration = duration
                mOnChooseVideoSuccess?.invoke(domain)
            }
        } else if (requestCode == requestCamera && resultCode == RESULT_OK) {
            val filePath = fileUri?.path ?: ""
            // A cancelled or failed capture leaves no file and nothing is reported. Otherwise the
            // photo is passed on as a single ChooseImage built from the stored file.
            if (!File(filePath).exists()) return
            val name = fileUri?.name
            val path = fileUri?.path
            val chooseImage = ChooseImage(name, path)
            val result = arrayListOf(
                chooseImage
            )
            mOnChooseSuccess?.invoke(result)
        } else if (requestCode == requestCameraVideo && resultCode == RESULT_OK) {
            // Same handling as the picked video: path from the first row, duration from
            // MediaPlayer with the column as a fallback, then the range check.
            data?.data?.let {
                val filePathColumn =
                    arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)
                val cursor: Cursor? =
                    contentResolver.query(it, filePathColumn, null, null, null)
                val row = cursor?.takeIf { it.moveToFirst() }
                val path = row?.run {
                    getColumnIndex(MediaStore.Video.Media.DATA).takeIf { it >= 0 }?.let { getString(it) } ?: ""
                } ?: ""
                val duration = try {
                    val create = MediaPlayer.create(this, Uri.fromFile(File(path)))
                    val understand = create.duration.toLong()
                    create.release()
                    understand
                } catch (e: Exception) {
                    row?.getLong(row.getColumnIndex(MediaStore.Video.Media.DURATION)) ?: 0L
                }
                if (!isInAround(duration, minDuration, maxDuration)) {
                    showToast("视频时长范围（$minDuration-$maxDuration）秒")
                    mOnChooseVideoSuccess = null
                    return@let
                }
                val domain = ChooseVideoDomain()
                domain.path = path
                domain.duration = duration
                mOnChooseVideoSuccess?.invoke(domain)
            }
        }
    }

    /**
     * Checks that a duration in milliseconds lies strictly between the bounds, counted in whole
     * seconds. Example: bounds 5 and 60 reject 5000 ms (5 is not above 5) and 60500 ms (60), and
     * accept 30000 ms.
     */
    private fun isInAround(duration: Long, minDuration: Int, mxDuration: Int) =
        (duration / 1000 > minDuration && duration / 1000 < maxDuration)


    /**
     * Opens the point at taskPointIndex in mPointList. per 100 sets completePoint, which turns
     * taskType into ANSWER before the checks below. pointTask and mRepeatPointId are set first,
     * because every later step reads them.
     */
    override fun toQuestionDetail(pointId: String, taskPointIndex: Int, per: Int) {
        completePoint = per == 100
        pointTask = mPointList[taskPointIndex]
        mRepeatPointId = pointId
        // In ANSWER mode the answers are fetched once per point, and the first question is shown
        // only after they are merged.
        if (taskType == TaskContentType.ANSWER && !pointTask.isLoadAnswer) {
            requestAnswer(pointId = pointId) {
                index = 0
                val questionItem = pointTask.questionList[index]
                createTaskContent(questionItem)
                tvNextQuestion.text = "下一步"
            }
            return
        }
        if (taskType == TaskContentType.QUESTION) {
            hideLoadView()
            // A recorded task shows the floating record controls and waits for the dialog. The
            // first question then opens from QuestionDetailAction.
            if (isNeedRecord()) {
                freeVideo.visibility = View.VISIBLE
                freeCover.visibility = View.VISIBLE
                showRecordDialog(QuestionDetailAction(this))
            } else {
                index = 0
                freeVideo.visibility = View.GONE
                freeCover.visibility = View.GONE
                val questionItem = pointTask.questionList[index]
                createTaskContent(questionItem)
                tvNextQuestion.text = "下一步"
            }
        } else {
            index = 0
            val questionItem = pointTask.questionList[index]
            createTaskContent(questionItem)
            tvNextQuestion.text = "下一步"
        }
    }

    /**
     * System back takes the same path as the title bar back button.
     */
    override fun onBackPressed() {
        titleBar.backView.performClick()
    }

    /**
     * Releases the recorder unless it is idle. Errors while releasing are ignored so that
     * destruction still completes.
     */
    override fun onDestroy() {
        if (audioRecorder != null &&
            audioRecorder?.status != IAudioRecorder.AudioStatus.STATUS_IDLE
        ) {
            try {
                audioRecorder?.release()
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }

    /**
     * Stores the callback, then checks the system location switch. When it is on, only the
     * permissions not yet granted are requested; if all are granted, locating starts directly.
     * When it is off, a dialog offers the location settings screen, and starting that screen is
     * wrapped in try because a device may lack it.
     */
    override fun starRequestLocation(onResult: (Boolean, LocationInfo) -> Unit) {
        this.locationResult = onResult
        if (isLocationEnable()) {
            val arrayOf = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).filter {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
            if (arrayOf.isEmpty()) {
                getLocationWithPermission()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf, requestPermissionLocation)
            }
        } else {
            AlertDialog.Builder(this)
                .setMessage("系统定位没有开启")
                .setNegativeButton("知道了") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton("去开启") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // 转到手机设置界面，用户设置GPS
                    val intent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        // 设备不支持
                    }
                }
                .show()
        }
    }

    /**
     * Delivers each location from LocationManager to the stored callback on the main thread, along
     * with its success flag. Errors only show a toast.
     */
    private fun getLocationWithPermission() {
        LocationManager.getInstance().createLocationObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LocationInfo> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: LocationInfo) {
                    locationResult?.invoke(t.isSuccess, t)
                }

                override fun onError(e: Throwable) {
                    showToast(e.message ?: "错误")
                }
            })
    }

    class MaskDialogClickListener(private val activity: KBTTaskContentDetailActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            AlertDialog.Builder(activity)
                    .setMessage("开启遮罩之后双击屏幕关闭遮罩！")
                    .setPositiveButton("开启") { _, _ ->

                        val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
                        val textView = TextView(activity)
                        textView.setBackgroundColor(Color.BLACK)
                        contentView.addView(textView)

                        // Clicks are grouped until 200 ms pass without a click
                        val observable = RxView.clicks(textView).share().let {
                            it.buffer(it.debounce(200, TimeUnit.MILLISECONDS)).observeOn(AndroidSchedulers.mainThread())
                        }

                        observable.subscribeP(activity) {
                            if (it.size >= 2) {
                                activity.show(textView)
                                contentView.removeView(textView)
                            }
                        }
                        textView.setOnTouchListener { _, _ -> false }
                        activity.hide(textView)

                    }.setNegativeButton("关闭") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setTitle("温馨提示").show()
        }
    }

    object StarRequestLocationCancel : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object ShowRecordDialogClick : (View) -> Unit {
        override fun invoke(it: View) {
        }
    }

    /**
     * Starts a recorded session once recording is allowed. It deletes any earlier recording and
     * its database row (errors ignored), starts a new M4A recorder in the audio directory, and
     * opens the first question. The status listener keeps the bottom sheet's label and icon in
     * step with the recorder. When recording stops, the file is saved and the screen returns to
     * the point list.
     */
    private inner class QuestionDetailAction(val activity: KBTTaskContentDetailActivity) : () -> Unit {
        override fun invoke() {
            try {
                activity.pointTask.audioFile?.delete()
                activity.pointTask.audioFile = null

                AppCache.getInstance()
                        .dbManager.kbtDao.delAudioFile(activity.taskId, activity.mPointId, activity.pointTask.pointId)
            } catch (e: Exception) {
            }

            activity.audioRecorder = AudioRecorderWrap(activity)
            val audioConfig = AudioConfig.Builder()
                    .setExtraName(AudioConfig.FileExtraName.M4A)
                    .setPath(FileUtils.manager.getPath("audio").absolutePath)
                    .build()
            activity.audioRecorder?.start(audioConfig)

            activity.audioRecorder?.addStatusChangeListener(object : RadioStatusChangeListener {
                override fun onStart() {
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
                }

                // A stopped recording with a file is saved as a type "0" file row for this repeat
                // point, which is the row loadDetail uses to restore audioFile. The file is also
                // attached to pointTask before the point list is shown again.
                override fun onStop(file: File?, contentTime: Long) {
                    if (file != null && file.isFile) {
                        val entity = KBTFileUploadTaskQuestionEntity()
                        entity.taskId = activity.taskId
                        entity.type = "0"
                        entity.repeatPointId = activity.mRepeatPointId
                        entity.pointId = activity.mPointId
                        entity.localPath = file.absolutePath
                        AppCache.getInstance()
                                .dbManager
                                .saveKbtFileQuestion(
                                        arrayListOf(
                                                entity
                                        )
                                )
                    }
                    activity.hideLoadView()
                    activity.pointTask.audioFile = file
                    activity.createTaskMain()
                }

                override fun onPause() {
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
                }

                override fun onError(e: java.lang.Exception?) {
                    activity.hideLoadView()
                    activity.showToast("录音出错。")
                }

                override fun onUpdateProgress(currentLength: Long, total: Long) {

                    // Elapsed time is written both to the screen's tvTime and, while it is open,
                    // to the bottom sheet.
                    activity.findViewById<TextView>(R.id.tvTime)?.text = currentLength.toTimes()

                    activity.timeDialog?.findViewById<TextView>(R.id.tvTime)?.text = currentLength.toTimes()
                }
            })
            // Recording is already started here, so questions are answered while it runs.
            activity.index = 0

            val entity = activity.pointTask.questionList[activity.index]

            activity.createTaskContent(entity)

            activity.findViewById<TextView>(R.id.tvNextQuestion)
            .text = "下一步"
        }

    }

    /**
     * Opens the recording bottom sheet, which cannot be cancelled by back or by an outside tap.
     * The floating controls are hidden while it is open. Its center button toggles between pause
     * and resume depending on the recorder status, and its label and icon follow that status.
     */
    class RecordDialogClickListener(private val activity: KBTTaskContentDetailActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            activity.timeDialog = BottomSheetDialog(activity, R.style.BottomDialogRule)

            activity.timeDialog?.setCancelable(false)
            activity.timeDialog?.setCanceledOnTouchOutside(false)
            activity.timeDialog?.setContentView(R.layout.kbt_dialog_audio_recode)
            activity.timeDialog?.show()

            activity.findViewById<FreeViewGroup>(R.id.freeVideo).visibility = View.GONE
            activity.findViewById<FreeViewGroup>(R.id.freeCover).visibility = View.GONE

            // Dismissing the sheet restores the floating controls and clears timeDialog, so the
            // recorder callbacks stop updating it.
            activity.timeDialog?.setOnDismissListener {
                activity.findViewById<FreeViewGroup>(R.id.freeVideo).visibility = View.VISIBLE
                activity.findViewById<FreeViewGroup>(R.id.freeCover).visibility = View.VISIBLE
                activity.timeDialog = null
            }



            // The initial label and icon reflect whether the recorder is currently recording.
            if (activity.audioRecorder?.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
                activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
            } else {
                activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
            }

            activity.timeDialog?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                activity.timeDialog?.dismiss()
            }

            activity.timeDialog?.findViewById<FrameLayout>(R.id.flCenter)?.setOnClickListener {
                if (activity.audioRecorder?.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
                    activity.audioRecorder?.pause()
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
                } else {
                    activity.audioRecorder?.resumeRecorder()

                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
                }
            }
        }
    }

    private class PointTaskListType : TypeToken<java.util.ArrayList<KBTPointTask>>()
    private class StringListType : TypeToken<java.util.ArrayList<String>>()
}
