/*
 * Builds the view for an image-answer question: a row of sample pictures, then a grid of the
 * user's images with delete buttons, upload progress and an add tile. bindData fills in default
 * limits, draws the sample row and hands the item's imageAnswerList to addChooseImageList. That
 * list is the shared state, and the grid's child views are kept in the same order as the list. The
 * delete and choose callbacks change both the list and the views. For each tile in QUESTION mode
 * whose answer is not yet successful, an upload listener is attached and uploadFile may start with
 * taskId.
 */
package net.dorrinix.kbt.task.question

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.hjq.toast.ToastUtils
import java.io.File
import net.dorrinix.base.loadFile
import net.dorrinix.base.loadUrl
import net.dorrinix.baseui.dp2px
import net.dorrinix.baseui.getScreenWidth
import net.dorrinix.baseui.startPreviewImage
import net.dorrinix.baseui.view.SZProgressView
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTImageAnswer
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.task.IImageHost
import net.dorrinix.kbt.task.MediaChooseType

/**
 * host supplies the image picker through onChooseImage, whose callback adds the picked images to
 * the grid.
 */
class ImageTaskQuestion(val host: IImageHost) : BaseFileCacheQuestion() {

    /**
     * Keeps the inflated view in itemView, which bindData and the click callbacks later search for
     * child views.
     */
    override fun createItemView(layoutInflater: LayoutInflater, flTaskContent: FrameLayout): View {
        itemView =
            layoutInflater.inflate(R.layout.kbt_item_task_content_detail_image, flTaskContent, false)
        return itemView
    }

    /**
     * Reports a changed answer exactly when itemData.completeImage() returns false.
     */
    override fun isChangeAnswer(): Boolean {
        return itemData.completeImage().not()
    }

    /**
     * Drops the progressListener of every answer when moving to the previous item; enableNext does
     * the same for the next item.
     */
    override fun enablePre() {
        itemData.imageAnswerList.forEach { it.progressListener = null }
    }

    override fun enableNext() {
        itemData.imageAnswerList.forEach { it.progressListener = null }
    }

    override fun completeAnswer(): Boolean {
        // Only QUESTION mode is checked, so every other mode passes without a toast.
        if (taskContentType != TaskContentType.QUESTION) return true
        if (itemData.mustAnswer()) {
            val imageList = itemData.imageAnswerList
            // A required item passes once the list reaches minPicNum, or 1 if it is null; with
            // minPicNum 3 and two images it shows a toast naming 3 and returns false.
            val minPic = itemData.minPicNum ?: 1
            if (imageList.size >= minPic) {
                return true
            } else {
                ToastUtils.show("最少选择${minPic}张图片")
                return false
            }
        } else {
            return true
        }
    }

    override fun bindData(
        itemData: KBTTaskContentItem,
        index: Int,
        taskType: TaskContentType
    ) {
        super.bindData(itemData, index, taskType)
        // Null limits are written back as 1, so the title, completeAnswer and the isFull check all
        // read the same numbers.
        if (itemData.minPicNum == null) {
            itemData.minPicNum = 1
        }

        if (itemData.maxPicNum == null) {
            itemData.maxPicNum = 1
        }
        val flexDemo = itemView.findViewById<FlexboxLayout>(R.id.flexDemo)
        val flexLine = itemView.findViewById<View>(R.id.tvLine)
        val context = flexDemo.context
        val layoutInflater = LayoutInflater.from(context)
        val picDemo = itemData.picDemo
        val noDemo = picDemo.isNullOrEmpty()
        val screenWidth = getScreenWidth()
        // Fits four tiles per row after 96dp of spacing; on a 1080px screen at density 3 this
        // gives (1080 - 288) / 4 = 198px.
        val itemWidth = ((screenWidth - context.dp2px(96f)) / 4)
        if (noDemo) {
            flexDemo.visibility = View.GONE
            flexLine.visibility = View.GONE
        } else {
            flexDemo.visibility = View.VISIBLE
            flexLine.visibility = View.VISIBLE
            // Empty pieces are dropped, so "a,,b," yields two samples.
            val demoList = picDemo!!.split(",").filter { it.isNotEmpty() }
            demoList.forEachIndexed { demoIndex, s ->
                val demoItem = layoutInflater.inflate(R.layout.kbt_item_image_demo, flexDemo, false)
                val demoImage = demoItem.findViewById<ImageView>(R.id.ivDemo)
                val demoItemParams = FlexboxLayout.LayoutParams(itemWidth, itemWidth)
                demoItemParams.topMargin = context.dp2px(13f)
                // The first tile of each row of four (indices 0, 4, 8) gets no left margin, and
                // every other tile gets 12dp.
                if (demoIndex == 0 || demoIndex % 4 == 0) {
                    demoItemParams.leftMargin = 0
                } else {
                    demoItemParams.leftMargin = context.dp2px(12f)
                }

                demoImage.loadUrl(s)
                flexDemo.addView(demoItem, demoItemParams)
                demoItem.setOnClickListener {
                    val previewList = demoList.toCollection(ArrayList())
                    // Opens a preview of all sample URLs, starting at this one; the index is
                    // passed as a string.
                    it.context.startPreviewImage(previewList, demoIndex.toString())
                }
            }
        }

        val flexImage = itemView.findViewById<FlexboxLayout>(R.id.flexImage)
        val answerList = itemData.imageAnswerList
        val tvTitleDesc = itemView.findViewById<TextView>(R.id.tvTitleDesc)
        tvTitleDesc.text = "已上传${answerList.size}张，最少上传${itemData.minPicNum}张，最多可上传${itemData.maxPicNum}张"
        // isAdd is false because answerList is imageAnswerList itself, so its size already counts
        // every tile being drawn.
        addChooseImageList(answerList, itemData, flexImage, itemWidth, false)
    }

