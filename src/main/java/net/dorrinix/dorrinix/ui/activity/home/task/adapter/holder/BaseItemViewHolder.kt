/*
 * Binds the parts that the task item rows share: a title built from the item's content, an
 * optional copy button and a row of example thumbnails. The subclasses here call super.bindData to
 * get this shared binding and then bind their own controls. createExampleImage sizes each
 * thumbnail and opens the preview screen when it is tapped.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.utils.kotlin.addViews
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

open class BaseItemViewHolder(view: View) : BaseViewHolder(view) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitleFirst)
    private val tvCopy: TextView = itemView.findViewById(R.id.tvCopy)
    private val viewExample = itemView.findViewById<View>(R.id.rlExample)
    private val flexExampleImage = itemView.findViewById<FlexboxLayout>(R.id.flexLayout) // 示例图

    open fun bindData(itemData: Details) {
        val context = itemView.context
        val content = itemData.content
        // the text between the first pair of "###" markers is what the copy button copies
        var copySrc = ""
        // Example: "abc###xyz###def" gives first 3, last 9 and copySrc "xyz". With fewer than two
        // markers the copy button is hidden and copySrc stays empty.
        val first = content.indexOf("###")
        if (first == -1) {
            tvCopy.visibility = View.GONE
        } else {
            val last = content.indexOf("###", first + 3, true)
            if (last == -1) {
                tvCopy.visibility = View.GONE
            } else {
                copySrc = content.substring(first + 3, last)
                tvCopy.visibility = View.VISIBLE
            }
        }
        // The listener is replaced on every bind, so it captures this item's copySrc and not one
        // left from a recycled row.
        tvCopy.setOnClickListener {
            copySrc.copy(it.context)
        }

        // Markers are removed but the text between them stays, so the example shows "abcxyzdef"
        // before it is parsed as HTML.
        val title = content.replace("###", "")
        tvTitle.text = title.fromHtml()

        val demoList = itemData.demo
        if (demoList.isNullOrEmpty()) {
            viewExample.visibility = View.GONE
        } else {
            viewExample.visibility = View.VISIBLE
            // The string that mapIndexed passes is unused; createExampleImage reads the URL from
            // the list by index.
            val exampleImageViews = demoList.mapIndexed { index, s -> createExampleImage(context, index,demoList) }
            flexExampleImage.addViews(exampleImageViews)
        }
    }


    private fun createExampleImage(context: Context,index: Int, list: ArrayList<String>): View {
        // Five thumbnails share the screen width after 90dp is set aside. If dp2px(90F) gives 270
        // on a 1080px screen, each thumbnail is 162px square.
        val exampleImageWidth = (DataManager.screenWidth - context.dp2px(90F)) / 5
        val url = list[index]
        val preImageContent = LayoutInflater.from(context).inflate(R.layout.view_task_image_example, null)
        val params = ViewGroup.MarginLayoutParams(exampleImageWidth, exampleImageWidth)
        // Only images after the first get a 10dp start gap.
        if (index != 0) {
            params.marginStart = context.dp2px(10F)
        }
        preImageContent.findViewById<ImageView>(R.id.ivExamplePreview).loadUrl(url)
        preImageContent.layoutParams = params
        preImageContent.setOnClickListener {
            // Passes the whole list along with the tapped position, converted to a string.
            PreviewImageActivity.start(context, list, index.toString())
        }
        return preImageContent
    }
}
