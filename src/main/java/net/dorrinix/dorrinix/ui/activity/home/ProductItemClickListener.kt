/*
 * Forwards a tap on a product entry to MainCommunityFragment.clickProduct, passing that entry's
 * list of product choices.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View

import net.dorrinix.base.domain.ProductInfoData

class ProductItemClickListener(
    private val fragment: MainCommunityFragment,
    private val item: ProductInfoData.InfoItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.clickProduct(item.list)
    }
}
