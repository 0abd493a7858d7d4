/*
 * Holds ready references to every view of a two-sided vote row, each looked up once when the
 * holder is built. Binding code elsewhere then sets the row's texts, percentages, progress bars,
 * support flags and result icons through these fields without searching the view tree again. The
 * holder only finds views and sets none of their content.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R

/**
 * Each lookup result is stored in a non-null property, so building the holder fails if the
 * inflated layout lacks any of these ids.
 */
class PkMatchDetailVoteVH(view: View): PkMatchDetailVH(view) {

    /**
     * Left and right description texts, action buttons and their containers, plus the shared end
     * description.
     */
    val tvRightDesc: TextView = view.findViewById(R.id.tvRightDesc)
    val tvEndDesc: TextView = view.findViewById(R.id.tvEndDesc)
    val tvLeftDesc: TextView = view.findViewById(R.id.tvLeftDesc)
    val tvRightButton: TextView = view.findViewById(R.id.tvRightButton)
    val tvLeftButton: TextView = view.findViewById(R.id.tvLeftButton)
    val llRight: LinearLayout = view.findViewById(R.id.llRight)
    val llLeft: LinearLayout = view.findViewById(R.id.llLeft)

    /**
     * Progress labels and percentage texts for the two sides.
     */
    val tvProgressLeft: TextView = view.findViewById(R.id.tvProgressLeft)
    val tvRightPer: TextView = view.findViewById(R.id.tvRightPer)
    val tvLeftPer: TextView = view.findViewById(R.id.tvLeftPer)
    val tvProgressRight: TextView = view.findViewById(R.id.tvProgressRight)

    /**
     * Spacer texts and progress containers for each side.
     */
    val tvProgressSpaceLeft: TextView = view.findViewById(R.id.tvProgressSpaceLeft)
    val tvProgressSpaceRight: TextView = view.findViewById(R.id.tvProgressSpaceRight)
    val rlProgressLeft: RelativeLayout = view.findViewById(R.id.rlProgressLeft)
    val rlProgressRight: RelativeLayout = view.findViewById(R.id.rlProgressRight)
    /**
     * Support-flag and result images, one per side.
     */
    val tvRightSupportFlag: ImageView = view.findViewById(R.id.tvRightSupportFlag)
    val tvLeftSupportFlag: ImageView = view.findViewById(R.id.tvLeftSupportFlag)
    val ivLeftResult: ImageView = view.findViewById(R.id.ivLeftResult)
    val ivRightResult: ImageView = view.findViewById(R.id.ivRightResult)

    /**
     * Typed only as View, so callers can change visibility or layout but nothing specific to a
     * subclass.
     */
    val llProgressRight: View = view.findViewById(R.id.llProgressRight)
    val llProgressLeft: View = view.findViewById(R.id.llProgressLeft)

}
