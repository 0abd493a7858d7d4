/*
 * Empty base for the holders that BaseAdapter accepts; it adds no behaviour.
 */
package net.dorrinix.baseui.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