    /**
     * Appends one tile per entry of currentList and re-adds the add tile if room remains. When
     * isAdd is true, the caller must add currentList to imageAnswerList only after this call,
     * because the margin and isFull sums add the two sizes.
     */
    private fun addChooseImageList(
        currentList: List<KBTImageAnswer>,
        itemData: KBTTaskContentItem,
        flexImage: FlexboxLayout,
        itemWidth: Int,
        isAdd: Boolean = true
    ) {
        val context = flexImage.context
        val layoutInflater = LayoutInflater.from(flexImage.context)
        val imageAnswerList = itemData.imageAnswerList
        val count = flexImage.childCount
        if (count > 0) {
            val lastView = flexImage.getChildAt(count - 1)
            // Only a trailing add tile is removed, so new tiles follow the existing ones and the
            // add tile ends up last again.
            if (lastView != null && lastView.id == R.id.imageAdd) {
                flexImage.removeViewAt(count - 1)
            }
        }
        currentList.forEachIndexed { imageIndex, imageAnswer ->
            val imageItem =
                layoutInflater.inflate(R.layout.kbt_item_image_choose, flexImage, false)
            // The outer tile is 6dp larger than the image, which is then sized to itemWidth
            // itself.
            val itemViewWidth = itemWidth + context.dp2px(6f)
            val imageItemParams = FlexboxLayout.LayoutParams(itemViewWidth, itemViewWidth)
            imageItemParams.topMargin = context.dp2px(7f)
            // In add mode the sum is the tile's grid slot: with three images already and two
            // picked, the new tiles take slots 3 and 4, and slot 4 starts a new row.
            if ((imageIndex + imageAnswerList.size) == 0 || (imageIndex + imageAnswerList.size) % 4 == 0) {
                imageItemParams.leftMargin = 0
            } else {
                imageItemParams.leftMargin = context.dp2px(6f)
            }

            val chooseImageView = imageItem.findViewById<ImageView>(R.id.ivUserChoose)
            val ivDelView = imageItem.findViewById<View>(R.id.delView)
            val chooseImageParams =
                chooseImageView.layoutParams as RelativeLayout.LayoutParams
            chooseImageParams.width = itemWidth
            chooseImageParams.height = itemWidth
            chooseImageView.layoutParams = chooseImageParams
            // A non-empty local path wins, and an empty path means the image is loaded from url.
            if (imageAnswer.path.isEmpty()) {
                chooseImageView.loadUrl(imageAnswer.url)
            } else {
                chooseImageView.loadFile(File(imageAnswer.path))
            }
            if (taskContentType == TaskContentType.QUESTION) {
                ivDelView.visibility = View.VISIBLE
            } else {
                ivDelView.visibility = View.GONE
            }
            ivDelView.setOnClickListener {
                // The position is looked up when the button is clicked rather than captured,
                // because earlier deletions shift the list.
                val index = imageAnswerList.indexOf(imageAnswer)
                if (index != -1) {
                    val removeObject = imageAnswerList.removeAt(index)
                    // The answers that follow the removed one are copied and held out of the list
                    // while their views are rebuilt, then put back. Each
                    // child view from `index` onward, including the add tile, is removed, and
                    // those answers are re-inflated. This relies on child order matching list
                    // order.
                    val endList = imageAnswerList.subList(index, imageAnswerList.size).toList()
                    // Runs childCount - index times, each time removing the child now at index.
                    for (i in index until flexImage.childCount) {
                        flexImage.removeViewAt(index)
                    }
                    delFileAnswer(removeObject.uniId)
                    // Cutting the list back to index makes the slot sums in addChooseImageList
                    // restart at index. With five images, deleting the second leaves [0], redraws
                    // three tiles at slots 1 to 3, then restores four entries.
                    imageAnswerList.subList(index, imageAnswerList.size).clear()
                    addChooseImageList(endList, itemData, flexImage, itemWidth)
                    imageAnswerList.addAll(endList)
                }
                // The title is refreshed even when the answer was not found.
                val tvTitleDesc = itemView.findViewById<TextView>(R.id.tvTitleDesc)
                tvTitleDesc.text =
                    "已上传${imageAnswerList.size}张，最少上传${itemData.minPicNum}张，最多可上传${itemData.maxPicNum}张"
            }
            val rlProgress = imageItem.findViewById<RelativeLayout>(R.id.uploadProgress)
            val progress = imageItem.findViewById<SZProgressView>(R.id.progress)
            val tvProgress = imageItem.findViewById<TextView>(R.id.tvPer)
            //上传进度
            if (taskContentType == TaskContentType.QUESTION && !imageAnswer.isSuccess) {
                val per = imageAnswer.uploadPer
                progress.setPercent(per)
                var tempPer = (per * 100).toInt()
                // The text is capped at 99%, so it reads 99% even when per is 1.0; only a success
                // callback hides the overlay.
                if (tempPer == 100) tempPer = 99
                tvProgress.text = "$tempPer%"
                imageAnswer.setOnUploadListener { current, total, isSuccess, isUpload ->
                    if (total > 0) {
                        val per = current.toFloat() / total
                        progress.setPercent(per)
                        var tempPer = (per * 100).toInt()
                        if (tempPer == 100) tempPer = 99
                        tvProgress.text = "$tempPer%"
                    }
                    // The overlay stays visible while uploading or after an unsuccessful finish,
                    // and it hides only on success.
                    if (isUpload) {
                        rlProgress.visibility = View.VISIBLE
                    } else if (isSuccess) {
                        rlProgress.visibility = View.GONE
                    } else {
                        rlProgress.visibility = View.VISIBLE
                    }
                }

                // uploadFile is skipped when isUpload is already set on the answer.
                if (!imageAnswer.isUpload) {
                    imageAnswer.uploadFile(taskId)
                }
            } else {
                rlProgress.visibility = View.GONE
            }



            imageItem.setOnClickListener {
                // Collects every answer's path, or its url when the path is empty, and drops empty
                // entries; the clicked image is then matched in this list, falling back to index
                // 0.
                val previewList = imageAnswerList
                    .map { (if (it.path.isEmpty()) it.url else it.path) ?: "" }
                    .filter { it.isNotEmpty() }
                    .toCollection(ArrayList())
                var indexOfPreview = previewList
                    .indexOfFirst {
                        if (imageAnswer.path.isNotEmpty()) {
                            it == imageAnswer.path
                        } else {
                            it == imageAnswer.url
                        }
                    }
                if (indexOfPreview == -1) indexOfPreview = 0
                it.context.startPreviewImage(previewList, indexOfPreview.toString())
            }
            flexImage.addView(imageItem, imageItemParams)
        }

        // With maxPicNum 4, three saved and two being added gives 5 >= 4, so no add tile is drawn.
        val isFull = if (isAdd) {
            imageAnswerList.size + currentList.size >=
                    (itemData.maxPicNum ?: 1)
        } else {
            imageAnswerList.size >= (itemData.maxPicNum ?: 1)
        }
        if (taskContentType == TaskContentType.QUESTION && !isFull) {
            //还需要 +1
            val chooseSize = imageAnswerList.size + currentList.size
            val addImageParams = FlexboxLayout.LayoutParams(itemWidth, itemWidth)
            if (chooseSize == 0 || chooseSize % 4 == 0) {
                addImageParams.leftMargin = 0
            } else {
                addImageParams.leftMargin = context.dp2px(6f)
            }
            val addImage =
                layoutInflater.inflate(R.layout.kbt_item_image_add, flexImage, false)
            addImage.id = R.id.imageAdd
            addImageParams.topMargin = context.dp2px(13f)
            flexImage.addView(addImage, addImageParams)
            addImage.setOnClickListener {
                // picSource "1" opens the camera, "2" opens the album, and any other value passes
                // NONE.
                val type = when (itemData.picSource) {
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

                val chooseSize = imageAnswerList.size
                val count = (itemData.maxPicNum ?: 1) - chooseSize
                // At most nine images are requested at once; with maxPicNum 20 and four chosen, 16
                // is capped to 9.
                val countLeft = if (count < 9) count else 9
                host.onChooseImage(type, countLeft) {
                    if (it.isNotEmpty()) {
                        // Tiles are drawn before the answers join imageAnswerList, as the isAdd
                        // arithmetic requires, and only then is updateAnswer called with the new
                        // answers.
                        val currentChooseList = it.map { KBTImageAnswer(it.path) }
                        addChooseImageList(
                            currentChooseList,
                            itemData,
                            flexImage,
                            itemWidth
                        )
                        imageAnswerList.addAll(currentChooseList)
                        updateAnswer(currentChooseList)
                    }
                    val tvTitleDesc = itemView.findViewById<TextView>(R.id.tvTitleDesc)
                    tvTitleDesc.text =
                        "已上传${imageAnswerList.size}张，最少上传${itemData.minPicNum}张，最多可上传${itemData.maxPicNum}张"

                }
            }
        }
    }

}
