/*
 * Base adapter over a list that leaves holder creation and binding to subclasses.
 * onCreateViewHolder ignores the view type and asks getViewHolder for a holder built from the
 * parent's context. On each bind the holder gets a reference back to this adapter, then conver
 * with the position and the whole list.
 */
package net.dorrinix.base.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

@Deprecated
public abstract class SimpleRecyclerViewAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerViewVH<T>> {
    private List<T> data;
    public SimpleRecyclerViewAdapter(List<T> data){
        this.data = data;
    }

    @NonNull
    @Override
    public SimpleRecyclerViewVH<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent.getContext());
    }

    public abstract SimpleRecyclerViewVH<T> getViewHolder(@NonNull Context context);

    @Override
    public void onBindViewHolder(@NonNull SimpleRecyclerViewVH<T> holder, int position) {
        // The back-reference is set on every bind because RecyclerView reuses holders across
        // positions.
        holder.setAdapter(this);
        holder.conver(position, data);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with null data.
        if(data == null) return 0;
        return data.size();
    }
}
