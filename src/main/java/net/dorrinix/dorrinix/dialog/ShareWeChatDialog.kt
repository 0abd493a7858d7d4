package net.dorrinix.dorrinix.dialog

/**
 * File-private, so it does not clash with the same key in ShareDialog.
 */
private const val KEY = "list_key"
