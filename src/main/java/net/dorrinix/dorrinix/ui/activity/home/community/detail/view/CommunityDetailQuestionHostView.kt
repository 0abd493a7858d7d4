/*
 * Base host plus a startQuestion callback that takes a URL string.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.view

interface  CommunityDetailQuestionHostView: CommunityDetailBaseHostView {
    fun startQuestion(url: String)

    }
