package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (no registry serves the SDK). LocationClient
 * reads whether GPS may be used, whether one fix is wanted and the interval; the other settings
 * have no effect here.
 */
public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; Baidu's SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean onceLocation;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setOnceLocation(boolean once) {
        this.onceLocation = once;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
