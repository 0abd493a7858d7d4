/*
 * Consumer of InfoItem values whose accept body is empty, so every emitted item is ignored.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.functions.Consumer
import net.dorrinix.base.domain.ProductInfoData.InfoItem

internal object ShowProductItemConsumer : Consumer<InfoItem> {
    override fun accept(it: InfoItem) {
    }
}
