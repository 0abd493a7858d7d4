package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout v1's footer type: the view shown under the content while more
 * is loading, or when there is no more.
 */
public interface RefreshFooter {
    View getView();

    /** Shows whether a load is running. */
    void setLoading(boolean loading);

    /** Shows that the list has no more items; returns true if the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
