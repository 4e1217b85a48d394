/*
 * Shows a grid of images from a list of path strings, loading each one through the shared
 * ImageLoader with display option set 7. Each cell reuses the select-image layout with its delete
 * button hidden, and a recycled cell keeps its ViewHolder in the view tag.
 */
package com.normelin.royal.shopdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailGridAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list; that list must not be null
     * because getCount calls size on it directly.
     */
    List<String> photoPaths=new ArrayList<>();
    private LayoutInflater mInflater = null;

    public ShopDetailGridAdapter(Context context, List<String> photoPaths) {
        this.context=context;
        this.photoPaths=photoPaths;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the path string and the id is its position.
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_image, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_image = (ProcessImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);
            // The delete button is hidden once, when the cell is inflated; recycled cells keep
            // that state, so it stays hidden at every position.
            viewHolder.ibtn_del.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = photoPaths.get(position);
        // Every bind reloads the image for this position, which replaces the picture of a recycled
        // cell.
        ImageLoader.getInstance().displayImage(path, viewHolder.iv_image, ImageLoaderConfig.initDisplayOptions(7));

        return convertView;
    }

    class ViewHolder {
        ImageButton ibtn_del;
        ProcessImageView iv_image;
    }
}
