/*
 * Helpers shared by the question and task tests: they find views by exact text under a root and
 * click them or their parent. They also wait for a showing dialog fragment of a given type,
 * install the WeChat package and build a bare activity to start screens from.
 */
package net.dorrinix.dorrinix.question

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import net.dorrinix.dorrinix.idleUntil
import net.dorrinix.kbt.app
import org.robolectric.Shadows.shadowOf

/** The platform apps the share sheets offer are installed (WeChat). */
fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

/** The dialog fragment of the type the activity shows, waiting for it. */
fun <T : DialogFragment> FragmentActivity.shownDialog(type: Class<T>): T {
    var found: T? = null
    idleUntil("a ${type.simpleName}") {
        // Walks each fragment's child manager recursively, so a dialog fragment hosted deep inside
        // nested fragments is still found. Only one whose dialog is showing counts.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        found = all(supportFragmentManager).filterIsInstance(type).firstOrNull { it.dialog?.isShowing == true }
        found != null
    }
    return found!!
}

/** The views under the root whose text is the given one. */
fun View.withText(text: String): List<View> = all().filter { it is TextView && it.text.toString() == text }

/** Clicks the (parent of the) view whose text is the given one. */
fun View.clickText(text: String, parent: Boolean = false) {
    // Throws AssertionError when no view carries the text. With parent set, the direct parent is
    // clicked instead.
    val v = withText(text).firstOrNull() ?: throw AssertionError("no \"$text\" shown")
    (if (parent) v.parent as View else v).performClick()
}

/**
 * A dialog has its own window, so views inside dialogs are not under this root.
 */
fun Activity.root(): View = window.decorView

/** A screen to start others from, as the app's screens do. */
fun launcher(): Activity = org.robolectric.Robolectric.buildActivity(Activity::class.java).setup().get()

/** The views under the root, the root first. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
