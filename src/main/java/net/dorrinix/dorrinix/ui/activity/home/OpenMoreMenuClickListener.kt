/*
 * Click handler that opens QuestionDetailActivity for the url of the ListBean it was built with.
 * It starts the activity from the fragment's context, and the clicked view is not consulted.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import android.widget.LinearLayout
import net.dorrinix.base.domain.ProductInfoData.InfoItem.ListBean
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity

internal class OpenMoreMenuClickListener(
        private val item: ListBean,
        private val fragment: MainCommunityFragment,
        private val root: LinearLayout
) : View.OnClickListener {
    override fun onClick(it: View?) {
        QuestionDetailActivity.start(fragment.context, url = item.url)
    }
}
