package net.dorrinix.dorrinix.ui.activity.show

/**
 * Distinct view-type ids for the header, section title and item rows.
 */
const val typeHead = 1
const val typeItemTitle = 2
const val typeItem = 3
