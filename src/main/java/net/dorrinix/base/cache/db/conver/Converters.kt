/*
 * Room type converters that store a list of strings as one string joined by "*" and split it back
 * into a list.
 */
package net.dorrinix.base.cache.db.conver

import android.text.TextUtils

import androidx.room.TypeConverter

class Converters {

    @TypeConverter
    fun fromString(value: String?): List<String> {
        return if (value != null) {
            value.split("*").asSequence()
                .filter { !TextUtils.isEmpty(it) }
                .toList()
        } else {
            ArrayList()
        }
    }

    @TypeConverter
    fun fromArrayList(list: List<String>?):String {
        return if (list != null && list.isNotEmpty()) {
            // Null or empty lists become "". The trailing "*" is removed, so ["a","b"] becomes
            // "a*b", which reads back as ["a","b"].
            StringBuilder()
                .apply { list.forEach { append(it).append("*") } }
                .apply { deleteCharAt(length-1) }
                .toString()
        }else
            ""
    }
}
