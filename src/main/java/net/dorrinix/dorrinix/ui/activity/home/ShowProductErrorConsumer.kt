/*
 * Error consumer whose accept body is empty, so each Throwable is dropped.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.functions.Consumer

internal object ShowProductErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
