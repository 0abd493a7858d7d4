/*
 * Route path for the PK detail screen, plus an id and fromHome query template.
 */
package net.dorrinix.dorrinix.ui.activity

const val pkMatchDetailPath = "/main/pk"
const val pkMatchDetailPathParams = "${pkMatchDetailPath}?id=%s&fromHome=%s"
