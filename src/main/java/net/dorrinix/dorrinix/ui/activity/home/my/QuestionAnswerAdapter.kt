/*
 * Shows a question-and-answer thread in a RecyclerView, with one extra footer row after the list.
 * Items whose type is "0" render as answers and all others as questions. Each bind fills in the
 * text and rebuilds a strip of square thumbnails from a comma-separated image string. The footer
 * shows a feedback control after an answer and the info text otherwise, and tapping tvFeedBack
 * calls clickFeedBack.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionAnswerDomain
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.screenWidth
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class QuestionAnswerAdapter(
        private val mList: List<QuestionAnswerDomain>,
        private val info: String = "",
        private val clickFeedBack: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes; the footer uses the literal 2 in getItemViewType, which matches neither
     * code.
     */
    private var typeQuestion = 0
    private val typeAnswer = 1
    /**
     * Thumbnail side in pixels, a fixed fraction of screen width, used for both width and height.
     */
    private val height = (screenWidth * 0.15466666666666667f).toInt()
    private var typeName = ""


    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == typeQuestion)
            QuestionVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_my_question, viewGroup, false))
        else if (type == typeAnswer)
            AnswerVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_kf_answer_content, viewGroup, false))
        else
            BottomVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_question_bottom, viewGroup, false))
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The position one past the list is the footer; it is checked first so mList is never
            // indexed out of range.
            position == mList.size -> 2
            mList[position].type == "0" -> typeAnswer
            else -> typeQuestion
        }
    }

    // One extra row for the bottom footer
    override fun getItemCount(): Int = mList.size + 1

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {

        if (vh.itemViewType == typeQuestion) {
            val item = mList[position]
            // typeName takes the type of the first question row bound and is not reset here, so
            // every later question row shows that same title.
            if (typeName.isEmpty())
                typeName = item.type
            vh as QuestionVH
            vh.tvQTitle.text = typeName
            vh.tvQContent.text = item.content
            vh.tvQTime.text = item.date

            vh.llQImage.setVisibility(!item.imageListBySplit.isNullOrEmpty())
            // Holders are recycled, so old thumbnails are cleared before the new ones are added;
            // otherwise they would pile up across bindings.
            vh.llQImage.removeAllViews()
            val imageList = item.imageListBySplit?.split(",")
            imageList?.forEachIndexed { index, str ->
                createImageView(index, imageList, vh.llQImage)
            }

            // The tag is hidden only on the row at position 0.
            vh.tvTag.setVisibility(position != 0)
        } else if (vh.itemViewType == typeAnswer) {
            val item = mList[position]
            vh as AnswerVH
            vh.tvAContent.text = item.content
            vh.tvATime.text = item.date

            vh.llImage.setVisibility(!item.imageListBySplit.isNullOrEmpty())
            vh.llImage.removeAllViews()
            val imageList = item.imageListBySplit?.split(",")
            imageList?.forEachIndexed { index, src ->
                createImageView(index, imageList, vh.llImage)
            }
        } else {
            // The footer checks the last list item: an answer shows the feedback area, anything
            // else shows info; with an empty list, getOrNull(-1) is null, so info shows.
            val isAnswer = mList.getOrNull(position - 1)?.type == "0"
            vh as BottomVH
            vh.llBottomFeed.setVisibility(isAnswer)
            vh.tvMsg.setVisibility(!isAnswer)
            vh.tvMsg.text = info
            vh.tvFeedBack.setOnClickListener {
                clickFeedBack.invoke()
            }
        }
    }

    /**
     * Builds one thumbnail of height by height with an end margin, loads it from the URL and
     * appends it; a tap opens PreviewImageActivity with the whole list and this index as a string.
     */
    private fun createImageView(index: Int, imgList: List<String>, viewGroup: ViewGroup) {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_help_user_image, null)
        val src = imgList[index]
        val itemView = view.findViewById<ImageView>(R.id.ivPreview)
        val params = LinearLayout.LayoutParams(height, height)
        params.setMarginEnd(viewGroup.context.resources.getDimension(R.dimen.item_space_divide).toInt())
        itemView.scaleType = ImageView.ScaleType.CENTER_CROP
        itemView.loadUrl(src)
        viewGroup.addView(view, params)
        itemView.setOnClickListener {
            PreviewImageActivity.start(viewGroup.context, imgList as ArrayList<String>, index.toString())
        }
    }

}
