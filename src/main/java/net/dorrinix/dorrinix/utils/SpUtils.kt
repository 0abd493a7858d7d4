/*
 * Reads and writes strings through base's Sp singleton.
 */
package net.dorrinix.dorrinix.utils

import net.dorrinix.base.cache.Sp

/**
 * The app's own saved strings (the debug page's last url), kept in base's private preferences.
 */
object SpUtils {
    /**
     * Never returns null: a missing or null value comes back as an empty string.
     */
    fun getString(key: String): String = Sp.getInstance().getString(key, "") ?: ""

    fun putString(key: String, value: String) = Sp.getInstance().saveString(key, value)
}
