/*
 * Shows a profile album as a grid of image URLs taken from the caller's list, one ImageView per
 * cell. Cells are inflated with the LayoutInflater the caller passes in and cached in a ViewHolder
 * tag. Each bind hands the cell's URL to Universal Image Loader.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 个人资料页的相册图片网格
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<String> list, LayoutInflater inflater) {
        this.context = context;
        this.list = list;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses the injected inflater, not one obtained from context.
            convertView = inflater.inflate(R.layout.item_people_photo_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_people_photo = (ImageView) convertView.findViewById(R.id.iv_people_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        if (item != null) {
            // Each string is used directly as the image URI; a null entry leaves the recycled
            // cell's previous image.
            ImageLoader.getInstance().displayImage(item, holder.iv_people_photo, ImageLoaderConfig.initDisplayOptions(2));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_people_photo;
    }
}
