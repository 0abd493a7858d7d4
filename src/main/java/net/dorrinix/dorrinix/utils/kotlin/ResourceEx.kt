/*
 * Formats a string resource with arguments through String.format.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.res.Resources

//按资源 id 取格式字符串并格式化
fun Resources.format(id: Int, vararg args: Any): String {
    return String.format(getString(id), *args)
}
