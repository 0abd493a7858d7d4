/*
 * Holds the background image, title, text line and button of one banner page. WenBannerAdapter
 * creates it from item_wen_banner_item and fills every field in onBindView.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class CommunityBannerVH(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.ivBg)
    val tvTitle: TextView = view.findViewById(net.dorrinix.base.R.id.tvTitle)
    val tvLine1: TextView = view.findViewById(R.id.tvLine1)
    val tvButton: TextView = view.findViewById(R.id.tvButton)
}
