/*
 * Maps a task item type to a freshly inflated layout: type 2 gets the image layout, while type 1
 * and any other value get the common layout.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import net.dorrinix.dorrinix.R

object TaskItemFactory {
    fun createView(type: Int,context: Context): View {
        val inflate = LayoutInflater.from(context)
        return when (type) {
            1 -> {
                // With a null parent, the root's layout attributes are not applied until the
                // caller adds the view to a container.
                inflate.inflate(R.layout.item_task_detail_com,null)
            }
            2 -> {
                inflate.inflate(R.layout.item_task_detail_image,null)
            }
            else -> {
                inflate.inflate(R.layout.item_task_detail_com,null)
            }
        }
    }
}
