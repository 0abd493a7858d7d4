/*
 * Hosts a single fragment in fl_container, chosen by a string code in the intent extra
 * key_intent_index. start puts that code in after extraData has run and launches for a result.
 * initView reads the code lazily and adds the matching fragment, taking the fragment's arguments
 * from extras the caller set in extraData.
 */
package net.dorrinix.dorrinix.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.gyf.immersionbar.ImmersionBar
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.area.AreaDetailFragment
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionThirdListFragment
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

class ContentActivity : BaseActivity<BasePresenter>() {

    companion object {
        /**
         * extraData runs first, so it must add key_intent_data_2 or key_intent_id for the chosen
         * code. Any key_intent_index it sets is overwritten by code. requestCode defaults to 111.
         */
        fun start(activity: Activity, code: Int, requestCode: Int = 111,
                  extraData: ((Intent) -> Unit)? = null
        ) {
            val intent = Intent(activity, ContentActivity::class.java)
            extraData?.invoke(intent)
            intent.putExtra("key_intent_index", code.toString())
            activity.startActivityForResult(intent,requestCode)
        }
    }

    /**
     * Lazy, so the intent is read on first use in initView, not at construction.
     */
    private val code by lazy {
        intent.getStringExtra("key_intent_index")
    }

    private val showTitle = arrayOf("")

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_frame_layout, rootView, false)
    }

    override fun initView() {
        // "3" is an article, "2" a channel's surveys (what the push of type 7 sends, with the
        // channel). Any other code throws and ends the activity at startup.
        when (code) {
            "2" -> {
                // A missing channel extra becomes "0".
                val fragment = QuestionThirdListFragment.create(intent.getStringExtra("key_intent_data_2") ?: "0")
                supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit()
            }
            "3" -> {
                ImmersionBar.with(this).keyboardMode(0)
                setPageTitle("福利社")
                val id = intent.getStringExtra("key_intent_id")
                val fragment = AreaDetailFragment.create(id)
                supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit()
            }
            else -> throw Exception("没有找到对应的code:" + code)
        }
    }

    override fun isShowTitle(): Boolean {
        return showTitle.contains(code)
    }
}
