package net.dorrinix.dorrinix.ui.activity

/**
 * 公益支持活动往期
 */
const val publicServiceActivityHistory = "/app/service/history"
