package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout v1 (served by no registry reached here; its v2 renames the
 * package). Pull-down refresh is androidx SwipeRefreshLayout, which holds the content; under it a
 * footer shows while more loads. Loading more starts when the content is scrolled to its end, or
 * pulled up there, unless there is no more data.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final SwipeRefreshLayout swipe;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private int reboundDuration = 300;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (enableAutoLoadMore) {
            maybeLoadMore();
        }
    };

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> startRefresh());
        super.addView(swipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (headerCreator != null) {
            RefreshHeader header = headerCreator.createRefreshHeader(context, this);
            int[] colors = header.getColorSchemeColors();
            if (colors.length > 0) {
                swipe.setColorSchemeColors(colors);
            }
        }
        if (footerCreator != null) {
            setRefreshFooter(footerCreator.createRefreshFooter(context, this));
        }
    }

    /** Content views go into the refreshing layout; a footer view becomes the footer. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RefreshFooter) {
            setRefreshFooter((RefreshFooter) child);
        } else if (child instanceof RefreshHeader) {
            int[] colors = ((RefreshHeader) child).getColorSchemeColors();
            if (colors.length > 0) {
                swipe.setColorSchemeColors(colors);
            }
        } else {
            swipe.addView(child, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /** Watches for a pull up at the content's end; the touch itself goes on to the content. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            maybeLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private View content() {
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View child = swipe.getChildAt(i);
            if (child.getClass().getName().startsWith("androidx.swiperefreshlayout.")) {
                continue;
            }
            return child;
        }
        return null;
    }

    private void maybeLoadMore() {
        View content = content();
        if (!enableLoadMore || loading || refreshing || noMoreData || loadMoreListener == null || content == null) {
            return;
        }
        if (content.canScrollVertically(1)) {
            return;
        }
        if (!enableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1)) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.setLoading(true);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void startRefresh() {
        refreshing = true;
        swipe.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void setPrimaryColorsId(@ColorRes int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // the first colour is the spinner's, the second the circle's behind it
        if (colors.length > 0) {
            swipe.setColorSchemeColors(colors[0]);
        }
        if (colors.length > 1) {
            swipe.setProgressBackgroundColorSchemeColor(colors[1]);
        }
    }

    @Override
    public void setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        View view = footer.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(noMoreData ? VISIBLE : GONE);
        footer.setNoMoreData(noMoreData);
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        swipe.setEnabled(enabled);
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (!enabled && footer != null && !loading) {
            footer.getView().setVisibility(GONE);
        }
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** How long, in ms, the footer takes to fade out after a load. */
    @Override
    public void setReboundDuration(int duration) {
        // In SmartRefreshLayout this times the rebound of a pulled header or footer; here it only
        // times the footer's fade.
        reboundDuration = duration;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Shows the spinner and starts a refresh after delayed ms, unless one is running. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        swipe.setRefreshing(true);
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success flag is ignored here, unlike SmartRefreshLayout, which passes it on to its
        // header and footer when they finish.
        refreshing = false;
        swipe.setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(true);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // The success flag is ignored here, while SmartRefreshLayout passes it on to its footer
        // when it finishes.
        loading = false;
        if (footer != null) {
            footer.setLoading(false);
            if (!noMoreData) {
                View view = footer.getView();
                view.animate().alpha(0f).setDuration(reboundDuration).withEndAction(() -> {
                    view.setVisibility(GONE);
                    view.setAlpha(1f);
                });
            }
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
            View view = footer.getView();
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(noMoreData && enableLoadMore ? VISIBLE : GONE);
        }
    }

    @Override
    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    /** Layout parameters for the layout's children (a LinearLayout's, weights included). */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }
    }
}
