/*
 * Reports a video watch period through the Retrofit endpoint, sending start and end times with the
 * common parameters; results and errors are dropped.
 */
package net.dorrinix.base

import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.base.net.SZNet

object ApiInstanceImpl {
    fun saveVideoTime(startTime:String,endTime:String){
        SZNet.create(ApiInstance::class.java).saveVideoTime(paramsOf("enterTime" to startTime,
            "quitTime" to endTime)).observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }
}
