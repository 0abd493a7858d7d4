package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ms banner library's Banner (served by no registry reached here): an androidx
 * ViewPager of the given items, each page made by the holder. Once started, and while on screen, it
 * moves to the next page every few seconds, from the last back to the first.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 3000;

    private final ViewPager pager;
    private final List<Object> items = new ArrayList<>();
    private BannerViewHolder<Object> holder;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            schedule();
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = items.get(position);
            View view = holder == null ? null : holder.createView(getContext(), position, item);
            if (view == null) {
                view = new View(getContext());
            }
            if (holder != null) {
                holder.onBind(getContext(), position, item);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> pages, BannerViewHolder<T> holder) {
        this.holder = (BannerViewHolder<Object>) holder;
        items.clear();
        if (pages != null) {
            items.addAll(pages);
        }
        return this;
    }

    /** Shows the pages and starts moving through them. */
    public Banner start() {
        started = true;
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        schedule();
        return this;
    }

    /** Shows these items instead, from the first. */
    public void update(List<?> pages) {
        items.clear();
        if (pages != null) {
            items.addAll(pages);
        }
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            pager.setCurrentItem(0, false);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (started && isAttachedToWindow() && items.size() > 1) {
            postDelayed(next, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
