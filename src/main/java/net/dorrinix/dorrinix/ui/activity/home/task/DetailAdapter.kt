/*
 * Renders a task's Details as a RecyclerView, with one row per detail plus a trailing submit row,
 * and lets the user attach answers to each. getItemViewType picks a row kind from the detail's
 * flags, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it with
 * example thumbnails and the current answers held in the detail's chooseList. Answer edits are
 * written straight into those Details objects, so getAnswerData hands back the edited list itself.
 * Removals, recordings and submission go back through TaskListFragment, and picks go through the
 * ChooseImage callback, which must be registered with setOnChooseImage before picker tiles react.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.widget.RxTextView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.preview.PreviewChooseImageActivity
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.ui.view.TDAutoLayout
import net.dorrinix.dorrinix.utils.kotlin.addViews
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.logE

/**
 * Row n binds mList[n], and the extra last row has no Details behind it. Row actions are handed
 * back to mFragment.
 */
class DetailAdapter(
    private var mList: ArrayList<Details>,
    val mFragment: TaskListFragment
) :
    RecyclerView.Adapter<DetailHolder>() {
    /**
     * Set through setOnChooseImage. While it is null, tapping an add-image or add-note tile does
     * nothing, because the calls go through ?.
     */
    private var mChooseImage: ChooseImage? = null
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. They must
     * stay distinct so that each row kind gets its own holder.
     */
    private var typeNormal = 0
    private val typeImage = 1

    private val typeVideo = 2
    private val typeCommit = 3
    private val typeNote = 4
    /**
     * For a detail row, this binds the example thumbnails, the copyable snippet and the answer
     * widgets. For the commit row, it binds only the submit click. Each branch builds a fresh view
     * list from chooseList and passes it to addViews.
     */
    override fun onBindViewHolder(holder: DetailHolder, position: Int) {
        if (holder !is CommitHolder) {
            val itemDetail = mList[position]
            var tvTitle = ""
            var info = ""
            // Text between the first pair of ### markers becomes the copy text. For content "Copy
            // ###abc### now", start is 5 and the second search begins at 8 and finds 11, so info
            // is "abc". If either marker is missing, the copy button is hidden and info stays
            // empty.
            val start = itemDetail.content.indexOf("###")
            val end = itemDetail.content.indexOf("###", start + 3, true)
            if (start == -1 || end == -1) {
                holder.tvCopy?.visibility = View.GONE
            } else {
                info =
                    itemDetail.content.substring(start + 3, end)
                logE("" + info)
                holder.tvCopy?.visibility = View.VISIBLE
            }
            // The listener captures info as it stands after the marker search above.
            holder.tvCopy?.setOnClickListener {
                info.copy(it.context)
            }
            // Shows the whole content with the markers stripped and parsed as HTML, so the example
            // above displays as "Copy abc now".
            holder.rootTitle?.text =
                "${itemDetail.content}".replace("###", "")
                    .fromHtml()

            val demo = itemDetail.demo
            // A null demo list counts as zero examples and hides the example block.
            val itemCount = demo?.size ?: 0
            val exampleList = ArrayList<View>()
            if (itemCount > 0) {
                holder.rlExample.visibility = View.VISIBLE
            } else {
                holder.rlExample.visibility = View.GONE
            }
            for (position in 0 until itemCount) {
                val src = itemDetail.demo?.get(position) ?: ""
                // Each thumbnail gets its own index, so the preview opens at the tapped example
                // within the full demo list.
                var view = createExampleView(holder.tdExample, src, itemDetail.demo, position,itemDetail.thumbnail)
                exampleList.add(view)
            }
            holder.tdExample.addViews(exampleList)
            // The branch is chosen by holder class, which follows from the view type
            // getItemViewType gave this position.
            if (holder is ImageHolder) {
                val list = ArrayList<View>()
                val chooseImgCount = itemDetail.chooseList.size
                for (p in 0 until chooseImgCount) {
                    var imageView =
                        LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.item_example_imageview, holder.tdContent, false) as ViewGroup
                    var ivPreview: ImageView = imageView.findViewById(R.id.ivPreview)
                    var ivClose: ImageView = imageView.findViewById(R.id.ivClose)
                    val filePath = itemDetail.chooseList[p].filePath
                    // Removes every chosen entry with this file path. The list is changed in
                    // place, so the same object stays inside the Details, and then the fragment is
                    // asked to update.
                    ivClose.setOnClickListener {
                        val remaining = itemDetail.chooseList.filter { it.filePath != filePath }
                        itemDetail.chooseList.clear()
                        itemDetail.chooseList.addAll(remaining)
                        mFragment.update()
                    }
                    ivPreview.setOnClickListener {
                        // The preview receives the whole chosen list and this entry's position as
                        // a string.
                        PreviewChooseImageActivity.start(it.context, itemDetail.chooseList, p.toString())
                    }
                    // Paths starting with "http" load as remote URLs; any other path is loaded as
                    // a local file.
                    if (filePath != null && filePath.startsWith("http")) {
                        Glide.with(holder.tdContent).load(filePath).into(ivPreview)

                    } else {
                        Glide.with(holder.tdContent).load(File(filePath)).into(ivPreview)

                    }

                    list.add(imageView)
                }
                // An add tile is appended only while finishItem() is false. It calls back with
                // true to mark an image pick.
                if (itemDetail.finishItem().not()) {
                    val v = getChooseView(holder.itemView.context, itemDetail, holder.tdContent)
                    list.add(v)
                }
                holder.tdContent.addViews(list)
                // Header label for the examples area. Each branch sets its own label, and it stays
                // empty if no branch matches.
                tvTitle = "图片示例"
            } else if (holder is VideoHolder) {
                val videoList = ArrayList<View>()
                val chooseVideoCount = itemDetail.chooseList.size
                for (p in 0 until chooseVideoCount) {
                    val itemChooseDetail = itemDetail.chooseList[p]
                    // Each recorded entry becomes a row showing its duration; tapping it reopens
                    // the recorder for that entry.
                    val view = createVoiceView(itemDetail, itemDetail.chooseList[p], holder, itemChooseDetail)
                    videoList.add(view)
                }
                if (itemDetail.finishItem().not()) {
                    // A trailing record tile is added only while the item is unfinished.
                    val view = getRecodeView(holder, itemDetail, holder.tdContent)
                    videoList.add(view)
                }
                holder.tdContent.addViews(videoList)
                // ivAddVoice may be absent from the layout. When present, it opens the recorder
                // with no existing entry, just as the trailing tile does.
                holder.ivAddVoice?.setOnClickListener() {
                    showRecodeView(holder, itemDetail, null)
                }
                tvTitle = "语音示例"
            } else if (holder is ImageNoteHolder) {
                val videoList = ArrayList<View>()
                val chooseCount = itemDetail.chooseList.size
                for (p in 0 until chooseCount) {
                    val itemChooseDetail = itemDetail.chooseList[p]
                    // Existing notes pass their position so the preview opens at them, while the
                    // trailing add tile passes null and isAdd true.
                    val view = createNoteView(holder, itemDetail, itemChooseDetail, false, p)
                    videoList.add(view)
                }
                if (itemDetail.finishItem().not()) {
                    val view = createNoteView(holder, itemDetail, null, true)
                    videoList.add(view)
                }
                holder.llContent.addViews(videoList)
                tvTitle = "备注示例"
            } else if (holder is NormalHolder) {
                // With an empty chooseList, the index lookup throws and is caught, which leaves
                // the field blank. Otherwise the first entry's text is shown.
                val chooseText = try {
                    itemDetail.chooseList[0].content
                } catch (e: Exception) {
                    ""
                }
                holder.etContent.setText(chooseText)
                // Only afterTextChanged is overridden. Each edit replaces chooseList with one
                // ChooseItem holding the full current text, so a text answer is kept as a single
                // entry.
                holder.etContent.addTextChangedListener(object : PhoneNumberFormattingTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        val newContent = s.toString()
                        itemDetail.chooseList.clear()
                        val chooseItem = ChooseItem(content = newContent)
                        itemDetail.chooseList.add(chooseItem)
                    }
                })
                tvTitle = "填空示例"
            }
            holder.tdExampleTitle.text = tvTitle
        } else {
            // On tap, the commit row hands the whole list, including details left unanswered, to
            // the fragment.
            holder.itemView.setOnClickListener {
                commitData(mList)
            }
            holder.tvCopy?.visibility = View.GONE

        }
    }

    /**
     * 创建备注view
     */
    private fun createNoteView(
        holder: ImageNoteHolder,
        itemDetail: Details,
        noteItem: ChooseItem?,
        isAdd: Boolean,
        index: Int = 0
    ): View {
        // Inflates one note tile. With isAdd true it is an add tile that requests a pick with
        // false; otherwise it shows the stored image and its note text.
        val createView =
            LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.item_task_detail_image_note_add, holder.llContent, false)
        var ivClose = createView.findViewById<ImageView>(R.id.ivClose)
        var ivAddImage = createView.findViewById<ImageView>(R.id.ivAddImage)
        val ivContent = createView.findViewById<ImageView>(R.id.ivContent)
        val etNote = createView.findViewById<EditText>(R.id.etNote)
        if (isAdd) {
            ivClose.visibility = View.GONE
            ivContent.visibility = View.GONE
            ivAddImage.visibility = View.VISIBLE
            createView.setOnClickListener {
                mChooseImage?.onItemClick(itemDetail, false)
            }
        } else {
            ivAddImage.visibility = View.GONE
            ivContent.visibility = View.VISIBLE
            ivClose.visibility = View.VISIBLE
            Glide.with(ivContent).load(File(noteItem?.filePath)).into(ivContent)
            etNote.setText(noteItem?.content)
            ivClose.setOnClickListener {
                // Removal matches on filePath, so every entry sharing this note's path is dropped
                // before the fragment updates.
                val remaining = itemDetail.chooseList.filter { it.filePath != noteItem?.filePath }
                itemDetail.chooseList.clear()
                itemDetail.chooseList.addAll(remaining)
                mFragment.update()
            }
            ivContent.setOnClickListener {
                // index defaults to 0 and is only used to open the preview at this note.
                PreviewChooseImageActivity.start(it.context, itemDetail.chooseList, index.toString())
            }
        }
        // Typing writes into noteItem.content directly. On the add tile noteItem is null, so that
        // text is not stored.
        RxTextView.textChanges(etNote).subscribe {
            noteItem?.content = it.toString()
        }
        return createView
    }


    /**
     * 创建view
     */
    private fun createExampleView(tdLayout: TDAutoLayout, src: String, shili: ArrayList<String>?, index: Int, thumb: String): View {
        // Builds one example thumbnail. The loaded address is src with thumb appended, and tapping
        // opens a preview of the full list starting at index.
        val createView =
            LayoutInflater.from(tdLayout.context)
                .inflate(R.layout.item_example_imageview_item, tdLayout, false)
        var ivAddImage = createView.findViewById<ImageView>(R.id.ivExamplePreview)
        ivAddImage.setOnClickListener {
            PreviewImageActivity.start(tdLayout.context, shili ?: arrayListOf(), index.toString())

        }
        ivAddImage.loadUrl(src+thumb)
        return createView
    }

    /**
     * Submission of the answered list is left entirely to the fragment.
     */
    private fun commitData(mList: ArrayList<Details>) {
        mFragment.commitData(mList)
    }

    /**
     * Both the trailing record tile and existing voice rows funnel here; item is null when a new
     * recording is started.
     */
    private fun showRecodeView(holder: VideoHolder, itemDetail: Details, item: ChooseItem?) {
        mFragment.showRecodeView(holder, itemDetail, item)
    }

    /**
     * onBindViewHolder passes the same entry as both item and chooseItem. chooseItem supplies the
     * duration and the removal key, and item goes to the recorder.
     */
    private fun createVoiceView(
        itemDetail: Details, item: ChooseItem, holder: VideoHolder, chooseItem: ChooseItem?
    ): View {
        val view = LayoutInflater.from(holder.itemView.context)
            .inflate(R.layout.item_task_detail_voice_item, holder.tdContent, false)
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        // content holds a duration in milliseconds, formatted as minutes and seconds in UTC so the
        // device time zone adds no offset. For content "65000", Date(65000) formats as "01:05"; a
        // null content shows "00:00".
        val format = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
        tvTime.text = format.format(Date((chooseItem?.content)?.toLong() ?: 0))
        ivClose.setOnClickListener {
            val remaining = itemDetail.chooseList.filter { it.filePath != chooseItem?.filePath }
            itemDetail.chooseList.clear()
            itemDetail.chooseList.addAll(remaining)
            mFragment.update()
        }
        view.setOnClickListener() {
            showRecodeView(holder, itemDetail, item)
        }
        return view
    }

    /**
     * A position equal to mList.size is the extra commit row. Flags are checked in order, so a
     * detail with both isInputText and isImage becomes a text row, and a detail with no flag set
     * also falls back to text.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            position == mList.size -> {
                return typeCommit
            }
            mList[position].isInputText -> {
                return typeNormal
            }
            mList[position].isRecord -> {
                return typeVideo
            }
            mList[position].isImgText -> {
                return typeNote
            }
            mList[position].isImage -> {
                return typeImage
            }
            else -> {
                return typeNormal
            }
        }
    }

    /**
     * One more than the list size, for the trailing commit button, so an empty list still shows
     * the button.
     */
    override fun getItemCount(): Int = mList.size + 1

    /**
     * Unknown view types fall back to the text-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailHolder {
        val holder = when (viewType) {
            typeImage -> {
                ImageHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail_image, parent, false)
                )
            }
            typeNormal -> {
                NormalHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail_com, parent, false)
                )
            }
            typeVideo -> {
                VideoHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail_voice, parent, false)
                )
            }
            typeCommit -> {
                CommitHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_button_commit, parent, false)
                )
            }
            typeNote -> {
                ImageNoteHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail_image_note, parent, false)
                )
            }
            else -> {
                NormalHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_task_detail_com, parent, false)
                )
            }
        }
        return holder
    }

    /**
     * 选取图片
     */
    fun setOnChooseImage(chooseImage: ChooseImage) {
        // Replaces any earlier callback; only the last one registered receives picks.
        mChooseImage = chooseImage
    }

    /**
     * Add-image tile. It passes true so the callback can tell image picks from note picks, which
     * pass false.
     */
    private fun getChooseView(context: Context, item: Details, tdContent: TDAutoLayout): View {
        var imageView = LayoutInflater.from(context).inflate(R.layout.item_add_image, tdContent, false)
        imageView.setOnClickListener {
            mChooseImage?.onItemClick(item, true)
        }
        return imageView
    }

    /**
     * Trailing tile for voice rows that starts a new recording with no existing entry.
     */
    private fun getRecodeView(holder: VideoHolder, item: Details, viewGroup: ViewGroup): View {
        var imageView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.view_add_voice, viewGroup, false)
        imageView.setOnClickListener {
            showRecodeView(holder, item, null)
        }
        return imageView
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every answer edit made in
     * the rows.
     */
    fun getAnswerData(): java.util.ArrayList<Details> = mList


}
