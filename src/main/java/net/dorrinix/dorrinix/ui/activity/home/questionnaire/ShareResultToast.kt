/*
 * Toasts the response data when the share result succeeds; failures stay silent, and null data
 * toasts an empty string.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import com.hjq.toast.ToastUtils

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain

object ShareResultToast : Consumer<ResponseDomain<String>> {

    override fun accept(result: ResponseDomain<String>) {
        if (result.isSuccess()) {
            ToastUtils.show((result.data ?: "").toString())
        }
    }

}
