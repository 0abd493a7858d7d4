/*
 * Callback that receives a clicked Details item plus an isOnlyImage flag.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.domain.Details

interface ChooseImage {

    fun onItemClick(item: Details, isOnlyImage: Boolean)
}
