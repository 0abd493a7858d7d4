/*
 * Holds one profile row. chooseId and chooseValue change as the user picks, while name and
 * position stay fixed.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.domain

/**
 * One row of the base profile: its label, the chosen option's code and text, its row index, and
 * the options it offers (null where the row has its own picker).
 */
class RealPerfectedItemDomain(val name: String, var chooseId: String, var chooseValue: String, val position: Int) {
    var values: List<BaseItem>? = null
}
