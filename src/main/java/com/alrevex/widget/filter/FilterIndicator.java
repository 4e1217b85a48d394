package com.alrevex.widget.filter;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * filter indicator interface
 */
public interface FilterIndicator {

    /**
     * Indicate which position of tab item is currently selected
     *
     * @param v        item view
     * @param position item position
     */
    public void setCurrentItem(View v, int position, int last, View v2);

    public int getCurrentItem();

    /**
     * set adapter of filter tab
     *
     * @param adapter filter tab adapter
     */
    public void setAdapter(IndicatorAdapter adapter);

    public void setTabItemText(int position, String text);


    public IndicatorAdapter getAdapter();

    /**
     * set the listener for item selected
     *
     * @param onItemSelectListener listener for item selected
     */
    void setOnItemSelectListener(OnItemSelectedListener onItemSelectListener);


    public int getPreSelectItem();

    public OnItemSelectedListener getOnItemSelectListener();

    /**
     * Observers are kept in a LinkedHashSet, so registering the same one twice has no effect and
     * notification follows registration order.
     */
    public abstract class IndicatorAdapter {
        private Set<DataSetObserver> observers = new LinkedHashSet<DataSetObserver>(2);

        public abstract int getCount();

        public abstract View getView(int position, View currentView,
                              ViewGroup parent);

        /**
         * Package-private, so only classes in this package can trigger a change notification.
         */
        void notifyDataSetChanged() {
            for (DataSetObserver observer : observers)
                observer.onChange();
        }

        public void registDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        /**
         * Removing an observer that was never registered is a no-op.
         */
        public void unRegistDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
    }

    /**
     * Package-private, so only this package can implement observers.
     */
    interface DataSetObserver {
        void onChange();
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the new position and view together with the previously selected position and
         * its view.
         */
        public void onItemSelected(View v, int position, int last,
                                   View lastView);
    }

    public View getItemView(int position);
}
