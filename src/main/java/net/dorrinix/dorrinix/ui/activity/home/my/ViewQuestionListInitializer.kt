/*
 * Inflates the category-list ViewStub on demand, and the inflate listener sets isInflateList on
 * the activity. After that the stub is gone from the layout, so invoke works only once.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.view.ViewStub

import net.dorrinix.dorrinix.R

internal class ViewQuestionListInitializer(private val activity: HelpUserActivity) : () -> View {

    override fun invoke(): View {
        val viewStub = activity.findViewById<ViewStub>(R.id.viewCategoryList)
        viewStub.setOnInflateListener { _, _ -> activity.isInflateList = true }
        return viewStub.inflate()
    }
}
