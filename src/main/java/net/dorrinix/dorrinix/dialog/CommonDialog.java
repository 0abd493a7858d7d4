/*
 * Builds and shows a non-cancelable alert dialog with the dialog_common layout, which has an
 * optional title, a message, up to two text buttons and a divider between them. Callers fill a
 * Builder through chained setters, then call build() or Builder.show(). CommonDialog keeps that
 * Builder and reads its values only inside show(). show() replaces the AlertDialog's content with
 * the custom layout and passes each text view to inflate(). inflate() applies the text, the style
 * and a click listener that runs the caller's handler and then dismisses the dialog.
 */
package net.dorrinix.dorrinix.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.dorrinix.dorrinix.R;

/**
 * Pairs one AlertDialog, created unshown in the constructor, with the Builder whose current values
 * it renders each time show() runs.
 */
public final class CommonDialog {
    /**
     * The click listeners installed in inflate() dismiss this same instance.
     */
    public androidx.appcompat.app.AlertDialog mDialog;
    public final net.dorrinix.dorrinix.dialog.CommonDialog.Builder mBuilder;
    
    /**
     * show() runs first because AlertDialog sets up its own layout when it is first shown, and a
     * layout set before that would be replaced. Views are looked up only after setContentView,
     * because until then these ids are not in the window. setCancelable(false) stops back presses
     * and outside taps from closing it, so closing is left to buttons that have a handler or to
     * code holding mDialog.
     */
    public final void show() {
        mDialog.show();
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_common);
        // The title id comes from net.dorrinix.base.R, while the other ids come from this app's R.
        TextView tvTitle = (TextView) mDialog.findViewById(net.dorrinix.base.R.id.tvTitle);
        TextView tvLeft = (TextView) mDialog.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) mDialog.findViewById(R.id.tvRight);
        TextView tvMsg = (TextView) mDialog.findViewById(R.id.msg);
        // A null or empty title hides the title view. For example, setTitle("", null) gives length
        // 0, so the title view becomes GONE.
        CharSequence title = mBuilder.getMTitle();
        if (title == null || title.length() == 0) {
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            CharSequence titleText = mBuilder.getMTitle();
            // The title is read again here. The empty-string fallback only matters if the value
            // became null after the check above, and it keeps to inflate's non-null text rule.
            inflate(tvTitle, titleText == null ? "" : titleText, mBuilder.getMTitleStyle(), null);
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
        // The message is always filled in. Builder starts it as an empty string, so without
        // setMessage the message view is made visible with no text.
        inflate(tvMsg, mBuilder.getMessage(), mBuilder.getMMsgStyle(), null);
        CharSequence rightText = mBuilder.getMRightText();
        // A button is filled only when its text is non-null. A null text leaves that view as the
        // layout defines it, while an empty string still counts as set.
        if (rightText != null) {
            inflate(tvRight, rightText, mBuilder.getMRightStyle(), mBuilder.getMOnClickRight());
        }
        CharSequence leftText = mBuilder.getMLeftText();
        if (leftText != null) {
            inflate(tvLeft, leftText, mBuilder.getMLeftStyle(), mBuilder.getMOnClickLeft());
        }
        // The divider is only shown when both buttons are present
        if (leftText != null && rightText != null) {
            View viewLine = mDialog.findViewById(R.id.viewLine);
            if (viewLine != null) {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Does nothing when tv is null, which covers ids absent from the layout. Otherwise it makes
     * the view visible, sets the text and applies styleRes through the two-argument
     * setTextAppearance with the Builder's context. It always installs a click listener, even when
     * the handler is null. The parameter named mOnClickRight receives whichever handler is passed,
     * left or right.
     */
    public final void inflate(@org.jetbrains.annotations.Nullable()
    android.widget.TextView tv, @org.jetbrains.annotations.NotNull()
    java.lang.CharSequence textInfo, @org.jetbrains.annotations.Nullable()
    java.lang.Integer styleRes, @org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> mOnClickRight) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(textInfo);
            if (styleRes != null) {
                int style = styleRes.intValue();
                tv.setTextAppearance(mBuilder.getContext(), style);
            }
            // This listener replaces any earlier one on the view. The handler runs before
            // dismiss(), so it sees the dialog still showing.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (mOnClickRight != null) {
                        mOnClickRight.invoke(view);
                    }
                    // Only views with a click handler dismiss the dialog
                    if (mOnClickRight != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }
    
    /**
     * Only the context is taken from the Builder when the dialog is created. Every text, style and
     * handler is fetched later, in show().
     */
    public CommonDialog(@org.jetbrains.annotations.NotNull()
    net.dorrinix.dorrinix.dialog.CommonDialog.Builder mBuilder) {
        super();
        this.mBuilder = mBuilder;
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.getContext()).create();
        mDialog = dialog;
    }
    
    /**
     * Holds every value the dialog renders. Fields are public and mutable, so they can be set
     * directly, through the get/set pairs, or through the chaining setters that return this.
     */
    public static final class Builder {
        /**
         * Never null, because the constructor sets it to an empty string before any setter runs.
         */
        @org.jetbrains.annotations.NotNull()
        public java.lang.CharSequence message;
        @org.jetbrains.annotations.Nullable()
        public java.lang.CharSequence mTitle;
        @org.jetbrains.annotations.Nullable()
        public java.lang.CharSequence mLeftText;
        @org.jetbrains.annotations.Nullable()
        public java.lang.CharSequence mRightText;
        @org.jetbrains.annotations.Nullable()
        public java.lang.Integer mMsgStyle;
        @org.jetbrains.annotations.Nullable()
        public java.lang.Integer mTitleStyle;
        @org.jetbrains.annotations.Nullable()
        public java.lang.Integer mLeftStyle;
        @org.jetbrains.annotations.Nullable()
        public java.lang.Integer mRightStyle;
        /**
         * Each click handler receives the clicked view. When a handler is null, its button still
         * shows, but clicking it neither runs anything nor closes the dialog.
         */
        @org.jetbrains.annotations.Nullable()
        public kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> mOnClickLeft;
        @org.jetbrains.annotations.Nullable()
        public kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> mOnClickRight;
        @org.jetbrains.annotations.NotNull()
        public final android.content.Context context;
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.CharSequence getMessage() {
            return message;
        }
        
        public final void setMessage(@org.jetbrains.annotations.NotNull()
        java.lang.CharSequence message) {
            this.message = message;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.CharSequence getMTitle() {
            return mTitle;
        }
        
        public final void setMTitle(@org.jetbrains.annotations.Nullable()
        java.lang.CharSequence title) {
            mTitle = title;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.CharSequence getMLeftText() {
            return mLeftText;
        }
        
        public final void setMLeftText(@org.jetbrains.annotations.Nullable()
        java.lang.CharSequence leftText) {
            mLeftText = leftText;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.CharSequence getMRightText() {
            return mRightText;
        }
        
        public final void setMRightText(@org.jetbrains.annotations.Nullable()
        java.lang.CharSequence rightText) {
            mRightText = rightText;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Integer getMMsgStyle() {
            return mMsgStyle;
        }
        
        public final void setMMsgStyle(@org.jetbrains.annotations.Nullable()
        java.lang.Integer msgStyle) {
            mMsgStyle = msgStyle;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Integer getMTitleStyle() {
            return mTitleStyle;
        }
        
        public final void setMTitleStyle(@org.jetbrains.annotations.Nullable()
        java.lang.Integer titleStyle) {
            mTitleStyle = titleStyle;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Integer getMLeftStyle() {
            return mLeftStyle;
        }
        
        public final void setMLeftStyle(@org.jetbrains.annotations.Nullable()
        java.lang.Integer leftStyle) {
            mLeftStyle = leftStyle;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Integer getMRightStyle() {
            return mRightStyle;
        }
        
        public final void setMRightStyle(@org.jetbrains.annotations.Nullable()
        java.lang.Integer rightStyle) {
            mRightStyle = rightStyle;
        }
        
        /**
         * The cast narrows the wildcard type so callers get a function they can invoke with a
         * View. The stored function accepts any View.
         */
        @org.jetbrains.annotations.Nullable()
        public final kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> getMOnClickLeft() {
            return (kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit>) mOnClickLeft;
        }
        
        public final void setMOnClickLeft(@org.jetbrains.annotations.Nullable()
        kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> onClickLeft) {
            mOnClickLeft = onClickLeft;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> getMOnClickRight() {
            return (kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit>) mOnClickRight;
        }
        
        public final void setMOnClickRight(@org.jetbrains.annotations.Nullable()
        kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> onClickRight) {
            mOnClickRight = onClickRight;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.content.Context getContext() {
            return context;
        }
        
        /**
         * Starts with an empty message and every other optional value null, so a bare Builder
         * shows an empty message, no title and no button text.
         */
        public Builder(@org.jetbrains.annotations.NotNull()
        android.content.Context context) {
            super();
            this.context = context;
            message = "";
        }
        
        /**
         * Each call builds a new CommonDialog with its own AlertDialog, so calling it twice
         * creates and shows two separate dialogs.
         */
        public final void show() {
            build().show();
        }
        
        /**
         * Sets the text and style together. Passing null for titleStyle clears a style set
         * earlier, so the layout's own appearance is used.
         */
        @org.jetbrains.annotations.NotNull()
        public final net.dorrinix.dorrinix.dialog.CommonDialog.Builder setTitle(@org.jetbrains.annotations.NotNull()
        java.lang.CharSequence title, @androidx.annotation.StyleRes()
        @org.jetbrains.annotations.Nullable()
        java.lang.Integer titleStyle) {
            mTitle = title;
            mTitleStyle = titleStyle;
            return this;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final net.dorrinix.dorrinix.dialog.CommonDialog.Builder setMessage(@org.jetbrains.annotations.NotNull()
        java.lang.CharSequence msg, @androidx.annotation.StyleRes()
        @org.jetbrains.annotations.Nullable()
        java.lang.Integer msgStyle) {
            message = msg;
            mMsgStyle = msgStyle;
            return this;
        }
        
        /**
         * A later call replaces all three values at once. A null click clears any earlier handler,
         * and the button then stays open-ended.
         */
        @org.jetbrains.annotations.NotNull()
        public final net.dorrinix.dorrinix.dialog.CommonDialog.Builder setLeftButton(@org.jetbrains.annotations.NotNull()
        java.lang.CharSequence text, @androidx.annotation.StyleRes()
        @org.jetbrains.annotations.Nullable()
        java.lang.Integer leftStyle, @org.jetbrains.annotations.Nullable()
        kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> click) {
            mLeftText = text;
            mLeftStyle = leftStyle;
            mOnClickLeft = click;
            return this;
        }
        
        /**
         * Mirrors setLeftButton for the right side. The divider appears only when both button
         * texts are non-null at the moment show() runs.
         */
        @org.jetbrains.annotations.NotNull()
        public final net.dorrinix.dorrinix.dialog.CommonDialog.Builder setRightButton(@org.jetbrains.annotations.NotNull()
        java.lang.CharSequence text, @androidx.annotation.StyleRes()
        @org.jetbrains.annotations.Nullable()
        java.lang.Integer rightStyle, @org.jetbrains.annotations.Nullable()
        kotlin.jvm.functions.Function1<? super android.view.View, kotlin.Unit> click) {
            mRightText = text;
            mRightStyle = rightStyle;
            mOnClickRight = click;
            return this;
        }
        
        /**
         * Passes this Builder itself, not a copy, so changes made to it after build() but before
         * show() still reach the dialog.
         */
        @org.jetbrains.annotations.NotNull()
        public final net.dorrinix.dorrinix.dialog.CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
