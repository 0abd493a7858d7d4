package net.dorrinix.dorrinix.ui.activity.home.community

const val areaCommentSecond = "/main/comment/area/second"

/**
 * Filled by String.format with postId first and rootCommentId second, so arguments must follow
 * that order.
 */
const val areaCommentSecondPathParams = "$areaCommentSecond?postId=%s&rootCommentId=%s"
