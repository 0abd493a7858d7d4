package com.ms.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ms banner library's page transformers (served by no registry reached here).
 */
public final class Transformer {
    private Transformer() {
    }

    /** Pages beside the current one are drawn smaller, growing as they come to the middle. */
    public static final class Scale implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;

        public static Scale newInstance() {
            return new Scale();
        }

        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * (1f - MIN_SCALE));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
