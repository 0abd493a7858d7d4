/*
 * Push service backed by JPush: register starts the SDK, sets the channel, binds the user id as
 * alias only when one is already set, and turns debug logging off; unRegister does nothing.
 */
package net.dorrinix.dorrinix.push

import android.content.Context
import cn.jpush.android.api.JPushInterface
import net.dorrinix.dorrinix.manager.UserManager

class JiPush : PushServiceImpl {
    override fun register(context: Context, channel: String) {
        JPushInterface.init(context)
        JPushInterface.setChannel(context, channel)
        if (UserManager.userId.isNotEmpty()) {
            JPushInterface.setAlias(context, 150, UserManager.userId)
        }
        JPushInterface.setDebugMode(false)
    }

    override fun unRegister(context: Context) {

    }

}
