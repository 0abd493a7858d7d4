package net.dorrinix.dorrinix.ui.activity.home.community

/**
 * Request code; keep it distinct from other codes handled by the same receiver.
 */
const val questionRequestCode = 1008
