package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the NetEase IM UIKit's avatar view (the IM SDK, which serves avatars, is not in this
 * build): a round placeholder, named for the account it stands for.
 */
public class HeadImageView extends AppCompatImageView {
    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFBDBDBD);
        // Each account gets one grey circle; the UIKit's view shows the user's avatar.
        setImageDrawable(placeholder);
        setContentDescription(account);
    }
}
