/*
 * Builds the add-comment request for one submit, after any media upload has finished. It receives
 * the joined media URL string, or an empty string when nothing was chosen, and returns the
 * response stream that the submit listener flattens into its pipeline.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import io.reactivex.Observable
import io.reactivex.functions.Function

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit

class AddCommentFunction(val listener: CommentSubmitClickListener, val content: String, val isVideo: Boolean): Function<String, Observable<ResponseDomain<CommunityCommentCommit>>> {
    override fun apply(string: String): Observable<ResponseDomain<CommunityCommentCommit>> {
        // The article id and the parent and root comment ids are read from the fragment when apply
        // runs, so they reflect the reply target at that moment.
        val params =
            paramsOf(
                "articleId" to listener.fragment.articleId,
                "content" to content,
                "parentCommentId" to listener.fragment.parentCommentId,
                "rootCommentId" to listener.fragment.rootCommentId
            )
        // isVideo is decided once for the whole selection, so the string goes under a single key.
        if (isVideo) {
            params["video"] = string
        } else {
            params["image"] = string
        }

        return NetRequest.request(NetRequest.create(Api::class.java).addComment(params))
    }
}
