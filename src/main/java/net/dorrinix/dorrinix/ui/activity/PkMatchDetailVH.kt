/*
 * Base holder for PK detail rows; show() passes its flag to the setVisibility extension on the
 * whole row view.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.utils.kotlin.setVisibility

open class PkMatchDetailVH(private val view: View) : RecyclerView.ViewHolder(view) {

    fun show(show: Boolean) {
        view.setVisibility(show)
    }
}
