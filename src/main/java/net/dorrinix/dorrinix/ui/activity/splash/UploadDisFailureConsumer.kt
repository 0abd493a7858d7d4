/*
 * RxJava failure consumer that accepts a Throwable and does nothing with it.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import io.reactivex.functions.Consumer

object UploadDisFailureConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
