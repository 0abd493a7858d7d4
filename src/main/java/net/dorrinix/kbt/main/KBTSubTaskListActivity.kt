/*
 * Hosts one KBTMainAllFragment in flContent and acts as its SubTaskHost. It supplies the main task
 * id from the intent's "taskId" extra and shows an edit-mode label on a title-bar action. Taps on
 * the action go out as EventEdit posts on EventBus, and the label changes only when
 * editStatusChange is called. A keyboard send or Enter in etContent hides the keyboard and passes
 * the text to the fragment's searchList.
 */
package net.dorrinix.kbt.main

import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.kbt_activity_sub_task.*
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.dp2px
import net.dorrinix.baseui.getContent
import net.dorrinix.kbt.Impl.SubTaskHost
import net.dorrinix.kbt.R
import net.dorrinix.kbt.main.fragment.KBTMainAllFragment
import org.greenrobot.eventbus.EventBus

const val subTaskPath = "/kbt/main/task"

/**
 * The sub-tasks of one primary task (extra "taskId"), in the all-tasks list, with a keyword search
 * and batch booking.
 */
@Route(path = subTaskPath)
class KBTSubTaskListActivity : BaseRouteActivity(), SubTaskHost {
    /**
     * The same instance is committed to flContent and called for search, so it is created once
     * with the activity.
     */
    private val fragment = KBTMainAllFragment()
    private lateinit var action: TextView

    override fun getContentLayoutResource(): Int = R.layout.kbt_activity_sub_task

    override fun initView(intent: Intent) {
        setTitleBar("子任务")
        action = TextView(this)
        action.textSize = 15f
        action.gravity = Gravity.CENTER
        action.setTextColor(resources.getColor(R.color.color666))
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.marginEnd = dp2px(15f)
        action.layoutParams = params
        // Sets the starting label before the action joins the title bar. action must already
        // exist, since editStatusChange writes to it.
        editStatusChange(false)
        getTitleBar().addAction(arrayListOf(action), false)
        // "完成" means edit mode is on: a tap leaves it, any other text enters it. The list is tab 0.
        action.setOnClickListener { EventBus.getDefault().post(EventEdit(action.text != "完成")) }
        etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
                fragment.searchList(etContent.getContent())
                // Returning true consumes the key, and any other action falls through to default
                // handling.
                true
            } else false
        }
        supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()
    }

    override fun findMainTaskId(): String? = intent.getStringExtra("taskId")

    override fun editStatusChange(isEdit: Boolean) {
        action.text = if (isEdit) "完成" else "批量预订"
    }
}
