/*
 * Bound service that hosts the recorder. onBind puts the service in the foreground with an ongoing
 * notification, then returns a binder. The binder forwards every IAudioRecorder call to an
 * AudioRecorderWrap built on the application context, so clients drive recording through the
 * returned IBinder. onDestroy leaves the foreground state.
 */
package net.dorrinix.recorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import net.dorrinix.recorder.recorder.AudioConfig;
import net.dorrinix.recorder.recorder.AudioRecorderWrap;
import net.dorrinix.recorder.recorder.IAudioRecorder;
import net.dorrinix.recorder.recorder.RadioStatusChangeListener;

public class AudioRecorderService extends Service {

    private static String TAG = AudioRecorderService.class.getSimpleName();

    /**
     * Holds the binder from the latest onBind. Each call replaces it with a new binder and a new
     * recorder.
     */
    AudioRecorderBinder binder;

    private static final String CHANNEL_ID = "90520";

    private static final String CHANNEL_NAME = "dorrinix";


    private static final int NOTIFICATION_ID = 426;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        // Runs before the binder is created. On API 26+ the channel must exist before
        // startForeground, and getNotificationBuilder registers it.
        showNotification();
        binder = new AudioRecorderBinder(getBaseContext());
        return binder;
    }

    private void showNotification(){
        NotificationCompat.Builder builder = getNotificationBuilder();
        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * The builder always targets CHANNEL_ID. On Android O and later the channel is created with
     * low importance before returning, and creating it again with the same id is allowed.
     */
    public NotificationCompat.Builder getNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // The progress bar is fixed at 30 of 100 and determinate. This code never updates it while
        // recording.
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("正在录音")
                .setProgress(100, 30, false).setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        return builder;
    }
    @Override
    public void onDestroy() {
        // Passing true also removes the notification shown by showNotification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Static nested binder that owns its own recorder and implements IAudioRecorder purely by
     * delegation, so the service itself keeps no recorder state.
     */
    public static class AudioRecorderBinder extends Binder implements IAudioRecorder {

        private IAudioRecorder audioRecorder;

        AudioRecorderBinder(Context context) {
            // Wraps the application context rather than the context passed in.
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
        public void addStatusChangeListener(RadioStatusChangeListener l) {
            audioRecorder.addStatusChangeListener(l);
        }

        @Override
        public boolean removeStatusChangeListener(RadioStatusChangeListener l) {
            return audioRecorder.removeStatusChangeListener(l);
        }

        @Override
        public void reset() {
            audioRecorder.reset();
        }

        @Override
        public void release() {
            audioRecorder.release();
        }

        @Override
        public AudioStatus getStatus() {
            return audioRecorder.getStatus();
        }
    }

}
