/*
 * Lists carpool offers, each row showing the poster's photo and name, the start and end addresses,
 * the departure time and a distance text. The constructor's list is kept by reference and read
 * directly, with null counted as zero rows. A ViewHolder caching the six views is created once per
 * inflated row and stored in the view's tag.
 */
package com.normelin.royal.adapter.carlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.carlive.CarpoolingItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 拼车信息列表
 */
public class CarpoolingAdapter extends BaseAdapter {

    private Context context;
    private List<CarpoolingItemBean> list;

    public CarpoolingAdapter(Context context, List<CarpoolingItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CarpoolingItemBean getItem(int position) {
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
            // A row is inflated only when the list offers no recycled view. attachToRoot false
            // lets the list add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_carpooling, parent, false);
            holder = new ViewHolder();
            holder.iv_carpool_photo = (ImageView) convertView.findViewById(R.id.iv_carpool_photo);
            holder.tv_carpool_name = (TextView) convertView.findViewById(R.id.tv_carpool_name);
            holder.tv_carpool_start = (TextView) convertView.findViewById(R.id.tv_carpool_start);
            holder.tv_carpool_end = (TextView) convertView.findViewById(R.id.tv_carpool_end);
            holder.tv_carpool_gotime = (TextView) convertView.findViewById(R.id.tv_carpool_gotime);
            holder.tv_carpool_meter = (TextView) convertView.findViewById(R.id.tv_carpool_meter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarpoolingItemBean item = getItem(position);
        if (item != null) {
            // The photo is loaded through the shared image loader with options from
            // ImageLoaderConfig.
            ImageLoader.getInstance().displayImage(item.getPhoto(), holder.iv_carpool_photo, ImageLoaderConfig.initDisplayOptions(2));
            // Every text view is set on each bind, so a recycled row keeps none of the previous
            // offer's text.
            holder.tv_carpool_name.setText(item.getName());
            holder.tv_carpool_start.setText(item.getStartaddr());
            holder.tv_carpool_end.setText(item.getEndaddr());
            holder.tv_carpool_gotime.setText(item.getGotime());
            // The distance is shown exactly as the bean returns it, with no unit added here.
            holder.tv_carpool_meter.setText(item.getMeter());
        }
        return convertView;
    }

    /**
     * Being static, it holds no hidden reference to the adapter; only its row's tag keeps it
     * alive.
     */
    static class ViewHolder {
        ImageView iv_carpool_photo;
        TextView tv_carpool_name;
        TextView tv_carpool_start;
        TextView tv_carpool_end;
        TextView tv_carpool_gotime;
        TextView tv_carpool_meter;
    }
}
