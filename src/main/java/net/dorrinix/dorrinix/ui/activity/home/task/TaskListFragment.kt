/*
 * Shows one task's questions and collects the answers. initView reads the TaskDetailContent from
 * the host activity and fills the header, and createView builds one view per Details plus a
 * trailing item by calling DetailAdapter by hand into tdRecyclerView. Camera, album and audio
 * picks change the current Details' chooseList, and then the whole list is rebuilt. commitData
 * checks the answers, updateFile uploads the files, onUpdateFileSuccess turns the URLs into Answer
 * objects and commit posts them; until a commit succeeds, onStop saves a draft keyed by task id.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_task_list.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.home.TakePhotoActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent
import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskListView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.dialog.AudioRecodeDialog
import net.dorrinix.dorrinix.utils.ChooseAlbumActivity
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.dorrinix.utils.album.ImageFolder
import net.dorrinix.dorrinix.utils.kotlin.logE
import net.dorrinix.dorrinix.utils.kotlin.isWIFI
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.upLoad

import org.greenrobot.eventbus.EventBus

class TaskListFragment : BaseFragment<BasePresenter>(), TaskListView {
    private lateinit var mList: ArrayList<Details>
    private lateinit var mAdapter: DetailAdapter
    private var content: TaskDetailContent? = null
    /**
     * Indexed by taskType minus one, so taskType must be "1" to "3"; a missing taskType defaults
     * to "1" and picks the first drawable.
     */
    private val taskImages = arrayOf(R.drawable.iv_task_image, R.drawable.iv_task_voice, R.drawable.iv_task_other)

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
            layoutInflater.inflate(R.layout.activity_task_list, rootView, false)

    override fun initView() {
        // The small title shows the flShadow overlay, and tvStart hides it again.
        rlSmallTitle.setOnClickListener {
            flShadow.visibility = View.VISIBLE
        }
        tvStart.setOnClickListener {
            flShadow.visibility = View.GONE
        }

        if (activity !is TaskDetailView) postponeEnterTransition()

        // The list is taken by reference from the host's content, so every later change to a
        // Details' chooseList changes the data that commit reads.
        mList = (activity as TaskDetailView).getContent().list ?: arrayListOf()
        content = (activity as TaskDetailView).getContent()
        if (mList.size == 0) {
            postponeEnterTransition()
        }
        tvSmallTitle.text = content?.title
        tvMoney.text = content?.amount ?: ""
        // For example, taskType "2" gives index 1 and shows iv_task_voice.
        ivHead.setImageResource(taskImages[Integer.parseInt(content?.taskType ?: "1") - 1])
        tvDetailTitle.text = content?.title
        tvDeadTime.text = content?.deadlineTime
        tvDetailMoney.text = content?.amount ?: ""
        tvDetailDesc.text = content?.content?.fromHtml()
        mAdapter = DetailAdapter(mList, this)

        createView()
        // Remembers which question asked for a picture, so onActivityResult knows which chooseList
        // to fill when a result comes back.
        mAdapter.setOnChooseImage(object : ChooseImage {
            override fun onItemClick(item: Details, isOnlyImage: Boolean) {
                currentItem = item
                this@TaskListFragment.isOnlyImage = isOnlyImage
                // When chooseCamera() returns false the camera opens at once; otherwise a
                // two-entry dialog is shown, where entry 0 opens the album and any other entry
                // opens the camera.
                if (!item.chooseCamera()) {
                    startCameraActivity()
                } else {
                    AlertDialog.Builder(context ?: throw NullPointerException())
                            .setItems(arrayOf("相册", "拍照")) { dialog, which ->
                                if (which == 0) {
                                    startAlbum(item)
                                } else {
                                    startCameraActivity()
                                }
                            }.show()
                }
            }
        })
    }

    /**
     * The adapter is driven by hand rather than attached to a RecyclerView, so each call appends
     * new views; callers must clear tdRecyclerView first or the items appear twice.
     */
    private fun createView() {
        mList.forEachIndexed { index, details ->
            val itemViewType = mAdapter.getItemViewType(index)
            val onCreateViewHolder = mAdapter.onCreateViewHolder(tdRecyclerView, itemViewType)
            mAdapter.onBindViewHolder(onCreateViewHolder, index)
            tdRecyclerView.addView(onCreateViewHolder.itemView)
        }
        // One extra item after the list, bound at position mList.size
        val itemViewType = mAdapter.getItemViewType(mList.size)
        val onCreateViewHolder = mAdapter.onCreateViewHolder(tdRecyclerView, itemViewType)
        mAdapter.onBindViewHolder(onCreateViewHolder, mList.size)
        tdRecyclerView.addView(onCreateViewHolder.itemView)
    }

    internal fun startCameraActivity() {
        TakePhotoActivity.start(this, REQUEST_CODE_CAMERA)
    }

    internal fun startAlbum(item: Details) {
        // The album picker (ChooseAlbumActivity) returns its pick under request code 1093.
        ChooseAlbumActivity.start(this)
    }

    private var currentItem: Details? = null
    private var isOnlyImage = true

    companion object {
        const val TAG = "TaskListFragment"
        const val REQUEST_CODE_CAMERA = 1002
    }

    /**
     * The dialog is built only after the RECORD_AUDIO permission request reports back through
     * subscribeP.
     */
    override fun showRecodeView(holder: VideoHolder, itemDetail: Details, item: ChooseItem?) {
        (requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)))?.subscribeP(this) {
            AudioRecodeDialog().apply {
                // A duration stored in item.content that cannot be parsed, or that is absent,
                // becomes 0.
                val length = try {
                    item?.content?.toLong() ?: 0L
                } catch (e: Exception) {
                    0L
                }
                val audioPath: String = item?.filePath
                        ?: ""
                // An earlier recording is handed to the dialog only when it has a file path.
                val audioBean: VoiceItem? = if (audioPath.isNotEmpty())
                    VoiceItem(audioPath, length) else null
                setOnClickCompleteListener { isFirst, voiceResult ->
                    if (isFirst) {
                        item?.filePath = voiceResult.path
                        item?.content = voiceResult.time.toString()
                        update()
                    } else {
                        val item1 = ChooseItem(voiceResult.path, content = voiceResult.time.toString())
                        itemDetail.chooseList.add(item1)
                        update()
                    }
                }
                show(holder.itemView.context, audioBean)
            }
        }
    }

    /**
     * Clears the views and rebuilds them so that the views match the changed chooseList data.
     */
    fun update() {
        tdRecyclerView.removeAllViews()
        createView()
    }

    override fun onStop() {
        saveAnswer()
        super.onStop()
    }

    private var isCommit = false

    /**
     * Skipped after a successful commit, so a task that was already submitted is not saved again
     * as a draft.
     */
    private fun saveAnswer() {
        if (!isCommit) {
            val data = mAdapter.getAnswerData()
            val json = GsonUtils.toJson(data)
            DataManager.saveTaskInfo(json, content?.taskid ?: "")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An album result replaces everything chosen for currentItem with the picked paths. An
        // empty or missing result leaves the list as it was.
        if (requestCode == 1093) {
            val arrayListExtra = data?.getParcelableArrayListExtra<ImageFolder>("key_intent_data")
            if (arrayListExtra != null && arrayListExtra.isNotEmpty()) {
                currentItem?.chooseList?.clear()
                repeat(arrayListExtra.size) {
                    val item = ChooseItem(arrayListExtra[it].path)
                    currentItem?.chooseList?.add(item)
                }
                tdRecyclerView.removeAllViews()
                createView()
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            val picPath = data?.getStringExtra("key_intent_data")
            val imageFolder = ImageFolder(picPath ?: "", picPath ?: "")
            val item = if (isOnlyImage)
                ChooseItem(imageFolder.path)
            else
                ChooseItem(imageFolder.path)
            if (File(item.filePath ?: "").exists()) {
                currentItem?.chooseList?.add(item)
                tdRecyclerView.removeAllViews()
                createView()
            }
        }
    }

    fun commitData(mList: ArrayList<Details>) {
        // isFinished gives the 1-based numbers of the unanswered questions. For example, if only
        // the second of three is incomplete, it gives [2] and submission stops with a toast.
        val isFinished = mList.isFinished()
        if (isFinished.isNotEmpty()) {
            showToast("题目 $isFinished 还没回答完毕")
            return
        }
        // Adds up the byte sizes of every chosen file that has a path, across all questions.
        var size = mList.filter { it.chooseList.size > 0 }
                .flatMap { it.chooseList.asIterable() }
                .filter { it.filePath?.isNotEmpty() == true }
                .map { File(it.filePath).length() }
                .sum()
        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes. For example, 25 MiB of files off Wi-Fi
        // shows a dialog titled with 25, where the user can save a draft and close or continue
        // uploading.
        if (size > 1024 * 1024 * 20 && !context.isWIFI()) {
            context?.let {
                CommonDialog.Builder(it)
                        .setTitle("上传内容为${size / 1024 / 1024} M")
                        .setMessage("建议 WiFi 环境提交")
                        .setLeftButton("保存任务") {
                            saveAnswer()
                            activity?.finish()
                        }
                        .setRightButton("继续提交") {
                            updateFile()
                        }.show()
            }

        } else {
            updateFile()
        }

    }

    private fun updateFile() {
        showLoadView()
        mList.forEach {
            logE(it.chooseList.toString())
        }
        mList.forEachIndexed { index, it ->
            it.chooseList.forEachIndexed { index2, item ->
                item.saveName = "${content?.taskid}/${content?.taskid}-${UserManager.userId}-Q${index + 1}-${System.currentTimeMillis()}-$index2"
            }
        }
        // Files with an empty path are skipped. Because flatMap is used, the uploads may run at
        // the same time, and each result is written back to its ChooseItem's fileUrl instead of
        // being collected.
        Observable.fromIterable(mList)
                .flatMap { Observable.fromIterable(it.chooseList) }
                .filter { it.filePath?.isNotEmpty() == true }
                .flatMap { item ->
                    File(item.filePath).upLoad(saveName = item.saveName)
                            .map {
                                item.fileUrl = it.url
                                item
                            }
                }
                .subscribeP(this, { }, { }, {
                    // This callback runs after the upload stream has finished, and
                    // onUpdateFileSuccess then reads the fileUrl values set in the map step above.
                    onUpdateFileSuccess()
                })

    }

    private fun onUpdateFileSuccess() {
        val answerList = arrayListOf<Answer>()
        // Questions with nothing chosen produce no Answer, and Details whose type flags are all
        // false are also skipped.
        val detail = mList.filter { it.chooseList.size > 0 }
        detail.forEach {
            if (it.isImage) {
                val answerDetailList = arrayListOf<AnswerDetail>()
                it.chooseList.forEach {
                    val answerDetail = AnswerDetail("")
                    answerDetail.img = it.fileUrl ?: ""
                    answerDetailList.add(answerDetail)
                }
                answerList.add(Answer(it.getCurrentType(), it.content, it.id, answerDetailList))

            } else if (it.isImgText) {
                val answerDetailList = arrayListOf<AnswerDetail>()
                it.chooseList.forEach {
                    val answerDetail = AnswerDetail("")
                    // Image-with-text answers store a JSON NoteResult of the URL and the caption
                    // inside the img field instead of a bare URL.
                    val noteResult = NoteResult(it.fileUrl ?: "", it.content ?: "")
                    answerDetail.img = GsonUtils.toJson(noteResult)
                    answerDetailList.add(answerDetail)
                }
                answerList.add(Answer(it.getCurrentType(), it.content, it.id, answerDetailList))
            } else if (it.isRecord) {
                val answerDetailList = arrayListOf<AnswerDetail>()
                it.chooseList.forEach {
                    val answerDetail = AnswerDetail("")
                    answerDetail.img = it.fileUrl ?: ""
                    answerDetailList.add(answerDetail)
                }
                answerList.add(Answer(it.getCurrentType(), it.content, it.id, answerDetailList))
            } else if (it.isInputText) {
                var content: String? = ""
                // For a text input, only the content of the last ChooseItem is kept.
                it.chooseList.forEach {
                    content = it.content
                }
                answerList.add(Answer(it.getCurrentType(), it.content, it.id, content ?: ""))
            }
        }
        commit(answerList)
    }

    /**
     * As a side effect, this writes each Details' position into its index field. A null list gives
     * an empty result, which counts as finished.
     */
    private fun ArrayList<Details>?.isFinished(): List<Int> {
        val failList = arrayListOf<Int>()
        return this?.mapIndexed { index, details ->
            details.index = index
            details
        }
                ?.filter {
                    !it.finishInput()
                }?.map { it.index + 1 } ?: failList
    }

    private fun commit(answerList: ArrayList<Answer>) {
        val json = GsonUtils.toJson(answerList)
        logE(json)
        // The answer JSON is encoded before it is sent as answerContent, together with taskId.
        val encode = json.encode()
        NetRequest.createApi(TaskDetailApi::class.java)
                .commitAnswer(paramsOf("taskId" to (content?.taskid ?: ""), "answerContent" to encode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    val success = it.isSuccess()
                    if (!success) showToast(it.msg)
                    success
                }
                .subscribeP(this) {
                    // On success the code tells other screens through EventBus, deletes the saved
                    // draft, and sets isCommit so that onStop does not write the draft again.
                    val eventBusData = EventBusData()
                    eventBusData.taskCommitSuccess = true
                    EventBus.getDefault().post(eventBusData)
                    DataManager.clearTaskInfo(content?.taskid ?: "")
                    showToast("回答成功")
                    isCommit = true
                    hideLoadView()
                    activity?.finish()
                }
    }

}
