/*
 * Parses the list in init and flattens it into three parallel lists that share the province index.
 * For province i, options2[i] holds its city names and options3[i][j] holds the districts of its
 * city j. The getters return these live lists, so a later init changes what earlier callers hold.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import com.google.gson.reflect.TypeToken
import net.dorrinix.dorrinix.utils.GsonUtils

/**
 * The place picker's three linked columns (provinces, their cities, the cities' districts), read from the
 * app's city list (assets/city.json, a list of JsonBean).
 */
object CityManager {
    private val options1 = ArrayList<JsonBean>()
    private val options2 = ArrayList<ArrayList<String>>()
    private val options3 = ArrayList<ArrayList<ArrayList<String>>>()

    fun init(json: String) {
        val provinces: List<JsonBean> = GsonUtils.gson.fromJson(json, object : TypeToken<List<JsonBean>>() {}.type)
        // Clearing first means a second init replaces the data instead of appending duplicates.
        options1.clear()
        options2.clear()
        options3.clear()
        for (province in provinces) {
            options1.add(province)
            // One entry is added per province even when it has no cities, so indexes stay aligned
            // across all three lists.
            options2.add(ArrayList(province.cityList.map { it.name }))
            options3.add(ArrayList(province.cityList.map { ArrayList(it.area) }))
        }
    }

    fun getOptions1(): ArrayList<JsonBean> = options1

    fun getOptions2(): ArrayList<ArrayList<String>> = options2

    fun getOptions3(): ArrayList<ArrayList<ArrayList<String>>> = options3
}
