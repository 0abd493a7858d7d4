/*
 * Ignores any error passed to it, so failures end silently.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.functions.Consumer

internal object ChangeTipsErrorConsumer : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    // No-Op
  }
}
