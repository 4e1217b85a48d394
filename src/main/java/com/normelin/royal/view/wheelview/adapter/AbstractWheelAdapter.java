/*
 * Keeps the data set observers for wheel adapters and lets subclasses send change or invalidation
 * events to every registered observer. The list is created on the first registration, so an
 * adapter that nobody observes holds no list.
 */
package com.normelin.royal.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Wheel adapter: keeps the data set observers.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    /**
     * Null until the first registerDataSetObserver call, so every method checks for null first.
     */
    private List<DataSetObserver> datasetObservers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returning null supplies no view for the padding slots before the first and after the
        // last item; subclasses override this.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /** Notifies observers about data changing */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    /** Notifies observers about invalidating data */
    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }
}
