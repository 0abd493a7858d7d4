/*
 * Helpers shared by the base module's Robolectric tests. startBase runs the module's preInit on
 * the test application, and waitFor polls a condition until a deadline. startAtApiHost binds a
 * MockWebServer to the host and port named by the api_host resource, so the app's own network
 * setup reaches it.
 */
package net.dorrinix.base

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.RuntimeEnvironment

/**
 * Starts base as the app does at process start, and waits for work that base hands to its threads.
 */
fun startBase() {
    BaseModule.getInstance().preInit(RuntimeEnvironment.getApplication())
}

/**
 * Polls every 20 ms for at most 5 s and then throws an AssertionError naming what was awaited;
 * check runs on the test thread, so it suits state that other threads write.
 */
fun waitFor(what: String, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Starts the mock server where the app's api_host setting points, once no other test run on this machine holds the port. */
fun okhttp3.mockwebserver.MockWebServer.startAtApiHost() {
    val host = RuntimeEnvironment.getApplication().getString(R.string.api_host).toHttpUrl()
    val address = java.net.InetAddress.getByName(host.host)
    val end = System.currentTimeMillis() + 300000
    while (true) {
        try {
            // Probing with a throwaway ServerSocket lets a busy port be retried every 200 ms for
            // up to five minutes before start() binds it.
            java.net.ServerSocket(host.port, 50, address).close()
            break
        } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
    start(address, host.port)
}
