/*
 * This consumer receives Long tick values and does nothing with any of them.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Consumer

object BindCodeTickConsumer: Consumer<Long> {
    override fun accept(t: Long?) {

    }
}
