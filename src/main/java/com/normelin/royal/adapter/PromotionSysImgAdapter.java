/*
 * Shows promotion images, each one either a remote path or a local drawable, with a check mark on
 * items flagged as selected. The selection flag lives in the beans through isSelector. Whoever
 * changes the flags must call notifyDataSetChanged for the marks to move. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.normelin.royal.bean.PromotionSysImgBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 系统推广图片列表, 选中的一项显示勾选
 */
public class PromotionSysImgAdapter extends BaseAdapter {

    private Context context;
    private List<PromotionSysImgBean> list;

    public PromotionSysImgAdapter(Context context, List<PromotionSysImgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PromotionSysImgBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_sys_img, parent, false);
            holder = new ViewHolder();
            holder.iv_sys_img = (ImageView) convertView.findViewById(R.id.iv_sys_img);
            holder.iv_sys_img_select = (ImageView) convertView.findViewById(R.id.iv_sys_img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PromotionSysImgBean item = getItem(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getImgPath(), holder.iv_sys_img, ImageLoaderConfig.initDisplayOptions(2));
            // The loader call runs first for every item. When the path is empty and a drawable id
            // is set, the local resource is set afterwards, so the view ends up showing that
            // drawable. A drawable id of 0 means there is no resource, and the loader's result is
            // left in place.
            if (TextUtils.isEmpty(item.getImgPath()) && item.getDrawableId() != 0) {
                holder.iv_sys_img.setImageResource(item.getDrawableId());
            }
            // GONE is set explicitly for unselected items because a recycled row may still show
            // the previous item's check mark.
            holder.iv_sys_img_select.setVisibility(item.isSelector() ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_sys_img;
        ImageView iv_sys_img_select;
    }
}
