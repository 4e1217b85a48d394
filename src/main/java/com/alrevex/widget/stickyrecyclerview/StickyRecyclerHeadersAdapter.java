package com.alrevex.widget.stickyrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Subclass of a normal {@link android.support.v7.widget.RecyclerView.Adapter} that
 * also provides required methods to create and attach headers to the
 * RecyclerView.
 * 
 * @param <VH> ViewHolder class inheriting from
 *        {@link android.support.v7.widget.RecyclerView.ViewHolder}
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     * @param parent the header's view's parent
     * @return a view holder for the created view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given
     * position.
     * @param viewholder the header view holder
     * @param position the header's item position
     */
    void onBindHeaderViewHolder(VH viewholder, int position);

    /**
     * Returns the total item count.
     * @return count of items
     */
    int getItemCount();

}
