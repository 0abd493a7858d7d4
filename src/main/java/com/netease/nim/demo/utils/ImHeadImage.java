/*
 * Wraps a HeadImageView in a FrameLayout so it can be placed in layouts. Every constructor leads
 * to the three-argument one, which builds the inner view from the same attributes and style and
 * adds it as the only child.
 */
package com.netease.nim.demo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class ImHeadImage extends FrameLayout {

	private HeadImageView head;

	public ImHeadImage(Context context) {
		this(context,null);
	}

	/**
	 * Passes straight to the inner view, which the three-argument constructor always creates.
	 */
	public void loadBuddyAvatar(String account){
		head.loadBuddyAvatar(account);
	}

	public ImHeadImage(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ImHeadImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		head = new HeadImageView(context,attrs,defStyleAttr);
		addView(head);
	}
}
