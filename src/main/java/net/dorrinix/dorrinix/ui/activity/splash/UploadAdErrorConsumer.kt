/*
 * RxJava error consumer that receives a Throwable and takes no action on it.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import io.reactivex.functions.Consumer

object UploadAdErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
