/*
 * Handles the comment send button. It checks that there is text or media, uploads any chosen
 * files, joins their URLs, posts the comment and passes the response to AddCommentResultHandler.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.EditText

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class CommentSubmitClickListener(val fragment: AreaDetailFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        val commentText = fragment.view!!.findViewById<EditText>(R.id.etComment).text.toString()
        if (fragment.chooseImageData.size == 0 && commentText.isEmpty()) {
            fragment.showToast("还没有填写评论")
            return
        }
        fragment.showLoadView()
        // One video in the selection marks the whole submit as video.
        val isVideo = fragment.chooseImageData.find { it.video } != null
        val observable = if (fragment.chooseImageData.size > 0) {
            // flatMap merges uploads as they finish, so the joined URL order follows completion
            // rather than selection, and toList waits for every upload before joining.
            Observable.fromIterable(fragment.chooseImageData).observeOn(Schedulers.io()).flatMap(AlbumFileUploadFunction).map(UploadResultUrlFunction).toList().observeOn(Schedulers.io()).toObservable().map(ImageUrlJoinFunction)
        } else {
            Observable.just("")
        }.flatMap(AddCommentFunction(this, commentText, isVideo))

        observable.subscribeP(fragment, AddCommentResultHandler(this, commentText))
    }
}
