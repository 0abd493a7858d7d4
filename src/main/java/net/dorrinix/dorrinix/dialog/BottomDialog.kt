package net.dorrinix.dorrinix.dialog

/**
 * Argument keys; each must stay distinct or saved values overwrite each other.
 */
private const val KEY_CANCEL_OUTSIDE = "bottom_cancel_outside"

private const val KEY_HEIGHT = "bottom_height"

private const val KEY_DIM = "bottom_dim"

private const val KEY_LAYOUT_RES = "bottom_layout_res"
