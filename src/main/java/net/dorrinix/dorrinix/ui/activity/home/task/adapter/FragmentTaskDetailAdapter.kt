/*
 * Builds the rows of a task detail screen in a RecyclerView: one row per entry of the presenter's
 * content list, plus a trailing submit button row. Each entry's flags pick a view type. Input,
 * question, GPS and phone entries get dedicated holders inside a shared container layout. Every
 * other entry gets a generic row whose answer area holds recordings, images, image notes, radio or
 * checkbox options. User actions go back to FragmentTaskDetailPresenter, which owns all answer
 * state, and deletions or radio picks call notifyDataSetChanged so every row is rebuilt from that
 * state.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.entity.TaskImage
import net.dorrinix.dorrinix.db.entity.TaskImageNote
import net.dorrinix.dorrinix.db.entity.TaskRecorder
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.task.TaskHost
import net.dorrinix.dorrinix.ui.activity.home.task.TaskLocationViewHost
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder.BaseItemViewHolder
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder.InputViewHolder
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder.LocationViewHolder
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder.PhoneViewHolder
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder.WebViewHolder
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.FragmentTaskDetailPresenter
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.ui.view.SZTaskRadioView
import net.dorrinix.dorrinix.utils.kotlin.addViews
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.loadFile
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class FragmentTaskDetailAdapter(
    val mPresenter: FragmentTaskDetailPresenter,
    private val host: TaskHost
):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Set on every bind from the holder's view, and used by all the create* builders, so they can
     * only run after onBindViewHolder has assigned it; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var context:Context

    /**
     * Side length in pixels of the square example and image tiles, sized so five tiles fit across
     * one row; stays 0 until a holder is created or an example image is built.
     */
    private var exampleImageWidth:Int = 0

    /**
     * View type constants; the generic row uses 0, and the submit row uses 5 and any other
     * unmatched type.
     */
    private var typeItem = 0
    private val typeItemInput = 1
    private val typeItemUrl = 2
    private val typeItemGps = 3
    private val typeItemPhone = 4
    private val typeSubmit = 5
    /**
     * One row per detail entry plus the submit row; with 3 entries positions 0 to 2 are details
     * and position 3 is submit, and a null list still yields the single submit row.
     */
    override fun getItemCount(): Int {
        return (mPresenter.content.list?.size?:0) + 1
    }

    /**
     * Computed here so the width is known before any bind builds tiles; e.g. a 1080 px screen with
     * 90dp equal to 270 px gives (1080 - 270) / 5 = 162 px.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        exampleImageWidth = (DataManager.screenWidth - dp2px(parent.context, 90F)) / 5
        val layoutInflater = LayoutInflater.from(parent.context)

        // The four dedicated types share item_task_container and inflate their own body into its
        // container frame, while the generic and submit rows inflate standalone layouts.
        val rootView = layoutInflater.inflate(R.layout.item_task_container, parent, false)
        val container:FrameLayout = rootView.findViewById(R.id.container)

        return when (viewType) {
            typeItemInput -> {
                layoutInflater.inflate(R.layout.item_container_input,container)
                InputViewHolder(rootView)
            }
            typeItemUrl -> {
                layoutInflater.inflate(R.layout.item_container_webview,container)
                WebViewHolder(rootView,host)
            }
            typeItemGps -> {
                layoutInflater.inflate(R.layout.item_container_location,container)
                val titleContainer = rootView.findViewById<LinearLayout>(R.id.llTitle)
                // Adds a hidden reload label with id idReload to the title bar, for
                // LocationViewHolder to find and show later.
                val reloadView = TextView(parent.context).also {
                    it.text = "重新获取"
                    it.id = R.id.idReload
                    it.visibility = View.GONE
                    it.gravity = Gravity.CENTER
                    it.setPadding(0,it.dp2px(15F),0,it.dp2px(15F))
                    it.textSize = 14F
                    it.setTextColor(parent.context.resources.getColor(R.color.colorPrimary))
                    it.compoundDrawablePadding = it.dp2px(5F)
                    it.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.iv_gps_reload,0)
                }
                titleContainer.addView(reloadView)
                // The host must also implement TaskLocationViewHost, otherwise this cast throws
                // ClassCastException when the first GPS row is created.
                LocationViewHolder(rootView,host as TaskLocationViewHost)
            }
            typeItemPhone -> {
                layoutInflater.inflate(R.layout.item_task_phone,container)
                PhoneViewHolder(rootView)
            }
            typeItem -> {
                TaskDetailViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail, parent, false)
                )
            }
            else -> {
                SubmitViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.view_button_commit,
                            parent,
                            false
                        )
                )
            }
        }
    }

    /**
     * Flags are checked in a fixed order (input, question, GPS, phone), so an entry with several
     * flags set takes the first match; positions past the list, or a null list, map to the submit
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return mPresenter.content.list?.let {
            if (position < it.size) {
                if (it[position].isInputText) {
                    return typeItemInput
                }
                if (it[position].isQuesion) {
                    return typeItemUrl
                }
                if (it[position].isGps) {
                    return typeItemGps
                }
                if (it[position].isPhone) {
                    return typeItemPhone
                }
                typeItem
            } else {
                typeSubmit
            }
        } ?: typeSubmit
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Refreshed on every bind so the builders below inflate with the current holder's context.
        context = holder.itemView.context
        when(getItemViewType(position)){
            // Dedicated holders render the entry themselves through BaseItemViewHolder.bindData.
            typeItemInput,typeItemUrl,typeItemGps,typeItemPhone -> {
                val itemData = mPresenter.taskList[position]
                (holder as BaseItemViewHolder).bindData(itemData)
            }else -> {
                if (getItemViewType(position) == typeItem) {

                    holder as TaskDetailViewHolder
                    val itemData = mPresenter.taskList[position]
                    // Text between a pair of ### markers can be copied by the user
                    var copySrc = ""
                    // Example: content "Code ###AB12### here" finds the first marker at 5, so the
                    // search starts at 8 and the closing marker is at 12, giving "AB12". If there
                    // is no closing marker, the copy button stays hidden.
                    itemData.content.indexOf("###").also {
                        var index = it
                        if (index == -1) {
                            holder.tvCopy.visibility = View.GONE
                        } else {
                            index+=3
                            val end = itemData.content.indexOf("###",index, true)
                            if (end == -1) {
                                holder.tvCopy.visibility = View.GONE
                            } else {
                                copySrc = itemData.content.substring(index,end)
                                holder.tvCopy.visibility = View.VISIBLE
                            }
                        }
                    }
                    // The listener captures copySrc; when no marked text was found it is left as
                    // the initial empty string.
                    holder.tvCopy.setOnClickListener {
                        copySrc.copy(it.context)
                    }

                    // The title shows the content with the markers stripped, parsed as HTML.
                    holder.tvTitle.text = itemData.content.replace("###", "").fromHtml()
                    val data = itemData.demo
                    if (data != null && data.size != 0) {
                        holder.viewExample.visibility = View.VISIBLE
                        // The counter gives each example image its position, so createExampleImage
                        // can read its own URL and spacing from the shared list.
                        var index = 0
                        val itemList = data.map { url ->
                            createExampleImage(index++, data)
                        }
                        holder.flexExampleImage
                            .addViews(itemList)
                    } else {
                        holder.viewExample.visibility = View.GONE
                    }
                    // The action frame is cleared and hidden for every generic row.
                    holder.flAction.removeAllViews()
                    holder.flAction.visibility = View.GONE
                    // The first matching flag decides the answer widgets: recording, then image,
                    // then image with note, then radio; anything else is shown as checkboxes.
                    val itemList = with(itemData) {
                        when {
                            isRecord -> {
                                createRecorderContent(this)
                            }
                            isImage -> {
                                createImageContent(this)
                            }

                            isImgText -> {
                                createImageNoteContent(this)
                            }
                            isRadio -> {
                                createRadioItemContent(this)
                            }
                             else -> {
                                createCheckBoxItemContent(this)
                            }
                        }

                    }
                    holder.flexContent.addViews(itemList)

                } else {
                    holder as SubmitViewHolder
                    holder.tvSubmit.setOnClickListener {
                        mPresenter.submitData(it)
                    }
                }
            }
        }
    }

    /**
     * Builds one toggle per option, checked when the presenter has its index saved under this
     * entry's unionid; several options can be checked at once.
     */
    private fun createCheckBoxItemContent(itemData:Details): List<View> {
        val unionid = itemData.getUnionid(mPresenter.getTaskId())
        val checkIndex = mPresenter.getCheckBoxIndex(unionid)
        val checkBoxList = ArrayList<SZTaskRadioView>()
        return itemData.checkItem.mapIndexed { index, text ->
            val item = SZTaskRadioView(context).also { item ->
                item.setText(text)
                item.setImageResource(R.drawable.iv_task_checkbox_checked,R.drawable.iv_task_checkbox_normal)
                item.setChecked(index in checkIndex)
                checkBoxList.add(item)

                val layoutParams = MarginLayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                //上下间距
                layoutParams.bottomMargin = dp2px(context, 10f);
                item.layoutParams = layoutParams
                // Updates the presenter first, then flips the view itself; no rebind is triggered,
                // so the view and the presenter state change together.
                item.setOnClickListener {
                    if (item.isChecked()) {
                        mPresenter.removeCheckBoxIndex(unionid,index)
                    } else {
                        mPresenter.saveCheckBoxIndex(unionid,index)
                    }
                    item.setChecked(!item.isChecked())
                }
            }
            item
        }
    }

    /**
     * Builds one option view per choice; the saved index (or -1 or null for none) marks the
     * selected one.
     */
    private fun createRadioItemContent(itemData:Details): List<View> {
        val unionid = itemData.getUnionid(mPresenter.getTaskId())
        val checkIndex = mPresenter.getRadioIndex(unionid)
        val radioList = ArrayList<SZTaskRadioView>()
        return itemData.checkItem.mapIndexed { index, text ->
            val item = SZTaskRadioView(context).also { item ->
                item.setText(text)
                item.setImageResource(R.drawable.iv_task_radio_checked,R.drawable.iv_task_radio_normal)
                item.setChecked(checkIndex == index)
                val layoutParams = MarginLayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                //上下间距
                layoutParams.bottomMargin = dp2px(context, 10f);
                item.layoutParams = layoutParams
                radioList.add(item)
                item.setOnClickListener {
                    item.setChecked(!item.isChecked())
                    // checkIndex is the selection read when this row was bound, so only that
                    // option is cleared here. The following save and full notifyDataSetChanged
                    // rebuild every row from presenter state, which leaves exactly the new index
                    // checked.
                    checkIndex?.let { index1 ->
                        if (index1 != index) {
                            if (index1 != -1) {
                                radioList[index1].setChecked(false)
                            }
                        }
                    }
                    mPresenter.saveRadioIndex(unionid,index)
                    notifyDataSetChanged()
                }
            }
            item
        }
    }


    /**
     * Builds one tile per saved image note, each with a thumbnail from its local file and an
     * editable caption. An add tile is appended while fewer notes than the entry's total are
     * saved.
     */
    private fun createImageNoteContent(itemData:Details): List<View> {
        val taskId = mPresenter.getTaskId()
        val unionid = itemData.getUnionid(taskId)
        val imageNoteData = mPresenter.getImageNoteData(unionid)
        val itemViews = ArrayList<View>()
        itemViews.addAll(
            imageNoteData.mapIndexed { index, item ->
                val data = item as TaskImageNote
                val view = LayoutInflater.from(context).inflate(R.layout.item_task_image_note,null)
                val ivContent:ImageView = view.findViewById(R.id.ivContent)
                ivContent.loadFile(File(data.imagePath))
                val etNote = view.findViewById<EditText>(R.id.etNote)
                etNote.setText(data.text)
                // The watcher is kept in the EditText tag, so any watcher already attached is
                // removed before being added again and a single edit is saved only once.
                var watcher = etNote.tag as? TextWatcher
                if (watcher == null) {
                    watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Every edit saves the full current text, keyed by the entry's unionid
                            // and the image path.
                            mPresenter.saveImageNoteText(unionid,s.toString(),data.imagePath)
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    }
                } else {
                    etNote.removeTextChangedListener(watcher)
                }
                etNote.tag = watcher
                etNote.addTextChangedListener(watcher)
                // Deleting a note removes it from the presenter and rebinds all rows so the tile
                // disappears and the add tile can return.
                view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    mPresenter.removeImageNoteItemData(data)
                    notifyDataSetChanged()
                }
                view.findViewById<ImageView>(R.id.ivContent).setOnClickListener {
                    // Opens the preview over all note images of this entry, starting at this
                    // tile's position passed as a string.
                    PreviewImageActivity.start(view.context,ArrayList(imageNoteData.map { it.imagePath }),index.toString())
                }
                view
            }
        )
        if (needAdd(imageNoteData,itemData)) {
            // The add tile reuses the note layout with the close button removed and the thumbnail
            // kept invisible, so it holds its space; tapping the add icon asks the presenter to
            // pick an image for this entry.
            val view = LayoutInflater.from(context).inflate(R.layout.item_task_image_note,null)
            view.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivContent).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.ivAddImage).setOnClickListener {
                mPresenter.chooseImage(imageNoteData,itemData)
            }
            itemViews.add(view)
        }
        return itemViews
    }

    /**
     * Lays saved images out as square tiles, five per row, each with a delete button and
     * full-screen preview, followed by an add tile when more can be chosen.
     */
    private fun createImageContent(itemData:Details): List<View> {
        val taskId = mPresenter.getTaskId()
        val unionid = itemData.getUnionid(taskId)
        val imageData = mPresenter.getImageData(unionid)
        val images:ArrayList<View> = ArrayList()
        images.addAll(
            imageData.mapIndexed { index, item->
                val data = item as TaskImage
                val view = LayoutInflater.from(context).inflate(R.layout.item_task_image,null)
                val ivContent:ImageView = view.findViewById(R.id.ivContent)
                ivContent.loadFile(File(data.imagePath))
                view.setOnClickListener {
                    PreviewImageActivity.start(view.context,ArrayList(imageData.map { it.imagePath }),index.toString())
                }
                view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    mPresenter.removeImageItemData(data)
                    notifyDataSetChanged()
                }
                val layoutParams = MarginLayoutParams(
                    exampleImageWidth,
                    exampleImageWidth
                )
                layoutParams.topMargin = view.dp2px(15F)
                // The first tile of each row of five gets no start margin: index 0 and 5 start
                // flush, while 1 to 4 and 6 to 9 get 10dp.
                if (imageData.isNotEmpty() && index % 5 != 0) {
                    layoutParams.marginStart = view.dp2px(10F)
                }
                view.layoutParams = layoutParams

                view
            }
        )
        // Here images holds only the saved tiles, so needAdd compares the saved count with total.
        // A missing or zero total always shows the add tile, and a non-numeric total throws
        // NumberFormatException from toInt.
        if ((itemData.total?.toInt()?:0) == 0 || needAdd(images,itemData)) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_task_image,null)
            view.findViewById<ImageView>(R.id.ivContent).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            view.setOnClickListener {
                mPresenter.chooseImage(imageData,itemData)
            }
            val layoutParams = MarginLayoutParams(
                exampleImageWidth,
                exampleImageWidth
            )
            layoutParams.topMargin = view.dp2px(15F)
            // The add tile sits at position imageData.size, so the same five-per-row rule applies;
            // with 5 saved images it starts a new row flush.
            if (imageData.isNotEmpty() && imageData.size % 5 != 0) {
                layoutParams.marginStart = view.dp2px(10F)
            }
            view.layoutParams = layoutParams
            images.add(view)
        }

        return images
    }

    /**
     * Shows each saved recording as a duration tile. Tapping it reopens the recorder on that
     * recording and index, and the close button deletes it and rebinds.
     */
    private fun createRecorderContent(itemData:Details): List<View> {
        val taskId = mPresenter.getTaskId()
        val unionid = itemData.getUnionid(taskId)
        val recorderData = mPresenter.getRecorderData(unionid)
        val images:ArrayList<View> = ArrayList()
        images.addAll(
            recorderData.mapIndexed { index, item->
                val data = item as TaskRecorder
                val view = LayoutInflater.from(context).inflate(R.layout.item_task_voice,null)
                view.findViewById<TextView>(R.id.tvTime).text = data.timeStr()
                view.setOnClickListener {
                    mPresenter.showRecorderView(data,unionid,index)
                }
                view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    mPresenter.removeRecorderItemData(data)
                    notifyDataSetChanged()
                }
                val layoutParams = MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topMargin = view.dp2px(15F)
                if (recorderData.isNotEmpty() && index % 5 != 0) {
                    layoutParams.marginStart = view.dp2px(10F)
                }
                view.layoutParams = layoutParams

                view
            }
        )

        // The add tile hides the voice icon, and tapping it opens the recorder with no recording
        // at index 0 to make a new one.
        if (needAdd(images,itemData)) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_task_voice,null)
            view.findViewById<ImageView>(R.id.ivVoice).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            view.setOnClickListener {
                mPresenter.showRecorderView(null,unionid,0)
            }
            val layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = view.dp2px(15F)
            // Same five-per-row spacing as the image tiles, using the recording count as the add
            // tile's position.
            if (recorderData.isNotEmpty() && recorderData.size % 5 != 0) {
                layoutParams.marginStart = view.dp2px(10F)
            }
            view.layoutParams = layoutParams
            images.add(view)
        }

        return images
    }

    /**
     * Builds one example tile for list[index], loading it from its URL, with the preview opening
     * the whole example list at this index.
     */
    private fun createExampleImage(index: Int, list: ArrayList<String>): View {
        // Falls back to the same five-per-row width formula as onCreateViewHolder when no width
        // has been computed yet.
        if (exampleImageWidth == 0) {
            exampleImageWidth = (DataManager.screenWidth - dp2px(context, 90F)) / 5
        }
        val url = list[index]
        val preImageContent =
            LayoutInflater.from(context).inflate(R.layout.view_task_image_example, null)
        val layoutParams = MarginLayoutParams(
            exampleImageWidth,
            exampleImageWidth
        )
        // Only the first example has no start margin, so the examples form a single spaced run.
        if (index != 0) {
            layoutParams.marginStart = dp2px(context, 10F)
        }
        val ivExamplePreview: ImageView = preImageContent.findViewById(R.id.ivExamplePreview)
        ivExamplePreview.loadUrl(url)
        preImageContent.layoutParams = layoutParams
        preImageContent.setOnClickListener {
            PreviewImageActivity.start(context, list, index.toString())
        }
        return preImageContent
    }

    /**
     * True while fewer items are chosen than the entry's total, e.g. total "3" with 2 chosen gives
     * 2 < 3. A null total counts as "0", which never allows adding, and a non-numeric total throws
     * NumberFormatException.
     */
    private fun needAdd(chooseList:List<*>,itemData:Details):Boolean {

        return chooseList.size < (itemData.total?:"0").toInt()
    }
}
