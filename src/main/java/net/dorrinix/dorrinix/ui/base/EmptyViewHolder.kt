/*
 * A row for an empty list, which either wraps a given view or inflates the empty-list layout for a
 * parent without attaching it.
 */
package net.dorrinix.dorrinix.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class EmptyViewHolder : RecyclerView.ViewHolder {
    constructor(view: View) : super(view)

    constructor(parent: ViewGroup) : this(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_empty_list, parent, false)
    )

}
