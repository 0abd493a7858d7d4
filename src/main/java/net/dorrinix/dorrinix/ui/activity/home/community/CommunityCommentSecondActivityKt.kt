/*
 * ARouter path of the second-level comment screen, plus a template that adds the post and root
 * comment ids.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

const val communityCommentSecond = "/main/comment/community/second"

/**
 * Filled in order, so String.format(communityCommentSecondPathParams, "12", "7") gives
 * "/main/comment/community/second?postId=12&rootCommentId=7".
 */
const val communityCommentSecondPathParams = "$communityCommentSecond?postId=%s&rootCommentId=%s"
