/*
 * Base holder for SimpleRecyclerViewAdapter. Subclasses render a row in conver, which receives the
 * full list and must index it by position. The adapter field is filled by the adapter on each
 * bind, so getAdapter returns null before the first bind.
 */
package net.dorrinix.base.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Deprecated
public abstract class SimpleRecyclerViewVH<T> extends RecyclerView.ViewHolder {
    private SimpleRecyclerViewAdapter<T> mAdapter;
    public SimpleRecyclerViewVH(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void conver(int position, List<T> data);

    public SimpleRecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(SimpleRecyclerViewAdapter<T> mAdapter) {
        this.mAdapter = mAdapter;
    }
}
