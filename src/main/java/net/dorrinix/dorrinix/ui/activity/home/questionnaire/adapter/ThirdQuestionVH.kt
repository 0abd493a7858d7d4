/*
 * A bare holder that adds no fields or behaviour to RecyclerView.ViewHolder.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ThirdQuestionVH(view: View) : RecyclerView.ViewHolder(view)
