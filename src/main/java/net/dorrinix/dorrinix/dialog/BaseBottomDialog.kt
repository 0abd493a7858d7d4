package net.dorrinix.dorrinix.dialog

/**
 * Default dim fraction, .2f, used when none is supplied.
 */
private const val DEFAULT_DIM = .2f
