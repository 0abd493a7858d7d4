package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout v1's layout interface (v1 is served by no registry reached here):
 * the calls the app makes on a pull-to-refresh layout, and what its listeners receive.
 */
public interface RefreshLayout {
    void setPrimaryColorsId(@ColorRes int... colorIds);

    void setRefreshFooter(RefreshFooter footer);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    boolean isEnableLoadMore();

    void setEnableAutoLoadMore(boolean enabled);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setReboundDuration(int duration);

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);

    void resetNoMoreData();
}
