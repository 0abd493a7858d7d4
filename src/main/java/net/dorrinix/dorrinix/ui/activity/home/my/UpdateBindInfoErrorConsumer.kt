package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Consumer

/**
 * Holds no state, so one shared instance serves every subscription. On error the warning views
 * keep their last state.
 */
object UpdateBindInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Failures while loading the bind info are ignored.
    }
}
