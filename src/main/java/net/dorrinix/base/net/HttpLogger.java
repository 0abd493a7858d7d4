/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to LogUtils.e for logging.
 */
package net.dorrinix.base.net;

import net.dorrinix.base.log.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.e(message);
    }
}
