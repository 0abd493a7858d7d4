package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the youth banner library's v1 image loader (v1 is served by no registry reached
 * here; the served v2 dropped it): what a banner calls to show one item in an image view.
 */
public abstract class ImageLoader {
    /**
     * Unlike the banner library's v1 ImageLoader, which also makes each item a plain new ImageView
     * through createImageView, this stub has only displayImage.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
