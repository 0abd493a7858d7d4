/*
 * Data class holding an untyped answer together with mutable details and type strings.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

data class Content constructor(val answer: Any, var details: String, var type: String)
