package net.dorrinix.dorrinix.ui.activity.home.my

/**
 * ARouter route for the medal detail page. MedalActivity passes the medal type as the "type"
 * string.
 */
const val medalDetailPath = "/app/medal/detail"
