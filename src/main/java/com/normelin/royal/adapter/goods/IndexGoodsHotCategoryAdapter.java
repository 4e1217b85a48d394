/*
 * Shows one hot custom category name per row and turns a tap on the whole row into a callback with
 * that category's class_id and class_name. No ViewHolder is used, so the name TextView is looked
 * up on every bind. The listener is optional: when it is null, taps do nothing.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 店铺首页的热门自定义分类; 点击分类回调 OnItemCategoryClickListener(分类id, 分类名)
 */
public class IndexGoodsHotCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list;
    private OnItemCategoryClickListener listener;

    public IndexGoodsHotCategoryAdapter(Context context, List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> list,
            OnItemCategoryClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public IndexCustomGoodsCategoryBean.BodyBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; a recycled row is reused as is.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_goods_hot_category, parent, false);
        }
        final IndexCustomGoodsCategoryBean.BodyBean.ListBean item = getItem(position);
        // Looked up on each bind because no holder caches it.
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_hot_category_name);
        tvName.setText(item.getClass_name());
        // A new listener is set on the row each bind, replacing the recycled row's one, so the tap
        // reports this position's item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Order is id first, then name, matching categoryid and classname in the
                    // interface.
                    listener.onItemCategoryClick(item.getClass_id(), item.getClass_name());
                }
            }
        });
        return convertView;
    }

    /**
     * Gets the tapped category's class_id and class_name, both as strings.
     */
    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(String categoryid, String classname);
    }
}
