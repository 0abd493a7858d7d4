/*
 * A NestedScrollView whose touch interception can be turned off through one flag, plus a wrapper
 * that installs a scroll change listener. The flag starts true, so the view behaves as a normal
 * scroll view until setNeedScroll(false) is called.
 */
package net.dorrinix.dorrinix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Outer scroll of the community tab. Its scrolling can be switched off (setNeedScroll(false)) once
 * the pinned tabs reach the title bar, so touches go on to the lists in the pager below.
 */
public class CommunityScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public CommunityScrollView(Context context) {
        super(context);
    }

    public CommunityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        setOnScrollChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, super is not consulted and the result is false, so the touch stream
        // goes to the children instead of being taken by this view.
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
