/*
 * Shows a paged, pull-to-refresh list of task items loaded from KBTApi.getMainList, with an edit
 * mode for picking several items; subclasses supply the task state, the confirm label, which
 * events concern them and what confirming does. initView wires the SmartRefreshLayout callbacks
 * and starts an auto refresh. loadData sends location, state, search word and page, then either
 * replaces or appends mListData and notifies the adapter. EventBus events, registered in
 * onViewCreated and unregistered in onDestroyView, trigger reloads, searches and edit-mode
 * switches. mListData is handed to the adapter in createAdapter, and every change to it here is
 * followed by notifyDataSetChanged.
 */
package net.dorrinix.kbt.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.loadRes
import net.dorrinix.base.paramsOf
import net.dorrinix.base.postMain
import net.dorrinix.base.cache.AppCache
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.kbt.Impl.IKBTMainView
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.EventEdit
import net.dorrinix.kbt.main.EventMain
import net.dorrinix.kbt.main.EventTaskListUpdate
import net.dorrinix.kbt.main.adapter.KBTBaseMainAdapter
import net.dorrinix.kbt.main.adapter.TaskAdapterHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

abstract class KBTBaseMainFragment : UIBaseFragment(), OnRefreshListener, OnLoadMoreListener,
    TaskAdapterHost {

    /**
     * Lazy, so createAdapter runs on first access in initView, after mListData (declared below)
     * has been initialised.
     */
    private val mAdapter by lazy {
        createAdapter()
    }

    /**
     * Set only after a non-empty page arrives and never reset; until then receiveEditEvent ignores
     * every edit event.
     */
    private var loadSuccess = false

    /**
     * Next page to request; loadData sends the current value and then increments it, and a failed
     * load-more steps it back.
     */
    var page = 1

    /**
     * While true, a refresh skips the network and leaves page unchanged, so checked items survive.
     */
    private var isEdit = false

    /**
     * Sent as searchName on every request.
     */
    private var searchWord = ""

    val mListData = arrayListOf<KBTMainListItem>()

    /**
     * autoRefresh ends up in onRefresh, which calls loadData(false) for the first page.
     */
    override fun initView(intent: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page 50 ms after every resume, including the first one, on top of the
        // autoRefresh in initView.
        this.postMain(Runnable { loadData(false) }, 50)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveUpdate(event: EventTaskListUpdate) {
        val indexList = event.indexList
        // The subclass decides whether this fragment's index is in the event's list.
        if (isContainCurrentFragmentEvent(indexList)) {
            loadData(false)
        }
    }

    /**
     * 搜索事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSearchEvent(event: EventMain) {
        val content = event.content
        // searchWord and page are updated even when the index doesn't match, so a later refresh of
        // another fragment also uses the new word.
        searchWord = content
        page = 1
        if (isCurrentFragmentEvent(event.index)) {
            // No loading view in edit mode, because loadData(false) returns early there without a
            // request.
            if (!isEdit) {
                showLoadView()
            }
            loadData(false)
        }
    }

    /**
     * 编辑事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEditEvent(event: EventEdit) {

        // This runs before the loadSuccess and index check, so every receiving fragment drops its
        // search word when edit mode ends.
        if (!event.isEdit) {
            searchWord = ""
        }

        if (loadSuccess && isCurrentFragmentEvent(event.index)) {
            isEdit = event.isEdit
            if (!isEdit) {
                // Leaving edit mode clears all selections before the list redraws.
                for (item in mListData) {
                    item.isCheck = false
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            val activity = activity
            if (activity is IKBTMainView) {
                activity.onEditStatusChange(event)
            }

            if (isEdit) {
                requireView().findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.GONE
            }


            // Cancel flips the same event object to false and re-enters this method to tear the
            // edit UI down.
            requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                event.isEdit = false
                receiveEditEvent(event)
            }
            // Two selection styles: outside state "0" a checkbox selects or clears everything; in
            // state "0" an icon and a count label are shown, which onChooseItem keeps current.
            if (getTaskState() != "0") {
                requireView().findViewById<TextView>(R.id.tvChooseCount).text = "全选"
                requireView().findViewById<CheckBox>(R.id.cbChoose).isChecked = false
                requireView().findViewById<CheckBox>(R.id.cbChoose).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivChooseStatus).visibility = View.GONE

            } else {
                requireView().findViewById<ImageView>(R.id.ivChooseStatus).loadRes(R.drawable.kbt_shape_check_box_noraml)
                requireView().findViewById<TextView>(R.id.tvChooseCount).text = "已选 0"
                requireView().findViewById<CheckBox>(R.id.cbChoose).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivChooseStatus).visibility = View.VISIBLE
            }
            // A new listener is attached each time edit mode opens, replacing the previous one.
            requireView().findViewById<CheckBox>(R.id.cbChoose)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        requireView().findViewById<TextView>(R.id.tvChooseCount).text = "全不选"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvChooseCount).text = "全选"
                    }
                    for (item in mListData) {
                        item.isCheck = isChecked
                    }
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()

                }



            requireView().findViewById<TextView>(R.id.tvConfirmChoose).text = getConfirmText()
            requireView().findViewById<TextView>(R.id.tvConfirmChoose).setOnClickListener {
                // Only checked items are passed; the onSuccess callback leaves edit mode through
                // the same event.
                val checkList = mListData.filter { it.isCheck }
                onConfirmCheck(checkList) {
                    event.isEdit = false
                    receiveEditEvent(event)
                }
            }


        }

    }

    override fun onChooseItem() {
        // The prefix matches only the count label set in the state "0" branch, so with the
        // checkbox style nothing changes. Example: three items checked gives "已选 3" and the chosen
        // icon, and none gives "已选 0" with the empty box drawable.
        if (requireView().findViewById<TextView>(R.id.tvChooseCount).text.toString().startsWith("已")) {
            val chooseCount = mListData.filter { it.isCheck }.size
            requireView().findViewById<TextView>(R.id.tvChooseCount).text = "已选 ${chooseCount}"
            if (chooseCount > 0) {
                requireView().findViewById<ImageView>(R.id.ivChooseStatus).loadRes(R.drawable.iv_kbt_choose_count)
            } else {
                requireView().findViewById<ImageView>(R.id.ivChooseStatus).loadRes(R.drawable.kbt_shape_check_box_noraml)
            }
        }
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    abstract fun getTaskState(): String

    abstract fun getConfirmText(): String

    abstract fun isContainCurrentFragmentEvent(list: ArrayList<Int>): Boolean

    abstract fun isCurrentFragmentEvent(index: Int): Boolean

    abstract fun onConfirmCheck(checkList: List<KBTMainListItem>, onSuccess: () -> Unit)

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_fragment_main
    }

    /**
     * Load-more is enabled again here because showEmpty turns it off.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!isEdit) {
            page = 1
        }
        requireView().findViewById<View>(R.id.empty).visibility = View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableLoadMore(true)
        loadData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun isEditMode() = isEdit

    fun loadData(loadMore: Boolean) {
        // A refresh starts again from page 1 unless edit mode is on.
        if (!loadMore && !isEdit) {
            page = 1
        }
        // The activity is told on every non-load-more call, including edit-mode calls that return
        // before any request.
        if (!loadMore) {
            val activity = activity
            if (activity is IKBTMainView) {
                activity.onRefreshData()
            }
        }

        // In edit mode a refresh skips the network so checked items are kept; page is left as it
        // was.
        if (!loadMore && isEdit) {
            requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
            return
        }

        val params = createParams()
        val p = HashMap<String, String>()
        // With page++ a refresh sends "1" and leaves page at 2, so the next load-more sends "2";
        // each page asks for 10 items.
        p.putAll(
            paramsOf(
                "lon" to AppCache.getInstance().kbtLongitude,
                "lat" to AppCache.getInstance().kbtLatitude,
                "taskState" to getTaskState(),
                "searchName" to searchWord,
                "page" to (page++).toString(),
                "limit" to "10"
            )
        )
        p.putAll(params)

        // The request runs on the io scheduler and the result is handled on the main thread, where
        // views can be touched.
        SZNet.create(KBTApi::class.java)
            .getMainList(p)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {

                if (!loadMore) {
                    // A refresh indicator is finished whatever the outcome; the load-more
                    // indicator is finished in each branch below.
                    requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
                }

                // On failure the server message, or an empty string, is shown; a failed load-more
                // steps page back so a retry asks for the same page.
                if (!it.isSuccess || it.data == null) {
                    showToast(it.msg ?: "")
                    if (loadMore) {
                        page--
                        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMore(false)
                    }
                    return@subscribeP
                }

                val list = it.data.list
                // An empty load-more marks the end of data; an empty refresh clears the list and
                // shows the empty view, and loadSuccess stays as it was.
                if (list.isNullOrEmpty()) {
                    if (loadMore) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMoreWithNoMoreData()
                    } else {
                        showEmpty()
                    }
                } else {
                    if (loadMore) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMore()
                    } else {
                        // A refresh replaces the list, while a load-more appends the new items to
                        // it.
                        mListData.clear()
                    }
                    mListData.addAll(list)
                    updateAdapter()
                    loadSuccess = true
                }

            }
    }

    /**
     * Load-more stays disabled until the next onRefresh enables it again.
     */
    private fun showEmpty() {
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableLoadMore(false)
    }

    private fun createParams(): HashMap<String, String> {
        return hashMapOf()
    }

    /**
     * Open so subclasses can supply another adapter; it is called once, lazily, through mAdapter.
     */
    open fun createAdapter(): KBTBaseMainAdapter {
        return KBTBaseMainAdapter(this, mListData)
    }

    private fun updateAdapter() {
        requireView().findViewById<View>(R.id.empty).visibility = View.GONE
        mAdapter.notifyDataSetChanged()
    }

    /**
     * detailType is the task state plus one, so state "0" opens details with detailType=1;
     * getTaskState must return a number or toInt throws NumberFormatException.
     */
    override fun onClickItem(item: KBTMainListItem) {
        (this.context)?.startRouteActivity(String.format("/kbt/task/desc?taskId=%s&detailType=%s",item.taskId,(getTaskState().toInt()+1).toString()))
    }

    override fun toGetTask(item: KBTMainListItem) {
    }

}
