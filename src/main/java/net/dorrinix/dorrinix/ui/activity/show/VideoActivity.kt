/*
 * Shows a two-column grid of videos fetched from the videoList API for an id carried in the
 * launching intent, with the page title taken from the same intent. The start helper writes the
 * two extras that initView reads. Once a successful, non-empty response arrives, VideoAdapter
 * binds each item's name and cover, and a tap routes to "/media/main" with the item's video link
 * and name.
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.ProductVideoItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class VideoActivity: BaseActivity<BasePresenterImpl<out BaseView>>() {
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
        layoutInflater.inflate(R.layout.view_recycler_view, rootView, false)

    override fun initView() {
        // Falls back to a fixed default title when the caller supplied none.
        setPageTitle(intent.getStringExtra("key_intent_data") ?: "行业洞察")
        // A missing id becomes an empty string and is still sent with the request.
        val id = intent.getStringExtra("key_intent_id") ?: ""
        findViewById<RecyclerView>(R.id.tdRecyclerView).layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        val padding = dp2px(this,  7f)
        findViewById<RecyclerView>(R.id.tdRecyclerView).setBackgroundColor(Color.WHITE)

        // Gives 7dp padding on the sides, double that on top, and none at the bottom.
        findViewById<RecyclerView>(R.id.tdRecyclerView).setPadding(padding, padding*2, padding, 0)

        net.dorrinix.dorrinix.http.NetRequest.request(NetRequest.create(Api::class.java).videoList(paramsOf("id" to id)))
            .subscribeP(this) {
                // The adapter is attached only for a successful, non-empty list, so a failure or
                // an empty result leaves the grid blank.
                if (it.isSuccess() && it.data?.isNotEmpty() == true) {
                    findViewById<RecyclerView>(R.id.tdRecyclerView).adapter =
                        VideoAdapter(it.data)
                }
            }
    }

    class VideoViewHolder(view: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        /**
         * The title view id comes from the base module's R class, not this module's.
         */
        val title = view.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)
        val ivCover = view.findViewById<ImageView>(R.id.ivCover)
    }

    class VideoAdapter(private val data: List<ProductVideoItem>) : androidx.recyclerview.widget.RecyclerView.Adapter<VideoViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VideoViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_show_video, parent, false)
            val holder = VideoViewHolder(itemView)
            // Sized once per holder at creation, so recycled holders keep the height. For example,
            // a 1080px screen with 28dp = 84px gives (1080 - 84) / 2 = 498, then 498 / 165 * 102 ≈
            // 307.9, truncated to 307px.
            val params = holder.ivCover.layoutParams
            // Two columns; cover keeps a 165:102 aspect ratio
            params.height = (((getScreenWidth() - dp2px(parent.context, 28f)) / 2 / 165f) * 102).toInt()
            holder.ivCover.layoutParams = params

            return holder
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
            val itemData = data[position]
            holder.title.text = itemData.name
            holder.ivCover.loadUrl(itemData.imageLink)

            // Re-set on every bind so the listener captures the item now at this position.
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/media/main")
                    .withString("videoPath", itemData.videoLink)
                    .withString("videoTitle", itemData.name)
                    .navigation()
            }
        }

    }

    companion object {
        /**
         * Pairs with initView: title goes under key_intent_data and id under key_intent_id.
         */
        fun start(context: Context, title: String, id: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("key_intent_data", title)
            intent.putExtra("key_intent_id", id)
            context.startActivity(intent)
        }
    }
}
