package net.dorrinix.dorrinix.ui.activity

/**
 * 我的声望等级
 */
const val prestigeLevelPath = "/app/prestigeLevel"
