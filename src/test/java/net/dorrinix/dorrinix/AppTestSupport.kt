/*
 * Helpers for the app's Robolectric tests. They start the BackendServer and ObjectStoreServer on
 * the ports named by the api_host and upload_host resources, pump the main looper while waiting,
 * log a user in, take the next started activity and type into wrapped fields. Both servers are
 * retried for up to five minutes while their port is bound elsewhere, and the waits give up after
 * 20 s.
 */
package net.dorrinix.dorrinix

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.DBInstance
import net.dorrinix.base.cache.db.entity.UserInfoEntity
import net.dorrinix.stubs.backend.BackendServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in, where the app's api_host setting points (waiting while another test run holds the port). */
fun startBackend(): BackendServer {
    // Only the port is taken from api_host. The BackendServer constructor binds that port and
    // throws BindException while it is in use, and the loop retries every 200 ms.
    val port = RuntimeEnvironment.getApplication().getString(net.dorrinix.base.R.string.api_host).toHttpUrl().port
    val end = System.currentTimeMillis() + 300000
    while (true) {
        try {
            return BackendServer(port)
        } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}

/** The object store stand-in, where the app's upload_host setting points (waiting while another test run holds the port). */
fun startStore(): net.dorrinix.stubs.upload.ObjectStoreServer {
    val host = RuntimeEnvironment.getApplication().getString(net.dorrinix.base.R.string.upload_host).toHttpUrl()
    val end = System.currentTimeMillis() + 300000
    while (true) {
        try {
            // Unlike the backend, the object store gets both host and port from upload_host.
            return net.dorrinix.stubs.upload.ObjectStoreServer(host.host, host.port)
        } catch (e: java.net.BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}

/** Runs the main looper and the app's background requests until check holds. */
fun idleUntil(what: String, check: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // Each round advances the main looper by 100 ms, so posted callbacks and delayed messages
        // run between checks, unlike in waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Logs in as the app does once the server gave a token. */
fun loginAs(userId: String, token: String) {
    AppCache.getInstance().saveOrUpdateUser(UserInfoEntity().apply { this.userId = userId; this.token = token })
    // Waiting until the database holds the token lets later steps rely on the login being stored.
    idleUntil("the stored user") { DBInstance.getInstance().getUseToken() == token }
}

/** The next screen the app started, waiting for it. */
fun nextScreen(): Intent {
    var next: Intent? = null
    idleUntil("the next screen") {
        // nextStartedActivity removes the intent it returns, so each call of nextScreen consumes
        // one started activity.
        next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        next != null
    }
    return next!!
}

/** Types into the first text field under the view (an InputView wraps its EditText). */
fun typeInto(view: View, text: String) {
    // Depth-first: returns the view itself if it is an EditText, otherwise the first EditText
    // among its children in order, or null; the !! below fails when there is none.
    fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { edit(g.getChildAt(it)) }.firstOrNull()
    }
    edit(view)!!.setText(text)
}
