/*
 * RxJava mapping function that unwraps a city-list ResponseDomain to its data list, passing that
 * list on unchanged.
 */
package net.dorrinix.dorrinix.ui.fragment

import io.reactivex.functions.Function

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.kbt.domain.City

object LoadCityMapper : Function<ResponseDomain<out List<City>>, List<City>> {
     override fun apply(it: ResponseDomain<out List<City>>): List<City> {
        return it.data
    }
}
