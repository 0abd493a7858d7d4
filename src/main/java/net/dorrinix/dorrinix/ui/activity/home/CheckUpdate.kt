/*
 * Request body for the version check, adding channel and version number strings.
 */
package net.dorrinix.dorrinix.ui.activity.home

import net.dorrinix.dorrinix.http.RequestDomain

/**
 * 描述：app是否需要升级
 */
class CheckUpdate : RequestDomain() {

    var channel = "wandoujia"
    var version_number = "7"

}
