/*
 * A response callback that accepts any ResponseDomain and ignores it.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import net.dorrinix.dorrinix.http.ResponseDomain

private object UpdateBannerResponseHandler : (ResponseDomain<*>) -> Unit {
  // 结果无需处理
  override fun invoke(it: ResponseDomain<*>) {
  }
}
