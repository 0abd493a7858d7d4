/*
 * Contract for a loading dialog: show it with a message, check it, close it.
 */
package net.dorrinix.baseui.dialog

interface LoadDialog {

    fun show(msg: String)

    fun isShowIng():Boolean

    fun hide()

    fun dismiss()
}
