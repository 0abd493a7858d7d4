/*
 * Shared abstract RecyclerView holder type that the task item holders extend.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder (view: View) : RecyclerView.ViewHolder(view)
