package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import io.reactivex.Observable

import java.util.HashMap

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionData
import net.dorrinix.dorrinix.ui.base.PullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView

/**
 * index is sent as the "type" parameter; code is sent as surveyChannelCode and defaults to "0".
 */
class QuestionPresenter(
    view: BasePullRefreshView<QuestionData>,
    val index: Int,
    val code: String = "0"
) : PullRefreshPresenter<BasePullRefreshView<QuestionData>, QuestionData>(view) {
    override fun createParams(): HashMap<String, String> {
        // Sends the current page, then moves to the next: loadInit sets page 1, so the first load
        // asks for page 1 and each load-more for the one after.
        return paramsOf(
            "type" to "$index",
            "surveyChannelCode" to code,
            "page" to "${page++}"
        )
    }

    override fun createLoadObservable(
        params: Map<String, String>,
        isLoadMore: Boolean
    ): Observable<ResponseDomain<QuestionData>> {
        // Refresh and load-more use the same request; only the page value in params tells them
        // apart.
        return NetRequest.request(NetRequest.createApi(Question::class.java).getList(params))
    }
}
