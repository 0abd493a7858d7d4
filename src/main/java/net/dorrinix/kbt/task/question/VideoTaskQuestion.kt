/*
 * Renders one video question and collects the user's video answers. bindData, which needs the
 * itemView from createItemView, fills a row of sample-video tiles and a row of answer tiles; in
 * QUESTION mode an add tile sits after the answers. Picking a video through the host creates a
 * KBTVideoAnswer, inserts its tile, then uploadVideo adds it to videoAnswerList, links upload
 * progress to the tile and starts the upload. The delete button reverses this and brings the add
 * tile back. completeAnswer checks the minimum count before the user can move on.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.toast.ToastUtils

import net.dorrinix.base.getBitmapFormUrl
import net.dorrinix.base.kbtBackground
import net.dorrinix.base.postMain
import net.dorrinix.baseui.view.RoundAngleImageView
import net.dorrinix.baseui.view.SZProgressView
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.domain.KBTVideoAnswer
import net.dorrinix.kbt.task.IVideoHost
import net.dorrinix.kbt.task.MediaChooseType

class VideoTaskQuestion(internal val host: IVideoHost) : BaseFileCacheQuestion() {
    /**
     * The answer counts as changeable only while completeVideo() reports false.
     */
    override fun isChangeAnswer(): Boolean = !itemData.completeVideo()

    override fun completeAnswer(): Boolean {
        // The check runs only in QUESTION mode and only for required items; a null minVideoNum
        // means 1, so zero answers shows the toast and returns false.
        if (taskContentType == TaskContentType.QUESTION) {
            //必选且未选择视频
            if (itemData.mustAnswer()) {
                val videoItems = itemData.videoAnswerList
                val minVideo = itemData.minVideoNum ?: 1
                if (videoItems.size < minVideo) {
                    ToastUtils.show("最少选择${minVideo}个视频")
                    return false
                }
            }
        }
        return true
    }

    override fun enablePre() {
        // Detaches the progressListener of each imageAnswerList entry when leaving for the
        // previous item.
        itemData.imageAnswerList.forEach { file ->
            file.progressListener = null
        }
    }

    override fun enableNext() {
        // Same detach as enablePre, done when moving to the next item.
        itemData.imageAnswerList.forEach { file ->
            file.progressListener = null
        }
    }

    override fun createItemView(layoutInflater: LayoutInflater, flTaskContent: FrameLayout): View {
        itemView = layoutInflater.inflate(R.layout.kbt_item_task_content_detail_video, flTaskContent, false)
        return itemView
    }

    override fun bindData(itemData: KBTTaskContentItem, index: Int, taskType: TaskContentType) {
        super.bindData(itemData, index, taskType)
        val layoutInflater = LayoutInflater.from(itemView.context)

        val llVideoDemo = itemView.findViewById<LinearLayout>(R.id.llVideoDemo)
        val tvTitleDesc = itemView.findViewById<TextView>(R.id.tvTitleDesc)
        val llVideo = itemView.findViewById<LinearLayout>(R.id.llVideo)

        //外显
        val videoDemo = itemData.videoDemo
        // Missing duration limits show as 0 in the range text.
        val max = itemData.maxVideoDuration ?: 0
        val min = itemData.minVideoDuration ?: 0
        tvTitleDesc.text = "视频时长范围（$min-$max）秒"
        videoDemo?.let { videos ->
            if (videos.isNotEmpty()) {
                // Empty pieces are dropped, so "a,,b" gives two sample tiles.
                videos.split(",").filter {
                    it.isNotEmpty()
                }.forEach { url ->
                    val demoItem =
                        layoutInflater.inflate(R.layout.kbt_item_video_demo, llVideoDemo, false)
                    val ivCover = demoItem.findViewById<RoundAngleImageView>(R.id.ivCover)
                    llVideoDemo.addView(demoItem)
                    // 后台取视频帧，主线程设置封面
                    Runnable {
                        // The cover frame is fetched off the main thread; a null bitmap leaves the
                        // cover unset.
                        val bitmap = url.getBitmapFormUrl()
                        if (bitmap != null) {
                            postMain({ ivCover.setImageBitmap(bitmap) })
                        }
                    }.kbtBackground()
                    demoItem.setOnClickListener {
                        startVideoPlay(url, "视频")
                    }
                }
            }
        }
        // Saved answers only get tiles here; their upload state is not linked to a tile.
        itemData.videoAnswerList.forEach { answer ->
            addVideoItem(answer, itemData, llVideo, false)
        }
        // Only QUESTION mode offers adding; other modes show answers read-only.
        if (taskContentType == TaskContentType.QUESTION) {
            addVideoAddViewIfNeed(itemData, llVideo)
        }
    }

    /**
     * Adds the add tile only while the maximum is not reached; the delete handler calls this again
     * after a removal.
     */
    private fun addVideoAddViewIfNeed(itemData: KBTTaskContentItem, llVideo: LinearLayout) {
        val layoutInflater = LayoutInflater.from(itemView.context)
        //是否超过最大答案数
        if (!itemData.arrivedMaxVideo()) {
            val addItem = layoutInflater.inflate(R.layout.kbt_item_video_add, llVideo, false)
            // The fixed id lets the delete handler tell whether the add tile is still the last
            // child.
            addItem.id = R.id.videoAdd
            llVideo.addView(addItem)

            addItem.setOnClickListener {
                // videoSource "1" opens the camera, "2" the album, and any other value gives NONE.
                val mediaChooseType = when (itemData.videoSource) {
                    "1" -> {
                        MediaChooseType.CAMERA
                    }
                    "2" -> {
                        MediaChooseType.ALBUM
                    }
                    else -> {
                        MediaChooseType.NONE
                    }
                }
                val max = itemData.maxVideoDuration ?: 0
                val min = itemData.minVideoDuration ?: 0
                host.onChooseVideo(
                    mediaChooseType,
                    max, min
                ) {
                    // Callback for a chosen video: its path and duration become a new answer.
                    val newItem = KBTVideoAnswer(it.path).apply {
                        length = it.duration
                    }
                    val item = addVideoItem(newItem, itemData, llVideo, false)
                    uploadVideo(newItem, itemData, item)
                    // This check runs after uploadVideo has added the answer to the list, and it
                    // removes the add tile once the maximum is reached.
                    if (itemData.arrivedMaxVideo()) {
                        llVideo.removeView(addItem)
                    }
                    updateAnswer(arrayListOf(newItem))
                }
            }
        }
    }

    /**
     * Appends the answer to videoAnswerList, then either shows the finished state or shows
     * progress and starts an upload with taskId.
     */
    internal fun uploadVideo(
        answerItem: KBTVideoAnswer,
        itemData: KBTTaskContentItem,
        videoItem: View
    ) {
        itemData.videoAnswerList.add(answerItem)
        val rlProgress = videoItem.findViewById<RelativeLayout>(R.id.uploadProgress)
        val ivPlay = videoItem.findViewById<RoundAngleImageView>(R.id.ivPlay)
        val progress = videoItem.findViewById<SZProgressView>(R.id.progress)
        val tvProgress = videoItem.findViewById<TextView>(R.id.tvPer)
        if (!answerItem.isSuccess) {
            ivPlay.visibility = View.GONE
            rlProgress.visibility = View.VISIBLE
            val uploadPer = answerItem.uploadPer
            progress.setPercent(uploadPer)
            // Progress shows as a whole percentage capped at 99, for example 1.0 becomes 100 and
            // then 99, so only the hidden overlay signals completion.
            var uploadTmp = (uploadPer * 100).toInt()
            if (uploadTmp == 100) {
                uploadTmp = 99
            }
            tvProgress.text = "$uploadTmp%"
            answerItem.setOnUploadListener { current, total, isSuccess, isUpload ->
                if (total > 0) {
                    val curUploadPer = current.toFloat() / total
                    progress.setPercent(curUploadPer)
                    var tmpUpload = (curUploadPer * 100).toInt()
                    if (tmpUpload == 100) {
                        tmpUpload = 99
                    }
                    tvProgress.text = "$tmpUpload%"
                }
                // While uploading the overlay stays; when done, success shows the play button and
                // failure keeps the overlay and hides play.
                if (isUpload) {
                    rlProgress.visibility = View.VISIBLE
                } else {
                    if (isSuccess) {
                        rlProgress.visibility = View.GONE
                        ivPlay.visibility = View.VISIBLE
                    } else {
                        rlProgress.visibility = View.VISIBLE
                        ivPlay.visibility = View.GONE
                    }
                }
            }
            // Only starts an upload when one is not already running for this answer.
            if (!answerItem.isUpload) {
                answerItem.uploadFile(taskId)
            }
        } else {
            rlProgress.visibility = View.GONE
            ivPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Builds an answer tile, wires delete and play, and returns it; it does not change
     * videoAnswerList.
     */
    private fun addVideoItem(
        videoAnswer: KBTVideoAnswer,
        itemData: KBTTaskContentItem,
        llVideo: LinearLayout,
        upload: Boolean = false
    ): View {
        val videoAnswerList = itemData.videoAnswerList
        val layoutInflater = LayoutInflater.from(itemView.context)
        val videoItem = layoutInflater.inflate(R.layout.kbt_item_video_demo, llVideo, false)
        val ivDel = videoItem.findViewById<ImageView>(R.id.ivDel)
        val ivCover = videoItem.findViewById<RoundAngleImageView>(R.id.ivCover)
        val ivPlay = videoItem.findViewById<RoundAngleImageView>(R.id.ivPlay)
        ivDel.visibility = View.VISIBLE
        //避免添加后更新到最后一位，不影响 addVideoAddViewIfNeed
        llVideo.addView(videoItem, llVideo.childCount - 1)
        //封面加载
        videoAnswer.loadCover(ivCover)
        if (taskContentType == TaskContentType.QUESTION) {
            ivDel.visibility = View.VISIBLE
        } else {
            ivDel.visibility = View.GONE
        }
        ivDel.setOnClickListener { view ->
            val index = videoAnswerList.indexOf(videoAnswer)
            if (index != -1) {
                // Cancels any running upload before the answer leaves the list, then removes the
                // tile and the stored file answer by uniId.
                videoAnswer.cancelUpload()
                val answerFull = videoAnswerList.removeAt(index)
                llVideo.removeView(videoItem)
                val lastChild = llVideo.getChildAt(llVideo.childCount - 1)
                // If the add tile was removed at the maximum, the freed slot lets it be added
                // again.
                if (lastChild?.id != R.id.videoAdd) {
                    addVideoAddViewIfNeed(itemData, llVideo)
                }
                delFileAnswer(answerFull.uniId)
            }
        }
        ivPlay.setOnClickListener {
            // Playback is blocked while uploading; otherwise the local path is preferred, the
            // remote url is the fallback, and an empty result shows an error toast.
            if (videoAnswer.isUpload) {
                ToastUtils.show("上传中，请稍后")
            } else {
                val path = if (videoAnswer.path.isEmpty()) {
                    videoAnswer.url ?: ""
                } else {
                    videoAnswer.path
                }
                if (path.isNotEmpty()) {
                    startVideoPlay(path, "视频")
                } else {
                    ToastUtils.show("视频地址错误")
                }
            }
        }
        return videoItem
    }

    /**
     * Opens the "/media/main" ARouter route with the video path and title as string extras.
     */
    internal fun startVideoPlay(url: String, title: String) {
        ARouter.getInstance().build("/media/main")
            .withString("videoPath", url)
            .withString("videoTitle", title)
            .navigation()
    }
}
