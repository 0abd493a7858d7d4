/*
 * A share-result consumer that only calls isSuccess and otherwise discards the response.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain

object IgnoreShareResult : Consumer<ResponseDomain<String>> {

    override fun accept(result: ResponseDomain<String>) {
        result.isSuccess()
    }

}
