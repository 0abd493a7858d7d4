/*
 * Shows one task's detail screen and lets the user fill it in. Task data from the fragment
 * arguments fills the header, and a RecyclerView whose adapter is built on
 * FragmentTaskDetailPresenter lists the items to answer. Row actions come in through the host and
 * view callbacks and open photo capture, album picking, questionnaires, location checks or a
 * record/playback dialog; their results return through onActivityResult or permission callbacks
 * and go to the presenter. When created with the recording flag, the fragment starts and binds
 * AudioRecorderService, shows a floating recorder control, and pauses or resumes that recording on
 * phone-state events.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.baseui.album.ImageChooseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.entity.BaseEntity
import net.dorrinix.dorrinix.db.entity.TaskRecorder
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.service.AudioRecorderService
import net.dorrinix.dorrinix.ui.activity.home.TakePhotoActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskUrlResult
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.FragmentTaskDetailAdapter
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.FragmentTaskDetailPresenter
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.FragmentTaskDetailView
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.dialog.AudioRecorderDialog
import net.dorrinix.dorrinix.ui.dialog.DialogAudioStatus
import net.dorrinix.baseui.view.FreeViewGroup
import net.dorrinix.dorrinix.utils.AudioPlayer
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.isLocationEnable
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.IAudioRecorder
import net.dorrinix.recorder.recorder.SimpleRadioStatusChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskDetailFragment : BaseFragment<FragmentTaskDetailPresenter>(), FragmentTaskDetailView,TaskHost {
    override fun notifyAlbum(file: File) {

    }

    companion object{
        /**
         * Stores the recording flag and the task under the two keys that initView and
         * onMessageEvent read back, so both must keep the same key strings.
         */
        fun newInstance(recorder:Boolean,domain: TaskDescDomain):TaskDetailFragment{
            val fragment = TaskDetailFragment()
            val bundle = Bundle()
            bundle.putBoolean("key_intent_data",recorder)
            bundle.putParcelable("key_intent_data_2",domain)
            fragment.arguments = bundle
            return fragment
        }
    }
    //要申请的权限
    private var requestPermission = emptyArray<String>()

    /**
     * Request code for the questionnaire activity; its result is parsed in the last branch of
     * onActivityResult.
     */
    val requestCode = 908
    /**
     * Camera requests share this one code; the tag passed to TakePhotoActivity and returned as
     * key_extra_tag tells image rows from note rows.
     */
    val REQUEST_CODE_CAMERA = 1099
    private val tagImage = "tagImage"
    private val tagImageNote = "tagImageNote"
    /**
     * Album results for image rows; requestImageNote separates note rows so the presenter can
     * store them apart.
     */
    private val requestImage = 909
    private val requestImageNote = 8081
    /**
     * Parsed from the task's pixel field in initView and left at 0 when it is missing or not a
     * number.
     */
    private var minPixel = 0
    /**
     * Set when the task asks for a real-time call voice ("1"), which adds the phone-number row in
     * initView.
     */
    private var phone = false
    /**
     * The row whose questionnaire is open, kept so the returned answer can be attached to it.
     */
    private var questionItem:Details? = null
    /**
     * Passed to continueSubmit when stopRecorder finds no recorder, or one that is idle.
     */
    internal var stopFile:File? = null
    /**
     * In play mode this is the file of the recording being shown; in record mode it is set to
     * null.
     */
    var recorderFile:File? = null
    // 0是没有接电话  2是接电话 1是响铃
    var mOldState = 0
    /**
     * Asks only for the location permissions not yet granted. If none are missing, the callback
     * runs at once with true. Otherwise the callback is kept in mPermissionFun and answered later
     * in onRequestPermissionsResult, or in onActivityResult after the settings page.
     */
    override fun requestLocationPerMission(permissionFun: (Boolean) -> Unit) {
        val context = getContext()!!
        val permissionArray = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        if (permissionArray.isEmpty()) {
            //已经有权限
            permissionFun.invoke(true)
        } else {
            requestPermission = permissionArray
            requestPermissions(permissionArray, 909)
            mPermissionFun = permissionFun
        }
    }

    private var mPermissionFun: ((Boolean) -> Unit)? = null

    /**
     * For request 909, reports true when no result is PERMISSION_DENIED and false when any one is,
     * using the callback stored by requestLocationPerMission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 909) {
            val reject = grantResults.firstOrNull {
                it == PackageManager.PERMISSION_DENIED
            }
            if (reject == null) {
                mPermissionFun?.invoke(true)
            } else {
                mPermissionFun?.invoke(false)
            }
        }
    }

    /**
     * Opens this app's system details page with code 808. On return, onActivityResult checks the
     * location permissions again.
     */
    override fun toSettingGpsPage() {
        val context = getContext()!!
        CommonDialog.Builder(context)
            .setTitle("定位服务已关闭")
            .setMessage("您需要打开定位权限，才可以获取定位信息。请到设置-隐私-定位中开启【拼任务】定位服务。")
            .setLeftButton("取消") {}
            .setRightButton("设置") {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // The "package:" URI makes the settings action open this app's own page rather
                // than a generic list.
                intent.data = Uri.parse("package:${getContext()?.packageName}")
                //返回码
                val REQUEST_CAMERA = 808
                startActivityForResult(intent, REQUEST_CAMERA)
            }
            .show()
    }

    /**
     * Keeps the row and callback before launching, because the answer only comes back later
     * through onActivityResult.
     */
    override fun toAnswerQuestion(item: Details, function: (Boolean) -> Unit) {
        this.questionItem = item
        questionCallBack = function
        startQuestion(item.slsSurveyUrl,"问卷")
    }

    /**
     * Length passed to saveRecorderView on "tagComplete". Zero means no new length, so the
     * existing recording's length is used.
     */
    var recorderTime:Long = 0

    /**
     * With no recorder, or an idle one, it submits straight away with stopFile. Otherwise it only
     * stops the recorder. The status listener added in showHoldRecorderView passes onStop's file
     * and length to continueSubmit while that dialog is attached.
     */
    override fun stopRecorder() {
        val mHoldeRecorder2 = mHoldeRecorder
        if (mHoldeRecorder2 == null){
            mPresenter?.continueSubmit(stopFile)
        }else{
            if (mHoldeRecorder2.status == IAudioRecorder.AudioStatus.STATUS_IDLE){
                mPresenter?.continueSubmit(stopFile)
            }else{
                mHoldeRecorder2.stopRecorder()
            }
        }
    }

    override fun submitAnswer(questionList: MutableList<Details>) {
    }

    override fun startQuestion(slsSurveyUrl: String, title: String) {
        QuestionDetailActivity.startForResult(this, slsSurveyUrl, title, requestCode)
    }

    /**
     * Posts the success event before tearing down. finishActivity stops the recorder, unregisters
     * EventBus and unbinds the service, and only then is the host activity finished.
     */
    override fun commitSuccess() {
        val eventBusData = EventBusData()
        eventBusData.taskCommitSuccess = true
        EventBus.getDefault().post(eventBusData)
        hideLoadView()
        finishActivity(false)
        activity?.finish()
    }

    override fun notifyAdapter() {
        // Refreshes the whole list, since the presenter may change any number of rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * When chooseCamera() is false the camera opens directly. Otherwise a two-item dialog opens,
     * where index 0 is the album and index 1 is the camera.
     */
    override fun chooseImage(list: List<BaseEntity>, itemData: Details) {
        if (!itemData.chooseCamera()){
            startCameraActivity(itemData)
        }else{
            val context = getContext()!!
            val d = AlertDialog.Builder(context)
                .setItems(arrayOf("相册", "拍照")) { _, which ->
                    if (which == 0) {
                        startAlbum(itemData, list)
                    } else {
                        startCameraActivity(itemData)
                    }
                }
            d.show()
        }
    }

    private fun startCameraActivity(item: Details) {
        if (item.isImage) {
            TakePhotoActivity.start(this, REQUEST_CODE_CAMERA, tagImage)
        } else {
            TakePhotoActivity.start(this, REQUEST_CODE_CAMERA, tagImageNote)
        }
    }

    /**
     * Limits the picker to the remaining slots. For example, total "5" with 2 images already
     * chosen allows 3 more. A null or "0" total means no limit (Int.MAX_VALUE). A pixel value that
     * cannot be parsed goes to the picker as 0.
     */
    private fun startAlbum(item: Details, list: List<BaseEntity>) {
        val maxSize = if (Integer.parseInt(item.total ?: "0") == 0) {
            Int.MAX_VALUE
        } else {
            Integer.parseInt(item.total ?: "0") - list.size
        }
        var pixel = 0
        try {
            pixel = Integer.parseInt(item.pixel)
        } catch (e: Exception) {
        }
        ImageChooseActivity.start(
            this,
            maxSize,
            if (item.isImage) {
                requestImage
            } else {
                requestImageNote
            },
          pixel
        )
    }

    /**
     * An existing recording opens in play mode and loads its file; null opens record mode. The
     * dialog's progress starts at the saved length, or at 0 for a new recording.
     */
    override fun showRecorderView(item: TaskRecorder?) {
        val status = if (item != null) DialogAudioStatus.STATUS_PLAY else DialogAudioStatus.STATUS_RECORDER
        val context = getContext()
        if (context != null){
            val mAudioRecorder = AudioRecorderWrap(context)
            val mAudioPlay = AudioPlayer()
            recorderFile = if (item == null){
                null
            }else{
                // recorderPath is asserted non-null, so an item without a path throws here.
                File(item.recorderPath!!)
            }
            val recorder = AudioRecorderDialog(
                false,
                false,
                status,
                "取消",
                false,
                showRecorderViewCallback(mAudioPlay, mAudioRecorder, this, item, status)).show(context)
            recorder.updateProgress(item?.length?:0)
        }
    }

    /**
     * Handles taps in the record/playback dialog, choosing the action by the tapped view's tag and
     * the dialog's current status.
     */
    internal fun dealStatusChange(view: View, audioRecorderDialog: AudioRecorderDialog, item: TaskRecorder?,mAudioPlay: AudioPlayer,mAudioRecorder: AudioRecorderWrap) {
        when(view.tag.toString()){
            "tagCancel" -> {
                // Releases whichever of the recorder or the player the current status shows to be
                // in use.
                audioRecorderDialog.dismiss()
                if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_RECORDER_STOP){
                    mAudioRecorder.release()
                } else if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_PLAY_STOP){
                    mAudioPlay.release()
                }
            }
            "tagAgainBtn" -> {
                if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_RECORDER_STOP){
                    mAudioRecorder.reset()
                }
                if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_PLAY_STOP){
                    mAudioPlay.reset()
                }
                audioRecorderDialog.setStatus(DialogAudioStatus.STATUS_RECORDER)
                audioRecorderDialog.updateProgress(0)
            }
            "tagCenterView" -> {
                if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_RECORDER) {
                    val config = AudioConfig.Builder()
                        .setExtraName(AudioConfig.FileExtraName.WAV)
                        .build()
                    // Recording only begins through the callback, after RECORD_AUDIO has been
                    // requested. The config asks for a WAV file.
                    requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO))?.subscribeP(this, dealStatusChangeCallback(this, audioRecorderDialog, mAudioRecorder, config))
                } else if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_RECORDER_STOP) {
                    audioRecorderDialog.setStatus(DialogAudioStatus.STATUS_PLAY)
                    mAudioRecorder.stopRecorder()
                } else if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_PLAY) {
                    // The listener is attached just before playback starts, so the dialog tracks
                    // this playback's status changes.
                    mAudioPlay.addOnStatusChangeListener(dealStatusChangeListener(audioRecorderDialog))
                    mAudioPlay.start(recorderFile?.absolutePath?:"")
                } else if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_PLAY_STOP) {
                    mAudioPlay.stop()
                    audioRecorderDialog.setStatus(DialogAudioStatus.STATUS_PLAY)
                }
            }
            "tagComplete" -> {
                audioRecorderDialog.dismiss()
                //这里也要直接结束调
                if (audioRecorderDialog.getStatus() ==DialogAudioStatus.STATUS_RECORDER_PAUSE ||
                    audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_RECORDER_STOP){
                    mAudioRecorder.stopRecorder()
                }
                if (audioRecorderDialog.getStatus() == DialogAudioStatus.STATUS_PLAY_STOP){
                    mAudioPlay.stop()
                    mAudioPlay.release()
                }
                // If the dialog opened on a 12000-long recording and recorderTime is still 0,
                // 12000 is saved. A new recording with no item and no recorderTime saves 0.
                // recorderTime is reset afterwards so the next dialog does not reuse it.
                mPresenter?.saveRecorderView(recorderFile,if (recorderTime == 0L) (item?.length?:0) else recorderTime,item)
                recorderTime = 0L
            }
        }
    }



    override fun initView() {
        // Registration pairs with the unregister in release, which runs on finishActivity.
        EventBus.getDefault().register(this)
        requireView().findViewById<RelativeLayout>(R.id.rlSmallTitle).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.flShadow).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tvStart).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.flShadow).visibility = View.GONE
        }

        val taskDescDomain = arguments?.getParcelable<TaskDescDomain>("key_intent_data_2")
        taskDescDomain?.let {
            try {
                // A pixel value that cannot be parsed leaves minPixel at 0.
                minPixel =   Integer.parseInt(it.pixel?:"0")
            }catch (e:Exception){
            }
            this.phone = it.isRealTimeCallVoice == "1"
            requireView().findViewById<TextView>(R.id.tvSmallTitle).text = it.taskName
            requireView().findViewById<TextView>(R.id.tvMoney).text = it.gold
            // Task types "1" to "4" map to indexes 0 to 3 of taskImages; for example, "3" shows
            // iv_task_other. A null type falls back to "1".
            requireView().findViewById<ImageView>(R.id.ivHead).setImageResource(taskImages[Integer.parseInt(it.taskType?:"1")-1])
            requireView().findViewById<TextView>(R.id.tvDetailTitle).text = it.taskName
            requireView().findViewById<TextView>(R.id.tvDeadTime).text = it.deadlineTime
            requireView().findViewById<TextView>(R.id.tvDetailMoney).text = it.gold
            requireView().findViewById<TextView>(R.id.tvDetailDesc).text = it.content?.fromHtml()
            // Type "4" tasks hide both money fields.
            requireView().findViewById<TextView>(R.id.tvDetailMoney).setVisibility(it.taskType != "4")
            requireView().findViewById<TextView>(R.id.tvMoney).setVisibility(it.taskType != "4")
        }
        if (activity !is TaskDetailView) {
            postponeEnterTransition()
        }
        // The presenter has to exist before the phone row is added and before initRecyclerView,
        // because the adapter is only created when mPresenter is non-null.
        mPresenter = FragmentTaskDetailPresenter(this, activity as TaskDetailView)
        if (phone){
            val itemPhone = Details()
            // Appends a type "8" row to the presenter's content list so it appears as the last
            // item.
            itemPhone.type = "8"
            itemPhone.content = "方便留一下您的手机号码么？我们会通过这个手机号码给您打个回访电话，希望您及时接听。"
            mPresenter?.content?.list?.add(itemPhone)
            mPresenter?.taskList
        }
        initRecyclerView()
        val isStartRecorder = arguments?.getBoolean("key_intent_data")?:false
        if (isStartRecorder) {
            val context = getContext()
            context?.let {
                val intent = Intent(context, AudioRecorderService::class.java)
                // The service is started as a foreground service and also bound, so it keeps
                // running while serviceConnect hands it to this fragment.
                ContextCompat.startForegroundService(it, intent)
                it.bindService(intent, serviceConnect, Context.BIND_AUTO_CREATE)
                //显示悬浮窗口
                requireView().findViewById<FreeViewGroup>(R.id.viewRecorder).visibility = View.VISIBLE
                //设置监听
                requireView().findViewById<FreeViewGroup>(R.id.viewRecorder).setOnClickListener(ViewRecorderClickListener(it,this))
            }
        }
    }

    /**
     * Reads the current call state each time the event arrives, and only when the fragment was
     * opened with the recording flag. For an incoming call, RINGING pauses (old becomes 1),
     * OFFHOOK pauses again (old 2), and IDLE after OFFHOOK resumes. A missed call goes RINGING
     * then IDLE and resumes through the last branch. IDLE followed by IDLE changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBusData: EventBusData) {
        if (eventBusData.registerPhoneStatusListener) {
            val isStartRecorder = arguments?.getBoolean("key_intent_data")?:false
            if (isStartRecorder) {
                val telMgr = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val mCurrentState: Int = telMgr.callState
                // The branches are checked in this order, so the IDLE-to-OFFHOOK case is matched
                // before the general OFFHOOK case.
                if (mOldState == TelephonyManager.CALL_STATE_IDLE && mCurrentState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //接电话
                    Log.e("电话", "onCallStateChanged: 接通");
                    mHoldeRecorder?.pause()
                    mOldState = mCurrentState;
                } else if (mOldState == TelephonyManager.CALL_STATE_OFFHOOK && mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
                    //A主动挂电话
                    Log.e("电话", "onCallStateChanged: 挂断")
                    mHoldeRecorder?.resumeRecorder()
                    mOldState = mCurrentState;
                } else if (mCurrentState == TelephonyManager.CALL_STATE_RINGING) {
                    //响铃
                    Log.e("电话", "onCallStateChanged: 响铃")
                    mHoldeRecorder?.pause()
                    mOldState = mCurrentState;
                } else if (mCurrentState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //B被呼叫主动接听
                    Log.e("电话", "onCallStateChanged: 接通。被呼叫主动接听状态是2")
                    mHoldeRecorder?.pause()
                    mOldState = mCurrentState;
                } else if (mOldState == TelephonyManager.CALL_STATE_RINGING && mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
                    //B被呼叫主动挂断
                    Log.e("电话", "onCallStateChanged: 挂断，被呼叫主动挂断状态是0")
                    mHoldeRecorder?.resumeRecorder()
                    mOldState = mCurrentState;
                }
                Log.e("电话Temp", "change:" + mCurrentState + "}-")
            }
        }
    }

    /**
     * Last reported recording length, kept across dialog openings so a reopened dialog shows it at
     * once.
     */
    private var mCurrentLength:Long = 0L
    var mHoldeRecorder:IAudioRecorder? = null
    /**
     * Maps the recorder's status to the dialog's: IDLE becomes RECORDER, PAUSE becomes
     * RECORDER_PAUSE, RECORD_ING becomes RECORDER_ING, and anything else becomes RECORDER_STOP.
     * The floating view is hidden while the dialog is open.
     */
    internal fun showHoldRecorderView(context: Context){
        val status = mHoldeRecorder?.status?:IAudioRecorder.AudioStatus.STATUS_IDLE
        val now = if (status == IAudioRecorder.AudioStatus.STATUS_IDLE){
            DialogAudioStatus.STATUS_RECORDER
        }else if (status == IAudioRecorder.AudioStatus.STATUS_PAUSE){
            DialogAudioStatus.STATUS_RECORDER_PAUSE
        }else if (status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING){
            DialogAudioStatus.STATUS_RECORDER_ING
        }else{
            DialogAudioStatus.STATUS_RECORDER_STOP
        }
        requireView().findViewById<FreeViewGroup>(R.id.viewRecorder).visibility = View.INVISIBLE
        val dialog = AudioRecorderDialog(false, false, now, "收起", true) { view, audioRecorderDialog ->
            val tag = view.tag.toString()
            when (tag) {
                "tagCancel" -> {
                    audioRecorderDialog.dismiss()
                }
                "tagCenterView" -> {
                    // The center button only toggles between recording and paused; other statuses
                    // ignore the tap here.
                    val currentStatus = audioRecorderDialog.getStatus()
                    if (currentStatus == DialogAudioStatus.STATUS_RECORDER_ING) {
                        audioRecorderDialog.setStatus(DialogAudioStatus.STATUS_RECORDER_PAUSE)
                        mHoldeRecorder?.pause()
                    } else if (currentStatus == DialogAudioStatus.STATUS_RECORDER_PAUSE) {
                        audioRecorderDialog.setStatus(DialogAudioStatus.STATUS_RECORDER_ING)
                        mHoldeRecorder?.resumeRecorder()
                    }
                }
            }
        }.show(context)
        dialog.updateProgress(mCurrentLength)
        // Keeps the dialog in step with the recorder. It is added after the dialog is shown and
        // removed on dismiss, so a closed dialog is never updated.
        val listener = object :SimpleRadioStatusChangeListener(){
            override fun onStart() {
            }

            override fun onUpdateProgress(currentLength: Long, total: Long) {
                mCurrentLength = currentLength
                dialog.updateProgress(currentLength)
            }

            override fun onPause() {
               dialog.setStatus(DialogAudioStatus.STATUS_RECORDER_PAUSE)
            }

            override fun onStop(file: File?, contentTime: Long) {
                dialog.setStatus(DialogAudioStatus.STATUS_RECORDER_STOP)
                // A stop forwards the finished file and length to the presenter's submit flow.
                mPresenter?.continueSubmit(file,contentTime)
            }
        }
        dialog.setOnDismissListener {
            //dialog消失的时候
            //显示悬浮窗口
            requireView().findViewById<FreeViewGroup>(R.id.viewRecorder).visibility = View.VISIBLE
            //这里记得取消掉监听
            mHoldeRecorder?.removeStatusChangeListener(listener)
        }
        mHoldeRecorder?.addStatusChangeListener(listener)
    }

    /**
     * Only unbinds and stops the service when isBind marks it as bound.
     */
    private fun release(){
        EventBus.getDefault().unregister(this)
        //先结束第一个
        mHoldeRecorder?.stopRecorder()
        if (isBind){
            getContext()?.unbindService(serviceConnect)
            getContext()?.stopService(Intent(getContext(), AudioRecorderService::class.java))
        }
    }



    /**
     * Every path reports through the callback: false when there is no context or location services
     * are off, otherwise the result of the permission flow.
     */
    override fun toGetLocation(item: Details, function: (Boolean) -> Unit) {
        val context = getContext()
        if (context == null){
            function.invoke(false)
            return
        }
        if (!context.isLocationEnable()) {
            //未打开定位/权限的提示
            function.invoke(false)
            AlertDialog.Builder(context)
                .setMessage("系统定位没有开启")
                .setNegativeButton("知道了", toGetLocationNegative)
                .setPositiveButton("去开启", toGetLocationPositive(context))
                .show()
        } else {
            requestLocationPerMission(locationPermissionCallback(this, context, item, function))
        }
    }

    /**
     * Tells release whether unbindService and stopService are needed.
     */
    internal var isBind = false
    private var serviceConnect: ServiceConnection = TaskDetailServiceConnect(this)

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TaskDetailRecyclerDecoration())
        mPresenter?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = FragmentTaskDetailAdapter(it, this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Return from the settings page. The callback is only invoked, with true, when both
        // location permissions are now granted; otherwise nothing is reported.
        if (requestCode == 808) {
            val context = getContext()!!
            val permissionArray = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
            if (permissionArray.isEmpty()) {
                mPermissionFun?.invoke(true)
            }
        } else if (requestCode == requestImage) {
            // A missing result or missing "data" list becomes an empty list, which is still handed
            // to the presenter.
            val list = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map { it.path } ?: emptyList<String>()
            mPresenter?.saveAllChooseImage(list)
        } else if (requestCode == requestImageNote) {
            val list = data?.getParcelableArrayListExtra<ChooseImage>("data")?.map { it.path } ?: emptyList<String>()
            mPresenter?.saveAllChooseImageNote(list)
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // A capture without a path, or whose file is gone, is ignored.
            val path = data?.getStringExtra("key_intent_data") ?: ""
            val tag = data?.getStringExtra("key_extra_tag")
            if (path.isEmpty()) {
                return
            }
            if (!File(path).exists()) {
                return
            }
            // Both kinds record the camera path first and then add the photo as a one-item list
            // with the flag set, into either the image or the note store.
            if (tag == tagImage) {
                mPresenter?.saveCameraPath(path)
                mPresenter?.saveAllChooseImage(arrayListOf(path), true)
            } else {
                mPresenter?.saveCameraPath(path)
                mPresenter?.saveAllChooseImageNote(arrayListOf(path), true)
            }
        } else if (requestCode == requestCode) {
            //问卷的结果
            val resultString = data?.getStringExtra("key_result_data")
            // A null or empty result does nothing. A result that fails to parse is printed, and
            // the callback is not called.
            if (!(resultString == null||resultString.isEmpty())){
                try {
                    val questionResult = GsonUtils.toDomain(resultString,TaskUrlResult::class.java)
                    questionItem?.questionAnswer = questionResult
                    questionCallBack?.invoke(true)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Set in toAnswerQuestion and called with true once a questionnaire answer has been parsed and
     * attached.
     */
    private var questionCallBack:((isSuccess:Boolean)->Unit)? = null




    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View? {
        // Inflates without attaching, since the base fragment places the view in rootView.
        return layoutInflater.inflate(R.layout.fragment_task_detail, rootView, false)
    }

    /**
     * Sets finish, then stops the held recorder before release unregisters EventBus and tears down
     * the service.
     */
    fun finishActivity(stopRecorder: Boolean) {
        finish = true
        mHoldeRecorder?.stopRecorder()
        release()
    }

    internal var finish = false
    /**
     * Indexed by task type minus one in initView, so its order must follow types "1" to "4".
     */
    private val taskImages = arrayOf(
        R.drawable.iv_task_image,
        R.drawable.iv_task_voice,
        R.drawable.iv_task_other,
        R.drawable.iv_task_find
    )


}
