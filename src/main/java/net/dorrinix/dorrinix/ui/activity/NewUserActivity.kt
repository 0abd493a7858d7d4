package net.dorrinix.dorrinix.ui.activity

/**
 * A path with no query parameters.
 */
const val NewUserPath = "/main/newUser"
