/*
 * Holds a share headline, a description and a nullable share list that only this class can assign.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.dialog.ShareDomain

class ShareContent {

    val description = ""
    val headline = ""

    var list: ArrayList<ShareDomain>? = null
        private set
}
