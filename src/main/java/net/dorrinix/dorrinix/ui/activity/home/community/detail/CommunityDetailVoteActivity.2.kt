package net.dorrinix.dorrinix.ui.activity.home.community.detail

const val communityVote = "/main/vote"
/**
 * The %s placeholder takes the postId when this string is formatted.
 */
const val communityVoteWithParams = "/main/vote?postId=%s"
