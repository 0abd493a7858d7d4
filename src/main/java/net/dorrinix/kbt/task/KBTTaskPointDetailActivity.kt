/*
 * Lists a task's points with their progress under a task header, and opens the question screen for
 * a tapped point. initView hands pointList and headValue to KBTTaskPointAdapter as shared lists,
 * which are later cleared, refilled and followed by notifyDataSetChanged. The header is loaded
 * once in initView, while the point list reloads in every onResume, so progress and local-cache
 * flags refresh after returning from the question screen. Giving up cancels the task, posts list
 * updates and navigates to the main screen.
 */
package net.dorrinix.kbt.task

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.kbt_activity_task_point_detail.*

import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.CancelTaskDomain
import net.dorrinix.kbt.domain.KBTTaskDetailData
import net.dorrinix.kbt.domain.KBTTaskPointItemDomain
import net.dorrinix.kbt.main.EventTaskListUpdate
import net.dorrinix.kbt.task.adapter.KBTTaskPointAdapter

import org.greenrobot.eventbus.EventBus

const val kbtTaskPointDetail = "/kbt/task/point"
/**
 * Format of this screen's route. KBTTaskDescActivity builds the same query inline with type "1" or
 * "2".
 */
const val kbtTaskPointDetailWithParams = "/kbt/task/point?taskId=%s&type=%s&detailType=%s&tapSwitch=%s&"

@Route(path = "/kbt/task/point")
class KBTTaskPointDetailActivity : BaseRouteActivity() {

    /**
     * Shared with the adapter by reference, so they must be changed in place rather than replaced.
     */
    private val pointList = arrayListOf<KBTTaskPointItemDomain>()
    private var headValue = arrayListOf<KBTTaskDetailData>()

    override fun getStatusBarConfig(): StatusConfig {
        val config = super.getStatusBarConfig()
        config.setStatusBarColor(R.color.colorPrimary)
        return config
    }

    override fun initView(intent: Intent) {
        getTitleBar().setTitleType(1)
        setTitleBar("投放信息")
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A tapped point opens the question screen with the routed task values. needRecord is true
        // only when tapSwitch is "1", and the point's positions are passed as a parcelable list.
        recyclerView.adapter = KBTTaskPointAdapter(pointList, headValue){
            val taskId = findValue("taskId")
            val detailType = findValue("detailType")
            val type = findValue("type")
            val tapSwitch = findValue("tapSwitch")
            ARouter.getInstance()
                .build("/kbt/task/content/detail")
                .withString("taskId", taskId)
                .withString("type", type)
                .withBoolean("needRecord", tapSwitch=="1")
                .withString("detailType", detailType)
                .withString("pointName", it.pointName)
                .withParcelableArrayList("pointList", it.positionList.toCollection(ArrayList()))
                .navigation()
        }
        loadDetail()
    }

    /**
     * Reloading here picks up progress saved on the question screen.
     */
    override fun onResume() {
        super.onResume()

        loadList()
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_activity_task_point_detail
    }

    /**
     * Fetches the task detail for the header. Success passes it to updateUI, and failure shows the
     * message.
     */
    private fun loadDetail() {
        showLoadView()
        val taskId = findValue("taskId")
        val detailType = findValue("detailType")

        val map = hashMapOf<String, String>()
        map.putAll(paramsOf())
        map["detailType"] = detailType
        map["taskId"] = taskId
        val observable = SZNet.create(KBTApi::class.java)
            .getKbtTaskDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeP(observable, this){
            if(it.isSuccess && it.data != null){
                updateUI(it.data!!)
            }else{
                showToast(it.msg)
            }
        }
    }

    /**
     * Puts the detail into the shared header list and refreshes the adapter. The bottom bar
     * appears only for type "0".
     */
    private fun updateUI(data: KBTTaskDetailData) {
        headValue.clear()
        headValue.add(data)
        recyclerView.adapter?.notifyDataSetChanged()

        if(findValue("type") == "0"){
            llBottom.visibility = View.VISIBLE
        }else{
            llBottom.visibility = View.GONE
        }
        tvGiveUpTask.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("请问是否放弃任务")
                .setPositiveButton("确定"){
                        _, _ ->
                    cancelTask(arrayListOf(data.taskId)){
                        EventBus.getDefault().post(EventTaskListUpdate(1))
                        EventBus.getDefault().post(EventTaskListUpdate(0))
                        ARouter.getInstance()
                            .build("/kbt/main")
                            .withString("index", "0")
                            .navigation()

                    }
                }
                .setNegativeButton("取消"){
                        dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Loads the points and, before observeOn switches to the main thread, marks which ones have
     * local progress.
     */
    private fun loadList() {
        val taskId = findValue("taskId")
        val detailType = findValue("detailType")

        val map = hashMapOf<String, String>()
        map.putAll(paramsOf())
        map["detailType"] = detailType
        map["taskId"] = taskId
        val observable = SZNet.create(KBTApi::class.java)
            .getKbtPointList(map)
            .map { response ->
                if(response.isSuccess){
                    val cache =
                        AppCache.getInstance()
                            .dbManager
                            .kbtDao.getTaskCacheProgress(taskId)
                    // A point counts as locally cached once its saved progress reaches 99
                    response.data?.forEach { point ->
                        try {
                            // Progress rows are matched by pointId against pointName, because the
                            // question screen stores the point name as pointId. Example: rows with
                            // percent "50" and "99" for the same name give true. A percent that
                            // cannot be parsed makes the flag false.
                            val tContent = cache.filter {
                                return@filter it.pointId == point.pointName
                            }.firstOrNull {
                                return@firstOrNull it.percent.toInt() >= 99
                            }
                            point.isLocalCache = tContent != null
                        }catch (e: Exception){
                            point.isLocalCache = false
                        }
                    }
                }
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeP(observable, this){
            if(it.isSuccess && it.data != null){
                createPointList(it.data!!)
            }else{
                showToast(it.msg)
            }
        }
    }

    /**
     * Replaces the shared list in place and redraws all rows.
     */
    private fun createPointList(data: List<KBTTaskPointItemDomain>) {
        pointList.clear()
        pointList.addAll(data)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Cancels the listed tasks. The message is shown on both outcomes, and onSuccess runs only
     * when the request succeeds.
     */
    fun cancelTask(ids: ArrayList<String>, onSuccess: ()->Unit) {
        showLoadView()

        val requestBody = CancelTaskDomain(paramsOf())
        requestBody.taskIds = ids

        val observable = SZNet.create(KBTApi::class.java)
            .cancelTask(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeP(observable, this){
                response ->
            showToast(response.msg ?: "")

            if(response.isSuccess){
                onSuccess()
            }
        }
    }

}
