/*
 * View callbacks the code presenter drives: button enabling, countdown text and reset.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface GetCodeView: BaseView {
    fun setGetCodeEnable(enable: Boolean)
    fun setCountText(count: Long)
    fun codeViewRest()
}
