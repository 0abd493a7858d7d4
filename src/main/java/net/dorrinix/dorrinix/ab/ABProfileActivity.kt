package net.dorrinix.dorrinix.ab

/**
 * Keep request codes distinct so each result maps back to its request.
 */
const val REQUEST_CODE_CAMERA = 1021
const val REQUEST_NICK_NAME = 108
