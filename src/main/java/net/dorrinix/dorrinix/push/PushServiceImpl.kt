package net.dorrinix.dorrinix.push

import android.content.Context

/**
 * Contract for push providers: register with a context and channel, and unRegister.
 */
interface PushServiceImpl {
    fun register(context: Context, channel: String)
    fun unRegister(context: Context)
}
