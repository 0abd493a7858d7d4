/*
 * Builds the callbacks that TaskDetailFragment hands to its recorder dialog, audio player and
 * permission requests. A granted RECORD_AUDIO request starts the recorder. Its listener then
 * writes the stopped file and its length into fields on the fragment. Playback events switch the
 * dialog's buttons through the IAudioPlay listener. The location callback turns a permission
 * result and a location read into one Boolean for its caller.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import net.dorrinix.dorrinix.db.entity.TaskRecorder
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.dialog.AudioRecorderDialog
import net.dorrinix.dorrinix.ui.dialog.DialogAudioStatus
import net.dorrinix.dorrinix.utils.AudioPlayer
import net.dorrinix.dorrinix.utils.IAudioPlay
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.location.LocationManager
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.SimpleRadioStatusChangeListener

/**
 * Button handler of the single-question recorder dialog; every tap goes to dealStatusChange.
 * status is the state the dialog was opened in.
 */
internal fun showRecorderViewCallback(
    mAudioPlay: AudioPlayer,
    mAudioRecorder: AudioRecorderWrap,
    fragment: TaskDetailFragment,
    item: TaskRecorder?,
    status: DialogAudioStatus
): (View, AudioRecorderDialog) -> Unit = { view, dialog ->
    fragment.dealStatusChange(view, dialog, item, mAudioPlay, mAudioRecorder)
}

/**
 * Result of the RECORD_AUDIO request: when granted, recording starts and the dialog shows the stop
 * button; the stopped file and its length are kept on the fragment for tagComplete.
 */
internal fun dealStatusChangeCallback(
    fragment: TaskDetailFragment,
    dialog: AudioRecorderDialog,
    mAudioRecorder: AudioRecorderWrap,
    config: AudioConfig
): (Boolean) -> Unit = { granted ->
    if (granted) {
        // Records with the config built by the caller for this dialog.
        mAudioRecorder.start(config)
        mAudioRecorder.addStatusChangeListener(object : SimpleRadioStatusChangeListener() {
            override fun onUpdateProgress(current: Long, total: Long) {
                // Only the current position is shown; total is ignored.
                dialog.updateProgress(current)
            }

            override fun onStop(src: File?, contentTime: Long) {
                // src may be null and is stored as given, replacing any earlier file.
                fragment.recorderFile = src
                fragment.recorderTime = contentTime
            }
        })
        // The dialog switches to its stop button right after start, without waiting for a recorder
        // event.
        dialog.setStatus(DialogAudioStatus.STATUS_RECORDER_STOP)
    } else {
        // On denial the dialog stays in its current state; only a toast is shown.
        fragment.showToast("没有录音权限，无法录音")
    }
}

/**
 * Follows playback in the dialog: playing shows the stop button, the end of playback or a failure
 * goes back to the play button.
 */
internal fun dealStatusChangeListener(dialog: AudioRecorderDialog): IAudioPlay.PlayerStatusListener =
    object : IAudioPlay.SimpleStatusChangeListener() {
        override fun onStart() {
            // While playing, the dialog offers the stop-playback button.
            dialog.setStatus(DialogAudioStatus.STATUS_PLAY_STOP)
        }

        override fun onProgress(currentDuration: Long?, totalDuration: Long?) {
            // A null position is shown as 0.
            dialog.updateProgress(currentDuration ?: 0L)
        }

        // Finished and failed playback both return the dialog to the play button, so the user can
        // play again.
        override fun onStop() {
            dialog.setStatus(DialogAudioStatus.STATUS_PLAY)
        }

        override fun onFailed() {
            dialog.setStatus(DialogAudioStatus.STATUS_PLAY)
        }
    }

/**
 * Closes the location-settings prompt and does nothing else.
 */
internal val toGetLocationNegative = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

/**
 * Opens the system location settings.
 */
internal fun toGetLocationPositive(context: Context) = DialogInterface.OnClickListener { _, _ ->
    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/**
 * Result of the location permission request. Granted: one location fix is stored on the item and
 * reported as true; a failed fix shows its message. Denied: the settings hint is shown.
 */
internal fun locationPermissionCallback(
    fragment: TaskDetailFragment,
    context: Context,
    item: Details,
    function: (Boolean) -> Unit
): (Boolean) -> Unit = { granted ->
    if (granted) {
        // observeOn moves results to the main thread, so storing on the item, the toast and the
        // callback all run there.
        LocationManager.getInstance().createLocationObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(fragment, { info ->
                if (info.isSuccess && info.haveValue()) {
                    // Only a successful fix that has a value is stored; otherwise
                    // item.locationInfo keeps its previous value.
                    item.locationInfo = info
                    function.invoke(true)
                } else {
                    // An empty message gives no toast, but the caller still receives false.
                    if (info.msg.isNotEmpty()) fragment.showToast(info.msg)
                    function.invoke(false)
                }
            }, {
                // An error in the stream counts as no location.
                function.invoke(false)
            })
    } else {
        // Denial shows the prompt that leads to the location settings. Across all paths, function
        // receives true only after a fix has been stored.
        fragment.toSettingGpsPage()
        function.invoke(false)
    }
}
