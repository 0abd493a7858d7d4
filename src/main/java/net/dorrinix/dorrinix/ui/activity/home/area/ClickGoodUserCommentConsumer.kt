/*
 * On any error, re-enables the given view so it can be tapped again.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.widget.LinearLayout

import io.reactivex.functions.Consumer

class ClickGoodUserCommentConsumer(val view: LinearLayout) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        view.isEnabled = true
    }
}
