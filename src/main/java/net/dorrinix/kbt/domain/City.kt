/*
 * A city tree node with an id, a display value and child cities.
 */
package net.dorrinix.kbt.domain

class City {
    var id: Int = 0
    var childs:List<City>? = null
    var value:String? = null
    override fun toString(): String {
        return "$value"
    }
}
