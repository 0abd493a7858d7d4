/*
 * Helpers shared by the task screen tests. openRoute goes through the app's own routing and then
 * builds the activity that routing asked for. backendData reads the backend directly as the seed
 * user, so tests can check what was stored.
 */
package net.dorrinix.kbt.task

import android.app.Activity
import android.content.Intent
import android.os.Looper
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.dorrinix.nextScreen
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.Robolectric
import net.dorrinix.kbt.app
import org.robolectric.Shadows.shadowOf

/** Opens the route as the app's screens do and builds the activity it starts. */
fun <T : Activity> openRoute(url: String, type: Class<T>): T {
    startRouteActivity(app, url)
    // Idling the main looper first lets any work the route queued there run before nextScreen
    // takes the started intent.
    shadowOf(Looper.getMainLooper()).idle()
    return Robolectric.buildActivity(type, nextScreen()).setup().get()
}

/** The backend's data for a call as the seed user (to check what it holds). */
fun backendData(path: String, vararg params: Pair<String, String>): Any? {
    val url = app.getString(net.dorrinix.base.R.string.api_host).toHttpUrl().newBuilder().encodedPath(path)
    // The seed user's token is appended after the caller's parameters, so every read is made as
    // that user.
    for ((k, v) in params.toList() + ("token" to "seed-token-10001")) url.addQueryParameter(k, v)
    val body = OkHttpClient().newCall(Request.Builder().url(url.build()).build()).execute().use { it.body!!.string() }
    // Only the response's data member is returned; opt gives null when the response has none.
    return JSONObject(body).opt("data")
}
