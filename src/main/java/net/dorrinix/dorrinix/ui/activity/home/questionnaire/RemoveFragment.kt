/*
 * A transaction step that adds removal of the constructor's fragment and returns the same
 * transaction, so calls can keep chaining.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class RemoveFragment(private val fragment: Fragment) : (FragmentTransaction) -> FragmentTransaction {

    override fun invoke(actionFragment: FragmentTransaction): FragmentTransaction {
        return actionFragment.remove(fragment)
    }

}
