/*
 * Draws a six-slot prize wheel: each entry sits at a 60-degree step around the view centre, with
 * an image fetched on a background thread and its name written along a circular path. setDataList
 * stores the entries both in a list and in an index-keyed map, then queues a task that fills in
 * missing bitmaps and requests a redraw. onMeasure must have run before drawing, because it builds
 * the text path and the image size. startRotate spins the whole view so the chosen slot ends at
 * the top, then reports that index to the registered OnFinishListener.
 */
package net.dorrinix.baseui.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.image.GlideLoader;

public class WheelView extends AppCompatImageView {
    /**
     * 圈圈半径
     */
    private float circleR;
    /**
     * Side length in pixels of each square slot image, 16% of the measured height and set in
     * onMeasure.
     */
    private int widthBitmap;
    /**
     * Circle centred in the view with radius circleR; every name is drawn along it.
     */
    Path path = new Path();
    /**
     * Drives the draw loop, and an entry's position in it is its slot index.
     */
    private List<WheelData> list = new ArrayList<>();
    /**
     * Holds the same WheelData objects as the list, keyed by slot index, so bitmaps loaded on the
     * worker thread are seen by onDraw.
     */
    private HashMap<Integer, WheelData> mapBitmap = new HashMap<>();
    /**
     * A single thread, so loading tasks queued by repeated setDataList calls run one after
     * another.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * The fixed seed makes each new view produce the same sequence of spin durations and extra
     * turns.
     */
    Random random = new Random(3000);
    private TextPaint textPaint;
    private Paint backgroundPaint;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#303030"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(KotlinKt.dp2px(this, 7f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        path.reset();
        // Radius is 19% of the height; for a height of 400 px this gives circleR 76 and
        // widthBitmap 64.
        circleR = getMeasuredHeight() / 2f * 0.38f;
        widthBitmap = (int) (getMeasuredHeight() * .16f);
        path.addCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, circleR, Path.Direction.CW);
    }

    /**
     * Entries that already carry a bitmap are not fetched again, because the map holds the same
     * objects as the list.
     */
    public void setDataList(List<WheelData> data) {
        list.clear();
        list.addAll(data);
        for (int i = 0; i < list.size(); i++) {
            mapBitmap.put(i, list.get(i));
        }
        startGetBitmap();
        invalidate();
    }

    /**
     * Each missing bitmap is fetched in turn on the executor thread, so nothing blocks the UI
     * thread.
     */
    private void startGetBitmap() {
        executors.submit(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<Integer, WheelData>> entries = mapBitmap.entrySet();
                for (Map.Entry<Integer, WheelData> entry : entries) {
                    WheelData value = entry.getValue();
                    if (value.bitmap == null) {
                        Bitmap bitmap = GlideLoader.INSTANCE.getImageBitmap(value.url);
                        // srcRect covers the whole loaded image, and desRect is allocated once
                        // here and then rewritten on every draw.
                        value.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        value.desRect = new Rect();
                        value.bitmap = bitmap;
                        mapBitmap.put(entry.getKey(), value);
                    }
                }
                // postInvalidate is needed because this runs off the UI thread, and it fires once
                // after all loads so the images appear together.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, onDraw draws nothing until setDataList is called again.
        list.clear();
        mapBitmap.clear();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getMeasuredWidth() / 2f;
        // Images sit 11% of the height below the top edge and are horizontally centred, before
        // rotation.
        float top = getMeasuredHeight() * .11f;
        for (int i = 0; i < list.size(); i++) {
            WheelData item = list.get(i);
            canvas.save();
            // Rotating the canvas about the centre by i*60 degrees places six slots around the
            // full circle; a seventh entry would overlap slot 0.
            canvas.rotate(i * 60, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
            WheelData wheelData = mapBitmap.get(i);
            if (wheelData != null && wheelData.bitmap != null) {
                // The left edge uses half the bitmap's own pixel width, while the box drawn is
                // widthBitmap square.
                wheelData.desRect.left = (int) (left - wheelData.bitmap.getWidth() / 2f);
                wheelData.desRect.top = (int) top;
                wheelData.desRect.right = wheelData.desRect.left + widthBitmap;
                wheelData.desRect.bottom = wheelData.desRect.top + widthBitmap;
                canvas.drawBitmap(wheelData.bitmap, wheelData.srcRect, wheelData.desRect, backgroundPaint);
            }
            // Names are drawn even before the image arrives; an hOffset of a quarter circumference
            // (about 119 px for radius 76) moves the text a quarter turn along the path.
            canvas.drawTextOnPath(item.name, path, circleR * (float) Math.PI * 2 / 4f, 0, textPaint);
            canvas.restore();
        }
    }

    public void startRotate(int index) {
        // Only slots 0 to 5 can be targeted; any other index does nothing and no callback fires.
        if (index < 0 || index > 5) return;
        // Resetting to 0 makes the target angle absolute rather than added to the previous spin.
        setRotation(0);
        // Duration falls between 3000 and 4999 ms.
        int time = random.nextInt(2000) + 3000;
        // Adds 3 or 4 extra full turns; for index 2 with 4 turns the value is 360-120+1440=1680,
        // which is 240 degrees mod 360, so the slot drawn at 120 degrees comes to rest at the top.
        int value = 360 - index * 60 + (random.nextInt(2) + 3) * 360;
        animate().rotation(value)
                .setInterpolator(new DecelerateInterpolator(2f))
                .setDuration(time)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(mOnFinishListener!=null){
                            mOnFinishListener.finish(index);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    private OnFinishListener mOnFinishListener;

    /**
     * Replaces any earlier listener, and null turns off the callback.
     */
    public void onFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public interface OnFinishListener {
        void finish(int index);
    }

    /**
     * srcRect and desRect are set only by the background loader and have no accessors.
     */
    public static class WheelData {
        private String name;
        private Bitmap bitmap;
        private String url;
        private Rect srcRect;
        private Rect desRect;

        public WheelData(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
