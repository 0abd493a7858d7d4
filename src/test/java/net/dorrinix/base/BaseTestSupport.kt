package net.dorrinix.base

import org.robolectric.RuntimeEnvironment

/**
 * Starts base as the app does at process start, and waits for work that base hands to its threads.
 */
fun startBase() {
    BaseModule.getInstance().preInit(RuntimeEnvironment.getApplication())
}

fun waitFor(what: String, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}
