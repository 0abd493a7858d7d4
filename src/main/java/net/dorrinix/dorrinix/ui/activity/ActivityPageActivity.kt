package net.dorrinix.dorrinix.ui.activity

const val activityPagePath = "/main/activity/page"
/**
 * The %s is filled with the id value, for example with String.format.
 */
const val activityPagePathWithParams = "/main/activity/page?id=%s"
