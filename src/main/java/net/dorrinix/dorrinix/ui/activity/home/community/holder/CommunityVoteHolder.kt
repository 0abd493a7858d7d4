/*
 * Renders a community vote as one of two lists inside a content container. One is a read-only
 * results list with counts, percentages and coloured progress bars; the other is an interactive
 * list where options can be ticked and, when a note is needed, annotated. bindVote picks the mode
 * from the vote status. It always wires the submit button to the host view, passing the same
 * option objects that the interactive rows change in place. Selections and notes therefore travel
 * to the host through the data objects themselves, not through the views.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailVoteHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityVoteDetail
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.activity.preview.PreviewImageActivity
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * Holds the submit button, the reward row and the content container. These are looked up once and
 * reused for every bind.
 */
class CommunityVoteHolder(view: View, private val host: CommunityDetailVoteHostView) : BaseViewHolder(view) {

    private val tvSubmit: TextView = itemView.findViewById(R.id.tvSubmit)
    private val llReword: View = itemView.findViewById(R.id.llReword)
    private val tvReword: TextView = itemView.findViewById(R.id.tvReword)
    private val llContent: LinearLayout = itemView.findViewById(R.id.llContent)

    /**
     * When data is null the item's visibility is left as it was. Voting mode then just empties the
     * container, because the vote list is null.
     */
    fun bindVote(data: CommunityVoteDetail?) {
        if (data != null) {
            itemView.visibility = View.VISIBLE
        }
        // Status 1 or 3 means results mode with a disabled button; status 3 gets a different label
        // from status 1. Any other status, or null data, falls through to voting mode.
        if (data != null && (data.status == 1 || data.status == 3)) {
            tvSubmit.isEnabled = false
            tvSubmit.text = if (data.status == 3) "已结束" else "已参与"
            llReword.setVisibility(data.realGold > 0)
            tvReword.text = String.format("+%s", data.realGold)
            inflateVoteResultItem(data.vote, llContent)
        } else {
            llReword.setVisibility(false)
            tvSubmit.isEnabled = true
            tvSubmit.text = "投票"
            inflateVoteItem(data?.vote, data?.needNote() ?: false, llContent)
        }
        // Set in both modes. In results mode the button is disabled, so the listener is only
        // reachable in voting mode, where it hands the live option list to the host.
        tvSubmit.setOnClickListener {
            host.submitChoose(data?.vote, data?.needNote() ?: false)
        }
    }

