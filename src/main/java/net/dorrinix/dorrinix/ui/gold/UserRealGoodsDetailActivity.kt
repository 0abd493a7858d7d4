package net.dorrinix.dorrinix.ui.gold

const val realGoodsPath = "/main/realGoods"

/**
 * The three %s are filled in order with url, name and time. String.format does not URL-encode
 * them.
 */
const val realGoodsPathParams = "/main/realGoods?url=%s&name=%s&time=%s"
