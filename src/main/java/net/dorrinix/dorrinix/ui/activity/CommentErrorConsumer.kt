/*
 * Hides the activity's loading view when the comment submission stream fails, and shows no
 * message.
 */
package net.dorrinix.dorrinix.ui.activity

import io.reactivex.functions.Consumer

class CommentErrorConsumer(
    private val activity: PKMatchDetailActivity
) : Consumer<Throwable> {

    override fun accept(it: Throwable?) {
        activity.hideLoadView()
    }
}
