package net.dorrinix.dorrinix.ui.activity

const val forgetPassword = "/main/forget/password"
/**
 * The %s is filled with the title value.
 */
const val forgetPasswordPathParams = "/main/forget/password?title=%s"
