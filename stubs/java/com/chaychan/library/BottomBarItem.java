package com.chaychan.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the chaychan bottom bar's item (served by no registry reached here): an icon over a
 * label, each in its normal or selected look, with a small red dot for news. In a layout file the
 * item reads the app attributes iconNormal, iconSelected (drawables), itemText (string),
 * textColorNormal and textColorSelected (colours).
 */
public class BottomBarItem extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final ImageView imageView;
    private final TextView textView;
    private final View notifyDot;
    private int iconNormal;
    private int iconSelected;
    private int textColorNormal = 0xFF999999;
    private int textColorSelected = 0xFF333333;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        FrameLayout iconBox = new FrameLayout(context);
        imageView = new ImageView(context);
        iconBox.addView(imageView, new FrameLayout.LayoutParams(24 * dp, 24 * dp));
        notifyDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        notifyDot.setBackground(dot);
        notifyDot.setVisibility(GONE);
        iconBox.addView(notifyDot, new FrameLayout.LayoutParams(8 * dp, 8 * dp, Gravity.TOP | Gravity.END));
        addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            iconNormal = attrs.getAttributeResourceValue(APP_NS, "iconNormal", 0);
            iconSelected = attrs.getAttributeResourceValue(APP_NS, "iconSelected", iconNormal);
            int text = attrs.getAttributeResourceValue(APP_NS, "itemText", 0);
            textView.setText(text != 0 ? getResources().getText(text) : attrs.getAttributeValue(APP_NS, "itemText"));
            textColorNormal = color(attrs, "textColorNormal", textColorNormal);
            textColorSelected = color(attrs, "textColorSelected", textColorSelected);
        }
        setStatus(false);
    }

    private int color(AttributeSet attrs, String name, int fallback) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            return getContext().getColor(res);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value != null && value.startsWith("#")) {
            return android.graphics.Color.parseColor(value);
        }
        return fallback;
    }

    /** Shows the selected look, or the normal one. */
    public void setStatus(boolean isSelected) {
        int icon = isSelected ? iconSelected : iconNormal;
        if (icon != 0) {
            imageView.setImageResource(icon);
        }
        textView.setTextColor(isSelected ? textColorSelected : textColorNormal);
        setSelected(isSelected);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    void setNotifyShown(boolean shown) {
        notifyDot.setVisibility(shown ? VISIBLE : GONE);
    }
}
