package net.dorrinix.baseui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.dorrinix.baseui.R;

public class RoundAngleImageView extends AppCompatImageView {
    public Paint paintBitmap;
    public Paint clearPaint;
    public int intWidth = 20;
    public int intHeight = 20;
    public int intLocation = 0;// 0 四个角 其他 上两角

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundAngleImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            intWidth = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, intWidth);
            intHeight = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, intHeight);
            intLocation = typedArray.getInt(R.styleable.RoundAngleImageView_roundLocation, 0);
        } else {
            // Without attributes the default 20 is treated as dp and scaled, e.g. 20 × 3.0 density
            // = 60 px. With attributes, a missing size falls back to 20 unscaled pixels.
            float density = context.getResources().getDisplayMetrics().density;
            intWidth = (int) (intWidth * density);
            intHeight = (int) (intHeight * density);
        }

        // 设置画笔
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        // 去除两图交叉部分
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paintBitmap = new Paint();
        paintBitmap.setXfermode(null);
    }

    /**
     * 绘制左上角小圆弧
     */
    private void drawTopLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, intHeight);
        path.lineTo(0, 0);
        path.lineTo(intWidth, 0);
        // The arc on the 2×intWidth by 2×intHeight oval runs from its top point back to its left
        // point. The closed path is then only the corner outside the curve: with 20, the area
        // between (0,0) and the arc through (20,0) and (0,20).
        path.arcTo(new RectF(0, 0, intWidth * 2, intHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    /**
     * 绘制右下小圆弧
     */
    private void drawBottomRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - intWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - intHeight);
        path.arcTo(new RectF(getWidth() - intWidth * 2, getHeight() - intHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    /**
     * 绘制左下小圆弧
     */
    private void drawBottomLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - intHeight);
        path.lineTo(0, getHeight());
        path.lineTo(intWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - intHeight * 2, intWidth * 2, getHeight()), 90, 90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    /**
     * 绘制右上小圆弧
     */
    private void drawTopRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), intHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - intWidth, 0);
        path.arcTo(new RectF(getWidth() - intWidth * 2, 0, getWidth(), 0 + intHeight * 2), -90, 90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing into an offscreen bitmap lets the DST_OUT corners erase only this image's pixels
        // and leave whatever lies behind the view untouched.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasBG = new Canvas(bitmap);
        super.draw(canvasBG);

        if (intLocation == 0) {
            drawTopLeft(canvasBG);
            drawBottomLeft(canvasBG);
            drawTopRight(canvasBG);
            drawBottomRight(canvasBG);
        } else {
            drawTopLeft(canvasBG);
            drawTopRight(canvasBG);
        }
        canvas.drawBitmap(bitmap, 0, 0, paintBitmap);
        // A bitmap is created and recycled on every draw. It is released only after being copied
        // onto the view canvas.
        bitmap.recycle();
    }
}
