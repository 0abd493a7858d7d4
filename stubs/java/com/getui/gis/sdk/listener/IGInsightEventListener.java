package com.getui.gis.sdk.listener;

/**
 * Stand-in for the Getui insight SDK (served by no registry reached here): the result of its set-up.
 */
public interface IGInsightEventListener {
    void onSuccess(String giuid);

    void onError(String message);
}
