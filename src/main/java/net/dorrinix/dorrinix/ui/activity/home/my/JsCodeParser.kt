/*
 * Maps a stream value to a JsCode object using the shared Gson instance.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.Function
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.GsonUtils

class JsCodeParser(private val json: String) : Function<String, JsCode> {
    /**
     * The result depends only on the json passed to the constructor, not on the incoming t.
     */
    override fun apply(t: String): JsCode {
        return GsonUtils.gson.fromJson<JsCode>(json, JsCode::class.java)
    }

}
