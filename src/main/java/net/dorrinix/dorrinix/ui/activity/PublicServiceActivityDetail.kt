package net.dorrinix.dorrinix.ui.activity

/**
 * 公益支持活动详情
 */
const val publicServiceActivity = "/app/service/activity"
