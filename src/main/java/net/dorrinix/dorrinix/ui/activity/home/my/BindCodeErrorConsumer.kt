/*
 * This error consumer ignores every throwable it receives.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Consumer

object BindCodeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }

}
