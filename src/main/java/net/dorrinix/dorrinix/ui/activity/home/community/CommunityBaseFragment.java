/*
 * Base for community detail fragments. It fills a header view, supplied by a subclass, from a
 * CommunityDetailHead, and keeps a per-fragment cache of child views it has looked up. inflateHead
 * depends on getHeadView, which returns null here and must be overridden, or inflateHead throws.
 * The view cache fills lazily through _$_findCachedViewById and is emptied in onDestroyView, so
 * lookups after the view is recreated go to the new hierarchy.
 */
package net.dorrinix.dorrinix.ui.activity.home.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead;
import net.dorrinix.dorrinix.ui.activity.home.domain.LabelItem;
import net.dorrinix.dorrinix.ui.base.BaseFragment;
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter;
import net.dorrinix.dorrinix.ui.view.TDWebView;
import net.dorrinix.dorrinix.utils.kotlin.ImageLoaderKt;
import net.dorrinix.dorrinix.utils.kotlin.ViewUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommunityBaseFragment<T extends BasePresenter> extends BaseFragment<T> {
    /**
     * Maps view ids to views found under getView(). It is created on the first lookup and cleared
     * when the view is destroyed.
     */
    private HashMap viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id that was not found is cached as null and lands here too, so such ids are searched
        // again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView, or after the view is destroyed, there is no root view, so null
            // is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The default has no header, so any subclass that calls inflateHead must override this to
     * return its inflated header layout.
     */
    @Nullable
    public View getHeadView() {
        return null;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initView() {
    }

    public void inflateHead(@NotNull CommunityDetailHead data) {
        View headView = this.getHeadView();
        if (headView == null) {
            // Thrown when a subclass calls inflateHead without overriding getHeadView.
            throw new IllegalArgumentException("需要重写 getHeadView 方法返回headView");
        } else {
            View view = headView.findViewById(2131297850);
            ((TextView) view).setText((CharSequence) data.getAuthor());
            view = headView.findViewById(R.id.tvTime);
            ((TextView) view).setText((CharSequence) data.getPublishTime());
            view = headView.findViewById(net.dorrinix.base.R.id.tvTitle);
            ((TextView) view).setText((CharSequence) data.getTitle());
            TextView tvGold = (TextView) headView.findViewById(2131297799);
            // The gold amount is written as the number followed by the coin unit, so gold 20 gives
            // 20金币. The label is hidden when gold is 0 or below.
            String format = "%s金币";
            Object[] args = new Object[]{data.getGold()};
            args = Arrays.copyOf(args, args.length);
            String format2 = String.format(format, Arrays.copyOf(args, args.length));
            tvGold.setText((CharSequence) format2);
            ViewUtilsKt.setVisible(tvGold, data.getGold() > 0);
            View logoView = headView.findViewById(2131296877);
            ImageLoaderKt.loadImage$default((ImageView) logoView, data.getLogoUrl(), null, 2, null);
            TDWebView webView = (TDWebView) headView.findViewById(com.umeng.R.id.webView);
            String url = data.getUrl();
            // A missing URL is loaded as an empty string rather than passing null to the web view.
            if (url == null) {
                url = "";
            }

            webView.loadPage(url, false);
            LinearLayout llLabelList = (LinearLayout) headView.findViewById(net.dorrinix.dorrinix.R.id.llTitleContent);
            Context it = llLabelList.getContext();
            Iterable labels = (Iterable) data.getLabelList();
            // A null label list leaves the label row as it is.
            if (labels != null) {
                Iterator iterator = labels.iterator();

                labelLoop:
                while (true) {
                    while (true) {
                        if (!iterator.hasNext()) {
                            break labelLoop;
                        }

                        LabelItem item = (LabelItem) iterator.next();
                        // at most one label is shown in front of the title
                        if (llLabelList.getChildCount() <= 1) {
                            final TextView labelView = new TextView(it);
                            labelView.setText((CharSequence) item.getName());
                            GradientDrawable background = new GradientDrawable();
                            // Color.parseColor throws IllegalArgumentException for an unrecognised
                            // colour string, which aborts the rest of the header.
                            background.setColor(Color.parseColor(item.getColor()));
                            // Each label gets a 5dp rounded background, white text, 4dp horizontal
                            // and 1dp vertical padding, and a 7dp gap on its right.
                            background.setCornerRadius(ViewUtilsKt.dp2px((View) labelView, (float) 5));
                            labelView.setTextColor(it.getResources().getColor(net.dorrinix.dorrinix.R.color.white));
                            labelView.setPadding(ViewUtilsKt.dp2px((View) labelView, (float) 4), ViewUtilsKt.dp2px((View) labelView, (float) 1), ViewUtilsKt.dp2px((View) labelView, (float) 4), ViewUtilsKt.dp2px((View) labelView, (float) 1));
                            labelView.setBackground(background);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                            params.rightMargin = ViewUtilsKt.dp2px((View) llLabelList, (float) 7);
                            // The insert index is one before the last child. With the title as the
                            // only child, the label goes in at index 0 ahead of it, the count
                            // becomes 2, and later items are still iterated but skipped.
                            llLabelList.addView((View) labelView, llLabelList.getChildCount() - 1, (android.view.ViewGroup.LayoutParams) params);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so that cached references to the old hierarchy are
        // not handed out for the next view.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void initImmersionBar() {
        this.applyImmersionBar(true);
    }
}
