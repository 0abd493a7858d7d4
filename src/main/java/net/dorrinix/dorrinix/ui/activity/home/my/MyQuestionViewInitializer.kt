/*
 * Creates the my-question view on demand by inflating its ViewStub; the inflate listener sets
 * isInflateMyQuestion on the activity.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.view.ViewStub

import net.dorrinix.dorrinix.R

internal class MyQuestionViewInitializer(private val activity: HelpUserActivity) : () -> View {

    override fun invoke(): View {
        val viewStub = activity.findViewById<ViewStub>(R.id.viewMyQuestion)
        // Call invoke at most once: after inflating, the stub leaves the layout, so a later lookup
        // returns null.
        viewStub.setOnInflateListener { _, _ -> activity.isInflateMyQuestion = true }
        return viewStub.inflate()
    }
}
