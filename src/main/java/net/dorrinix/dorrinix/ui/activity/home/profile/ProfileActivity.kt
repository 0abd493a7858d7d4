package net.dorrinix.dorrinix.ui.activity.home.profile

/**
 * Request codes for activity results; keep them distinct so results can be told apart.
 */
const val REQUEST_CODE_CAMERA: Int = 1021
const val REQUEST_NICK_NAME: Int = 108
