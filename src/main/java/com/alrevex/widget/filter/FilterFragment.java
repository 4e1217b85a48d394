/*
 * Base for filter panels shown as fragments: a subclass supplies its panel through initView, and
 * onCreateView wraps it in a FilterContentView with this fragment as close listener. A tap outside
 * the panel reaches closeFilterView, which forwards it to the OnFilterClickListener if one was
 * set, so the owner must set that listener for closing to have any effect.
 */
package com.alrevex.widget.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FilterFragment extends Fragment implements FilterContentView.FilterViewCloseListener {

    private FilterContentView filterContentView;


    protected OnFilterClickListener onFilterClickListener;

    public OnFilterClickListener getOnFilterClickListener() {
        return onFilterClickListener;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filterContentView = new FilterContentView(getActivity());
        filterContentView.setCloseListener(this);
        filterContentView.addFilterView(initView(inflater));
        return filterContentView;
    }

    @Override
    public void closeFilterView() {
        if (onFilterClickListener != null) {
            onFilterClickListener.filterClose();
        }
    }

    public abstract View initView(LayoutInflater inflater);


    public interface OnFilterClickListener {
        void filterComplete(Bundle args, String tabStr);

        void filterClose();

    }

}
