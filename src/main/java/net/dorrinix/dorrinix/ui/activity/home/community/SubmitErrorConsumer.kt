/*
 * Hides the loading view when the upload or submit chain fails; the typed input stays as it is.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.functions.Consumer

internal class SubmitErrorConsumer(
    private val outer: SubmitClickListener
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        outer.activity.hideLoadView()
    }
}
