/*
 * Binds one community comment row: author, avatar, time, expandable text, reply count, top marker,
 * level and like state. bindView runs the base class binding first and then sets every view from
 * the given item. Both branches of each check set their state, which overwrites whatever a
 * recycled row showed before. The expand state is kept on the item itself, so it carries over when
 * the same item object is bound again.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityCommentBaseVH
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.view.SZExTextView
import net.dorrinix.dorrinix.utils.kotlin.getLevelText
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class CommentHolder(view: View) : CommunityCommentBaseVH(view){

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvComment = view.findViewById<SZExTextView>(R.id.tvComment)

    //点赞部分
    val llClickGood: LinearLayout = view.findViewById(R.id.llClickGood)
    val ivGood: ImageView = view.findViewById(R.id.ivGood)
    val tvGood: TextView = view.findViewById(R.id.tvGood)

    val tvLevel = view.findViewById<TextView>(R.id.tvLevel)

    val ivComment = view.findViewById<TextView>(R.id.ivComment)

    val ivTop = view.findViewById<ImageView>(R.id.ivTop)

    /**
     * Every view is reset from item, and no state is read from the row's previous binding.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun bindView(item: CommunityCommentItem) {
        super.bindView(item)
        val context = tvName.context
        tvName.text = item.nickName
        ivHead.loadUrl(item.headImgUrl)

        tvGood.text = item.likeBtn.toString()
        tvComment.setText(item.comment)

        // Restores the stored expand state. The listener writes any toggle back to item.isEx, so a
        // recycled row shows the same state the next time this item is bound.
        tvComment.setExStatus(item.isEx)
        tvComment.setOnClickMoreListener { view, b ->
            item.isEx = b
        }
        tvTime.text = item.createTime

        // A null or empty comentNum gives empty text, so only the icon shows.
        if (item.comentNum.isNullOrEmpty()){
            ivComment.text =""
        }else{
            ivComment.text =item.comentNum
        }
        // Only isRemark equal to 1 uses colorPrimary for the reply icon and count; any other value
        // uses color_999999.
        if (item.isRemark == 1){
            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            var drawable = tvComment.resources.getDrawable(R.drawable.iv_comment_community).mutate()
            DrawableCompat.setTint(drawable, tvComment.resources.getColor(R.color.colorPrimary))
            ivComment.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null)
            ivComment.setTextColor(tvComment.resources.getColor(R.color.colorPrimary))
        }else{
            var drawable = tvComment.resources.getDrawable(R.drawable.iv_comment_community)
            DrawableCompat.setTint(drawable, tvComment.resources.getColor(R.color.color_999999))
            ivComment.setTextColor(tvComment.resources.getColor(R.color.color_999999))
            ivComment.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null)
        }

        // The marker's visibility follows whether commentIsTop equals the string "1"; a null value
        // compares as false.
        ivTop.setVisibility(item.commentIsTop == "1")

        tvLevel.text = item.level.getLevelText("LV")

        // Same liked rule as the list rows: only 1 counts as liked.
        if (item.isLikeBtn == 1) {
            tvGood.setTextColor(context.resources.getColor(R.color.colorPrimary))
            ivGood.loadRes(DataManager.selGoodIcon())
        } else {
            tvGood.setTextColor(context.resources.getColor(R.color.color_black_A9A9))
            ivGood.loadRes(DataManager.normalGoodIcon())
        }

        // 8 is View.GONE, so an empty comment takes no space; 0 is VISIBLE.
        if (item.comment.isNullOrEmpty()) {
            tvComment.setVisibility(8)
        } else {
            tvComment.setVisibility(0)
        }
        // Without a userId the reply count is set INVISIBLE (4), which keeps its space, and it is
        // disabled so it ignores taps.
        if (item.userId.isNullOrEmpty()) {
            ivComment.setVisibility(4)
            ivComment.isEnabled = false//是否响应点击
        } else {
            ivComment.setVisibility(0)
            ivComment.isEnabled = true
        }
    }
}
