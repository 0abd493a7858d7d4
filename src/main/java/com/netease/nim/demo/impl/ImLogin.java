package com.netease.nim.demo.impl;

import androidx.annotation.i0;

public interface ImLogin {

    void onSuccess(@i0 String account, @i0 String token);

    /**
     * A failure carries only an int code, with no message or exception.
     */
    void onFailed(int errorCode);
}
