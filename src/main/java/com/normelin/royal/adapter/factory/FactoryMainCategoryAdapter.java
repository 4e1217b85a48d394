/*
 * Shows one main-industry category name per row from a list of FactoryMainCategoryBean. Recycled
 * rows reuse a ViewHolder stored as the row's tag, so the TextView lookup happens once per
 * inflated row.
 */
package com.normelin.royal.adapter.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 工厂主营行业列表
 */
public class FactoryMainCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<FactoryMainCategoryBean> list;

    public FactoryMainCategoryAdapter(Context context, List<FactoryMainCategoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public FactoryMainCategoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it changes when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row hands back its holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_factory_main_category, parent, false);
            holder = new ViewHolder();
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FactoryMainCategoryBean item = getItem(position);
        // A null element sets no text, leaving a recycled row with the name it had before.
        if (item != null) {
            holder.tv_category_name.setText(item.getCategory_name());
        }
        return convertView;
    }

    /**
     * Holds the one TextView and travels with the row as its tag.
     */
    static class ViewHolder {
        TextView tv_category_name;
    }
}
