/*
 * Flush is ignored and nothing reaches SLS, unlike the SDK's client.
 */
package com.aliyun.sls.android.producer;

/**
 * Stand-in for the Aliyun SLS log SDK's client, which no registry serves. The remote log service
 * can't be had here, so each record goes to the device log instead.
 */
public class LogProducerClient {

    /**
     * Writes the record's contents to the device log; 0 means it was taken.
     */
    public int addLog(Log log, int flush) {
        android.util.Log.i("sls", log.getContents().toString());
        return 0;
    }
}
