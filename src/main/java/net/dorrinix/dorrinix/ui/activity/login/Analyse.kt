/*
 * Sends an analytics point. Both enum codes go out as strings, and any result, error or thrown
 * exception is ignored.
 */
package net.dorrinix.dorrinix.ui.activity.login

import net.dorrinix.base.net.SZNet
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.paramsOf

object Analyse {
    fun event(eventType: AnalyseType, location: EventLocation) {
        try {
            SZNet.create(Api::class.java).point(
                    paramsOf(
                            "process" to eventType.type.toString(),
                            "type" to location.type.toString()
                    )
            ).subscribe({ }, { })
        } catch (e: Exception) {

        }
    }

}
