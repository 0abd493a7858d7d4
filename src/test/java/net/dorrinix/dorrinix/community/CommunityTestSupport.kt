package net.dorrinix.dorrinix.community

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.dorrinix.loginAs
import net.dorrinix.dorrinix.nextScreen
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.kbt.open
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
    Robolectric.buildActivity(Activity::class.java).setup().get().startActivity(link)
    return open(nextScreen(), type)
}

/** Opens the screen the app started last, as the system would. */
fun <T : Activity> openNext(type: Class<T>): T = open(nextScreen(), type)

/** The list once it holds n rows. */
fun RecyclerView.awaitRows(n: Int, what: String): RecyclerView {
    idleUntil(what) { (adapter?.itemCount ?: 0) >= n }
    return this
}

fun Intent.className() = component!!.className
