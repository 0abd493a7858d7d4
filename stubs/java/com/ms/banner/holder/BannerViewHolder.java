package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ms banner library's page maker (served by no registry reached here): makes the
 * view of one page, then fills it with that page's item. Callers implement one of the two
 * createView forms; a null view leaves the page empty.
 */
public interface BannerViewHolder<T> {
    default View createView(Context context) {
        return null;
    }

    default View createView(Context context, int position, T data) {
        return createView(context);
    }

    default void onBind(Context context, int position, T data) {
    }
}
