package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View

/**
 * Title-row holder that adds nothing to WenViewHolder and binds nothing.
 */
class WenItemTitleHolder(itemView: View) : WenViewHolder(itemView)
