/*
 * Shared helpers for the money tests: they open screens the way a user reaches them, find views
 * and dialogs by exact text, and query the backend over HTTP as the seed user. Every text lookup
 * goes through View.viewWithText, which climbs to the nearest clickable ancestor, so performClick
 * on the result reaches the row's listener. openFromMyTab drains earlier started intents before it
 * taps, so nextScreen returns the screen that tap opened.
 */
package net.dorrinix.dorrinix.money

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.chaychan.library.BottomBarLayout
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.kbt.app
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screen a row of the My tab opens, tapped as the user does. */
fun openMyTabRow(title: String) = openFromMyTab(title) { it.viewWithText(title) }

/** The screen a view of the My tab opens. */
fun openFromMyTab(what: String, find: (android.app.Activity) -> View?): android.content.Intent {
    // Builds a fresh MainActivity through its whole lifecycle. Child 3 of the bottom bar is tapped
    // as the My tab.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<BottomBarLayout>(R.id.tdBottomBar).getChildAt(3).performClick()
    idleUntil("the My tab's $what") { find(main) != null }
    // Empties Robolectric's queue of started activities, so the intent returned below comes from
    // this tap and not from something the main screen started on its own.
    while (shadowOf(app).nextStartedActivity != null) Unit
    find(main)!!.performClick()
    return nextScreen()
}

/** The view showing exactly this text (its clickable row, when the text sits in one), if any. */
fun android.app.Activity.viewWithText(text: String): View? = window.decorView.viewWithText(text)

/**
 * Searches the subtree with FIND_VIEWS_WITH_TEXT, which also matches views that only contain the
 * text. The result is then narrowed to the first TextView whose whole text equals the wanted text,
 * and null is returned when none does.
 */
fun View.viewWithText(text: String): View? {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    val view = found.firstOrNull { (it as? TextView)?.text?.toString() == text } ?: return null
    var row: View = view
    // Walks up the parents to the first clickable view. For example, a title TextView inside a
    // clickable row layout yields the row; if the walk reaches the root without finding one, the
    // matched TextView itself is returned.
    while (!row.isClickable && row.parent is View) row = row.parent as View
    return if (row.isClickable) row else view
}

/** The showing dialog (the latest first) that holds this text, if any. */
fun dialogWith(text: String): Dialog? =
    ShadowDialog.getShownDialogs().reversed().firstOrNull { it.isShowing && it.window?.decorView?.viewWithText(text) != null }

/** Taps the button with this text in the showing dialog that holds the other text (the button's own by default). */
fun tapInDialog(text: String, inDialogWith: String = text) {
    // Each !! fails the test at once if no showing dialog holds inDialogWith, or if that dialog
    // has no view with the button text.
    dialogWith(inDialogWith)!!.window!!.decorView.viewWithText(text)!!.performClick()
}

/** What the backend stand-in answers the seed user at this path, as the app would ask. */
fun net.dorrinix.stubs.backend.BackendServer.ask(path: String, vararg params: Pair<String, String>): com.google.gson.JsonObject {
    val body = com.google.gson.JsonObject().apply {
        // Every request carries the seed user's token, and each param is added as a further string
        // property of the JSON body.
        addProperty("token", "seed-token-10001")
        params.forEach { addProperty(it.first, it.second) }
    }
    // Always a POST to the running server's local port, so it needs the backend to have been
    // started and not yet stopped.
    val request = okhttp3.Request.Builder().url("http://127.0.0.1:$port$path")
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()
    // use closes the response. The body must parse as a JSON object, otherwise the call throws.
    return okhttp3.OkHttpClient().newCall(request).execute().use {
        com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject
    }
}

/** Opens a link as the app's screens do (net.dorrinix.dorrinix.utils.kotlin.startActivity from an activity). */
fun openLink(uri: String) {
    // A bare Activity, set up through its lifecycle, is the caller. The link's target is therefore
    // read afterwards from the started-activity queue, for example by nextScreen.
    Robolectric.buildActivity(android.app.Activity::class.java).setup().get().startActivity(uri)
}
