/*
 * Supplies one ImageView per guide page and uses each Integer in adapterList as a drawable
 * resource for its background. getView reuses a passed-in view through its ViewHolder tag and
 * creates a new ImageView only when none is given.
 */
package com.solveren.consumer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solveren.views.viewpager.LooperPagerAdapter;

public class GuidePagerAdapter extends LooperPagerAdapter<Integer> {


    public GuidePagerAdapter(Context pContext) {
        super(pContext);
    }

    public GuidePagerAdapter(Context pContext, boolean looper) {
        super(pContext, looper);
    }

    @Override
    public View getView(int pPosition, View pConverView, ViewGroup pParent) {
        ViewHolder holder;
        if (pConverView == null) {
            holder = new ViewHolder();
            pConverView = new ImageView(mContext);
            holder.mImageView = (ImageView) pConverView;
            pConverView.setTag(holder);
        } else {
            holder = (ViewHolder) pConverView.getTag();
        }
        // pPosition indexes adapterList directly, so it must lie within the list's bounds.
        holder.mImageView.setBackgroundResource(adapterList.get(pPosition));
        return pConverView;
    }

    private static class ViewHolder {
        ImageView mImageView;
    }

}
