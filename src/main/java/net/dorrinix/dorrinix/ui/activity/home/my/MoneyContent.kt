/*
 * Wrapper for a nullable list of MoneyItem entries.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

data class MoneyContent (
    var list:List<MoneyItem>?
)
