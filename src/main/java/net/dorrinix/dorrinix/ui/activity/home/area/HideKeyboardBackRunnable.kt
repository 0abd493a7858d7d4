/*
 * Presses back on the fragment's activity, and does nothing when the fragment is detached.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

class HideKeyboardBackRunnable(val listener: HideKeyboardClickListener) : Runnable {
    override fun run() {
        listener.fragment.activity?.onBackPressed()
    }
}
