/*
 * Lists nearby couriers, each row showing a photo loaded through Universal Image Loader and the
 * courier's name. Rows are inflated once and their views kept in a ViewHolder on the row's tag,
 * then rebound from getItem on every call.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 附近快递员列表: 头像和名字
 */
public class DeliverAdapter extends BaseAdapter {

    private Context context;
    private List<CourierBean> list;

    public DeliverAdapter(Context context, List<CourierBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public CourierBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_courier, parent, false);
            holder = new ViewHolder();
            holder.iv_courier_photo = (ImageView) convertView.findViewById(R.id.iv_courier_photo);
            holder.tv_courier_name = (TextView) convertView.findViewById(R.id.tv_courier_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourierBean item = getItem(position);
        // A null entry leaves the row's previous contents in place.
        if (item != null) {
            // Called on every bind, so a recycled ImageView is given the current courier's photo
            // URL rather than keeping an earlier row's.
            ImageLoader.getInstance().displayImage(item.getPhoto(), holder.iv_courier_photo, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_courier_name.setText(item.getName());
        }
        return convertView;
    }

    /**
     * Holds the two child views, which are found once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_courier_photo;
        TextView tv_courier_name;
    }
}
