/*
 * Renders one task's description from a TaskDescDomain that newInstance stores as a Parcelable
 * argument. initView fills the header with an image chosen by taskType, the title, the deadline
 * and the gold amount, whose visibility depends on whether taskType is "4". It then inflates
 * description rows: one for each of three optional fields that is non-empty, plus an
 * always-present requirements row rendered from HTML. A commit button is added after the rows, and
 * every view is attached to llItem in a single call, so list order is display order. The button
 * hands control to the host activity when it implements TaskDetailView, either to receive the task
 * or to open its details.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.addViews
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class FragmentTaskDesc : BaseFragment<BasePresenterImpl<BaseView>>() {
    companion object {
        fun newInstance(data: TaskDescDomain): FragmentTaskDesc {
            return FragmentTaskDesc().apply {
                arguments = Bundle().apply {
                    putParcelable("key_intent_data", data)
                    putString("key_intent_id", "15")
                }
            }
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_task_desc, rootView, false)
    }

    /**
     * Indexed by taskType minus one, so taskType "1" to "4" select these images in order.
     */
    private val taskImages = arrayOf(
            R.drawable.iv_task_image,
            R.drawable.iv_task_voice,
            R.drawable.iv_task_other,
            R.drawable.iv_task_find
    )

    override fun initView() {
        // If the arguments or the parcelable are absent, nothing is filled in.
        arguments?.let {
            it.getParcelable<TaskDescDomain>("key_intent_data")?.apply {
                // Precondition: taskType must parse as an integer from 1 to 4, and null counts as
                // 1. For example, "3" gives index 2, which is iv_task_other. A non-numeric value
                // throws from toInt(), and a number out of range throws on the array access.
                requireView().findViewById<ImageView>(R.id.ivHead)
                        .setImageResource(taskImages[(taskType?.toInt() ?: 1) - 1])
                requireView().findViewById<TextView>(R.id.tvDetailTitle).text = taskName
                requireView().findViewById<TextView>(R.id.tvDeadTime).text = deadlineTime
                requireView().findViewById<TextView>(R.id.tvDetailMoney).text = gold
                requireView().findViewById<TextView>(R.id.tvDetailMoney).setVisibility(taskType != "4")
                val itemViews = mutableListOf<View>()// 控制任务说明
                // 全程录音
                val needRecorder = !wholeJourneyRecording.isNullOrEmpty()
                if (needRecorder) {//是否需要录音
                    // llItem is given only for layout params and attachToRoot is false, because
                    // the rows are attached together at the end.
                    val itemView = layoutInflater.inflate(R.layout.view_task_desc_item, requireView().findViewById(R.id.llItem), false)
                    itemViews.add(itemView)
                    TaskDescHolder(itemView).apply {
                        tvTaskInfo.text = "全程录音"
                        tvTaskInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iv_recorder_holder, 0, 0, 0)
                        tvDetailDesc.text = wholeJourneyRecording
                    }
                }
                // Like the recording row, this row appears only when its text is non-null and
                // non-empty.
                if (!multipleParticipation.isNullOrEmpty()) {
                    val itemView = layoutInflater.inflate(R.layout.view_task_desc_item, requireView().findViewById(R.id.llItem), false)
                    itemViews.add(itemView)
                    TaskDescHolder(itemView).apply {
                        tvTaskInfo.text = "重复参与"
                        tvTaskInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iv_recorder_repeat, 0, 0, 0)
                        tvDetailDesc.text = multipleParticipation
                    }
                }
                if (!receiveLimit.isNullOrEmpty()) {
                    val itemView = layoutInflater.inflate(R.layout.view_task_desc_item, requireView().findViewById(R.id.llItem), false)
                    itemViews.add(itemView)
                    TaskDescHolder(itemView).apply {
                        tvTaskInfo.text = "任务领取"
                        tvTaskInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iv_task_get, 0, 0, 0)
                        tvDetailDesc.text = receiveLimit
                    }
                }
                // The requirements row is always added and, unlike the others, gets no leading
                // icon.
                val itemView = layoutInflater.inflate(R.layout.view_task_desc_item, requireView().findViewById(R.id.llItem), false)
                itemViews.add(itemView)
                TaskDescHolder(itemView).apply {
                    tvTaskInfo.text = "任务要求"
                    // 任务要求为富文本
                    tvDetailDesc.text = content.fromHtml()
                }
                // Captures the domain object, because inside the TextView apply block below, this
                // refers to the TextView.
                val data = this
                //领取按钮
                val tvNext = layoutInflater.inflate(R.layout.view_button_commit, requireView().findViewById(R.id.llItem), false)
                tvNext.findViewById<TextView>(R.id.tvCommit).apply {
                    text = btnText
                    setOnClickListener {
                        // Only "0" means not yet received. Any other value, including null, opens
                        // the details instead. The safe cast makes the click do nothing when the
                        // host does not implement TaskDetailView.
                        if (isReceived == "0") {// 去领取
                            (activity as? TaskDetailView)?.receiveTask(taskId ?: "")
                        } else {
                            (activity as? TaskDetailView)?.showTaskDetail(needRecorder, data)
                        }
                    }
                }
                // Added last so the button sits below every description row.
                itemViews.add(tvNext)
                requireView().findViewById<ViewGroup>(R.id.llItem).addViews(itemViews)
            }
        }
    }
}
