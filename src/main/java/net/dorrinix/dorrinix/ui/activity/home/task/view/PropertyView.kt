/*
 * Declares an empty view contract that only inherits BaseView's members.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.view

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface PropertyView :BaseView{
}
