package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the chaychan bottom bar (served by no registry reached here): a row of the
 * BottomBarItems laid in it, sharing the width. Tapping an item, or setting the current item,
 * selects it, shows the others normal, and tells the listener (with the previous position).
 */
public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private OnItemSelectedListener listener;
    private int currentItem;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof BottomBarItem) {
            params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            child.setOnClickListener(v -> setCurrentItem(indexOfChild(v)));
        }
        super.addView(child, index, params);
        updateStatus();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        BottomBarItem item = getBottomItem(position);
        if (item == null) {
            return;
        }
        int previous = currentItem;
        currentItem = position;
        updateStatus();
        if (listener != null) {
            listener.onItemSelected(item, previous, position);
        }
    }

    public BottomBarItem getBottomItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        View child = getChildAt(position);
        return child instanceof BottomBarItem ? (BottomBarItem) child : null;
    }

    /** Shows the red dot on the item at position. */
    public void showNotify(int position) {
        BottomBarItem item = getBottomItem(position);
        if (item != null) {
            item.setNotifyShown(true);
        }
    }

    public void hideNotify(int position) {
        BottomBarItem item = getBottomItem(position);
        if (item != null) {
            item.setNotifyShown(false);
        }
    }

    private void updateStatus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                ((BottomBarItem) child).setStatus(i == currentItem);
            }
        }
    }
}