    /**
     * Clears the container first so rebinding does not stack old questions. It then adds one
     * question view per vote item, each holding one result row per option.
     */
    private fun inflateVoteResultItem(vote: List<CommunityVoteDetail.VoteItem>?, parent: ViewGroup) {
        parent.removeAllViews()
        val layoutInflater = LayoutInflater.from(parent.context)
        vote?.onEach { itemData ->
            val vQ = layoutInflater.inflate(R.layout.item_community_vote_q, parent, false)
            vQ?.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = itemData.questionName
            val optionsContent = vQ?.findViewById<LinearLayout>(R.id.llOptions)
            optionsContent?.removeAllViews()
            parent.addView(vQ)
            itemData.option?.onEach { optionItem ->
                val optionsItemView = layoutInflater.inflate(R.layout.item_vote_result_options, optionsContent, false)
                optionsContent?.addView(optionsItemView)
                optionsItemView?.apply {
                    // The chose flag is compared as the string "1". Any other value, including
                    // null, shows the bare option name.
                    findViewById<TextView>(R.id.tvOptionsName).text = if (optionItem.chose == "1") {
                        String.format("%s(%s)", optionItem.optionName, "已选")
                    } else {
                        optionItem.optionName
                    }
                    if (optionItem.imageUrl.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.ivInfo).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ivInfo).apply { visibility = View.VISIBLE }.also {
                            it.loadUrl(optionItem.imageUrl)
                            it.setOnClickListener {
                                PreviewImageActivity.start(it.context, arrayListOf(optionItem.imageUrl))
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tvCurrentCount).text = String.format("%s票", optionItem.count)
                    // The percentage is count×100/total, rounded. For example, 3 of 8 gives 37.5,
                    // which rounds to "38%". A total of zero skips the division and shows "0%".
                    findViewById<TextView>(R.id.tvRated).text =
                        if (optionItem.total > 0) {
                            String.format("%s%%", (optionItem.count.times(100).toDouble() / optionItem.total).roundToInt())
                        } else {
                            String.format("%s%%", 0)
                        }
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    // Max is the total and progress is the count, so the ProgressBar clips the
                    // fill to count/total of its width.
                    progressBar.max = optionItem.total
                    progressBar.progress = optionItem.count

                    // Rounded progress drawable: grey track with a clipped fill in the option's colour
                    val radius = progressBar.dp2px(10f)
                    val radf = floatArrayOf(
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat(),
                        radius.toFloat()
                    )
                    val background = ShapeDrawable()
                    background.shape = RoundRectShape(radf, null, null)
                    background.paint.style = Paint.Style.FILL
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so each option's colour must be a valid colour string.
                    background.paint.color = Color.parseColor(optionItem.color)

                    // Gravity.LEFT with HORIZONTAL clipping makes the coloured layer grow from the
                    // left edge as the progress level rises.
                    val clipDrawable = ClipDrawable(background, Gravity.LEFT, ClipDrawable.HORIZONTAL)
                    val progress = ShapeDrawable()
                    progress.shape = RoundRectShape(radf, null, null)
                    progress.paint.style = Paint.Style.FILL
                    progress.paint.color = ContextCompat.getColor(progressBar.context, R.color.color_black_DDD)
                    // The layer IDs tell ProgressBar which layer to draw as the background and
                    // which to clip by progress. Layer order is draw order, so the clipped colour
                    // sits on top.
                    val layerDrawable = LayerDrawable(arrayOf<Drawable>(progress, clipDrawable))
                    layerDrawable.setId(0, android.R.id.background)
                    layerDrawable.setId(1, android.R.id.progress)
                    progressBar.progressDrawable = layerDrawable
                }
            }
        }
    }

    /**
     * Builds the interactive list. The needNote flag is passed down to every option row, and type
     * 1 makes a question single-choice.
     */
    private fun inflateVoteItem(vote: List<CommunityVoteDetail.VoteItem>?, needNote: Boolean, parent: ViewGroup) {
        parent.removeAllViews()
        val layoutInflater = LayoutInflater.from(parent.context)
        vote?.onEach { itemData ->
            val vQ = layoutInflater.inflate(R.layout.item_community_vote_q, parent, false)
            vQ?.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = itemData.questionName
            val optionsContent = vQ.findViewById<LinearLayout>(R.id.llOptions)
            optionsContent?.removeAllViews()
            // Any type other than 1 is treated as multiple-choice.
            val isSingle = itemData.type == 1
            parent.addView(vQ)
            itemData.option?.onEach { optionItem ->
                createVoteRadioItem(optionItem, needNote, itemData.option, isSingle, optionsContent)
            }
        }
    }

    /**
     * Inflates one option row and appends it. Because rows are appended in list order, child index
     * i of optionsContent matches options[i], and the single-choice click handler depends on that.
     */
    private fun createVoteRadioItem(
        optionItem: CommunityVoteDetail.VoteItem.OptionItem,
        needNote: Boolean,
        options: List<CommunityVoteDetail.VoteItem.OptionItem>,
        isSingle: Boolean,
        optionsContent: LinearLayout
    ) {
        val layoutInflater = LayoutInflater.from(optionsContent.context)
        val optionsItemView = layoutInflater.inflate(R.layout.item_vote_options, optionsContent, false)
        optionsContent.addView(optionsItemView)
        optionsItemView?.apply {
            findViewById<TextView>(R.id.tvOptionsName).text = optionItem.optionName
            val edContent = findViewById<EditText>(R.id.edContent)
            if (needNote) {
                // The watcher writes typed text into the option's content and updates the length
                // counter. It is kept in the EditText's tag so an existing one can be found and
                // reused.
                val textListener = (edContent.tag as? TextWatcher) ?: object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        optionItem.content = s?.toString() ?: ""
                        findViewById<TextView>(R.id.tvCount).text = (s?.length ?: 0).toString()
                    }
                }
                // Removing before adding keeps at most one copy of this watcher attached, so
                // repeated setup does not fire the update twice.
                edContent.removeTextChangedListener(textListener)
                edContent.tag = textListener
                edContent.addTextChangedListener(textListener)
            }
            val ivCover = findViewById<ImageView>(R.id.ivCover)
            if (optionItem.imageUrl.isNullOrEmpty()) {
                ivCover.visibility = View.GONE
            } else {
                ivCover.apply { visibility = View.VISIBLE }.also {
                    it.loadUrl(optionItem.imageUrl)
                    it.setOnClickListener {
                        PreviewImageActivity.start(it.context, arrayListOf(optionItem.imageUrl))
                    }
                }
            }

