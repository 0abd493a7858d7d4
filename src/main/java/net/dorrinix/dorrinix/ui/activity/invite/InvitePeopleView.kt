/*
 * View callbacks that show an invitation code, possibly null, and invite data.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface InvitePeopleView : BaseView {

    fun updateCode(invitationCode: String?)
    fun updatePeople(data: CodeDataDomain)
}
