/*
 * Adapter that shows one image per path string in a grid, using a view holder on recycled cells.
 * getView loads non-empty paths with Universal Image Loader. For empty paths it cancels any
 * pending load and clears the image, so a recycled cell does not keep an earlier picture.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class SelectRedImageAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    private Context context;
    private boolean isPrize = false;
    private HashMap<Integer, String> map = new HashMap<>();

    public SelectRedImageAdapter(Context context, List<String> list, boolean isPrize) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.isPrize = isPrize;

    }

    public SelectRedImageAdapter(Context context, List<String> list) {
        this(context, list, false);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int item) {
        return list.get(item);
    }

    /**
     * Uses the position as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int id) {
        return id;
    }

    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;

        // A new cell is inflated only when there is none to reuse; a reused cell gets its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_active_published_grida, null);
            vh = new ViewHolder();
            vh.iv_selectPhone = (ProcessImageView) convertView.findViewById(R.id.item_grida_image);
            vh.tvPrize = (TextView) convertView.findViewById(R.id.tv_prize);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String path = list.get(pos);
        // The path is stored as the image view's tag, which ties the view to the item it currently
        // shows.
        vh.iv_selectPhone.setTag(path);
        if (!AppTools.isEmptyString(path)) {
            ImageLoader.getInstance().displayImage(path, vh.iv_selectPhone, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Without cancelling, a load started for the cell's previous position could finish
            // later and show the wrong image.
            ImageLoader.getInstance().cancelDisplayTask(vh.iv_selectPhone);
            vh.iv_selectPhone.setImageDrawable(null);
        }
        return convertView;
    }

    private class ViewHolder {
        ProcessImageView iv_selectPhone;
        TextView tvPrize;
    }
}
