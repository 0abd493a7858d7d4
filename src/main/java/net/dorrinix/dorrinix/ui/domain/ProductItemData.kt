/*
 * Extends the preview list's DataItem with a title and a view-type number, and can fill its
 * inherited fields from an existing DataItem.
 */
package net.dorrinix.dorrinix.ui.domain

class ProductItemData : ProductPreviewListData.ListData.DataItem() {

    var titleName: String? = null
    var itemViewType = 0

    /**
     * Copies the listed inherited fields from item; titleName and itemViewType are left as they
     * were, so set them separately.
     */
    fun copy(item: ProductPreviewListData.ListData.DataItem) {
        this.id = item.id
        this.pid = item.pid
        this.productName = item.productName
        this.productImage = item.productImage
        this.productUrl = item.productUrl
        this.type = item.type
        this.isEntrance = item.isEntrance
        this.createTime = item.createTime
        this.updateTime = item.updateTime
        this.skip = item.skip
    }

}
