/*
 * Holds a share message, its rule text and an optional list of share entries.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import net.dorrinix.dorrinix.dialog.ShareDomain

class ShareContent {
    var message: String = ""
    var rule: String = ""
    var list: List<ShareDomain>? = null
}
