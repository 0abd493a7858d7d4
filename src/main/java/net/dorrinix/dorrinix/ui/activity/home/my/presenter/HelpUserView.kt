/*
 * Declares the callbacks HelpUserPresenter uses to push results into the help screen: lists to
 * build, views to inflate, status updates and the group dialog. The presenter calls them only from
 * its response handlers, so each runs after its request has completed.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import android.widget.TextView
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemCategoryDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.MyQuestionItem
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionAnswerDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface HelpUserView : BaseView {
    fun createCategoryList(categoryList: List<HelpItemCategoryDomain>)

    fun createNormalList(normalList: List<HelpItemDomain>)

    fun inflateView(data: List<HelpItemDomain>, title: String)

    fun updateResolvedStatus(tv: TextView, resolved: String)
    fun createMyQuestionList(myQuestionList: List<MyQuestionItem>, loadMore: Boolean)
    /**
     * When called from HelpUserPresenter, list holds the question first and then its replies.
     */
    fun inflateQuestionView(list: List<QuestionAnswerDomain>, item: MyQuestionItem,info: String)
    fun updateClickView(statusView: TextView)
    fun showAddGroupDialog(src: String, name: String)
    fun updateActivity(show: Boolean)
    fun showAnswerTipsView(msg: String)
}
