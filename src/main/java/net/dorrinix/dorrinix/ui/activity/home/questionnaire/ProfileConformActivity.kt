package net.dorrinix.dorrinix.ui.activity.home.questionnaire

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 */
const val profileConformPath = "/main/profile/confirm"


/**
 * The three %s slots are filled in order: isList, id, channelCode.
 */
const val profileConformPathWithParams = profileConformPath+"?isList=%s&id=%s&channelCode=%s"
