/*
 * Hosts a community screen whose content depends on the community's state. initView creates the
 * presenter and asks it to check that state for the id passed in the intent. Through the view
 * callbacks, the presenter then shows an error, welcome or list fragment, each swapped into
 * flCommunityContainer with a fade. From the welcome step a survey can be opened with request code
 * 1008; its result either shows the list or closes the screen. primary switches the status bar and
 * title between white and primary styling.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckCommunityStateData
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class CommunityActivity : BaseActivity<CommunityPresenter>(), CommunityView, CommunityBridge {
    /**
     * Filled from the welcome data; when not empty it takes precedence over the intent name in
     * communityName.
     */
    private var title = ""

    /**
     * Read lazily on first use; it is null if the caller gave no id extra.
     */
    private val communityId by lazy {
        intent.getStringExtra(KEY_INTENT_ID)
    }

    companion object {
        /**
         * 必填 打开后为社区id
         */
        const val KEY_INTENT_ID = "key_intent_id"

        /**
         *非必填 社区名称
         */
        const val KEY_INTENT_DATA = "key_intent_data"
        fun start(context: Context, id: String, name: String) {
            Intent(context, CommunityActivity::class.java).apply {
                putExtra(KEY_INTENT_ID, id)
                putExtra(KEY_INTENT_DATA, name)
            }.run { context.startActivity(this) }
        }
    }


    /**
     * Example: title "" with extra "Cats" returns "Cats"; with neither set it returns "".
     */
    override val communityName: String
        get() {
            if (title.isNotEmpty()) {
                return title
            }
            return intent?.getStringExtra(KEY_INTENT_DATA) ?: ""
        }

    private val backListener =
        FragmentManager.OnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                primary(false)
            }
        }


    override fun showErrorView(info: String) {
        // Each screen uses replace, so the container holds one of these fragments at a time, and
        // no back stack entry is added.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            android.R.anim.fade_in, android.R.anim.fade_out
        ).run {
            replace(R.id.flCommunityContainer, CommunityErrorFragment.newInstance(info))
            commit()
        }
    }

    /**
     * false always applies a white bar with dark font and a white title; true applies primary
     * colours only when isShowPrimary() is true, otherwise nothing changes.
     */
    override fun primary(primary: Boolean) {
        if (primary == false) {
            ImmersionBar.with(this).statusBarColor(R.color.color_white_FFF).statusBarDarkFont(true)
                .fitsSystemWindows(true).init()
            getTitleView()?.setWhite()
            return
        }
        if (isShowPrimary()) {
            ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false)
                .fitsSystemWindows(true).init()
            getTitleView()?.setPrimary()

            return
        }


    }

    /**
     * Routes by post type: 1 to the post page, 2 to question detail, 3 to vote and 4 to pk with
     * fromHome "0"; any other type only shows a toast naming the type. Example: type 3 with postId
     * "42" opens "/main/vote?postId=42".
     */
    override fun showCommunityDetail(item: CommunityListItem) {
        "/main".run {
            if (item.type == 1) {
                this@CommunityActivity.startActivityWithoutHost(String.format("$this/community?postId=%s", item.postId)
                )
                return
            }
            if (item.type == 2) {
                this@CommunityActivity.startActivityWithoutHost(String.format("$this/community/detail/question?postId=%s", item.postId)
                )
                return
            }

            if (item.type == 3) {
                this@CommunityActivity.startActivityWithoutHost(String.format("$this/vote?postId=%s", item.postId)
                )
                return
            }
            if (item.type == 4) {
                this@CommunityActivity.startActivityWithoutHost(String.format("$this/pk?id=%s&fromHome=%s", item.postId, "0")
                )
                return
            }
            showToast("找不到的类型" + item.type)
        }
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy().
        supportFragmentManager.removeOnBackStackChangedListener(backListener)
        super.onDestroy()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // Inflated with rootView only for layout params; it is not attached here.
        return layoutInflater.inflate(R.layout.view_frame_layout, rootView, false)
    }

    override fun welcomeToSurvey(surveyUrl: String) {
        // Request code 1008 matches the check in onActivityResult.
        QuestionDetailActivity.startForResult(this, surveyUrl, communityName, 1008)
    }

    override fun showCommunityWelcome(data: CheckCommunityStateData) {
        // Stored before primary(true) and the fragment swap, so communityName already returns the
        // new name.
        title = data.communityName
        primary(true)
        supportFragmentManager.beginTransaction().setCustomAnimations(
            android.R.anim.fade_in, android.R.anim.fade_out
        ).run {
            replace(
                R.id.flCommunityContainer,
                CommunityWelcomeFragment.newInstance(data, data.communityName)
            )
            commit()
        }
    }

    override fun showCommunityList(communityName: String) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            android.R.anim.fade_in, android.R.anim.fade_out
        ).run {
            replace(
                R.id.flCommunityContainer,
                CommunityFragment.newInstance(communityId, communityName)
            )
            commit()
        }
    }

    override fun isShowTitle(): Boolean = false
    /**
     * Only RESULT_OK for request 1008 is handled; cancelled or other results do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1008) {
            if (resultCode == Activity.RESULT_OK) {
                val resultData = data?.getStringExtra("key_result_data")
                // "1" shows the list under the stored title, while any other or missing value
                // closes the activity.
                if (resultData == "1") {//回答了
                    showCommunityList(title)

                } else {
                    finish()
                }
            }
        }
    }

    override fun initView() {
        // The presenter must exist before the state check, since the check's callbacks decide
        // which fragment appears first.
        mPresenter = CommunityPresenter(this)
        mPresenter?.checkCommunityState(communityId)
    }


}

/**
 * Same value as the survey request code used in welcomeToSurvey and onActivityResult.
 */
const val questionRequestCode = 1008