            // The checkbox starts from the model's isSelect, so a rebind restores earlier choices.
            val cbStatus = findViewById<CheckBox>(R.id.cbStatusBox)
            cbStatus.isChecked = optionItem.isSelect
            if (needNote) {
                // This runs after the watcher is attached, so setText fires afterTextChanged. That
                // rewrites the same content and makes the counter show the existing note's length.
                edContent.setText(optionItem.content)
                findViewById<View>(R.id.rlContentEdit).visibility = if (optionItem.isSelect) View.VISIBLE else View.GONE
            }
            // Single-choice rows swap the checkbox's button for a 16dp background selector.
            if (isSingle) {
                cbStatus.buttonDrawable = null
                val params = cbStatus.layoutParams
                params.width = dp2px(16f)
                params.height = dp2px(16f)
                cbStatus.layoutParams = params
                cbStatus.setBackgroundResource(R.drawable.sel_take_type)
            }
            // The whole row is the click target. State lives in optionItem, and the checkbox and
            // note area are kept in step with it by hand.
            setOnClickListener {
                if (isSingle) {
                    if (optionItem.isSelect.not()) {
                        // Finds the previously selected option so it can be cleared. For example,
                        // with options A, B, C where B is selected, tapping C finds index 1. It
                        // unchecks child 1, sets B's isSelect to false, then selects C.
                        val index = options.indexOfFirst { it.isSelect }
                        if (index != -1) {
                            if (needNote) {
                                // The previous row's note area is hidden only when notes are in
                                // use; rows without notes may not show it.
                                optionsContent.getChildAt(index)
                                    .findViewById<View>(R.id.rlContentEdit)
                                    .apply { visibility = View.GONE }
                            }
                            optionsContent.getChildAt(index).findViewById<CheckBox>(R.id.cbStatusBox).isChecked = false
                            options[index].isSelect = false
                        }
                        optionItem.isSelect = true
                        cbStatus.isChecked = true
                        if (needNote) {
                            this@apply.findViewById<View>(R.id.rlContentEdit).apply { visibility = View.VISIBLE }
                        }
                    } else {
                        // Tapping the already-selected option clears it, so a single-choice
                        // question can end up with nothing chosen.
                        optionItem.isSelect = false
                        cbStatus.isChecked = false
                        if (needNote) {
                            this@apply.findViewById<View>(R.id.rlContentEdit).apply { visibility = View.GONE }
                        }
                    }
                } else {
                    // The current checkbox state is read before toggling. The note area is shown
                    // when the row becomes checked and hidden when it becomes unchecked.
                    val checked = cbStatus.isChecked
                    if (needNote) {
                        if (checked) {
                            this@apply.findViewById<View>(R.id.rlContentEdit).apply { visibility = View.GONE }
                        } else {
                            this@apply.findViewById<View>(R.id.rlContentEdit).apply { visibility = View.VISIBLE }
                        }
                    }
                    // Model and checkbox both take the inverse of the old checked state, so they
                    // stay equal after every tap.
                    optionItem.isSelect = checked.not()
                    cbStatus.isChecked = checked.not()
                }
            }
        }
    }
}
