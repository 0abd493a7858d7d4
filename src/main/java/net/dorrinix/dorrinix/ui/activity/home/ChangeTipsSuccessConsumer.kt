/*
 * Accepts a response of any payload type and discards it without reading it.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain

internal object ChangeTipsSuccessConsumer : Consumer<ResponseDomain<*>> {
  override fun accept(it: ResponseDomain<*>) {
    // No-Op
  }
}
