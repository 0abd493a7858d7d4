/*
 * Opens a questionnaire list for one channel code passed in the Intent, and embeds
 * QuestionThirdListFragment for that code. The title is resolved separately from the list. The
 * activity fetches the channel list through getThirdList and uses the show name of the entry whose
 * channelCode matches, falling back to DataManager's question title.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.content.Context
import android.content.Intent

import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.Question

class QuestionThirdListActivity : UIBaseActivity() {

    companion object {

        fun start(context: Context, code: String) {
            val intent = Intent(context, QuestionThirdListActivity::class.java)
            // "key_code" must match the key that initView reads.
            intent.putExtra("key_code", code)
            context.startActivity(intent)
        }

    }

    override fun getContentLayoutResource(): Int {
        return R.layout.view_frame_layout
    }

    override fun initView(intent: Intent) {
        val code = getIntent().getStringExtra("key_code")
        NetRequest.createApi(Question::class.java).getThirdList(paramsOf())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Looks up the entry by channelCode. If data is null, no entry matches, or the
                // matching entry has a null showName, DataManager.getQuestionTitle() is used
                // instead.
                val name = it.data?.firstOrNull { t -> t.channelCode == code }?.showName
                    ?: DataManager.getQuestionTitle()
                setTitleBar(name)
            }, {
                // 获取标题失败时忽略
            })
        // Adds the fragment at once, without waiting for the title request, so the list loads
        // while the title is still pending. If that request errors, the title is never set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, QuestionThirdListFragment.create(code))
            .commit()

    }
}
