/*
 * Holds the invite-code response: own code, inviter name and avatar, entry flag, rule, reward and
 * share entries.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import net.dorrinix.dorrinix.dialog.ShareDataDomain

class CodeDataDomain {
    var rule: String = ""
    var userCode: String = ""
    var invitationUser: String? = ""
    var invitationUserHeadImg: String? = ""
    var isCanFillInvitationUser: String = ""
    var reward: String = ""
    var shareList: List<ShareDataDomain>? = null
}
