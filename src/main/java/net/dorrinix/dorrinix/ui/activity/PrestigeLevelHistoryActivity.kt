package net.dorrinix.dorrinix.ui.activity

/**
 * 声望等级记录
 */
const val prestigeLevelHistoryPath = "/app/prestigeLevel/history"
