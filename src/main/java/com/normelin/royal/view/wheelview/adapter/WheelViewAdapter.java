package com.normelin.royal.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {
    /** Gets items count */
    int getItemsCount();

    /** Get a View that displays the data at the specified position in the data set */
    View getItem(int index, View convertView, ViewGroup parent);

    /** Get a View that displays an empty wheel item placed before the first or after the last wheel item. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
