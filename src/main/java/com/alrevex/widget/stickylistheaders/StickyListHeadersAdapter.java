package com.alrevex.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Even though this extends ListAdapter, in order to use this interface there
 * are some method contracts that must be kept.
 * 
 * {@link #areAllItemsEnabled()} must return false (whether the headers are
 * enabled)
 * 
 * {@link #getViewTypeCount()} must return at least 1
 * 
 * {@link #getItemViewType(int)} must return <= the value returned by
 * {@link #getViewTypeCount()} (or -1 {@link android.widget.Adapter#IGNORE_ITEM_VIEW_TYPE}
 * to opt out recycling the view)
 * 
 * {@link #isEnabled(int)} must return false (whether the headers are not enabled)
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Returns a View for the given header and header number. 
     * 
     * @param position The position of the header
     * @param convertView The old view to overwrite, if one is passed
     * @param parent The parent that this view will eventually be attached to
     */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Maps the header to an id. You should make sure that two elements that are in the same section have the 
	 * same id, since it will be used for recycling views.
	 * 
	 * @param position The position of the header
	 * @return The id that represents the view at said position
	 */
	long getHeaderId(int position);

}
