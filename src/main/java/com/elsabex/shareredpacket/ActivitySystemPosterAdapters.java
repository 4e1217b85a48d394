/*
 * Shows a list of system poster images. A selection mark appears on the item whose isSelector flag
 * is set. Rows keep their two ImageViews in a ViewHolder stored in the view tag.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.SystemPosterBean;

import java.util.List;

/**
 * 系统海报列表：显示海报图片，选中的海报显示选中标记
 */
public class ActivitySystemPosterAdapters extends BaseAdapter {

    private List<SystemPosterBean> mList;
    private Context mContext;

    public ActivitySystemPosterAdapters(List<SystemPosterBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SystemPosterBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_system_poster, parent, false);
            holder = new ViewHolder();
            holder.ivPoster = (ImageView) convertView.findViewById(R.id.iv_system_poster);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_system_poster_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemPosterBean bean = mList.get(position);
        // This uses ImageLoader's default display options, since no options object is passed.
        ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.ivPoster);
        // Visibility is set in both directions because rows are recycled, and a reused row would
        // otherwise keep the previous item's mark.
        holder.ivSelect.setVisibility(bean.isSelector() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivPoster;
        ImageView ivSelect;
    }
}
