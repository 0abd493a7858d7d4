/*
 * Binds one comment row: after the base holder's binding, it fills author, avatar, time, text and
 * gold reward from a CommunityCommentItem. The reply-count view's icon and text are tinted primary
 * when isRemark is 1 and grey otherwise, and its visibility and enabled state follow isVisible and
 * userId. Comment text is hidden when empty and coloured red when isRed is 1.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityCommentBaseVH
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.view.SZExTextView
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

open class MainCommentHolder(view: View) : CommunityCommentBaseVH(view) {

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvComment = view.findViewById<SZExTextView>(R.id.tvComment)
    val llClickGood = view.findViewById<LinearLayout>(R.id.llClickGood)
    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
    val tvGood = view.findViewById<TextView>(R.id.tvGood)
    val tvGold = view.findViewById<TextView>(R.id.tvGold)
    val llGold = view.findViewById<View>(R.id.llGold)
    val ivComment = view.findViewById<TextView>(R.id.ivComment)
    val ivTop = view.findViewById<ImageView>(R.id.ivTop)

    override fun bindView(item: CommunityCommentItem) {
        super.bindView(item)
        tvName.text = item.nickName
        ivHead.loadUrl(item.headImgUrl)

        if (item.isRemark == 1) {
            // mutate() gives this drawable its own state, so the primary tint does not spread to
            // other drawables loaded from the same resource.
            val drawableComment = tvComment.resources.getDrawable(R.drawable.iv_comment_community).mutate()
            DrawableCompat.setTint(drawableComment, tvComment.resources.getColor(R.color.colorPrimary))
            ivComment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableComment, null)
            ivComment.setTextColor(tvComment.resources.getColor(R.color.colorPrimary))
        } else {
            val drawableComment = tvComment.resources.getDrawable(R.drawable.iv_comment_community)
            DrawableCompat.setTint(drawableComment, tvComment.resources.getColor(R.color.color_999999))
            ivComment.setTextColor(tvComment.resources.getColor(R.color.color_999999))
            ivComment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableComment, null)
        }
        // A null or empty count sets empty text instead of leaving the count from a previously
        // bound item on a recycled row.
        if (item.comentNum.isNullOrEmpty()) {
            ivComment.text = ""
        } else {
            ivComment.text = item.comentNum
        }

        if (item.comment.isNullOrEmpty()) {
            tvComment.visibility = View.GONE
        } else {
            tvComment.visibility = View.VISIBLE
            tvComment.setText(item.comment)
        }

        // The reply entry is visible and clickable only when isVisible is not 1 and userId is
        // non-empty; INVISIBLE keeps its layout space so the row does not shift.
        if (item.isVisible != 1) {
            if (item.userId.isNullOrEmpty()) {
                ivComment.visibility = View.INVISIBLE
                ivComment.isEnabled = false
            } else {
                ivComment.visibility = View.VISIBLE
                ivComment.isEnabled = true
            }
        } else {
            ivComment.isEnabled = false
            ivComment.visibility = View.INVISIBLE
        }

        if (item.isRed == 1) {
            tvComment.setTextColor(tvComment.resources.getColor(R.color.color_red_ED5))
        } else {
            tvComment.setTextColor(tvComment.resources.getColor(R.color.color_black_333))
        }
        // The expanded state is restored from the item, and the listener below writes each user
        // toggle back, so rebinding the same item reproduces it.
        tvComment.setExStatus(item.isEx)

        tvComment.setOnClickMoreListener { tv, isEx ->
            item.isEx = isEx
        }
        // commentIsTop is compared as the string "1", unlike the integer flags above.
        ivTop.setVisibility(item.commentIsTop == "1")
        tvTime.text = item.createTime
        // For gold 5 the text reads "+5"; the gold container is shown only when gold is above
        // zero.
        tvGold.text = "+%s".format(item.gold)
        llGold.setVisibility(item.gold > 0)
    }

}
