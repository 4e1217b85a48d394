/*
 * Shows a list of image paths for a picker. Each path is loaded with ImageLoader into a
 * ProcessImageView and also stored as that view's tag. Any path containing "drawable" is treated
 * as a fixed item: it gets no delete icon and no prize label. In prize mode, real images also show
 * a rank label taken from map by position.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 选择图片适配器
 */
public class SelectImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> list;
    private Context context;
    private boolean isPrize = false;
    /**
     * Rank labels for positions 0 to 5 only, from first through sixth prize; any later position
     * finds no entry.
     */
    private HashMap<Integer, String> map = new HashMap<>();


    public SelectImageAdapter(Context context, List<String> list) {
        // The two-argument form turns prize mode off, so no rank labels are shown.
        this(context, list, false);

    }

    public SelectImageAdapter(Context context, List<String> list, boolean isPrize) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.isPrize = isPrize;
        map.put(0, "一等奖");
        map.put(1, "二等奖");
        map.put(2, "三等奖");
        map.put(3, "四等奖");
        map.put(4, "五等奖");
        map.put(5, "六等奖");
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_published_grida, null);
            holder = new ViewHolder();
            holder.iv_selectPhone = (ProcessImageView) convertView.findViewById(R.id.item_grida_image);
            holder.tvPrize = (TextView) convertView.findViewById(R.id.tv_prize);
            holder.ivDelete = convertView.findViewById(R.id.iv_publish_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String value = list.get(position);
        // The path is kept as the image view's tag so later code holding only the view can tell
        // which entry it shows.
        holder.iv_selectPhone.setTag(value);
        // Empty paths skip the image load.
        if (!AppTools.isEmptyString(value))
            ImageLoader.getInstance().displayImage(value, holder.iv_selectPhone, ImageLoaderConfig.initDisplayOptions(2));

        // Prize labels need prize mode and a path without "drawable"; for example, a path
        // containing "drawable" hides the label even in prize mode.
        if (isPrize && value.indexOf("drawable") == -1) {
            holder.tvPrize.setVisibility(View.VISIBLE);
            // For position 6 and above map returns null, so the label stays visible but its text
            // is not set on this bind.
            if (!TextUtils.isEmpty(map.get(position))) {
                holder.tvPrize.setText(map.get(position));
            }
        } else {
            holder.tvPrize.setVisibility(View.GONE);
        }
        // Only paths without "drawable" get the delete icon.
        if (value.indexOf("drawable") == -1) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ProcessImageView iv_selectPhone;
        TextView tvPrize;
        View ivDelete;
    }

}
