package net.dorrinix.kbt

const val pathKbtMain = "/kbt/main"

/**
 * Filled with String.format, e.g. format(pathKbtMainWithParams, "1") gives "/kbt/main?index=1".
 */
const val pathKbtMainWithParams = "$pathKbtMain?index=%s"
