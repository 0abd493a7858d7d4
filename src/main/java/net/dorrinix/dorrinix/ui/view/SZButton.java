/*
 * Text view whose background is a GradientDrawable built once from its styled attributes: a fill
 * color and, when the border flag is on, rounded corners and a stroke.
 */
package net.dorrinix.dorrinix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.dorrinix.dorrinix.R;

public class SZButton extends AppCompatTextView {


    public SZButton(Context context) {
        this(context, null);
    }

    public SZButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SZButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values are read by index into the SZButton styleable array, so the indices must follow
        // that array's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SZButton);
        boolean isBorder = typedArray.getBoolean(0, false);
        float borderWidth = typedArray.getDimension(2, 1f);
        int shapeBackground = typedArray.getColor(4, 0);
        // The border color falls back to the fill color, and the border width to 1 pixel.
        int borderColor = typedArray.getColor(1, shapeBackground);

        float mCornerRadius = typedArray.getFloat(3, 0);
        typedArray.recycle();

        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(shapeBackground);
        if (isBorder) {
            myGrad.setCornerRadius(mCornerRadius);//设置圆角
            // Corner radius is applied only when there is a border, and the stroke width is
            // truncated, e.g. 1.8 px becomes 1.
            myGrad.setStroke((int) borderWidth, borderColor);//设置边框
        }
        setBackground(myGrad);
    }



}
