/*
 * RxJava error consumer whose accept receives a Throwable and leaves it unhandled.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import io.reactivex.functions.Consumer

object UploadDisErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
