/*
 * Route path and query template, holding the same strings as the real-goods detail route.
 */
package net.dorrinix.dorrinix.ui.gold

const val realGoodsWithAddressPath = "/main/realGoods"

const val realGoodsWithAddressPathParams = "/main/realGoods?url=%s&name=%s&time=%s"
