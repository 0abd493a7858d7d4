/*
 * On click, asks the activity's presenter to load the list for this item's category id and name; a
 * null presenter makes the click a no-op.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemCategoryDomain

internal class CategoryItemClickListener(
    private val item: HelpItemCategoryDomain,
    private val activity: HelpUserActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.mPresenter?.loadCategoryList(item.categoryId, item.categoryName)
    }
}
