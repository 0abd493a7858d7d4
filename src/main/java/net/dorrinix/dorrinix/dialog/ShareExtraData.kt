package net.dorrinix.dorrinix.dialog

/**
 * 分享对象
 */
class ShareExtraData(var id: String, var type: String) {
}
