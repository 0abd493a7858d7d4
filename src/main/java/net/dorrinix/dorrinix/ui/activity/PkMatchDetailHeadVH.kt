/*
 * Holder for the header row of the PK detail list that caches the name and time texts, plus two
 * gold groups whose containers are kept apart from their amount texts.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R

class PkMatchDetailHeadVH(view: View) : PkMatchDetailVH(view) {

    val tvName: TextView = view.findViewById(R.id.tvName)
    val tvTime: TextView = view.findViewById(R.id.tvTime)
    val llJoinGold: View = view.findViewById(R.id.llJoinGold)
    val llSuccessGold: View = view.findViewById(R.id.llSuccessGold)
    val tvJoinGold: TextView = view.findViewById(R.id.tvJoinGold)
    val tvSuccessGold: TextView = view.findViewById(R.id.tvSuccessGold)
}
