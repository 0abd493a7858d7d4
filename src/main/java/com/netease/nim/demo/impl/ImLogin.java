/*
 * Login result callback: account and token on success, int code on failure.
 */
package com.netease.nim.demo.impl;

import androidx.annotation.NonNull;

public interface ImLogin {

    void onSuccess(@NonNull String account, @NonNull String token);

    void onFailed(int errorCode);
}
