/*
 * Drawable that fills a white, upward-pointing triangle sized only by the width passed in,
 * ignoring its bounds.
 */
package net.dorrinix.dorrinix.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TriangleDrawable extends Drawable {


    private int mWidth;

    private Paint mPaint;

    public TriangleDrawable(int width) {
        mWidth = width;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true);//防抖动
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // Apex at the top middle and base along y = w/2, all with integer division; e.g. width 15
        // gives apex (7, 0) and base from (0, 7) to (15, 7).
        Path path = new Path();
        path.moveTo(mWidth / 2, 0);
        path.lineTo(mWidth, mWidth / 2);
        path.lineTo(0, mWidth / 2);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * Alpha and color filter requests leave the paint untouched, so drawing stays opaque white.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
