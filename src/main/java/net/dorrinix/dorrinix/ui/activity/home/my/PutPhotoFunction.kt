/*
 * Stores each incoming string under "photo", replacing any earlier value there.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Function

class PutPhotoFunction(private val map: HashMap<String, String>) : Function<String, Unit> {
    override fun apply(it: String) {
        map["photo"] = it
    }
}
