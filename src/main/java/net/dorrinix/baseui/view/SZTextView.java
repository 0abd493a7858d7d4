/*
 * AppCompatTextView subclass with no added behavior; each of its three constructors passes its
 * arguments straight to the matching superclass constructor.
 */
package net.dorrinix.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SZTextView extends AppCompatTextView {
    public SZTextView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from XML.
     */
    public SZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SZTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
