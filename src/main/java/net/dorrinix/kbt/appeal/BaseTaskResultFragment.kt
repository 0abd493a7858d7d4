/*
 * Loads the task results for one task and list type, shows them in a RecyclerView through
 * TaskResultAdapter, and handles the adapter's item actions through TaskResultOperate. Subclasses
 * supply getListType and getTaskId, which go into the request and into the count reported to a
 * hosting IKBTTaskResultHost. The list is fetched in initView and again on every onResume. Item
 * actions either open another screen by route path or call changeTask or giveUpAppeal. On success,
 * most of them reload this list or post EventTaskListUpdate so other lists refresh.
 */
package net.dorrinix.kbt.appeal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.TaskResultItem
import net.dorrinix.kbt.main.EventTaskListUpdate
import org.greenrobot.eventbus.EventBus

abstract class BaseTaskResultFragment : UIBaseFragment(), TaskResultOperate {

    override fun isShowTitle(): Boolean {
        return false
    }

    abstract fun getListType(): Int

    abstract fun getTaskId(): String

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_fragment_appeal
    }

    override fun initView(intent: Bundle?) {
        // Both pull gestures are turned off, so the list changes only through the explicit
        // loadList calls in this class.
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableRefresh(false)
        loadList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume means that returning from an appeal or detail screen shows the
        // current server state.
        loadList()
    }

    private fun loadList() {
        val param = HashMap<String, String>()
        // detailType carries the subclass list type as a string; for example, type 2 is sent as
        // "2".
        param.putAll(paramsOf("detailType" to getListType().toString(), "taskId" to getTaskId()))
        param.putAll(paramsOf())
        SZNet.create(KBTApi::class.java).getTaskResultList(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeP(this) { result ->
                if (result.isSuccess) {
                    val data = result.data
                    // Null and empty data both pass an empty list to updateAdapter, so stale rows
                    // are cleared and the host's count drops to zero before the empty view shows.
                    if (data.isNullOrEmpty()) {
                        updateAdapter(emptyList())
                        showListEmpty()
                    } else {
                        requireView().findViewById<View>(R.id.empty).visibility = View.GONE
                        updateAdapter(data)
                    }
                } else {
                    // On failure, the previous rows and the host count stay as they were, and only
                    // the message is shown.
                    showToast(result.msg)
                }
            }
    }

    private fun updateAdapter(data: List<TaskResultItem>) {
        (activity as? IKBTTaskResultHost)?.updatePoint(data.size, getListType())
        // A new layout manager and a new adapter are set on every load, so the adapter never keeps
        // old data.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            TaskResultAdapter(data, this)
    }

    override fun toTaskResultDetail(itemData: TaskResultItem) {
        context.startRouteActivity(
            String.format(
                "/kbt/task/result/detail?taskId=%s&pointId=%s&typeId=%s",
                itemData.taskId,
                itemData.pointId,
                "1"
            )
        )
    }

    override fun toTaskDetail(itemData: TaskResultItem) {
        context?.let {
            it.startRouteActivity(
                String.format("/kbt/task/desc?taskId=%s&detailType=%s", itemData.taskId, "4")
            )
        }
    }

    /**
     * Giving up and restarting (see reStartTask) use the same changeTask call and differ only in
     * operationType, "1" here and "2" there.
     */
    override fun giveUpTask(itemData: TaskResultItem) {
        showLoadView()
        SZNet.create(KBTApi::class.java).changeTask(
            paramsOf(
                "answerId" to itemData.answerId,
                "operationType" to "1",
                "pointId" to itemData.pointId,
                "taskId" to itemData.taskId
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) { result ->
                if (result.isSuccess) {
                    showLoadView()
                    // Other task lists are told to refresh before this list reloads itself.
                    EventBus.getDefault()
                        .post(EventTaskListUpdate(0, 1))
                    loadList()
                }
                // The server message is shown whether or not the call succeeded.
                showToast(result.msg)
            }
    }

    override fun giveUpAppeal(itemData: TaskResultItem) {
        showLoadView()
        SZNet.create(KBTApi::class.java).giveUpAppeal(
            paramsOf(
                "answerId" to itemData.answerId,
                "pointId" to itemData.pointId,
                "taskId" to itemData.taskId
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) { result ->
                showToast(result.msg ?: "")
                // The toast comes before the success check, so both outcomes show the message,
                // with a null message replaced by an empty string.
                if (result.isSuccess) {
                    showLoadView()
                    loadList()
                }
            }
    }

    override fun appealTask(itemData: TaskResultItem) {
        context.startRouteActivity(
            String.format(
                "/kbt/task/appeal?answerId=%s&taskId=%s&pointId=%s",
                itemData.answerId,
                itemData.taskId,
                itemData.pointId
            )
        )
    }

    override fun reStartTask(itemData: TaskResultItem) {
        showLoadView()
        SZNet.create(KBTApi::class.java).changeTask(
            paramsOf(
                "answerId" to itemData.answerId,
                "operationType" to "2",
                "pointId" to itemData.pointId,
                "taskId" to itemData.taskId
            )
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) { result ->
                if (result.isSuccess) {
                    // On success, this list is not reloaded. Two update events are posted and the
                    // app navigates to /kbt/main with index "1".
                    showToast("操作成功")
                    EventBus.getDefault().post(EventTaskListUpdate(0))
                    EventBus.getDefault().post(EventTaskListUpdate(1))
                    ARouter.getInstance().build("/kbt/main").withString("index", "1").navigation()
                } else {
                    showToast(result.msg)
                }
            }
    }

    /**
     * This is open so subclasses can change the empty state. The default only shows R.id.empty,
     * which the non-empty branch of loadList hides again.
     */
    open fun showListEmpty() {
        requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
    }

}
