package net.dorrinix.dorrinix.ui.activity

/**
 * path 不带参数
 */
const val NewWelfarePath = "/main/newWelfare"

/**
 * path 带参数
 */
const val NewWelfarePathWithParams = "${NewWelfarePath}?url=%s"
