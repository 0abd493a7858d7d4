/*
 * Hosts a task screen that shows either a list fragment or a block-style MainTaskFragment in
 * R.id.fragment. A title-bar button switches between the two. initView first makes sure the
 * container holds a fragment, reusing any restored one. It then reads type from the fragment
 * actually in the container, so the button's label and icon match after recreation. Clicks replace
 * the fragment and flip type, and the button's visibility comes from DataManager.showProduct.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import net.dorrinix.base.printLog
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.view.SZTitleBar
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.task.MainTaskFragment
import net.dorrinix.dorrinix.ui.activity.home.task.TaskMainListFragment
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class TaskActivity : UIBaseActivity() {
    var type: Int = 0//0是列表，1是版块

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_task
    }

    /**
     * This is the class's simple name. Fragments put in by the toggle are added without any tag.
     */
    private val fragmentTag = TaskActivity::class.java.simpleName

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initView(intent: Intent) {
        setTitleBar("小任务")

        var fragment =
            supportFragmentManager.findFragmentByTag(fragmentTag)
        // Commits synchronously, so the findFragmentById checks further down already see this
        // fragment on a fresh start.
        if (fragment == null && supportFragmentManager.findFragmentById(R.id.fragment) == null) {
            // commitNowAllowingStateLoss does not throw after state is saved, but then the
            // transaction may not survive recreation.
            supportFragmentManager.beginTransaction().add(
                R.id.fragment,
                TaskMainListFragment(),
                fragmentTag
            )
                .commitNowAllowingStateLoss()
        } else if (fragment != null) {
            // A fragment found by tag but not attached is added back under the same tag rather
            // than being recreated.
            if (!fragment.isAdded)
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment, fragment, fragmentTag)
                    .commitAllowingStateLoss()
        }

        // Its initial label and block icon describe type 0, the list view.
        val tvProduct = TextView(this)
        tvProduct
            .text = "切换为版块展示"
        tvProduct
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.iv_task_switch_block,
                0,
                0,
                0
            )
        tvProduct
            .setTextColor(resources.getColor(R.color.colorPrimary))
        tvProduct
            .setTextSize(13f)
        tvProduct
            .gravity = Gravity.CENTER_VERTICAL
        tvProduct
            .layoutParams =
            SZTitleBar.SZTitleBarLayoutParams(-2, -1).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = tvProduct.context.dp2px(15f)
            }
        // Starts hidden; only the showProduct subscription at the end of initView can reveal it.
        tvProduct.visibility = View.GONE
        titleBar.addAction(arrayListOf<TextView>().apply {
            add(tvProduct)
        }, true)
            // Taken from the fragment shown, with the label and icon set to match.
            type = if (supportFragmentManager.findFragmentById(R.id.fragment) is MainTaskFragment) 1 else 0
            // Only type 1 needs relabelling, because the defaults set above already describe the
            // list view.
            if (type == 1) {
                tvProduct.text = "切换为列表展示"
                tvProduct.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.iv_task_switch_list, 0, 0, 0
                )
            }
            val tag =
                "TagSmall"

            // A list fragment under "TagSmall" is added only if the container is still empty. It is
            // also looked up first, so recreation reuses it.
            fragment =
                supportFragmentManager.findFragmentByTag(tag)
            // Trace on a fresh start: the first block has already committed synchronously, so the
            // container is non-empty. "TagSmall" is not found either, so neither branch runs.
            if (fragment == null && supportFragmentManager.findFragmentById(R.id.fragment) == null) {
                printLog("新增fragment")
                supportFragmentManager.beginTransaction().add(
                    R.id.fragment,
                    TaskMainListFragment.newInstance(
                        ""
                    ),
                    tag
                )
                    .commitAllowingStateLoss()
            } else if (fragment != null) {
                if (!fragment.isAdded) {
                    printLog("查到fragment")

                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment, fragment, tag)
                        .commitAllowingStateLoss()
                } else {
                    printLog("已经添加了fragment")

                }
            }
            // Each click sets the label and icon, replaces the fragment without a tag, and flips
            // type, so all three stay in step. After a toggle and a recreation, the tag lookups
            // above find nothing. They also skip adding, because the container is non-empty. type
            // is then read back from the container's class.
            tvProduct.setOnClickListener {
                if (type == 0) {
                    tvProduct
                        .text = "切换为列表展示"
                    tvProduct
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.iv_task_switch_list, 0, 0, 0
                        )
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment,
                            MainTaskFragment()
                        )
                        .commitAllowingStateLoss()
                    type = 1
                } else {
                    tvProduct
                        .text = "切换为版块展示"
                    tvProduct
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.iv_task_switch_block,
                            0,
                            0,
                            0
                        )
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment,
                            TaskMainListFragment.newInstance(
                                ""
                            )
                        )
                        .commitAllowingStateLoss()

                    type = 0
                }
            }
            // Each value emitted by showProduct, delivered through subscribeP with this activity,
            // is passed to the setVisibility extension on the toggle button.
            DataManager
                .showProduct()
                .subscribeP(this) {
                    tvProduct.setVisibility(it)
                }
    }
}
