/*
 * Fragment base that lets subclasses build their view in the one-argument onCreateView by calling
 * setContentView, then returns that view from the framework's onCreateView. The inflater and
 * container are held only from onCreateView until onDestroyView, so setContentView with a layout
 * id works only within that window.
 */
package com.solveren.core.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类在 onCreateView(Bundle) 中 setContentView，像 Activity 一样 findViewById
 */
public class SuperFragment extends Fragment {

    protected LayoutInflater inflater;
    protected Context mContext;
    private View contentView;
    private Context applicationContext;
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        applicationContext = context.getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        if (mContext == null) {
            // Falls back to the activity when onAttach(Context) has not set the context.
            mContext = getActivity();
        }
        onCreateView(savedInstanceState);
        if (contentView == null) {
            // When no content view was set, the default Fragment result is returned.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setContentView(int layoutResID) {
        // Inflates against the container so the layout params are resolved, without attaching,
        // because the framework attaches the returned view.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }
}
