/*
 * RxJava predicate that passes a city-list ResponseDomain only when its isSuccess flag is true.
 */
package net.dorrinix.dorrinix.ui.fragment

import io.reactivex.functions.Predicate

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.kbt.domain.City

object LoadCityFilter : Predicate<ResponseDomain<out List<City>>> {
    override fun test(it: ResponseDomain<out List<City>>): Boolean {
        return it.isSuccess
    }
}
