/*
 * Lists car owners' comments with an avatar, name, time, star rating and text. The constructor's
 * list is held by reference, and getCount treats null as empty. Each inflated row gets a
 * ViewHolder caching its five views, stored in the tag so recycled rows are bound again without
 * findViewById.
 */
package com.normelin.royal.adapter.carlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.carlive.CarOwnerCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 车主评价列表
 */
public class CarOwnerCommentAdapter extends BaseAdapter {

    private Context context;
    private List<CarOwnerCommentBean> list;

    public CarOwnerCommentAdapter(Context context, List<CarOwnerCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CarOwnerCommentBean getItem(int position) {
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
            // The false argument keeps the row unattached while still giving it the parent's
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_owner_comment, parent, false);
            holder = new ViewHolder();
            holder.iv_comment_photo = (ImageView) convertView.findViewById(R.id.iv_comment_photo);
            holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_comment_star = (TextView) convertView.findViewById(R.id.tv_comment_star);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarOwnerCommentBean item = getItem(position);
        if (item != null) {
            // The avatar URL goes to the shared image loader with options from ImageLoaderConfig,
            // loading into this row's ImageView.
            ImageLoader.getInstance().displayImage(item.getPhoto(), holder.iv_comment_photo, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_comment_name.setText(item.getName());
            holder.tv_comment_time.setText(item.getOperatime());
            // The star count is shown as text with a suffix, so 4 gives 4星. The rating is plain
            // text in a TextView, not a graphic.
            holder.tv_comment_star.setText(item.getStar_num() + "星");
            holder.tv_comment_content.setText(item.getContent());
        }
        return convertView;
    }

    /**
     * Holds the views looked up once at inflate time. Being static, it keeps no reference to the
     * adapter.
     */
    static class ViewHolder {
        ImageView iv_comment_photo;
        TextView tv_comment_name;
        TextView tv_comment_time;
        TextView tv_comment_star;
        TextView tv_comment_content;
    }
}
