/*
 * RxJava success consumer that calls DataManager.saveCode for each ResponseDomain it receives,
 * without reading the response.
 */
package net.dorrinix.dorrinix.ui.activity.splash

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.ResponseDomain

object UploadSuccessConsumer : Consumer<ResponseDomain<*>> {
    override fun accept(it: ResponseDomain<*>) {
        DataManager.saveCode()
    }
}
