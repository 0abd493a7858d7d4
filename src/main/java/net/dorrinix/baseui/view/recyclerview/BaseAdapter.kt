/*
 * Base adapter that limits holders to BaseViewHolder subclasses and adds no behaviour.
 */
package net.dorrinix.baseui.view.recyclerview

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>()
