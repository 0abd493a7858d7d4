/*
 * Route path and query template for the PK second-level comment screen.
 */
@file:JvmName("PkCommentSecondActivityKt")

package net.dorrinix.dorrinix.ui.activity.home.community

const val pkCommentSecond = "/main/comment/pk/second"

const val pkCommentSecondPathParams = pkCommentSecond + "?postId=%s&rootCommentId=%s"
