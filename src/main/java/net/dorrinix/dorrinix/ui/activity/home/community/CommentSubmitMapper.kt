/*
 * Maps the string emitted by the activity's image submit step into the comment submit request. It
 * passes the parent comment's id and root id, or empty strings when there is no parent comment,
 * together with the typed text. The result is flattened into the submit chain started by
 * SubmitClickListener.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.Observable
import io.reactivex.functions.Function

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit

internal class CommentSubmitMapper(
    private val outer: SubmitClickListener,
    private val content: String
) : Function<String, Observable<ResponseDomain<CommunityCommentCommit>>> {

    override fun apply(string: String): Observable<ResponseDomain<CommunityCommentCommit>> {
        return outer.activity.loadSubmitObservable(
            outer.parentComment?.commentId ?: "",
            outer.parentComment?.rootCommentId ?: "",
            content,
            string
        )
    }
}
