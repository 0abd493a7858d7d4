/*
 * Binds the category header of the questionnaire list: a dismissible tips banner, an operation bar
 * with tips text and a button, and a five-column category grid. The cached isShowWenTips flag
 * decides which of banner or operation bar comes first, and the operation bar can show only while
 * the banner is hidden. Category taps, and taps on the operation button, are forwarded to the
 * host.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.WenView
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class WenCategoryHolder(itemView: View) : WenViewHolder(itemView) {
    private val ivCloseTips: ImageView = itemView.findViewById(R.id.ivCloseTips)
    private val rlTips: RelativeLayout = itemView.findViewById(R.id.rlTips)
    private val recyclerView: RecyclerView = itemView.findViewById(net.dorrinix.push.R.id.recyclerView)

    private val tvOperationTips: TextView = itemView.findViewById(R.id.tvOperationTips)
    private val tvOperationBtn: TextView = itemView.findViewById(R.id.tvOperationBtn)
    private val rlOperation: RelativeLayout = itemView.findViewById(R.id.rlOperation)

    fun bindData(categoryList: List<ThirdQuestionList>, host: WenView) {
        if (AppCache.getInstance().isShowWenTips) {
            rlTips.visibility = View.VISIBLE
            showOperationTips(false, host)
        } else {
            rlTips.visibility = View.GONE
            showOperationTips(true, host)
        }

        // Closing the banner calls AppCache.closeWenTips before hiding the banner here and
        // switching to the operation bar, the same state the else branch above produces.
        ivCloseTips.setOnClickListener {
            AppCache.getInstance().closeWenTips()
            rlTips.visibility = View.GONE
            showOperationTips(true, host)
        }

        // A new grid manager and adapter are built on every bind, so the grid always shows the
        // list passed in this call.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
        val adapter = WenCategoryAdapter(categoryList as ArrayList<ThirdQuestionList>) { host.clickCategory(it) }
        recyclerView.adapter = adapter
    }

    private fun showOperationTips(show: Boolean, host: WenView) {
        val tips = AppCache.getInstance().wenTips ?: ""
        // Without tips text the operation bar stays hidden
        if (tips.isEmpty()) rlOperation.setVisibility(false)
        else rlOperation.setVisibility(show)
        tvOperationTips.text = tips
        // Selected state is what starts marquee scrolling on a TextView when its ellipsize mode is
        // marquee.
        tvOperationTips.isSelected = true
        tvOperationBtn.setOnClickListener {
            host.showTipsDialog(tips)
        }
    }
}
