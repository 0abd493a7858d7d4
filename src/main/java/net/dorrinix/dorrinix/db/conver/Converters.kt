/*
 * Converts between a list of strings and one string for Room. It joins items with "#" when storing
 * and splits on "#" when reading, and it drops empty pieces on the way back.
 */
package net.dorrinix.dorrinix.db.conver

import android.text.TextUtils
import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromString(value: String?): MutableList<String> {
        return if (value != null) {
            value.split("#").filterTo(mutableListOf()) { !TextUtils.isEmpty(it) }
        } else {
            mutableListOf()
        }
    }

    @TypeConverter
    fun fromArrayList(list: List<String>?): String {
        return if (list.isNullOrEmpty()) {
            ""
        } else {
            val stringBuilder = StringBuilder()
            list.forEach {
                stringBuilder.append(it).append("#")
            }
            // Removes the trailing "#" the loop leaves after the last item: ["a","b"] builds
            // "a#b#" and stores "a#b".
            stringBuilder.deleteCharAt(stringBuilder.length - 1).toString()
        }
    }
}
