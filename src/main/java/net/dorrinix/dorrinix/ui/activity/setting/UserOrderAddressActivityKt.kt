/*
 * Route path string, exposed to Java through the `UserOrderAddressActivityKt` class name.
 */
@file:JvmName("UserOrderAddressActivityKt")

package net.dorrinix.dorrinix.ui.activity.setting

const val addressPath = "/main/order/address"
