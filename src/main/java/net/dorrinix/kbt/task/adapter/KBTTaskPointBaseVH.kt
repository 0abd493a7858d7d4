/*
 * Shared holder type so KBTTaskPointAdapter can return either a header row or a point row.
 */
package net.dorrinix.kbt.task.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class KBTTaskPointBaseVH(view: View) : RecyclerView.ViewHolder(view)
