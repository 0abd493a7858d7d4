/*
 * Turns the string emitted before submission into the request that posts a reply. That string is
 * sent as "image" together with the activity's post id, the parent and root comment ids of the
 * comment being answered, and the typed text. The result is the observable that NetRequest.request
 * returns for Api.addDiscussComment.
 */
package net.dorrinix.dorrinix.ui.activity

import io.reactivex.Observable
import io.reactivex.functions.Function
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class CommentSubmitMapper(
    private val activity: PKMatchDetailActivity,
    private val parentItem: CommunityCommentItem,
    private val inputContent: String
) : Function<String, Observable<ResponseDomain<CommunityCommentCommit>>> {

    override fun apply(string: String): Observable<ResponseDomain<CommunityCommentCommit>> {
        return NetRequest.request(
            NetRequest.create(Api::class.java).addDiscussComment(
                paramsOf(
                    "postId" to activity.id,
                    "parentCommentId" to parentItem.commentId,
                    "rootCommentId" to parentItem.rootCommentId,
                    "comment" to inputContent,
                    "image" to string
                )
            )
        )
    }
}
