package net.dorrinix.dorrinix.ui.activity.home.community.detail

const val communityDiscuss = "/main/community"
/**
 * The %s placeholder takes the postId when this string is formatted.
 */
const val communityDiscussWithParams = "/main/community?postId=%s"
