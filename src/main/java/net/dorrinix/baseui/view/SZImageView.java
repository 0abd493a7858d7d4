package net.dorrinix.baseui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Adds nothing to ImageView; SZTitleBar uses this type for its back button.
 */
public class SZImageView extends ImageView {
    public SZImageView(Context context) {
        super(context);
    }

    public SZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SZImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
