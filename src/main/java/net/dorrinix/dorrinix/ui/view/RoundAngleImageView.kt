package net.dorrinix.dorrinix.ui.view

/**
 * The app's name for the rounded-corner image view of the baseui module.
 */
typealias RoundAngleImageView = net.dorrinix.baseui.view.RoundAngleImageView
