package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View

/**
 * 小图
 */
class SmallViewHolder(view: View) : MainTaskViewHolder(view)
