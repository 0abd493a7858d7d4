/*
 * Initializes ToastUtils with the given Application before toasts are shown.
 */
package net.dorrinix.baseui

import android.app.Application
import com.hjq.toast.ToastUtils

object BaseUIModule {
    fun init(application: Application) {
        ToastUtils.init(application)
    }
}
