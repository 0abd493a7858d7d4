/*
 * Holds the child views of one home list row, each looked up from the row view the first time it
 * is read.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.view.TDHomeTaskCenterItem

class Holder (private var mItemView: View) {

    /**
     * Each lazy lookup runs findViewById only once, so later reads reuse the same view; an id
     * absent from the row's layout yields null.
     */
    val tvTaskType     by lazy { mItemView.findViewById<TextView>(R.id.tvHotTitle) }
    val tdLeftItemView  by lazy { mItemView.findViewById<TDHomeTaskCenterItem>(R.id.tdItemLeft) }
    val ivChange        by lazy { mItemView.findViewById<ImageView>(R.id.ivHotRefresh) }
    val tdRightItemView by lazy { mItemView.findViewById<TDHomeTaskCenterItem>(R.id.tdItemRight) }
    val tvChange        by lazy { mItemView.findViewById<TextView>(R.id.tvHotRefresh) }
    val rlEmpty         by lazy { mItemView.findViewById<RelativeLayout>(R.id.rlEmpty) }
    val rlEmptyAll      by lazy { mItemView.findViewById<RelativeLayout>(R.id.rlEmptyAll) }

}
