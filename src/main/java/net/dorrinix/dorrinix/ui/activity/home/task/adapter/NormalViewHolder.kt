package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View

/**
 * 中图
 */
class NormalViewHolder(view: View) : MainTaskViewHolder(view)
