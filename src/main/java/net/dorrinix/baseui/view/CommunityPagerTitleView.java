package net.dorrinix.baseui.view;

import android.content.Context;
import android.graphics.Typeface;

public class CommunityPagerTitleView extends ColorFlipPagerTitleView {
    public CommunityPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Only the typeface changes here; colour is set by the percent-based overloads in the parent.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
