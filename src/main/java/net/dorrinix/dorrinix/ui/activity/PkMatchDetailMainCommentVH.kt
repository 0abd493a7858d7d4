/*
 * Binds one top-level comment of a PK detail list to its row. bindView first lets
 * CommunityCommentBaseVH bind the item, then sets the avatar, name, supported side, reply count
 * and icon, expandable text, pin mark, time, gold reward and text color. Every field is written in
 * both branches of each check, so a recycled row never keeps values from the item it showed
 * before.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityCommentBaseVH
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.view.SZExTextView
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class PkMatchDetailMainCommentVH(view: View) : CommunityCommentBaseVH(view) {

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvComment = view.findViewById<SZExTextView>(R.id.tvComment)

    val llClickGood = view.findViewById<LinearLayout>(R.id.llClickGood)
    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
    val tvGood = view.findViewById<TextView>(R.id.tvGood)

    val tvGold = view.findViewById<TextView>(R.id.tvGold)
    val tvPoint = view.findViewById<TextView>(R.id.tvPoint)
    val llGold = view.findViewById<View>(R.id.llGold)

    /**
     * This is a TextView: the reply count is its text, and the comment icon sits as its right
     * compound drawable.
     */
    val ivComment = view.findViewById<TextView>(R.id.ivComment)

    val ivTop = view.findViewById<ImageView>(R.id.ivTop)

    override fun bindView(item: CommunityCommentItem) {
        super.bindView(item)
        ivHead.loadUrl(item.headImgUrl)
        tvName.text = item.nickName

        // A null side becomes an empty string. Only the value 正方 gets the color_CD1156 highlight,
        // and any other value, including an empty one, uses colorPrimary after the same 支持方：
        // prefix.
        val point = item.positiveNegativeState ?: ""
        if ("正方" == point) {
            tvPoint.text = RichTextBuilder
                .clear()
                .createSpannableString("支持方：")
                .createSpannableString(point, color = itemView.context.resources.getColor(R.color.color_CD1156))
                .build()
        } else {
            tvPoint.text = RichTextBuilder
                .clear()
                .createSpannableString("支持方：")
                .createSpannableString(point, color = itemView.context.resources.getColor(R.color.colorPrimary))
                .build()
        }

        if (item.isRemark == 1) {
            // mutate() gives this row its own drawable state, so tinting it does not recolor the
            // same icon in other rows. isRemark 1 tints the icon and count with colorPrimary, and
            // any other value uses color_999999.
            val communityIcom =
                tvComment.resources.getDrawable(R.drawable.iv_comment_community).mutate()
            //设置颜色
            DrawableCompat.setTint(communityIcom, tvComment.resources.getColor(R.color.colorPrimary))
            ivComment.setCompoundDrawablesWithIntrinsicBounds(null, null, communityIcom, null)
            ivComment.setTextColor(tvComment.resources.getColor(R.color.colorPrimary))
        } else {
            val communityIcom =
                tvComment.resources.getDrawable(R.drawable.iv_comment_community).mutate()
            //设置颜色
            DrawableCompat.setTint(communityIcom, tvComment.resources.getColor(R.color.color_999999))
            ivComment.setTextColor(tvComment.resources.getColor(R.color.color_999999))
            ivComment.setCompoundDrawablesWithIntrinsicBounds(null, null, communityIcom, null)
        }

        // The expanded state lives on the item, and the click callback writes it back, so a row
        // that is scrolled away and rebound reopens in the same state.
        tvComment.setExStatus(item.isEx)
        /**
         * [isEx]表示是否全文
         * 判断评论是否全文或收起
         */
        tvComment.setOnClickMoreListener { _, b ->
            item.isEx = b
        }
        if (!item.comentNum.isNullOrEmpty()) {
            ivComment.text = item.comentNum
        } else {
            ivComment.text = ""
        }

        if (!item.comment.isNullOrEmpty()) {
            tvComment.visibility = View.VISIBLE
            tvComment.setText(item.comment)
        } else {
            tvComment.visibility = View.GONE
        }

        ivTop.setVisibility(item.commentIsTop == "1")
        tvTime.text = item.createTime
        // For a gold value of 5 the label reads +5, and the gold group shows only when gold is
        // above zero.
        tvGold.text = String.format("+%s", item.gold)
        llGold.setVisibility(item.gold > 0)
        // isVisible 1 hides the reply control. Otherwise the control is shown and clickable only
        // when the item has a userId. INVISIBLE keeps its space, so the row layout does not shift.
        if (item.isVisible == 1) {//是否已经隐藏点赞和评论数状态  0未隐藏 1已隐藏
            ivComment.isEnabled = false
            ivComment.visibility = View.INVISIBLE
        } else {
            if (item.userId.isNullOrEmpty()) {
                ivComment.visibility = View.INVISIBLE
                ivComment.isEnabled = false
            } else {
                ivComment.visibility = View.VISIBLE
                ivComment.isEnabled = true
            }
        }

        if (item.isRed == 1) {
            tvComment.setTextColor(tvComment.resources.getColor(R.color.color_red_ED5))
        } else {
            tvComment.setTextColor(tvComment.resources.getColor(R.color.color_black_333))
        }
    }
}
