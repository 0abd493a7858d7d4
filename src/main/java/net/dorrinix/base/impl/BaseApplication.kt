/*
 * Each module implements all three calls. VideoPlayerModule leaves them empty.
 */
package net.dorrinix.base.impl

import android.app.Application

/**
 * Contract for a module's app-level setup with the install channel, plus login and logout of a
 * user. Kotlin, so that callers may name the arguments.
 */
interface BaseApplication {
    fun init(application: Application, channel: String)
    fun loginIn(isLogin: Boolean, userId: String)
    fun loginOut()
}
