/*
 * Gradient background that also paints a white cap whose curve is sized from the screen width held
 * by DataManager, starting at the given height offset.
 */
package net.dorrinix.dorrinix.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import net.dorrinix.dorrinix.db.DataManager;

public class MedalDetailDrawable extends GradientDrawable {

    private int height;
    private Paint mPaint;

    public MedalDetailDrawable(int height) {
        this.height = height;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true);//防抖动
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        RectF rectF = new RectF();
        rectF.top = height;
        rectF.left = -getScreenWidth() / 2;
        rectF.right = getScreenWidth() * 1.5f;
        rectF.bottom = getScreenWidth() * 2 + height;

        // Sweeping from -60° to -120° covers the top 60° of a circle of radius w centred at (w/2,
        // height + w); with w = 1080 the filled cap runs from (540, height) down to about y =
        // height + 145 at x = 0 and x = 1080.
        canvas.drawArc(rectF, -60, -60, false, mPaint);


    }



    public int getScreenWidth() {
        return DataManager.INSTANCE.getScreenWidth();
    }


}
