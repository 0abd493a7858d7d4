/*
 * Holder for the like row of the PK detail list that caches the clickable like area, its icons and
 * the like and view counters.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R

class PkMatchDetailGoodVH(view: View) : PkMatchDetailVH(view) {

    val llClickGood: View = view.findViewById(R.id.llClickGood)
    val ivGoodCenter: View = view.findViewById(R.id.ivGoodCenter)
    val ivGood: ImageView = view.findViewById(R.id.ivGood)
    val tvGood: TextView = view.findViewById(R.id.tvGood)
    val tvViewCount: TextView = view.findViewById(R.id.tvViewCount)
}
