package net.dorrinix.dorrinix.ui.activity.home.profile

/**
 * Chinese labels for the gender, city and birth-year rows.
 */
internal const val userGarment = "性别"
internal const val userCity = "所在城市"
internal const val birthDay = "出生年份"
