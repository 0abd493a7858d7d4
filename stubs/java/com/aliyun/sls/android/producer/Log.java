package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun SLS log SDK, which no registry serves: one log record, a set of
 * key-value contents.
 */
public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    public Map<String, String> getContents() {
        return contents;
    }
}
