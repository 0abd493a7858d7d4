/*
 * Shows a list of surveys loaded by a QuestionPresenter, and the integer index passed to create
 * chooses how the fragment behaves. The base fragment drives loading and calls updateAdapter with
 * each page. updateAdapter feeds the adapter and also keeps mSearchList as a local copy, which the
 * search box filters without new requests. Only index 1 gets a search header, a back button and
 * the activity icon. EventBus events, registered in onCreateView and dropped in onDestroyView,
 * trigger a list refresh or a new activity-status request.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.ui.activity.ActivityPageActivity
import net.dorrinix.dorrinix.ui.activity.home.MainBaseFragment
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionData
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.QuestionPresenter
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment
import net.dorrinix.dorrinix.ui.view.FreeImageView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionnaireFragment : BaseRecyclerFragment<QuestionPresenter, QuestionData>(), MainBaseFragment, BaseQuestionFragment {

    override fun onLoginStatusChanged(isLoginIn: Boolean) {

    }

    /**
     * Holds every survey loaded since the last refresh. onSearchText filters this list in memory,
     * so a search only sees pages that are already loaded.
     */
    private val mSearchList = arrayListOf<HomeTaskDomain>()

    override fun onSearchText(text: CharSequence) {
        // Matching is a case-sensitive substring test on surveyName: text "ab" keeps "Lab test"
        // but not "AB test". An empty text restores the whole list.
        val result = if (text.isNotEmpty()) {
            mSearchList.filter { it.surveyName.contains(text) }
        } else mSearchList

        // Passes true, the same flag updateAdapter passes for a refresh rather than a load-more
        // page.
        mAdapter.addData(result, true)
    }

    /**
     * Restores the default empty-list text. emptyView stays null until initView runs, and until
     * then the safe calls change nothing.
     */
    override fun onSearchCancel() {
        emptyView?.findViewById<TextView>(R.id.tvEmptyDesc)?.text = "问卷被抢光啦！\n过会儿再来看看吧"
    }

    /**
     * Swaps the empty-list text to the no-match message while the search box is open.
     */
    override fun onSearchStart() {
        emptyView?.findViewById<TextView>(R.id.tvEmptyDesc)?.text = "您搜索的问卷不存在\n换个关键词试试"
    }

    override fun enableLoadMore(): Boolean {
        // Only index 3 allows paging.
        return index == 3
    }

    companion object {
        /**
         * Stores index and code under the keys that the lazy index property and createPresenter
         * read back. Both sides default code to "0".
         */
        fun create(index: Int, code: String = "0"): QuestionnaireFragment {
            return QuestionnaireFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_intent_data", index)
                    putString("key_intent_data_2", code)
                }
            }
        }
    }

    /**
     * Reading index here forces the lazy property, so the arguments bundle must already be
     * attached; create makes sure of that.
     */
    override fun createPresenter(): QuestionPresenter {
        val code = arguments?.getString("key_intent_data_2", "0") ?: "0"
        return QuestionPresenter(this, index, code)
    }

    /**
     * A load-more page is appended to mSearchList. A refresh first clears the search box and the
     * list, so searches match only the fresh data. Clearing a non-empty etInput also emits a text
     * change, which reaches onSearchText after the debounce.
     */
    override fun updateAdapter(data: QuestionData, loadMore: Boolean, pullRefresh: RefreshLayout) {
        if (loadMore) {
            mSearchList.addAll(data.surveyList)
        } else {
            mRootView.findViewById<EditText>(R.id.etInput)?.setText("")
            mSearchList.clear()
            mSearchList.addAll(data.surveyList)
        }
        // R.id.temp exists only in the index 1 header built by createContentView, so for every
        // other index the safe call skips the partition name.
        mRootView.findViewById<TextView>(R.id.temp)?.text = data.partitionName
        mAdapter.addData(data.surveyList, !loadMore)
    }

    /**
     * Lazy so it is read after the arguments are set; a missing bundle gives 0.
     */
    private val index by lazy {
        arguments?.getInt("key_intent_data", 0) ?: 0
    }

    private val mAdapter by lazy {
        QuestionAdapter(index == 3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must stay paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so a recreated view depends on the earlier unregister.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createContentView(mPullView: SmartRefreshLayout): View {
        // Only index 1 builds its own vertical layout: the search header on top, then a
        // RecyclerView with id defaultListView, which initView looks up.
        if (index != 1) return super.createContentView(mPullView)
        return LinearLayout(mPullView.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            val view = LayoutInflater.from(mPullView.context).inflate(R.layout.view_question_title, mPullView, false)
            addView(view)
            view.findViewById<TextView>(R.id.tvBack).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    activity?.finish()
                }
            }
            val llCover = view.findViewById<LinearLayout>(R.id.llCover)
            val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
            val etInput = view.findViewById<EditText>(R.id.etInput)
            val llTemp = view.findViewById<LinearLayout>(R.id.llTemp)
            DataManager.getQuestionTitle()
            // updateAdapter writes the partition name into the R.id.temp TextView added here.
            llTemp.addView(TextView(llTemp.context).apply {
                text = ""
                id = R.id.temp
                setTextColor(resources.getColor(R.color.colorPrimary))
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(-1, -1).apply {
                gravity = Gravity.CENTER
            })
            val ivClear = view.findViewById<ImageView>(R.id.ivClear)

            // The cover sits over the input until tapped, and only then is the input made
            // focusable. tvCancel undoes these steps and clears the text, which brings back the
            // full list through the debounced search.
            llCover.setOnClickListener {
                etInput.isFocusable = true
                etInput.isFocusableInTouchMode = true
                llCover.visibility = View.GONE
                etInput.requestFocus()
                onSearchStart()
            }
            tvCancel.setOnClickListener {
                etInput.isFocusable = false
                etInput.isFocusableInTouchMode = false
                etInput.setText("")
                llCover.visibility = View.VISIBLE
                onSearchCancel()
            }
            ivClear.setOnClickListener {
                etInput.setText("")
            }

            // The 600 ms debounce runs one search per pause in typing: typing "abc" quickly
            // searches once for "abc", 600 ms after the last key. textChanges also emits the
            // current text as soon as it is subscribed.
            RxTextView.textChanges(etInput).debounce(600, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeP(this@QuestionnaireFragment) { input ->
                onSearchText(input)
            }

            addView(RecyclerView(mPullView.context).apply {
                id = R.id.defaultListView
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusData) {
        // refreshQuestionList takes priority, so an event carrying both flags only reloads the
        // list.
        if (event.refreshQuestionList) {
            onRefresh(mPullWrapper.mPullView as RefreshLayout)
        } else if (event.refreshActivity) {
            loadActivityStatus()
        }
    }

    override fun initView() {
        val view = mRootView.findViewById<RecyclerView>(R.id.defaultListView)
        titleView?.findViewById<TextView>(R.id.tvBack)?.visibility = View.GONE
        titleView?.findViewById<ImageView>(R.id.ivMore)?.visibility = View.GONE
        // Opens the detail screen with the tapped survey's id and this fragment's index, passed as
        // a string code.
        mAdapter.setOnClickListener { surveyId, _ ->
            QuestionDetailActivity.start(
                context = context,
                surveyCode = surveyId,
                one = true,
                code = index.toString()
            )
        }
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = mAdapter
        // Each branch puts an empty view on the adapter and keeps it in this.emptyView so that
        // onSearchStart and onSearchCancel can change its text. Index 0 uses a different layout,
        // and its text is not set here.
        when (index) {
            3 -> {
                val emptyView = View.inflate(context, R.layout.list_empty_view, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyDesc)?.text = "您还未完成问卷\n赶紧去参与问卷领奖励吧"
                mAdapter.emptyView = emptyView
                this.emptyView = emptyView
            }
            0 -> {
                val emptyView = View.inflate(context, R.layout.list_empty_question, null)
                mAdapter.emptyView = emptyView
                this.emptyView = emptyView
            }
            else -> {
                val emptyView = View.inflate(context, R.layout.list_empty_view, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyDesc)?.text = "问卷被抢光啦！\n过会儿再来看看吧"
                mAdapter.emptyView = emptyView
                this.emptyView = emptyView
            }
        }
        mAdapter.setLoadMoreEnable(false)
        loadActivityStatus()
    }

    private fun loadActivityStatus() {
        // Treats a missing data map or a missing hasActivity key as "0". The icon is shown only
        // when the value equals "1" and index is 1.
        NetRequest.request(NetRequest.create(Api::class.java).checkActivityStatus()).subscribeP(this) {
            val status = it.data?.get("hasActivity") ?: "0"
            if (status == "1" && index == 1) { //有活动显示
                showActivityIcon()
            }
        }
    }

    private var emptyView: View? = null

    /**
     * Adds a floating icon at the bottom-end of mRootView using FrameLayout params, with the
     * margins converted from dp by dp2px.
     */
    private fun showActivityIcon() {
        val imageView = FreeImageView(requireContext())
        imageView.setImageResource(R.drawable.iv_activity_icon)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.leftMargin = imageView.dp2px(15f)
        layoutParams.bottomMargin = imageView.dp2px(20f)
        mRootView.addView(imageView, layoutParams)

        imageView.setOnClickListener {
            activity?.let {
                // The cast requires the host activity to be a BaseActivity; any other host would
                // throw ClassCastException on tap.
                ActivityPageActivity.start(it as BaseActivity<*>)
            }
        }
    }

    /**
     * Clears the cached search list and unregisters before the base class tears down the view, so
     * no event handler runs against a destroyed view.
     */
    override fun onDestroyView() {
        mSearchList.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
