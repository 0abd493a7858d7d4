/*
 * Full-screen preview of a list of album images with a horizontal thumbnail strip, opened for a
 * result so the caller gets back the list after any deletions. Companion.start packs the list and
 * a starting index string into the intent; initView reads them, titles the page as position/count,
 * and feeds both a pager and a thumbnail RecyclerView from previewList. The delete button removes
 * the pager's current item from previewList and refreshes both adapters and the title. finish,
 * reached from the complete button, the last deletion or an empty list, returns previewList with
 * RESULT_OK. previewList must be set by initView before any other member reads it.
 */
package net.dorrinix.dorrinix.ui.activity.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.dorrinix.dorrinix.R;
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter;
import net.dorrinix.dorrinix.ui.base.BaseActivity;
import net.dorrinix.dorrinix.ui.view.TDViewPager;
import net.dorrinix.dorrinix.utils.album.ImageFolder;
import net.dorrinix.dorrinix.utils.kotlin.ContextExKt;

public final class PreviewAlbumImageActivity extends BaseActivity<BasePresenter> {
    /**
     * Same value start passes to startActivityForResult, so a result handler can match on it.
     */
    public static final int REQUEST_CODE = 102;
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in initView from the intent extra; every read before that throws an
     * uninitialized-property exception.
     */
    private ArrayList<ImageFolder> previewList;
    /**
     * Maps view ids to looked-up views; created lazily on the first cached lookup.
     */
    private HashMap _$_findViewCache;

    // Returns the preview list, failing if it has not been initialized yet.
    public static final ArrayList getPreviewList(PreviewAlbumImageActivity activity) {
        ArrayList<ImageFolder> list = activity.previewList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        return list;
    }

    /**
     * Static setter paired with getPreviewList; it assigns the field directly with no null check.
     */
    public static final void setPreviewList(PreviewAlbumImageActivity activity, ArrayList list) {
        activity.previewList = list;
    }

