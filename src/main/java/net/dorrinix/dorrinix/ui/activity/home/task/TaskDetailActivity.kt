/*
 * Hosts one task's detail flow on top of a presenter: initView creates TaskDetailPresenter and
 * calls checkStatus with the launch intent, and the TaskDetailView overrides below then fill the
 * flRoot container. They either inflate a status layout into it (error, verifying, passed, failed)
 * or swap in a fragment (the description or the task form). The fields needRecorder and fragment
 * are set in updateUi and read later by the back button and onBackPressed, so both decide whether
 * leaving needs a recording warning. Every exit goes through finish, which asks listeners to
 * refresh the task list.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.TaskDetailPresenter
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

import org.greenrobot.eventbus.EventBus

/**
 * 任务详情
 */
class TaskDetailActivity : BaseActivity<TaskDetailPresenter>(), TaskDetailView {

    /**
     * Inflating with attachToRoot true returns flRoot itself, not the new layout, so the lookups
     * below search the whole container; the only button just closes the screen, which still posts
     * the refresh event from finish.
     */
    override fun showStatusError(msg: String?, btnMsg: String) {
        primary(false)
        val view = layoutInflater.inflate(
            R.layout.view_question_error,
            findViewById(R.id.flRoot),
            true
        )

        val ivRetry = view.findViewById<ImageView>(R.id.ivErrorLogo)
        ivRetry.visibility = View.INVISIBLE

        val ivError = view.findViewById<ImageView>(R.id.ivErrorLogo2)
        ivError.visibility = View.VISIBLE

        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        tvMsg.text = msg

        val tvBtn = view.findViewById<TextView>(R.id.tv_btn)
        tvBtn.text = btnMsg
        tvBtn.setOnClickListener {
            finish()
        }
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    // The property form (PropertyFragment) is sent: the task goes on from its status.
    override fun afterPropertyTask() {
        // Re-runs the same status check as initView, using the original launch intent, so the
        // screen moves to whatever state the task is now in.
        mPresenter?.checkStatus(intent)
    }

    override fun receiveTask(taskId: String) {
        mPresenter?.receiveTask(taskId)
    }

    override fun finish() {
        // Every way out of this screen, including the error button, both exit dialogs and
        // onActivityResult, passes through here, so the task list is always told to refresh.
        EventBus.getDefault().post(EventBusData().apply {
            refreshTaskList = true
        })

        super.finish()
    }

    //是否是录音模式
    private var needRecorder: Boolean = false

    /**
     * With recording required, loadDetail runs only after the user confirms and RECORD_AUDIO is
     * granted; cancelling or denying the permission leaves the screen as it is, with no further
     * callback.
     */
    override fun showTaskDetail(needRecorder: Boolean, domain: TaskDescDomain) {
        if (needRecorder) {
            CommonDialog.Builder(this)
                .setLeftButton(
                    "取消"
                ) {
                }.setRightButton(
                    "录音并参与",
                    click = {
                        // 获得录音权限后才加载任务
                        requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO))?.subscribeP(this) { granted ->
                            if (granted) {
                                mPresenter?.loadDetail(
                                    needRecorder,
                                    domain
                                )
                            }
                        }
                    }
                )
                .setTitle("温馨提示")
                .setMessage("本任务需要全程录音，只能在录音情况下开始参与，是否开始录音并参与？")
                .show()
        } else {
            mPresenter?.loadDetail(needRecorder, domain)
        }
    }

    override fun showTaskDesc(data: TaskDescDomain) {
        // The description fragment replaces whatever flRoot held, under the tag FragmentTaskDesc;
        // commit is asynchronous, so the fragment is not attached yet when this method returns.
        primary(true)
        val trans =
            supportFragmentManager.beginTransaction()
        trans.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        val fragment = FragmentTaskDesc.newInstance(data)

        trans.replace(R.id.flRoot, fragment, "FragmentTaskDesc")
        trans.commit()
    }

    override fun share() {
        mPresenter?.loadShare()
    }

    override fun showShareView(data: ShareDataDomain) {
        val dialog = ShareDialogImpl.create(data)
        // The task id falls back to an empty string when there is no presenter.
        dialog.extraData = ShareExtraData(
            mPresenter?.taskId ?: "",
            "2"
        )
        dialog.showDialog(supportFragmentManager)
    }

    override fun showVerifySuccessFragment(
        cause: String,
        content: String?,
        shareContent: String?,
        code: String?
    ) {
        primary(false)
        val view = layoutInflater.inflate(
            R.layout.fragment_verify_success,
            findViewById(R.id.flRoot),
            true
        )
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
        val tvShare = view.findViewById<TextView>(R.id.tvShare)
        // tvInfo is resolved through the R class of the net.dorrinix.kbt module, not this app's R;
        // the same holds in the two other verify states.
        val tvInfo = view.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo)
        val tvShareTips = view.findViewById<TextView>(R.id.tvShareTips)

        tvInfo.text = cause
        tvDesc.text = content
        // The share tip and share button are shown and wired only for code "6" or "8"; any other
        // code, null included, leaves them as the layout declares them.
        if (code == "6" || code == "8") {
            tvShareTips.visibility = View.VISIBLE
            tvShare.visibility = View.VISIBLE
            tvShareTips.text = shareContent
            tvShare.setOnClickListener {
                mPresenter?.loadSuccessShare()
            }
        }
    }

    override fun showVerifyFailedFragment(cause: String, canAppeal: Boolean, content: String) {
        primary(false)
        val view = layoutInflater.inflate(
            R.layout.fragment_verify_failed,
            findViewById(R.id.flRoot),
            true
        )

        val tvCause = view.findViewById<TextView>(R.id.tvCause)
        val tvInfo = view.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo)
        tvInfo.text = cause
        tvCause.text = content

        if (canAppeal) {
            val tvAppeal = view.findViewById<TextView>(R.id.tvAppeal)
            tvAppeal.visibility = View.VISIBLE
            tvAppeal.setOnClickListener {
                // Here the task id falls back to "0" rather than the empty string used for
                // sharing, and the answer id falls back to an empty string.
                AppealTaskActivity.start(
                    this,
                    mPresenter?.taskId ?: "0",
                    mPresenter?.answerId ?: ""
                )
            }
        }
    }

    override fun showOnVerifyFragment(s: String, content: String) {
        primary(false)
        val view = layoutInflater.inflate(
            R.layout.fragment_on_verify,
            findViewById(R.id.flRoot),
            true
        )

        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
        val tvInfo = view.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo)
        tvInfo.text = s
        tvDesc.text = content
    }

    override fun getContent(): TaskDetailContent {
        // Never returns null: without a presenter, callers get a fresh empty TaskDetailContent.
        return mPresenter?.content ?: TaskDetailContent()
    }

    private var fragment: TaskDetailFragment? = null
    /**
     * The task form loads only while the phone is idle; during a call or ringing, the user just
     * sees a toast, and needRecorder and fragment keep their earlier values.
     */
    override fun updateUi(content: TaskDetailContent?, needRecorder: Boolean, domain: TaskDescDomain) {
        val telephonyManager =
            this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        primary(true)
        if (telephonyManager.callState == TelephonyManager.CALL_STATE_IDLE) {
            //电话空闲状态 是可以录音的，做其他处理
            val ivShare = ImageView(this)
            val shareParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            shareParam.addRule(RelativeLayout.CENTER_VERTICAL)
            shareParam.addRule(RelativeLayout.ALIGN_PARENT_END)
            shareParam.rightMargin = dp2px(
                this,
                15f
            )
            ivShare.setImageResource(R.drawable.iv_share_tips)
            ivShare.setColorFilter(Color.WHITE)
            getTitleView()?.addView(
                ivShare,
                shareParam
            )
            ivShare.setOnClickListener { share() }
            // Stored before the fragment is attached so that onBackPressed, which reads the field,
            // applies the recording warning from now on.
            this.needRecorder = needRecorder
            setTitle(content?.title)
            val trans =
                supportFragmentManager.beginTransaction()

            // The local fragment is captured by the back-button lambdas below, while the field
            // copy serves onBackPressed.
            val fragment = TaskDetailFragment.newInstance(needRecorder, domain)
            this.fragment = fragment
            trans.replace(
                R.id.flRoot,
                fragment,
                "TaskDetailFragment"
            )
            // Commits synchronously, so the fragment exists before the back listener can call it,
            // and it does not throw if the state has already been saved.
            trans.commitNowAllowingStateLoss()
            // Replaces the back listener set in initView; this one can warn about losing the
            // recording before it leaves.
            getTitleView()?.findViewById<View>(R.id.ivBack)?.setOnClickListener {
                if (needRecorder) {
                    CommonDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("是否确认退出任务，退出将不会保存任何录音？")
                        .setRightButton(
                            "继续任务",
                            click = {
                            }
                        )
                        .setLeftButton("退出任务") {
                            fragment.finishActivity(needRecorder)
                            finish()
                        }
                        .show()
                    // Returning here stops the immediate exit below; leaving then depends on the
                    // dialog's exit button.
                    return@setOnClickListener
                }
                fragment.finishActivity(needRecorder)
                finish()
            }
        } else {
            //通话中 不可用录音
            showToast("通话中无法录音")
        }
    }

    override fun onBackPressed() {
        // With no recording in progress, back behaves normally, and the finish override still
        // posts the refresh event.
        if (!needRecorder) {
            super.onBackPressed()
            return
        }
        CommonDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("退出任务后，录音将不会保存，是否退出？")
            .setRightButton(
                "继续任务",
                click = {
                }
            )
            .setLeftButton("退出任务") {
                // The field is nullable here because back can be pressed before updateUi has
                // attached a TaskDetailFragment.
                fragment?.finishActivity(needRecorder)
                finish()
            }
            .show()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_task_detail, rootView, false)
    }

    override fun initView() {
        primary(true)
        setPageTitle("小任务")
        // The presenter must exist before checkStatus, since every later view callback goes
        // through mPresenter.
        mPresenter = TaskDetailPresenter(this)
        mPresenter?.checkStatus(intent)

        // The first back listener: fragment is still null here, so it only finishes; updateUi
        // later replaces this listener.
        getTitleView()?.findViewById<View>(R.id.ivBack)?.setOnClickListener {
            fragment?.finishActivity(needRecorder)
            finish()
        }
    }

    companion object {

        //相关意图码
        const val TASK_REQUEST_CODE = 1101


        /**
         * 开始任务
         */
        fun start(context: Context?, id: String, answerId: String? = "") {
            val it = Intent()
            // A logged-out user is sent to LoginActivity with no task extras, so the task id is
            // not carried over; with a null context, the intent is built but never started.
            if (AppCache.getInstance().isLogin) {
                it.setClass(context, TaskDetailActivity::class.java)
                it.putExtra("key_intent_id", id)
                it.putExtra("key_intent_data_str", answerId)
            } else {
                it.setClass(context, LoginActivity::class.java)
            }
            context?.startActivity(it)
        }
    }

    //意图结果的回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the key_intent_data flag matters: any returning activity that sets it to true
        // closes this screen, whatever requestCode and resultCode are.
        val isFinish = data?.getBooleanExtra("key_intent_data", false) ?: false

        if (isFinish)
            finish()
    }
}
