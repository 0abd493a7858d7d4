/*
 * Holds the settings for one recording: the output directory, the file name, the maximum length in
 * milliseconds, and the file extension. Instances can come only from Builder, since the
 * constructor is private. build fills defaults, so a fresh config never has a null path, name or
 * extension. Recorders treat an empty path or name as "choose one", and write the chosen value
 * back through the setters.
 */
package net.dorrinix.recorder.recorder;

public class AudioConfig {

    /**
     * Each constant holds a mutable extension string. Since enum constants are shared,
     * setExtraName changes it for every user in the process.
     */
    public enum FileExtraName {
        M4A(".m4a"), WAV(".wav");
        private String extraName;


        public String getExtraName() {
            return extraName;
        }

        public void setExtraName(String extraName) {
            this.extraName = extraName;
        }

        FileExtraName(String s) {
            extraName = s;
        }
    }


    private String path;


    private String fileName;


    /**
     * Milliseconds, because AudioRecorderImpl passes it to a CountDownTimer.
     */
    private int maxDuration;


    private FileExtraName extraName;

    private AudioConfig() {

    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public FileExtraName getExtraName() {
        return extraName;
    }

    public void setExtraName(FileExtraName extraName) {
        this.extraName = extraName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AudioConfig{");
        sb.append("path='").append(path).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", maxDuration=").append(maxDuration);
        sb.append(", extraName=").append(extraName);
        sb.append('}');
        return sb.toString();
    }

    public static class Builder {

        private String path;

        private String fileName;

        /**
         * Kept as Integer so that "not set" is told apart from 0. For example,
         * setMaxDuration(60000) caps recording at 60 s, while leaving it unset gives
         * Integer.MAX_VALUE ms, about 24.8 days.
         */
        private Integer maxDuration;

        private FileExtraName extraName;

        public Builder setMaxDuration(Integer maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setExtraName(FileExtraName extraName) {
            this.extraName = extraName;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public AudioConfig build() {
            AudioConfig audioConfig = new AudioConfig();
            audioConfig.fileName = fileName;
            audioConfig.path = path;
            audioConfig.extraName = extraName;

            // The M4A default makes AudioRecorderWrap pick AudioRecorderImpl.
            if (extraName == null)
                audioConfig.extraName = FileExtraName.M4A;

            if (maxDuration == null)
                audioConfig.maxDuration = Integer.MAX_VALUE;
            else
                audioConfig.maxDuration = maxDuration;

            // Empty strings mark "not set". AudioRecorderImpl.start checks them with isEmpty and
            // fills in its own values.
            if (audioConfig.fileName == null)
                audioConfig.fileName = "";

            if (audioConfig.path == null)
                audioConfig.path = "";

            return audioConfig;
        }
    }
}
