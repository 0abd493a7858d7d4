/*
 * authV2 ignores its arguments and answers 6002; Alipay's SDK opens Alipay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's sign-in (a sign-in SDK: its served AAR reaches Alipay's app or
 * servers, which no run here may do). It reaches neither, so every request ends as Alipay's
 * "network error" status, 6002, with nothing authorised.
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocks like the SDK does; answers with resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "Alipay cannot be reached");
        return result;
    }
}
