/*
 * The questionnaire variant of the community detail screen gives the adapter the activity itself
 * as host, so the adapter can call startQuestion. startQuestion opens QuestionDetailActivity for a
 * result, tagged with a private request code. When a result with that code comes back,
 * onActivityResult reloads the list through the base onRefresh. Comments load through the same
 * getCommunityDiscessComment request the other detail screens use.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailBaseAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailQuestionAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailQuestionHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity

@Route(path = communityQuestion)
class CommunityDetailQuestionActivity : CommunityDetailBaseActivity(), CommunityDetailQuestionHostView {

    /**
     * Matched in onActivityResult, so only returns from the questionnaire screen trigger a reload.
     */
    private val requestCodeUrl = 903
    override fun getTitleStr(): String {
        return "问卷"
    }

    /**
     * The type value is handed to the base activity, which uses it in its own requests.
     */
    override fun getType(): String {
        return "2"
    }

    override fun createAdapter(
        commentList: ArrayList<CommunityCommentItem>,
        host: CommunityDetailBaseHostView
    ): CommunityDetailBaseAdapter {
        // Passes this instead of host, because the adapter needs the
        // CommunityDetailQuestionHostView methods, such as startQuestion.
        return CommunityDetailQuestionAdapter(commentList, this)
    }

    override fun createObservable(params: Map<String, String>): Observable<ResponseDomain<List<CommunityCommentItem>>> {
        return NetRequest.request(NetRequest.create(Api::class.java).getCommunityDiscessComment(params))
    }

    override fun startQuestion(url: String) {
        QuestionDetailActivity.startForResult(this, url, "", requestCodeUrl)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any resultCode, including a cancelled questionnaire, since resultCode is not
        // checked.
        if (requestCode == requestCodeUrl) {
            // Looks up the pullRefresh layout by id, so the base layout must contain a
            // SmartRefreshLayout with that id.
            val pullView = findViewById<SmartRefreshLayout>(R.id.pullRefresh)
            onRefresh(pullView)
        }
    }
}

/**
 * Route path; the WithParams form takes the postId through %s.
 */
const val communityQuestion = "/main/community/detail/question"
const val communityQuestionWithParams = "/main/community/detail/question?postId=%s"