    /** The pictures, from the first, as Kotlin callers start it. */
    public static void start(Context context, ArrayList<ImageFolder> list) {
        Companion.start(context, list, "0");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 4 of the mask marks the index argument as omitted, e.g. i = 4 replaces str with "0"
         * so the preview opens on the first picture.
         */
        public static void start$default(Companion companion, Context context, ArrayList list, String str, int i, Object obj) {
            if ((i & 4) != 0) {
                str = "0";
            }
            companion.start(context, list, str);
        }

        public final void start(@NotNull Context context, @NotNull ArrayList<ImageFolder> list, @NotNull String index) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(list, "list");
            Intrinsics.checkParameterIsNotNull(index, "index");
            // The list and index travel under the two keys that initView reads back, and the index
            // stays a String that initView parses.
            Intent intent = new Intent(context, PreviewAlbumImageActivity.class);
            intent.putParcelableArrayListExtra("key_intent_data", list);
            intent.putExtra("key_intent_data_index", index);
            // Only an Activity context can receive a result, so for any other context nothing is
            // started.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * Empties the id cache without discarding the map, so later lookups refill it.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Checks the cache before calling findViewById and stores the found view; a null result is
     * stored too, but since get then returns null the id is looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Jumps the pager to the given index with smooth scrolling; the pager's page listener then
     * updates the title.
     */
    public final void onBottomItemClick(int index) {
        ((TDViewPager) _$_findCachedViewById(R.id.pViewPager)).setCurrentItem(index, true);
    }

    @Override
    @NotNull
    public View onCreateView(@Nullable Bundle savedInstanceState, @NotNull FrameLayout rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        // Inflated without attaching to rootView; the view is only returned here.
        View inflate = getLayoutInflater().inflate(R.layout.activity_preview_album_image, rootView, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "layoutInflater.inflate(R…m_image, rootView, false)");
        return inflate;
    }

    @Override
    public void finish() {
        // Result intent carries the list under the same key start used, so the caller sees any
        // items deleted here.
        Intent intent = new Intent();
        Context context = this;
        // Toast text is a fixed prefix followed by the list size at the moment of finishing.
        StringBuilder append = new StringBuilder().append("\u5269\u4f59\u7684\u4e2a\u6570");
        ArrayList list = this.previewList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        ContextExKt.showToastOf(context, append.append(list.size()).toString());
        list = this.previewList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        intent.putParcelableArrayListExtra("key_intent_data", list);
        // -1 is RESULT_OK; it is set even when the list is empty, as after deleting the last
        // image.
        setResult(-1, intent);
        super.finish();
    }

    @Override
    public void initView() {
        // The list taken from the intent becomes previewList, which all later code shares.
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("key_intent_data");
        Intrinsics.checkExpressionValueIsNotNull(parcelableArrayListExtra, "intent.getParcelableArra…eyConfig.KEY_INTENT_DATA)");
        this.previewList = parcelableArrayListExtra;
        // Starting index string, later parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException.
        String stringExtra = getIntent().getStringExtra("key_intent_data_index");
        ArrayList list = this.previewList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        int imgListSize = list.size();
        // Nothing to preview: finish at once, which still returns the empty list as the result.
        if (imgListSize == 0) {
            finish();
            return;
        }
        ImageView ivMore;
        View toolbarView = getTitleView();
        // Hides the toolbar's ivMore icon (8 is View.GONE) only when both the title view and that
        // icon exist.
        if (!(toolbarView == null || (ivMore = (ImageView) toolbarView.findViewById(R.id.ivMore)) == null)) {
            ivMore.setVisibility(8);
        }
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "index");
        // Title is 1-based: index "2" with 5 images gives "3/5".
        setPageTitle((Integer.parseInt(stringExtra) + 1) + "/" + String.valueOf(imgListSize));
        // 0 is horizontal orientation, not reversed, so the thumbnails form a single sideways row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager((Context) this, 0, false);
        RecyclerView pRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.pRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(pRecyclerView, "pRecyclerView");
        pRecyclerView.setLayoutManager(layoutManager);
        TDViewPager pViewPager = (TDViewPager) _$_findCachedViewById(R.id.pViewPager);
        Intrinsics.checkExpressionValueIsNotNull(pViewPager, "pViewPager");
        ArrayList pagerList = this.previewList;
        if (pagerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        pViewPager.setAdapter(new PreviewAlbumImageAdapter(pagerList));
        ((TDViewPager) _$_findCachedViewById(R.id.pViewPager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes and bottom clicks, using the current list
                // size so it reflects deletions.
                PreviewAlbumImageActivity.this.setPageTitle(position + 1 + "/"
                        + PreviewAlbumImageActivity.getPreviewList(PreviewAlbumImageActivity.this).size());
                // Thumbnail scrolling is decided against the range of completely visible items,
                // not partly visible ones.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (lastVisible > position || firstVisible < position) {
                    ((RecyclerView) PreviewAlbumImageActivity.this._$_findCachedViewById(R.id.pRecyclerView))
                            .smoothScrollToPosition(position);
                }
            }
        });
        TDViewPager pViewPager2 = (TDViewPager) _$_findCachedViewById(R.id.pViewPager);
        Intrinsics.checkExpressionValueIsNotNull(pViewPager2, "pViewPager");
        // Applies the starting index after the adapter and listener are in place.
        pViewPager2.setCurrentItem(Integer.parseInt(stringExtra));
        ArrayList thumbnailList = this.previewList;
        if (thumbnailList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previewList");
        }
        final PreviewAlbumBottomAdapter adapter = new PreviewAlbumBottomAdapter(this);
        // The bottom adapter also receives this activity, and is declared final because the delete
        // listener below notifies it.
        adapter.addData(thumbnailList, true);
        RecyclerView pRecyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.pRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(pRecyclerView2, "pRecyclerView");
        pRecyclerView2.setAdapter(adapter);
        ((TextView) _$_findCachedViewById(R.id.tvDel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArrayList currentList = PreviewAlbumImageActivity.this.previewList;
                if (currentList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewList");
                }
                // Deleting the only remaining image empties the list and closes the screen instead
                // of leaving an empty pager.
                if (currentList.size() == 1) {
                    currentList = PreviewAlbumImageActivity.this.previewList;
                    if (currentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewList");
                    }
                    currentList.clear();
                    PreviewAlbumImageActivity.this.finish();
                    return;
                }
                currentList = PreviewAlbumImageActivity.this.previewList;
                if (currentList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewList");
                }
                TDViewPager pViewPager = (TDViewPager) PreviewAlbumImageActivity.this._$_findCachedViewById(R.id.pViewPager);
                Intrinsics.checkExpressionValueIsNotNull(pViewPager, "pViewPager");
                // Removes the image under the pager's current position; both adapters are notified
                // afterwards so pager and thumbnails redraw.
                currentList.remove(pViewPager.getCurrentItem());
                pViewPager.getAdapter().notifyDataSetChanged();
                PreviewAlbumImageActivity previewAlbumImageActivity = PreviewAlbumImageActivity.this;
                pViewPager = (TDViewPager) PreviewAlbumImageActivity.this._$_findCachedViewById(R.id.pViewPager);
                Intrinsics.checkExpressionValueIsNotNull(pViewPager, "pViewPager");
                // Title is rebuilt from the pager's position after removal and the new size, e.g.
                // viewing index 1 of 3 and deleting gives "2/2" if the pager stays at 1.
                int currentItem = pViewPager.getCurrentItem() + 1;
                currentList = PreviewAlbumImageActivity.this.previewList;
                if (currentList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewList");
                }
                previewAlbumImageActivity.setPageTitle(currentItem + "/" + currentList.size());
                adapter.notifyDataSetChanged();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvComplete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Completing goes through finish, so the current list, with any deletions, is
                // returned as the result.
                PreviewAlbumImageActivity.this.finish();
            }
        });
    }
}
