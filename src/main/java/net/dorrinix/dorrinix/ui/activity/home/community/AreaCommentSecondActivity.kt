/*
 * Provides the area-specific screen for second-level comments: the reply adapter, the request that
 * loads replies under one root comment of a post, the request that posts a reply, and like
 * toggling on a comment. Each request is built with paramsOf, passed to an Api method and wrapped
 * by NetRequest.request. The load stream is moved to the main thread here, but the submit stream
 * is returned with no scheduler change. Liking disables the tapped view until the server answers,
 * then updates the item and its views together.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.utils.kotlin.loadRes

@Route(path = areaCommentSecond)
class AreaCommentSecondActivity : SecondCommentActivity(),AreaHost{
    override fun contentAdapter(
        commentHost: SecondCommentHost,
        commentList: ArrayList<CommunityCommentItem>
    ): RecyclerView.Adapter<*> {
        return CommentAreaSecondAdapter(commentList,this)
    }

    /**
     * The result is observed on the main thread, so subscribers may touch views directly.
     */
    override fun loadDataObservable(): Observable<ResponseDomain<CommunityCommentItem>> {
       return NetRequest.request(paramsOf("articleId" to postId,"rootCommentId" to rootCommentId).let {
            NetRequest.create(Api::class.java).moreAreaComment(it)
        }).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * commentId is sent as parentCommentId and url as image, along with postId and rootCommentId.
     */
    override fun loadSubmitObservable(commentId: String,rootCommentId:String,
        content: String,
        url: String
    ): Observable<ResponseDomain<CommunityCommentCommit>> {
        return NetRequest.request(paramsOf("articleId" to postId, "content" to content, "image" to url, "parentCommentId" to commentId, "rootCommentId" to rootCommentId).let {
            NetRequest.create(Api::class.java).addComment(it)
        })
    }

    override fun clickGoodUserComment(item: CommunityCommentItem, view: LinearLayout) {
        // The flag asks for the opposite of the current state: when isLikeBtn is 1 the flag is "0"
        // (unlike), otherwise "1" (like).
        val flag = if (item.isLikeBtn == 1) "0" else "1"
        val s=flag
        // Disabled to block repeat taps while the request is in flight; both the error hook and
        // the success callback enable it again.
        view.isEnabled = false
        NetRequest.request(paramsOf("flag" to flag, "articleId" to postId, "commentId" to item.commentId).run {
            NetRequest.create(Api::class.java).clickGoodComment(this)
        }).doOnError{
            view.isEnabled = true
        }.subscribe(
            {
                view.isEnabled=true
                // Item and views change only when isSuccess is true; a failed response just
                // re-enables the view.
                if (it.isSuccess) {
                    val tvGood = view.findViewById<TextView>(R.id.tvGood)
                    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
                    item.run {
                        isLikeBtn = s.toInt()
                        // Example: isLikeBtn 1 and likeBtn 5 give flag "0"; on success isLikeBtn
                        // becomes 0, likeBtn becomes 4, the text turns grey and the normal icon is
                        // shown.
                        if (s == "0") {
                            likeBtn--
                        } else {
                            likeBtn++
                        }
                        tvGood.text = likeBtn.toString()
                        if (item.isLikeBtn == 1) {
                            tvGood.setTextColor(resources.getColor(R.color.colorPrimary))
                            ivGood.loadRes(DataManager.selGoodIcon())
                            val animation = AnimationUtils.loadAnimation(this@AreaCommentSecondActivity,
                                R.anim.anim_good
                            )
                            ivGood.startAnimation(animation)
                        } else {
                            tvGood.setTextColor(resources.getColor(R.color.color_black_B2B))
                            ivGood.loadRes(DataManager.normalGoodIcon())
                        }
                    }

                }

            }, {

            }
        )
    }
}

const val areaCommentSecond = "/main/comment/area/second"

/**
 * Template whose two %s placeholders take postId and then rootCommentId.
 */
const val areaCommentSecondPathParams = "$areaCommentSecond?postId=%s&rootCommentId=%s"
