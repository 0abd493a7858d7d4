/*
 * Shows a task center with a daily task list and a set of user task rows, driven by a presenter
 * through the IntegralView callbacks. initView creates the IntegralPresenter and calls
 * createNewTaskData and then loadDayTask. createNewTaskView inflates one row per ItemData into
 * llRoot and stores it in mViewMaps by type. updateUserTask later looks rows up in that map by
 * taskType, so rows must exist before they can be filled. createDayTaskItem rebuilds llDay on each
 * call, and the public show*Dialog and toCompleteTask methods open explanations or follow-up
 * screens.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import java.io.IOException
import net.dorrinix.base.R as BaseR
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.DialogManager
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemTaskCenterDayTask
import net.dorrinix.dorrinix.ui.activity.home.my.BindIdentityActivity
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class IntegralActivity : BaseActivity<IntegralPresenter>(), IntegralView {

    /**
     * Maps an ItemData type string to its inflated row. createNewTaskView fills it and
     * updateUserTask reads it, so a taskType with no entry is skipped there.
     */
    private val mViewMaps =HashMap<String,View>()

    /**
     * The Fragment overload takes its Intent context from fragment.context and starts the activity
     * through the fragment itself.
     */
    companion object {
        fun start(fragment: Fragment) {
            Intent(fragment.context, IntegralActivity::class.java).apply {
                fragment.startActivity(this)
            }
        }

        fun start(mCtx: Context) {
            Intent(mCtx, IntegralActivity::class.java).apply {
                mCtx.startActivity(this)
            }
        }
    }

    override fun showSwitch(msg: String) {
        DialogManager.notifyDialog(msg, this)
    }

    /**
     * Rebuilds the daily task rows and the summary line; every row uses the same layout as the
     * user task rows.
     */
    override fun createDayTaskItem(list: List<ItemTaskCenterDayTask>) {
        val llDay = findViewById<LinearLayout>(R.id.llDay)
        val tvProgressDay = findViewById<TextView>(R.id.tvProgressDay)
        // 保留第一个子 View，移除其余的旧任务项
        llDay.apply {
            // Removing index 1 end-1 times deletes every child after the first. With 4 children
            // the loop runs three times, and each removal pulls the next child into slot 1.
            val end = childCount
            if (end > 1) {
                for (i in 1 until end) {
                    llDay.removeViewAt(1)
                }
            }
        }

        val sum = list.size

        var count = 0
        list.forEach {
            var subView = LayoutInflater.from(this).inflate(R.layout.item_integral_task_center, llDay, false)
            subView.findViewById<TextView>(BaseR.id.tvTitle).text = it.taskName
            val tvProgressDay = subView.findViewById<TextView>(R.id.tvProgressDay)
            tvProgressDay.visibility = View.VISIBLE
            // The counts are compared as integers when both parse; otherwise the raw strings are
            // compared lexicographically, so "9" beats "10". An exceeded count is capped in the
            // label: current 5 of need 3 shows 完成3/3.
            val currentTotal = it.currentTotal.toIntOrNull()
            val needTotal = it.needTotal.toIntOrNull()
            val exceeded = if (currentTotal != null && needTotal != null) {
                currentTotal > needTotal
            } else {
                it.currentTotal > it.needTotal
            }
            if (exceeded) {
                tvProgressDay.text = "完成${it.needTotal}/${it.needTotal}"
            } else {
                tvProgressDay.text = "完成${it.currentTotal}/${it.needTotal}"
            }
            subView.findViewById<TextView>(R.id.tvScoreDesc).text = it.gold
            subView.findViewById<ImageView>(R.id.ivIcon).loadUrl(it.icon)
            val tvStartOrScore = subView.findViewById<TextView>(R.id.tvStartOrScore)
            tvStartOrScore.text = it.status
            // count is passed before this row is tallied, so each listener receives the number of
            // statusCode "2" tasks that precede it in the list.
            tvStartOrScore.setOnClickListener(DayTaskClickListener(tvStartOrScore, it, this, count))

            // Only statusCode "2" tasks count toward the 已完成count/sum summary, e.g. two such tasks
            // out of five show 已完成2/5.
            if (it.statusCode == "2") {
                count++
            }

            subView.findViewById<TextView>(R.id.tvStartOrScore).apply {
                // The button background must be a GradientDrawable or the cast throws. statusCode
                // "3", "2" and "0" each pick a colour, and any other code falls back to
                // color_29d3b2.
                var gradView = background as GradientDrawable
                if (it.statusCode == "3") {
                    createBackground(gradView, this, R.color.color_yellow_FF91)
                    background = gradView
                } else if (it.statusCode == "2") {
                    createBackground(gradView, this, R.color.color_b4bbd1)
                    background = gradView
                } else if (it.statusCode == "0") {
                    createBackground(gradView, this, R.color.colorPrimary)
                    background = gradView
                } else {
                    createBackground(gradView, this, R.color.color_29d3b2)
                    background = gradView
                }
            }
            llDay.addView(subView)
        }

        // With an empty list both llDay and the summary are hidden, though the summary text is
        // still set to 已完成0/0.
        llDay.setVisibility(list.isNotEmpty())
        tvProgressDay.setVisibility(sum > 0)
        tvProgressDay.text = "已完成${count}/${sum}"

        // The rule icon's listener is reassigned on every call, replacing the previous one.
        findViewById<ImageView>(R.id.ivDayTaskRule).setOnClickListener {
            var build = AlertDialog.Builder(this)
            build.setTitle("任务说明")
            build.setMessage("每日任务统计数据与实际参与数量有偏差，请以本页面统计为准")
            build.setNegativeButton("朕知道了", DayTaskDialogClickListener)
            build.show()
        }


    }

    /**
     * Marks the row with id temp inside llData as done by disabling, relabelling and greying its
     * button. If that row or its button is absent, nothing happens.
     */
    override fun updateDataTask() {
        findViewById<LinearLayout>(R.id.llData).findViewById<View?>(R.id.temp)?.apply {
            findViewById<TextView>(R.id.tvStartOrScore)?.apply {
                isEnabled = false
                text = "已完成"
                var gradView = background as GradientDrawable
                createBackground(gradView, this, R.color.color_b4bbd1)
                background = gradView
            }

        }
    }

    /**
     * Applies one colour to both the stroke and the text. The stroke width of 2 is in raw pixels,
     * unlike the dp2px(1F) strokes in updateUserTask.
     */
    private fun createBackground(
        tvScoreBackground: GradientDrawable,
        tvStartOrScore: TextView,
        color: Int
    ) {
        tvScoreBackground.setStroke(2, resources.getColor(color))
        tvStartOrScore.setTextColor(resources.getColor(color))
    }

    /**
     * The sound starts before the dialog; the score is wrapped as "+score 金币".
     */
    override fun showScoreDialog(score: String) {
        playRing()
        DialogManager.showScore(
            this, "+$score 金币",
            "所获金币可用于兑换商品，详情请至金币商城查看"
        )
    }

    override fun showMoneyDialog(money: String) {
        playRing()
        // A value already starting with + is shown unchanged with the coin message, e.g. "+20 金币".
        // Otherwise it is formatted as cash, so "5" becomes "+5 元" with the red packet message.
        if (money.startsWith("+")) {
            DialogManager.showScore(
                this, (money),
                "所获金币可用于兑换商品，详情请至金币商城查看"
            )
        } else {
            DialogManager.showScore(
                this, "+$money 元",
                "领取红包成功"
            )
        }

    }

    /**
     * Creates a new MediaPlayer on each call, reading the bundled asset by offset and length. Only
     * IOException is caught.
     */
    private fun playRing() {
        try {
            //播放音效
            val mp= MediaPlayer()
            val fd= assets.openFd("score_voice.mp3")
            mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            mp.prepare()
            mp.start()
        } catch (e: IOException){
            e.printStackTrace()
        }

    }

    /**
     * Fills rows made by createNewTaskView, and the root is hidden for an empty list.
     */
    override fun updateUserTask(it: List<UserItemData>) {
        findViewById<LinearLayout>(R.id.llRoot).setVisibility(it.isNotEmpty())
        it.forEach {
            var subView = mViewMaps[it.taskType]
            if (subView == null) {
                return@forEach
            }

            subView.findViewById<TextView>(BaseR.id.tvTitle).apply {
                text = it.taskName
            }

            var tvStartOrScore = subView.findViewById<TextView>(R.id.tvStartOrScore).apply {
                // btnType "2" gets red text and the money shape before the shared styling below
                // runs.
                if (it.btnType == "2") {
                    setTextColor(resources.getColor(R.color.color_red_E64))
                    background =
                        resources.getDrawable(R.drawable.shape_integral_center_money)
                }

                text = it.btnLabel
                setOnClickListener(UserTaskClickListener(this, it, this@IntegralActivity))

                // The cast requires the current background, including the money shape for btnType
                // "2", to be a GradientDrawable. btnType "6" ends grey on white and "1" yellow on
                // white. Any other btnType, "2" included, gets colorPrimary text with a
                // color_yellow_FFA stroke.
                var drawable = background as GradientDrawable
                if (it.btnType == "6") {
                    drawable.setStroke(
                        dp2px(1F),
                        resources.getColor(R.color.color_yellow_FF91)
                    )
                    setTextColor(resources.getColor(R.color.color_b4bbd1))
                    drawable.setStroke(dp2px(1F), resources.getColor(R.color.color_b4bbd1))
                    drawable.setColor(resources.getColor(R.color.color_white_FFF))
                } else if (it.btnType == "1") {
                    setTextColor(resources.getColor(R.color.color_yellow_FF91))
                    drawable.setStroke(dp2px(1F), resources.getColor(R.color.color_yellow_FF91))
                    drawable.setColor(resources.getColor(R.color.white))
                } else {
                    setTextColor(resources.getColor(R.color.colorPrimary))
                    drawable.setStroke(dp2px(1F), resources.getColor(R.color.color_yellow_FFA))
                    drawable.setColor(resources.getColor(R.color.color_white_FFF))

                }
            }
            // The label is overridden only when btnType is "1" and the system reports
            // notifications disabled for this app.
            if (it.taskType == 6.toString()){
                // 消息提醒改为“去开启”
                val notificationManagerCompat =
                    NotificationManagerCompat.from(tvStartOrScore.context)
                val isOpened = notificationManagerCompat.areNotificationsEnabled()
                if (it.btnType == "1" && !isOpened){
                    tvStartOrScore.text = "去开启"
                }
            }

            // taskType 1, 5, 2 and 6 each show the info icon with their own listener; other types
            // leave it as inflated.
            if (it.taskType == 1.toString()) {
                subView.findViewById<ImageView>(R.id.ivDesc).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(ShowBaseProfileClickListener(it, this@IntegralActivity))
                }
            }

            if (it.taskType == 5.toString()) {
                subView.findViewById<ImageView>(R.id.ivDesc).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(ShowCardClickListener(it, this@IntegralActivity))
                }
                // 显示身份证提醒
                subView.findViewById<TextView>(R.id.tvItemDesc)?.visibility = View.VISIBLE
            }

            if (it.taskType == 2.toString()) {
                subView.findViewById<ImageView>(R.id.ivDesc).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(ShowProfileClickListener(it, this@IntegralActivity))
                }
            }

            if (it.taskType == 6.toString()) {
                subView.findViewById<ImageView>(R.id.ivDesc).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(ShowNotifyClickListener(it, this@IntegralActivity))
                }
            }

            var rewardInfo = it.rewardInfo
            // rewardInfo[0] goes to tvScoreDesc, and rewardInfo[1] goes to tvProgressDay for
            // taskType 2 or to tvScoreDesc2 otherwise. Further entries are ignored, and a null or
            // empty list leaves these views as they were.
            if (rewardInfo != null && rewardInfo.size > 0) {
                subView.findViewById<TextView>(R.id.tvScoreDesc).apply {
                    visibility = View.VISIBLE
                    text = rewardInfo[0]
                }

                if (rewardInfo.size > 1) {
                    var tvDesc2 = if (it.taskType == 2.toString()) {
                        subView.findViewById<TextView>(R.id.tvProgressDay)
                    } else {
                        subView.findViewById<TextView>(R.id.tvScoreDesc2)
                    }

                    tvDesc2.visibility = View.VISIBLE
                    tvDesc2.text = rewardInfo[1]
                }
            }
        }
    }

    /**
     * A null description becomes an empty message, as in the card and base profile dialogs.
     */
    fun showProfileDialog(desc: String?) {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("任务说明")
        builder.setMessage(desc ?: "")
        builder.setNegativeButton("朕知道了", ProfileDialogClickListener)
        builder.show()
    }

    fun showNotifyDialog(desc: String?) {
        // Unlike the other explanation methods, this opens a screen instead of a dialog, passing
        // null as the second argument.
        QuestionDetailActivity.start(this, null, desc ?: "")
    }

    fun showCardDialog(desc: String?) {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("任务说明")
        builder.setMessage(desc ?: "")
        builder.setNegativeButton("朕知道了", CardDialogClickListener)
        builder.show()
    }

    /**
     * btnType "1" and "2" both open the profile screen, and "5" opens identity binding. Any other
     * value does nothing.
     */
    fun toCompleteTask(btnType: String) {
        when (btnType) {
            "1" -> PerfectedProfileActivity.start(this)
            "2" -> PerfectedProfileActivity.start(this)
            "5" -> BindIdentityActivity.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes only refresh through the presenter. resultCode is not checked, so a
        // cancelled return refreshes too, and other codes are ignored.
        when (requestCode) {
            1081 -> {
                mPresenter?.refreshInfo()
            }
            987 -> {
                mPresenter?.refreshInfo()
            }
        }
    }

    override fun updateProgress(progress: String) {
        findViewById<TextView>(R.id.tvProgress).apply {
            visibility = View.VISIBLE
            text = progress
        }
    }

    fun showBaseProfileDialog(desc: String?) {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("任务说明")
        builder.setMessage(desc ?: "")
        builder.setNegativeButton("朕知道了", BaseProfileDialogClickListener)
        builder.show()
    }

    /**
     * Each row is inserted before the last child of llRoot, keeping that child at the bottom; on
     * an empty llRoot the index is -1, which appends. A repeated type overwrites its map entry, so
     * only the last row of that type receives updateUserTask data.
     */
    override fun createNewTaskView(list: List<ItemData>) {
        mViewMaps.clear()
        list.forEach {
            val llRoot = findViewById<LinearLayout>(R.id.llRoot)
            var view = layoutInflater.inflate(
                R.layout.item_integral_task_center,
                llRoot,
                false
            )
            mViewMaps[it.type] = view
            initViewData(it, view)
            llRoot.addView(view, llRoot.childCount - 1)
        }
    }

    /**
     * Sets only the title and the local icon resource; button, rewards and info icon are left for
     * updateUserTask.
     */
    private fun initViewData(itemData: ItemData, view: View) {
        view.findViewById<TextView>(BaseR.id.tvTitle).apply {
            text = itemData.title
        }
        view.findViewById<ImageView>(R.id.ivIcon).apply {
            loadRes(itemData.restId)
        }
    }

    override fun showBindInfo() {
        findViewById<View>(R.id.llBIndInfo).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * The layout is inflated without attaching, and the base class receives it through the return
     * value.
     */
    override fun onCreateView(savedInstanceState: Bundle?, flContent: FrameLayout): View? {
        return layoutInflater.inflate(R.layout.activity_integral, flContent, false)
    }

    /**
     * mPresenter is null until this runs, so the safe calls in onActivityResult do nothing before
     * it. The row request comes before the daily task load.
     */
    override fun initView() {
        setPageTitle("任务中心")
        mPresenter = IntegralPresenter(this)
        mPresenter?.createNewTaskData()
        mPresenter?.loadDayTask()
    }
}
