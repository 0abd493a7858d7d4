/*
 * This error consumer discards every throwable without reacting to it.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Consumer

object SaveCodeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {}
}
