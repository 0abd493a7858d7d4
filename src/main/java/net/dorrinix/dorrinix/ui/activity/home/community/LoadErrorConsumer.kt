/*
 * Takes load errors and ends them without any action.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.functions.Consumer

internal object LoadErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
