package net.dorrinix.kbt.main

/**
 * Route path for the map search screen.
 */
const val pathMapSearch = "/kbt/map/search"
