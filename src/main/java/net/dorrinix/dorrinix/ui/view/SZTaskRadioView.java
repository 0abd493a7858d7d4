/*
 * Selectable option row with an icon on the left and a single-line label after it, built in code
 * rather than from XML. setImageResource stores the two icons, setChecked swaps colors, stroke and
 * icon together, and setText keeps the label color in step with the current state.
 */
package net.dorrinix.dorrinix.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import net.dorrinix.dorrinix.R;
import net.dorrinix.dorrinix.utils.kotlin.ViewExKt;

public class SZTaskRadioView extends RelativeLayout {

    /**
     * Starts unchecked, but no background or icon is shown until setChecked is first called.
     */
    private boolean isChecked = false;

    /**
     * One drawable is reused and recolored in place for both states.
     */
    private GradientDrawable background;

    private ImageView imageView;
    private TextView textView;

    private int imageId;

    public SZTaskRadioView(Context context) {
        this(context, null);
    }

    public SZTaskRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SZTaskRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);

        int dp12 = ViewExKt.dp2px(this,12f);
        int dp10 = ViewExKt.dp2px(this,10f);

        setPadding(dp10, dp12, dp10, dp12);

        background = new GradientDrawable();
        background.setCornerRadius(ViewExKt.dp2px(this,5f));

        addCheckIcon();
        addText();
    }

    private int checkedResource;
    private int normalResource;

    private void addCheckIcon() {
        imageView = new ImageView(getContext());
        // The generated id lets the label be placed END_OF the icon, so addCheckIcon must run
        // before addText.
        imageId = ViewCompat.generateViewId();
        imageView.setId(imageId);
        addView(imageView);
    }

    private void addText() {
        textView = new TextView(getContext());
        textView.setTextSize(13f);
        textView.setSingleLine(true);

        // Width fills the rest of the row, and setSingleLine keeps long labels to one line.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ViewExKt.dp2px(this,7f);
        layoutParams.addRule(RelativeLayout.END_OF, imageId);
        addView(textView, layoutParams);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The icon comes from the stored resources, so setImageResource must be called first; with
     * none set both ids are 0 and no icon shows.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (checked) {
            background.setColor(getResources().getColor(R.color.colorPrimaryECED));
            // Both states use a 1 dp stroke, so only its color changes and the row keeps the same
            // size.
            background.setStroke(ViewExKt.dp2px(this,1f),getResources().getColor(R.color.colorPrimary8990));
            imageView.setImageResource(checkedResource);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            background.setColor(getResources().getColor(R.color.color_white_FFF));
            background.setStroke(ViewExKt.dp2px(this,1f), getResources().getColor(R.color.color_black_DDD));
            imageView.setImageResource(normalResource);
            textView.setTextColor(getResources().getColor(R.color.color_black_888));
        }
        setBackground(background);
    }

    public void setText(String text) {
        textView.setText(text);
        if (isChecked) {
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_black_888));
        }
    }

    /**
     * Only stores the ids; the icon updates on the next setChecked call.
     */
    public void setImageResource(int checkedResource, int normalResource) {
        this.checkedResource = checkedResource;
        this.normalResource = normalResource;
    }


}
