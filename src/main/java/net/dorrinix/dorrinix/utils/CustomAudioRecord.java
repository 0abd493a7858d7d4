/*
 * Records audio as PCM into a raw file and wraps it in a WAV file when recording ends. A single
 * shared instance holds the recorder, file paths and flags, so starting a new recording tears down
 * any one in progress. startRecord builds a fresh recorder and file pair. An RxJava chain then
 * runs the blocking read loop on an io thread while a one-millisecond interval counts progress on
 * the main thread. Either the interval running out or stopRecord disposing the chain leads to
 * dealAudio, which stops the recorder, writes the WAV and reports it, except when the disposal
 * comes from prepare.
 */
package net.dorrinix.dorrinix.utils;

import android.media.AudioRecord;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CustomAudioRecord {
    private static CustomAudioRecord record = new CustomAudioRecord();
    private String audioName;
    private AudioRecord audioRecord;
    private Disposable disposable;
    private String wavAudioName;
    private int AUDIO_INPUT = 1;
    private int AUDIO_SAMPLE_RATE = 44100;
    private int bufferSizeInBytes = 0;
    /**
     * This flag drives the loop in writeDateTOFile; setting it to false is what ends that loop and
     * closes the raw stream.
     */
    private boolean isRecord = false;
    /**
     * True only while prepare disposes a previous chain, so that chain's doOnDispose skips
     * dealAudio.
     */
    private boolean isForceStop = false;
    /**
     * Counts interval ticks; prepare resets it and dealAudio reports it as the duration.
     */
    private Long currentTotalLength = 0L;
    /**
     * Set by stopRecord. When it is false, dealAudio still writes the WAV but does not call
     * onComplete.
     */
    private boolean stopWithSave = true;

    private CustomAudioRecord() {
    }

    public static CustomAudioRecord getInstance() {
        return record;
    }

    /**
     * Caps the recording at 240000 ticks one millisecond apart, about four minutes.
     */
    public void startRecord(AudioRecordListener listener) {
        startRecord(240000L, listener);
    }

    private void startRecord(final Long totalDuration, final AudioRecordListener listener) {
        // The order matters here. prepare must build the new recorder before the chain calls
        // startRecording on it, and isRecord is set after prepare because prepare clears it.
        listener.onPrepare();
        prepare();
        listener.onStart();
        this.isRecord = true;
        // The emitter sends one item and then blocks in the write loop on the io thread. That
        // single item is what starts the interval inside flatMap.
        this.disposable = Observable.create((ObservableEmitter<String> e) -> {
            this.audioRecord.startRecording();
            e.onNext("begin");
            writeDateTOFile();
        }).subscribeOn(Schedulers.io())
                .flatMap(o -> Observable.intervalRange(0L, totalDuration.longValue() / 1L, 0L, 1L, TimeUnit.MILLISECONDS))
                .take(totalDuration.longValue() / 1L)
                .observeOn(AndroidSchedulers.mainThread()).reduce(1L, (aLong1, aLong2) -> {
                    // reduce starts at 1 and adds one per tick, so after n ticks the counter is n
                    // + 1. Each update is reported on the main thread.
                    this.currentTotalLength = aLong1 + 1L;
                    listener.updateProgress(totalDuration, this.currentTotalLength);
                    return this.currentTotalLength;
                }).toObservable().doOnComplete(() -> dealAudio(listener)).doOnDispose(() -> {
                    if (!this.isForceStop) {
                        dealAudio(listener);
                    }
                }).subscribe();
    }

    private void dealAudio(AudioRecordListener listener) {
        // Clearing the flag lets the io thread's write loop end. The raw bytes are then copied
        // behind a WAV header into the .wav path.
        this.isRecord = false;
        this.audioRecord.stop();
        copyWaveFile(this.audioName, this.wavAudioName);
        AudioRecordDomain domain = new AudioRecordDomain();
        domain.setDuration(this.currentTotalLength);
        domain.setPath(this.wavAudioName);
        if (this.stopWithSave) {
            listener.onComplete(domain);
        }
    }

    private void prepare() {
        if (this.isRecord) {
            // The flag is set before dispose because the doOnDispose action runs inside dispose
            // and must see it, so the abandoned recording is not saved.
            this.isForceStop = true;
            this.audioRecord.stop();
            this.audioRecord.release();
            Disposable disposable = this.disposable;
            if (disposable != null && !disposable.isDisposed()) {
                this.disposable.dispose();
            }
        }
        this.currentTotalLength = 0L;
        this.isForceStop = false;
        this.isRecord = false;
        File audioPath = FileUtils.INSTANCE.getAudioPath();
        // One timestamp names both files, so every .raw file has a matching .wav name.
        String timeMillis = "" + System.currentTimeMillis();
        this.audioName = audioPath.getAbsolutePath() + "/" + timeMillis + ".raw";
        this.wavAudioName = audioPath.getAbsolutePath() + "/" + timeMillis + ".wav";
        // This minimum buffer size is reused for the recorder, for each read and for the copy
        // buffer in copyWaveFile.
        this.bufferSizeInBytes = AudioRecord.getMinBufferSize(this.AUDIO_SAMPLE_RATE, 12, 2);
        AudioRecord audioRecord = this.audioRecord;
        if (audioRecord != null) {
            // A failure to release is ignored so that a new recorder is still created below.
            try {
                audioRecord.release();
                this.audioRecord = null;
            } catch (Exception e) {
            }
        }
        this.audioRecord = new AudioRecord(this.AUDIO_INPUT, this.AUDIO_SAMPLE_RATE, 12, 2, this.bufferSizeInBytes);
    }

    /**
     * Stops the recorder and disposes the chain, whose doOnDispose then calls dealAudio. Nothing
     * happens when no chain exists or the chain has already ended.
     */
    public void stopRecord(boolean isSave) {
        this.stopWithSave = isSave;
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.audioRecord.stop();
            this.disposable.dispose();
        }
    }

    private void writeDateTOFile() {
        FileOutputStream fos;
        byte[] audiodata = new byte[this.bufferSizeInBytes];
        try {
            File file = new File(this.audioName);
            // An existing file with the same name is deleted before the new stream is opened.
            if (file.exists()) {
                Log.e("delete", "writeDateTOFile: " + file.delete());
            }
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be opened, fos stays null and the loop still reads from the
            // recorder without writing anything.
            fos = null;
        }
        while (this.isRecord) {
            int read = this.audioRecord.read(audiodata, 0, this.bufferSizeInBytes);
            // Reads that return -3 are not written to the file.
            if (-3 != read && fos != null) {
                try {
                    fos.write(audiodata);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    // Wraps the raw PCM recording into a WAV file
    private boolean copyWaveFile(String inFilename, String outFilename) {
        long longSampleRate = this.AUDIO_SAMPLE_RATE;
        int channels = 2;
        // 44100 Hz with 2 channels of 16 bits gives 44100 * 16 * 2 / 8 = 176400 bytes per second.
        long byteRate = this.AUDIO_SAMPLE_RATE * 16 * 2 / 8;
        byte[] data = new byte[this.bufferSizeInBytes];
        try {
            FileInputStream in = new FileInputStream(inFilename);
            FileOutputStream out = new FileOutputStream(outFilename);
            long totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after its own first 8 bytes, which is 36 header
            // bytes plus the audio. For example, 176400 bytes of audio gives 176436.
            long totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int read;
            // Copies in buffer-sized chunks and writes only the bytes each read returned.
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // 44-byte RIFF/WAVE header for 16-bit PCM
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        // Multi-byte fields are written little-endian by masking successive 8-bit shifts. For
        // example, 44100 becomes the bytes 68, 172, 0, 0.
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        header[4] = (byte) (totalDataLen & 255);
        header[5] = (byte) ((totalDataLen >> 8) & 255);
        header[6] = (byte) ((totalDataLen >> 16) & 255);
        header[7] = (byte) ((totalDataLen >> 24) & 255);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 255);
        header[25] = (byte) ((longSampleRate >> 8) & 255);
        header[26] = (byte) ((longSampleRate >> 16) & 255);
        header[27] = (byte) ((longSampleRate >> 24) & 255);
        header[28] = (byte) (byteRate & 255);
        header[29] = (byte) ((byteRate >> 8) & 255);
        header[30] = (byte) ((byteRate >> 16) & 255);
        header[31] = (byte) ((byteRate >> 24) & 255);
        // Block alignment is 2 channels * 16 bits / 8 = 4 bytes per sample frame.
        header[32] = (byte) ((2 * 16) / 8);
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte) (totalAudioLen & 255);
        header[41] = (byte) ((totalAudioLen >> 8) & 255);
        header[42] = (byte) ((totalAudioLen >> 16) & 255);
        header[43] = (byte) ((totalAudioLen >> 24) & 255);
        out.write(header, 0, 44);
    }

    /**
     * The callbacks run in this order: onPrepare, then onStart, then repeated updateProgress on
     * the main thread, then onComplete only when the recording is saved.
     */
    public interface AudioRecordListener {
        void onComplete(AudioRecordDomain audioRecordDomain);

        void onPrepare();

        void onStart();

        void updateProgress(Long total, Long current);
    }
}
