/*
 * Wraps an existing screen in an MBaseLayout and forwards state calls to it. The constructor takes
 * an Activity, a support Fragment or a View and removes the chosen content view from its parent.
 * It puts a new MBaseLayout in the same slot with the same layout params, moves the content inside
 * it and installs the default loading, animated loading and custom layouts. Clicks on the custom
 * view's button, and on the whole custom view in full-click mode, go to the registered
 * OnMBaseLayoutClick. That mode also picks the button-less empty and network-error variants.
 */
package com.alrevex.mbaselayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alrevex.views.R;

public class MBaseLayoutContainer implements View.OnClickListener, IMBaseLayout {
    private MBaseLayout mbaseLayout = null;
    /**
     * When true, the empty and network-error states hide the button, because the whole custom view
     * takes the click.
     */
    private boolean fullOnClick = false;
    private OnMBaseLayoutClick onMBaseLayoutClick;
    public MBaseLayoutContainer(Object obj) {
        Context context;
        ViewGroup parent;
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            context = activity;
            // An Activity's content root; its first child is the one wrapped.
            parent = activity.findViewById(android.R.id.content);
        }else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            context = fragment.getActivity();
            // The fragment must already have a view, or getView() returns null; child 0 of that
            // view's parent is wrapped.
            parent = (ViewGroup) fragment.getView().getParent();
        }else if (obj instanceof View) {
            View view = (View) obj;
            context = view.getContext();
            // A View is wrapped itself, and the loop below finds its index so the wrapper takes
            // the same slot; a view at index 2 of its parent is replaced at index 2.
            parent = (ViewGroup) view.getParent();
        }else{
            throw new IllegalArgumentException(getClass().getName() + "the argument's type must be Fragment or " +
                    "Activity: init(context)");
        }
        View contentView;
        int index = 0;
        int count = parent.getChildCount();
        if (obj instanceof View) {
            View target = (View) obj;
            for (int i = 0; i < count; i++) {
                if(parent.getChildAt(i) == target){
                    index = i;
                    break;
                }
            }
            contentView = target;
        }else{
            contentView = parent.getChildAt(0);
        }
        // The content must leave its parent before it is added to the MBaseLayout, since Android
        // refuses to add a view that already has a parent.
        parent.removeView(contentView);
        MBaseLayout mBaseLayout = new MBaseLayout(context);
        parent.addView(mBaseLayout, index, contentView.getLayoutParams());
        // Content is added first, so it sits beneath the loading, animated loading and custom
        // views added next.
        mBaseLayout.setContentView(contentView);
        mBaseLayout.setLoadingViewProgress(R.layout.mbaselayout_load_progress_old);
        mBaseLayout.setLoadingViewProgressWithAnimation(R.layout.mbaselayout_load_animation_old);
        mBaseLayout.setCustomView(R.layout.mbaselayout_load_custom_old);
        mbaseLayout = mBaseLayout;
        // Looked up across the whole layout, so the custom layout must contain this id or this
        // line throws.
        mBaseLayout.findViewById(R.id.mbaselayout_custom_btn).setOnClickListener(this);
    }

    public MBaseLayout getMbaseLayout() {
        return mbaseLayout;
    }

    /**
     * Only the forwarding target changes; the click listener set in the constructor stays on the
     * original layout's button.
     */
    public void setMbaseLayout(MBaseLayout mbaseLayout) {
        this.mbaseLayout = mbaseLayout;
    }

    @Override
    public void showLoadingViewProgress() {
        mbaseLayout.showLoadingViewProgress();
    }

    @Override
    public void showLoadingViewProgress(CharSequence text) {
        mbaseLayout.showLoadingViewProgress(text);
    }

    public void showLoadingViewProgressWithAnimation(CharSequence text) {
        mbaseLayout.showLoadingViewProgressWithAnimation(text);
    }

    @Override
    public void showContentView() {
        mbaseLayout.showContentView();
    }

    @Override
    public void showEmptyView() {
        if (fullOnClick)
            mbaseLayout.showEmptyViewNoBtn();
        else
            mbaseLayout.showEmptyView();
    }

    public void showEmptyView(String s) {
        if (fullOnClick)
            mbaseLayout.showEmptyViewNoBtn(R.drawable.mbaselayout_empty, s);
        else
            mbaseLayout.showEmptyView(s);
    }

    public void showEmptyView(int emptyIcon, String emptyText) {
        // Sets the flag directly, without the clickable setup that setFullOnClick does, so later
        // empty and network-error calls also go button-less.
        fullOnClick = true;
        mbaseLayout.showEmptyViewNoBtn(emptyIcon, emptyText);
    }

    @Override
    public void showInternetExceptionView() {
        if(fullOnClick)
            mbaseLayout.showInternetExceptionViewNoBtn();
        else
            mbaseLayout.showInternetExceptionView();
    }

    @Override
    public void showOtherExceptionView(CharSequence text) {
        // The error states ignore fullOnClick; a null btnText hides the button.
        mbaseLayout.showOtherExceptionView(text);
    }

    @Override
    public void showOtherExceptionView(CharSequence text, CharSequence btnText) {
        mbaseLayout.showOtherExceptionView(text, btnText);
    }

    @Override
    public void showCustomView(int imageResId, CharSequence text, CharSequence btnText, String tagText) {
        mbaseLayout.showCustomView(imageResId, text, btnText, tagText);
    }

    @Override
    public void addExtendCustomView(View view) {
        mbaseLayout.addExtendCustomView(view);
    }

    @Override
    public void showExtendCustomView(View view) {
        mbaseLayout.showExtendCustomView(view);
    }

    @Override
    public void setFullOnClick(boolean full) {
        // Relies on the custom view the constructor installed. Disabling makes the whole view stop
        // raising clicks, while the button keeps its own listener.
        View customView = mbaseLayout.getCustomView();
        fullOnClick = full;
        if(full){
            customView.setEnabled(true);
            customView.setClickable(true);
            customView.setOnClickListener(this);
        }else{
            customView.setEnabled(false);
            customView.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // v is the button or the whole custom view. The handler also gets the custom view, whose
        // tag names the current state, and this container so it can switch state.
        if(onMBaseLayoutClick != null)
            onMBaseLayoutClick.mbaseLayoutClick(v, mbaseLayout.getCustomView(), MBaseLayoutContainer.this);
    }

    @Override
    public OnMBaseLayoutClick getOnMBaseLayoutClick() {
        return onMBaseLayoutClick;
    }

    @Override
    public void setOnMBaseLayoutClick(OnMBaseLayoutClick onMBaseLayoutClick) {
        this.onMBaseLayoutClick = onMBaseLayoutClick;
    }
}
