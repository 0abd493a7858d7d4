/*
 * Runs audio recording inside a bound service kept in the foreground. onBind posts an ongoing
 * low-importance notification through startForeground, then hands the client an
 * AudioRecorderBinder that forwards every IAudioRecorder call to an AudioRecorderWrap built on the
 * application context. Clients drive recording only through that binder. onDestroy removes the
 * notification and releases the recorder.
 */
package net.dorrinix.dorrinix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import net.dorrinix.recorder.recorder.AudioConfig;
import net.dorrinix.recorder.recorder.AudioRecorderWrap;
import net.dorrinix.recorder.recorder.IAudioRecorder;
import net.dorrinix.recorder.recorder.RadioStatusChangeListener;

public class AudioRecorderService extends Service {
    private static final String CHANNEL_ID = "90520";
    private static final String CHANNEL_NAME = "dorrinix";
    private static final int NOTIFICATION_ID = 426;
    private static String TAG = AudioRecorderService.class.getSimpleName();
    /**
     * Replaced on each onBind call; onDestroy releases whichever binder was created last.
     */
    AudioRecorderBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        // The service goes foreground before the binder is returned, so it already holds
        // foreground priority when the client starts recording.
        showNotification();
        binder = new AudioRecorderBinder(getBaseContext());
        return binder;
    }

    private void showNotification() {
        NotificationCompat.Builder channelId = getNotificationBuilder();
        startForeground(NOTIFICATION_ID, channelId.build());
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        // The builder names CHANNEL_ID; on Android 8.0 and later the channel must exist, and it is
        // created below before the caller builds the notification. Creating a channel whose ID
        // already exists does no harm, so repeating this on every bind is fine.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // 设置notification上的元数据
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("正在录音")
                .setProgress(100, 30, false)
                .setOngoing(true);
        // Notification channels exist only from API 26; older versions ignore the channel ID set
        // on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通知优先级
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, importance);

            //Register the channel
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
        return builder;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification posted in onBind.
        stopForeground(true);
        // Stays null if the service was never bound, so there is then no recorder to release.
        if (binder != null) {
            binder.release();
        }
        super.onDestroy();
    }

    /**
     * Pure delegation: every call goes straight to the wrapped recorder, whose own state decides
     * what each call does.
     */
    public static class AudioRecorderBinder extends Binder implements IAudioRecorder {
        private IAudioRecorder audioRecorder;

        AudioRecorderBinder(Context context) {
            // The application context outlives the service, so the recorder does not hold on to
            // the service's own context.
            audioRecorder = new AudioRecorderWrap(context.getApplicationContext());
        }

        @Override
        public void start(AudioConfig audioConfig) {
            audioRecorder.start(audioConfig);
        }

        @Override
        public void pause() {
            audioRecorder.pause();
        }

        @Override
        public void resumeRecorder() {
            audioRecorder.resumeRecorder();
        }

        @Override
        public void stopRecorder() {
            audioRecorder.stopRecorder();

        }

        @Override
        public void addStatusChangeListener(RadioStatusChangeListener radioStatusChangeListener) {
            audioRecorder.addStatusChangeListener(radioStatusChangeListener);
        }

        @Override
        public boolean removeStatusChangeListener(RadioStatusChangeListener changeListener) {
            return audioRecorder.removeStatusChangeListener(changeListener);
        }

        @Override
        public void reset() {
            audioRecorder.reset();
        }

        @Override
        public void release() {
            // onDestroy calls this, so the wrapped recorder has been released once the service is
            // destroyed.
            audioRecorder.release();
        }

        @Override
        public AudioStatus getStatus() {
            return audioRecorder.getStatus();
        }
    }
}
