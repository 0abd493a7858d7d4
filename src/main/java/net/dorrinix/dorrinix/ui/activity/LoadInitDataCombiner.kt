/*
 * Merges the detail response and the first comment page into the list the activity displays. It
 * hides the loader, then acts only when the detail succeeded: it may add a title-bar action,
 * pushes the PK data into the activity, and enables pull refresh and load-more when the comments
 * also arrived. Any failed or empty response yields an empty list, so the caller always gets a
 * list.
 */
package net.dorrinix.dorrinix.ui.activity

import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.BiFunction
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class LoadInitDataCombiner(
    private val activity: PKMatchDetailActivity
) : BiFunction<ResponseDomain<CommunityData>, ResponseDomain<List<CommunityCommentItem>>, List<CommunityCommentItem>> {

    override fun apply(
        t1: ResponseDomain<CommunityData>,
        t2: ResponseDomain<List<CommunityCommentItem>>
    ): List<CommunityCommentItem> {
        activity.hideLoadView()
        return if (t1.isSuccess && t1.data != null) {

            // The launch data is an intent extra parsed as a URI. A missing fromHome parameter
            // counts as "0", so the history action is added only when the value is "1".
            val src = Uri.parse(activity.intent.getStringExtra("NTeRQWvye18AkPd6G"))
            val fromHome: String? = src.getQueryParameter("fromHome")

            // 来自首页时显示查看往期入口
            if ((fromHome ?: "0") == "1") {
                val action = TextView(activity)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                action.gravity = Gravity.CENTER
                action.text = "查看往期"
                action.textSize = 14f
                action.setTextColor(activity.resources.getColor(R.color.colorWhite))
                action.setOnClickListener(HistoryClickListener(activity, t1))
                params.marginEnd = dp2px(activity, 15f)
                action.layoutParams = params
                activity.titleBar.addAction(arrayListOf(action), true)
            }

            val pk = t1.data!!.pk
            activity.updateDetail(pk)

            if (t2.isSuccess && t2.data != null) {
                activity.findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .setEnableLoadMore(true)
                activity.findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .setEnableRefresh(true)
                t2.data!!
            } else
                mutableListOf()
        } else {
            // A failed detail response shows its message and drops the comments even if they
            // loaded.
            activity.showToast(t1.msg)
            mutableListOf()
        }
    }
}
