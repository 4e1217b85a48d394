/*
 * Shows hot categories as icon-and-name cells from item_classification_style_new, bound to
 * HotCategoryBean.Body entries held by reference. clearAll and addData edit that shared list and
 * redraw. Taps go out as positions through ItemOnclickInterface.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.HotCategoryBean;

import java.util.List;

public class HotCategoryAdapter extends BaseAdapter {
    private Context context;
    List<HotCategoryBean.Body> dataList;
    public ItemOnclickInterface itemOnclickInterface;

    public HotCategoryAdapter(Context context, List<HotCategoryBean.Body> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    public void clearAll() {
        if (this.dataList != null) {
            this.dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The batch is added only if at least one item is missing by equals; otherwise only the redraw
     * happens. An overlapping batch is appended whole, so repeats can appear.
     */
    public void addData(List<HotCategoryBean.Body> dataList) {
        if (this.dataList != null) {
            if (!this.dataList.containsAll(dataList)) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_style_new, parent, false);
        }
        ImageView iv_class_img= BaseViewHolder.get(convertView, R.id.iv_class_img);
        TextView tv_className = BaseViewHolder.get(convertView, R.id.tv_className);
        // Image and name are set only when non-empty, with no else branch. For an entry lacking
        // them, a reused cell keeps its earlier icon or name.
        if (!TextUtils.isEmpty(dataList.get(position).getSymbol_pic())) {
            ImageLoader.getInstance().displayImage(dataList.get(position).getSymbol_pic(), iv_class_img, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        }
        if (!TextUtils.isEmpty(dataList.get(position).getG_catgryname())) {
            tv_className.setText(dataList.get(position).getG_catgryname());
        }

        // Replaced on every bind so the captured position matches the entry now shown. Taps are
        // ignored until a listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null) {
                    itemOnclickInterface.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    /**
     * Receives only the tapped position; callers index their own list to reach the entry.
     */
    public interface ItemOnclickInterface {
        public void onClick(int goodPosition);
    }
}
