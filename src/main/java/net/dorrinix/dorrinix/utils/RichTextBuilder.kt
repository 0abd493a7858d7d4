package net.dorrinix.dorrinix.utils

/**
 * The app's name for the shared span builder of the base module.
 */
typealias RichTextBuilder = net.dorrinix.base.RichTextBuilder
