/*
 * Dialog listener whose callbacks do nothing, so sending or dismissing has no effect.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import net.dorrinix.dorrinix.ui.activity.home.community.InputTextMsgDialog

internal class InputTextMsgDialogListener : InputTextMsgDialog.OnTextSendListener {
    override fun dismiss() {

    }

    override fun onTextSend(msg: String) {

    }


}
