/*
 * Contract a host implements so community views can open a post's detail, start a survey by URL
 * and read the community name.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem

interface CommunityBridge {

    fun showCommunityDetail(item: CommunityListItem)

    fun welcomeToSurvey(surveyUrl: String)

    val communityName: String
}
