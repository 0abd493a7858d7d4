/*
 * Callback delivering RecentItem list on success, or int code on failure.
 */
package com.netease.nim.demo.impl;

import com.netease.nim.demo.domain.RecentItem;

import java.util.List;

public interface QueryCallBack {
    void onSuccess(List<RecentItem> list);

    void failed(final int code);
}
