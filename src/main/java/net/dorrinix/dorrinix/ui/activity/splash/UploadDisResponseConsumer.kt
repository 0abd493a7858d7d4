/*
 * RxJava consumer for a ResponseDomain of any data type; accept ignores the response, which may be
 * null.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain

object UploadDisResponseConsumer : Consumer<ResponseDomain<*>> {
    override fun accept(t: ResponseDomain<*>?) {
    }
}
