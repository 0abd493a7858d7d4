/*
 * Bottom navigation item that can show remotely loaded icons: two URL fields are kept, and each
 * status change picks one of them for the item's image.
 */
package net.dorrinix.dorrinix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.chaychan.library.BottomBarItem;

import net.dorrinix.dorrinix.utils.kotlin.ImageViewExKt;

public class BottomBar extends BottomBarItem {

    private String selUrl;
    private String normalUrl;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts only when both URLs are set: it clears the background resource and loads the checked or
     * normal URL; otherwise the base item's own look stands.
     */
    @Override
    public void setStatus(boolean checked) {
        super.setStatus(checked);
        if (selUrl != null && normalUrl != null) {
            setBackgroundResource(0);
            ImageView imageView = getImageView();
            ImageViewExKt.loadUrl(imageView, checked ? selUrl : normalUrl, null);
        }
    }

    public String getSelUrl() {
        return selUrl;
    }

    public void setSelUrl(String selUrl) {
        this.selUrl = selUrl;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    /**
     * Neither setter reloads the image, which changes only at the next setStatus call.
     */
    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
        requestLayout();
    }


}
