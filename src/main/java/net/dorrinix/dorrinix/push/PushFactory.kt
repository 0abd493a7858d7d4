package net.dorrinix.dorrinix.push

import android.content.Context

/**
 * Entry point for push that forwards register to a new JiPush on each call; unRegister does
 * nothing.
 */
object PushFactory : PushServiceImpl {
    override fun register(context: Context, channel: String) {
        JiPush().register(context, channel)
    }

    override fun unRegister(context: Context) {
    }
}
