package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for SmartRefreshLayout v1's Material header: the round Material spinner, drawn by the
 * layout's androidx SwipeRefreshLayout in the colours set here.
 */
public class MaterialHeader extends View implements RefreshHeader {
    private int[] colors = new int[0];

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden and draws nothing, unlike the library's header, which draws its own spinner.
        setVisibility(GONE);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        this.colors = colors.clone();
        return this;
    }

    @Override
    public int[] getColorSchemeColors() {
        return colors.clone();
    }
}
