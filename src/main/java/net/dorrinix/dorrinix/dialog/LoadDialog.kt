/*
 * Defines a loading indicator that can be shown with a message, queried, and closed.
 */
package net.dorrinix.dorrinix.dialog

interface LoadDialog{
    /**
     * 显示
     */
    fun show(msg:String)

    fun isShowIng():Boolean
    fun hide()
    fun dismiss()
}
