package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View

/**
 * 大图
 */
class LargeViewHolder(view: View) : MainTaskViewHolder(view)
