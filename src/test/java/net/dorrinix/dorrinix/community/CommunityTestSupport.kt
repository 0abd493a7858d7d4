/*
 * Shared helpers for the community tests. enterCommunityAsSeedUser sets the app state the screens
 * assume, and follow and openNext turn the last started intent into a built activity. The view
 * helpers read rendered lists and wait on them through idleUntil. finishPages ends web page loads
 * by hand so that lists waiting on those pages can fill in.
 */
package net.dorrinix.dorrinix.community

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.loginAs
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.kbt.open
import net.dorrinix.kbt.rows
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** What the app did before the community screens: consent, no review mode, the seed user logged in. */
fun enterCommunityAsSeedUser() {
    val app = RuntimeEnvironment.getApplication() as PApp
    app.onConfirmProtocol()
    AppCache.getInstance().saveVerifyStatus(false)
    loginAs("10001", "seed-token-10001")
    // ARouter keeps the Application it was first initialised with; a process has one.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, app)
}

/** Follows a link from a screen as the app's dispatcher does (a server link, a banner, a push) and opens the screen it starts. */
fun <T : Activity> follow(link: String, type: Class<T>): T {
    // A throwaway plain Activity issues the link through the app's startActivity(String)
    // extension; the intent it starts is then built as the given type.
    Robolectric.buildActivity(Activity::class.java).setup().get().startActivity(link)
    return open(nextScreen(), type)
}

/** Opens the screen the app started last, as the system would. */
fun <T : Activity> openNext(type: Class<T>): T = open(nextScreen(), type)

/** The list once it holds n rows. */
fun RecyclerView.awaitRows(n: Int, what: String): RecyclerView {
    // A null adapter counts as zero rows, so the wait goes on until an adapter is set.
    idleUntil(what) { (adapter?.itemCount ?: 0) >= n }
    return this
}

fun Intent.className() = component!!.className

/** The web pages under the view finish loading, as the web engine reports it (what SZWebView waits for). */
fun finishPages(view: android.view.View) {
    if (view is android.webkit.WebView) {
        // Reporting progress 100 through the chrome client is the load-finished signal. A web view
        // with no client is left alone.
        org.robolectric.Shadows.shadowOf(view).webChromeClient?.onProgressChanged(view, 100)
    }
    if (view is android.view.ViewGroup) (0 until view.childCount).forEach { finishPages(view.getChildAt(it)) }
}

/** Every text shown under the view, depth first. */
fun android.view.View.allTexts(): List<String> = when (this) {
    is android.widget.TextView -> listOf(text.toString())
    is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
    else -> emptyList()
}

/** Taps the view, or the nearest one holding it that takes taps. */
fun android.view.View.tap() {
    var v: android.view.View = this
    // Climbs parents until one has a click listener. If none up the tree has one, the cast fails
    // on the first parent that is not a View.
    while (!v.hasOnClickListeners()) v = v.parent as android.view.View
    v.performClick()
}

/** Whether each text shows somewhere under the view (alone or inside a longer one, as "@name: reply"). */
fun android.view.View.shows(vararg texts: String): Boolean {
    (this as? RecyclerView)?.rows()
    val shown = allTexts()
    // Each text may match inside a longer label. With no texts given, the result is true.
    return texts.all { t -> shown.any { it.contains(t) } }
}

/** Opens a post by its link, lets its page load and waits for its rows (the post, its page, its comments). */
fun <T : Activity> openPost(link: String, type: Class<T>, title: String, rows: Int): Pair<T, RecyclerView> {
    val post = follow(link, type)
    val list = post.findViewById<RecyclerView>(R.id.recyclerView)
    // The rows must show the title before the page is finished by hand and the full count is
    // awaited.
    idleUntil("the post") { list.rows().isNotEmpty() && list.shows(title) }
    finishPages(list)
    list.awaitRows(rows, "the post's rows")
    return post to list
}
