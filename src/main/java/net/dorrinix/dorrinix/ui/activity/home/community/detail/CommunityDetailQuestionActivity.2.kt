package net.dorrinix.dorrinix.ui.activity.home.community.detail

const val communityQuestion = "/main/community/detail/question"
/**
 * The %s placeholder takes the postId when this string is formatted.
 */
const val communityQuestionWithParams = "/main/community/detail/question?postId=%s"
