/*
 * Title bar that inflates title_bar into itself and implements ITitleBar. It holds a back image, a
 * title text, a spacer and a row of action views. The one- and two-argument constructors chain to
 * the three-argument one, which finds the child views and applies title type 0. setTitle and
 * showBack both change the spacer's visibility, so the later call decides it. setTitleType
 * switches background, title color and back-icon tint among three fixed looks.
 */
package net.dorrinix.baseui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import net.dorrinix.baseui.R;
import net.dorrinix.baseui.impl.ITitleBar;

import org.jetbrains.annotations.NotNull;

public class SZTitleBar extends FrameLayout implements ITitleBar {
    private Space space;
    private SZImageView mBack;
    private SZTextView mTitle;
    private LinearLayout mActionLayout;
    private int titleType;
    public SZTitleBar(Context context) {
        this(context,null);
    }

    public SZTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public SZTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the findViewById calls below look up children of
        // title_bar.
        LayoutInflater.from(context).inflate(R.layout.title_bar,this);

        mTitle = findViewById(R.id.tvTitle);
        mBack = findViewById(R.id.ivBack);
        space = findViewById(R.id.space);
        mActionLayout = findViewById(R.id.llAction);
        // Type 0 is the default look: white background and black title.
        setTitleType(0);
    }

    @Override
    public void setTitle(@NotNull String title) {
        // An empty title removes the spacer with GONE so it takes no room; any other title shows
        // it.
        if(title.length() > 0){
            space.setVisibility(View.VISIBLE);
        }else{
            space.setVisibility(View.GONE);
        }
        mTitle.setText(title);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public int getTitleType() {
        return titleType;
    }

    @Override
    public void showBack(boolean enabled) {
        if(enabled){
            mBack.setEnabled(true);
            mBack.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }else{
            mBack.setEnabled(false);
            // INVISIBLE keeps the back button and spacer's space, so the title does not shift when
            // the button is hidden.
            mBack.setVisibility(View.INVISIBLE);
            space.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addAction(@NotNull List<? extends View> views, boolean clear) {
        // With clear false the new views follow the existing actions.
        if(clear) mActionLayout.removeAllViews();
        for(View view : views){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views without layout params get the titleBackWidth dimension as width and fill the
            // bar's height.
            if(params == null){
                params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.titleBackWidth),
                        LayoutParams.MATCH_PARENT);
            }
            // The row is only made visible when a view is added; an empty list leaves its
            // visibility as it was, even after clearing.
            mActionLayout.setVisibility(View.VISIBLE);
            mActionLayout.addView(view,params);
        }
    }

    @NotNull
    @Override
    public SZImageView getBackView() {
        return mBack;
    }

    /**
     * Types other than 0, 1 and 2 are stored in titleType but change no colors.
     */
    @Override
    public void setTitleType(int type) {
        titleType = type;
        // mutate gives this view its own drawable state, so the tint below does not change other
        // users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.base_iv_title_back_black).mutate();
        // Type 0 only sets background and title colors; it leaves the back image as it is.
        if(type == 0){
            setBackgroundColor(getResources().getColor(R.color.colorWhite));
            mTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        }else if(type == 1){
            setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            int color = getResources().getColor(R.color.colorWhite);
            DrawableCompat.setTint(drawable,color);
            mBack.setImageDrawable(drawable);
            mTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        }else if(type == 2){
            setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            int color = getResources().getColor(R.color.colorWhite);
            DrawableCompat.setTint(drawable,color);
            mBack.setImageDrawable(drawable);
            mTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * FrameLayout.LayoutParams subclass with no added fields; every constructor forwards to the
     * matching superclass constructor.
     */
    public static class SZTitleBarLayoutParams extends FrameLayout.LayoutParams{

        public SZTitleBarLayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        public SZTitleBarLayoutParams(int width, int height) {
            super(width, height);
        }

        public SZTitleBarLayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public SZTitleBarLayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        public SZTitleBarLayoutParams(@NonNull ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public SZTitleBarLayoutParams(@NonNull FrameLayout.LayoutParams source) {
            super(source);
        }
    }
}
