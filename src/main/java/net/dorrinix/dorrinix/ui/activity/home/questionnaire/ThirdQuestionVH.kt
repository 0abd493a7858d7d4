/*
 * Row holder for a questionnaire list, adding nothing beyond the base holder.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ThirdQuestionVH(view: View) : RecyclerView.ViewHolder(view)
