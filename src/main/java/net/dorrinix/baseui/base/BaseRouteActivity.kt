/*
 * Reads a query parameter from a URL carried by the launching intent; a missing URL or parameter
 * gives an empty string.
 */
package net.dorrinix.baseui.base

import android.net.Uri

abstract class BaseRouteActivity : UIBaseActivity() {

    fun findValue(key: String):String{
        val url = intent.getStringExtra("NTeRQWvye18AkPd6G")
        if(url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        return uri?.getQueryParameter(key)?:""
    }

}
