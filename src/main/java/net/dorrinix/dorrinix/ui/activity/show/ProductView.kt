/*
 * Callback a host activity implements so page fragments can change its title action.
 */
package net.dorrinix.dorrinix.ui.activity.show

interface ProductView {

    //改变标题右侧功能
    fun changeTitleAction(index: Int, id: String)

}
