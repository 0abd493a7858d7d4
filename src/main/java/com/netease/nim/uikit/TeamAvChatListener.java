/*
 * Receives the call's time text as it changes, and a signal when the call ends.
 */
package com.netease.nim.uikit;

public interface TeamAvChatListener {

	void onTimeUpdate(String times);

	void onHangUp();

}
