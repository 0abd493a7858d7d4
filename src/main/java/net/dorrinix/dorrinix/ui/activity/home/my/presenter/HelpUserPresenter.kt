/*
 * Drives the help screen by fetching the FAQ and category lists, one category's questions, the
 * user's own questions page by page, one question's reply thread and group info, then handing each
 * result to HelpUserView. Every request goes through NetRequest to ProfileApi and is subscribed
 * with subscribeP against the view, and most failed responses show the server message as a toast.
 * Only two pieces of state carry over between calls: the page counter used by loadMyQuestion and
 * the canClickResolveButton gate used by feedBackAnswer.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.MyQuestionItem
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionAnswerDomain
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class HelpUserPresenter(mView: HelpUserView) : BasePresenterImpl<HelpUserView>(mView) {

    /**
     * Last page asked for in the user's own questions. A value of 0 means none yet, because
     * loadParam increments it before each request.
     */
    private var page: Int = 0
    private var limit: Int = 20

    /**
     * While this is false, feedBackAnswer returns without sending anything. feedBackAnswer sets it
     * to false before its request.
     */
    var canClickResolveButton = true

    /**
     * showDialog only decides whether the loading view appears. Each list in the response is
     * passed on only when present, and a missing join flag counts as false.
     */
    fun loadQuestion(showDialog: Boolean) {
        if (showDialog) {
            mView.showLoadView()
        }
        NetRequest
                .create(ProfileApi::class.java)
                .getMainList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    if (it.isSuccess) {
                        it.data?.faqList?.let { data ->
                            mView.createNormalList(data)
                        }
                        it.data?.categoryList?.let { data ->
                            mView.createCategoryList(data)
                        }
                        mView.updateActivity(it.data?.isJoinWechatFlag ?: false)
                    } else {
                        mView.showToast(it.msg)
                    }
                }

    }

    /**
     * A refresh (loadMore false) resets page to 0, so loadParam asks for page 1. Each load-more
     * then asks for the next page: a refresh gives page 1, and two load-mores after it give pages
     * 2 and 3.
     */
    fun loadMyQuestion(loadMore: Boolean, pullRefresh: SmartRefreshLayout) {
        if (!loadMore) {
            page = 0
        }
        NetRequest.request(
                NetRequest.create(ProfileApi::class.java).getMyList(loadParam)
        )
                .subscribeP(mView) {
                    // Only a refresh has a refresh animation to stop. The load-more indicator is
                    // ended in every case.
                    if (!loadMore) {
                        pullRefresh.finishRefresh()
                    }
                    pullRefresh.finishLoadMore(true)
                    if (it.isSuccess) {
                        // A missing or empty list on refresh turns off load-more. An empty page
                        // during load-more leaves the list and the setting unchanged.
                        if (it.data?.list == null || it.data?.list!!.size == 0) {
                            if (!loadMore) {
                                pullRefresh.isEnableLoadMore = false
                            }
                        } else {
                            mView.createMyQuestionList(it.data!!.list, loadMore)
                            pullRefresh.finishLoadMore(true)
                        }
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }

    // Each read advances to the next page.
    private val loadParam: Map<String, String>
        get() = paramsOf(
                "page" to (++page).toString(),
                "limit" to limit.toString()
        )

    fun loadCategoryList(id: String, title: String) {
        mView.showLoadView()
        NetRequest.create(ProfileApi::class.java)
                .getQuestionList(paramsOf("categoryId" to id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    if (it.isSuccess && it.data != null) {
                        mView.inflateView(it.data!!, title)
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }

    fun loadMyQuestionInfo(item: MyQuestionItem, statusView: TextView) {
        mView.showLoadView()
        NetRequest.create(ProfileApi::class.java)
                .getMyQuestionDetail(paramsOf("feedbackId" to item.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    if (it.isSuccess && it.data != null) {
                        // A null reply list becomes an empty one, so the question can still be
                        // shown on its own.
                        val replyList = it.data!!.replyList as MutableList<QuestionAnswerDomain>?
                                ?:mutableListOf()
                        // The question goes in at index 0, so the view receives it ahead of its
                        // replies.
                        replyList.add(0, it.data!!.feedbackQuestionDto)
                        mView.inflateQuestionView(replyList, item, it.data!!.info ?: "")
                        // Only items with status 0 also get their status view updated.
                        if (item.status == 0) {
                            mView.updateClickView(statusView)
                        }
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }

    fun feedBackAnswer(type: String, answerId: String, resolved: String, tv: TextView) {
        // This guards against repeated taps: once the flag is false, further calls return without
        // a request.
        if (!canClickResolveButton) {
            return
        }
        canClickResolveButton = false
        NetRequest.create(ProfileApi::class.java)
                .feedBackAnswer(paramsOf(
                        "helpId" to answerId,
                        "type" to type,
                        "type" to resolved
                ))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    if (it.isSuccess) {
                        mView.showToast(it.msg)
                        mView.updateResolvedStatus(tv, resolved)
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }


    fun requestGroup() {
        mView.showLoadView()
        NetRequest.create(ProfileApi::class.java)
                .getGroupInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    // Unlike the other calls, this one checks only for data and not isSuccess. A
                    // missing imgUrl or name is passed on as an empty string.
                    if (it.data != null) {
                        val src = it.data?.get("imgUrl") ?: ""
                        val name = it.data?.get("name") ?: ""
                        mView.showAddGroupDialog(src, name)
                    }
                }

    }


}
