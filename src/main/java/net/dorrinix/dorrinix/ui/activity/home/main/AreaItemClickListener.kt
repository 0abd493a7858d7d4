/*
 * Turns a tapped home-feed item into a route string and opens it through the startActivity
 * extension on the tapped view's context. Community items pick a route by type, while any other
 * item links through the fragment's URI host.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import android.widget.LinearLayout
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.utils.kotlin.getUriHost
import net.dorrinix.dorrinix.utils.kotlin.startActivity

/**
 * 兼容了跳转帖子， 跳转投票，跳转问答， 跳转PK
 */
internal class AreaItemClickListener(private val data: CommunityListItem, private val fragment: HomeFragment, private val contentView: LinearLayout) : View.OnClickListener {
  override fun onClick(it: View) {
    val url =
        if (data.isCommunity == "1") when (data.type) {
          1 -> String.format("/main/community?postId=%s", data.articleId)
          2 -> String.format("/main/community/detail/question?postId=%s", data.articleId)
          3 -> String.format("/main/vote?postId=%s", data.articleId)
          // fromHome is always "0", so an articleId of 42 gives /main/pk?id=42&fromHome=0.
          4 -> String.format("/main/pk?id=%s&fromHome=%s", data.articleId, "0")
          else -> ""
        }
        else
          "${fragment.getUriHost()}?type=11&id=${data.articleId}"

    it.context.startActivity(url)
  }
}
