/*
 * Requests a code for an optional phone, returning either the running subscription or the raw
 * response stream.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import net.dorrinix.dorrinix.http.ResponseDomain

interface GetCodePresenter {
    fun getCode(phone: String? = null): Disposable
    fun getCodeObservable(phone: String? = null): Observable<ResponseDomain<Any>>
}
