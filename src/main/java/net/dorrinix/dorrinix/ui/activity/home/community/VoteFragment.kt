/*
 * Declares string constants, each equal to its own name, used as keys within the community vote
 * package.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

const val keyHeadView = "keyHeadView"
const val keySubmitView = "keySubmitView"
const val keyVoteItem = "keyVoteItem"
