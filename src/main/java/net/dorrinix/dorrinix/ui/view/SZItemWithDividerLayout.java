/*
 * Lays out its children side by side in equal-width slots and draws a divider drawable on each
 * boundary between slots. onMeasure measures every child at the slot width, then sizes itself to
 * the tallest child plus vertical padding. onLayout places the children in the same slots,
 * top-aligned at the top padding. dispatchDraw paints the dividers after the children. The
 * background, divider and divider offset are read from XML attributes once, at construction.
 */
package net.dorrinix.dorrinix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.dorrinix.dorrinix.R;

/**
 * 有分割线的容器，新加的View获得相等的宽度
 * 属性：背景、child分割线、分割线距离上边的距离
 */
public class SZItemWithDividerLayout extends ViewGroup {
    /**
     * Drawn once per boundary between slots; when null, no dividers are drawn.
     */
    public Drawable divider;

    /**
     * Distance in pixels from the top padding edge to each divider's top; 0 when the attribute is
     * not set.
     */
    public int dividerTop;

    public SZItemWithDividerLayout(Context context) {
        this(context, null);
    }

    public SZItemWithDividerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SZItemWithDividerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Values are read by position in the styleable array: 0 is the background, 1 the divider
        // and 2 the divider offset.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SZItemWithDividerLayout);
        Drawable backgroundDrawable = typedArray.getDrawable(0);
        divider = typedArray.getDrawable(1);
        dividerTop = typedArray.getDimensionPixelOffset(2, 0);
        setBackground(backgroundDrawable);
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean p_Changed, int p_Left, int p_Top, int p_Right, int p_Bottom) {
        int childCount = getChildCount();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Returns before the division so that zero children never divides by zero.
        if (childCount == 0) return;
        // Integer division drops the remainder: 1000px shared by 3 children gives 333px slots and
        // leaves 1px unused at the right.
        int itemWidth = contentWidth / childCount;
        for (int i = 0; i < childCount; i++) {
            int itemLeft = getPaddingLeft() + i * itemWidth;
            /** 放置child */
            View child = getChildAt(i);
            // Each child keeps its measured height, so a shorter child leaves empty space below
            // it.
            child.layout(itemLeft, getPaddingTop(), itemLeft + itemWidth, getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** 测量子view */
        int childCount = getChildCount();
        int contentWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured first because measureContentHeight reads their measured
            // heights. Each is measured at the width of the slot onLayout gives it.
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth / childCount, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            child.getLayoutParams().height));
        }

        /** 测量自身 */
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureContentHeight(heightMeasureSpec));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the dividers appear on top of them.
        super.dispatchDraw(canvas);
        /** 画分割线 */
        if (divider == null) return;
        int childCount = getChildCount();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // A single child has no boundary to mark.
        if (childCount <= 1) return;

        int itemWidth = contentWidth / childCount;

        int dividerWidth = divider.getIntrinsicWidth();
        int dividerHeight = divider.getIntrinsicHeight();

        for (int i = 1; i < childCount; i++) {
            // The divider is centred on the slot boundary. With no left padding, 333px slots and a
            // 2px divider, the first one spans 332 to 334.
            int dividerLeft = getPaddingLeft() + i * itemWidth - dividerWidth / 2;
            // The field is read through this because the local variable of the same name shadows
            // it.
            int dividerTop = getPaddingTop() + this.dividerTop;
            divider.setBounds(dividerLeft, dividerTop,
                    dividerLeft + dividerWidth, dividerTop + dividerHeight);
            divider.draw(canvas);
        }
    }

    /** 子View最大高度加上下内边距 */
    private int measureContentHeight(int heightMeasureSpec) {
        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }
        // heightMeasureSpec is not used here; with children measured at 40 and 60 and 8px top and
        // bottom padding, the result is 76.
        return maxHeight + getPaddingTop() + getPaddingBottom();
    }
}
