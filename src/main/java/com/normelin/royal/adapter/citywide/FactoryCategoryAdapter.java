/*
 * Shows one category name per row from a list of FactoryCategoryBean. Recycled rows reuse a
 * ViewHolder kept as the row's tag, so the TextView is looked up only once per inflated row.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.alrevex.bean.factories.FactoryCategoryBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 工厂分类列表
 */
public class FactoryCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<FactoryCategoryBean> list;

    public FactoryCategoryAdapter(Context context, List<FactoryCategoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public FactoryCategoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the index, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row brings its holder back from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_factory_category, parent, false);
            holder = new ViewHolder();
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FactoryCategoryBean item = getItem(position);
        // For a null element no text is set, so a recycled row keeps the name it showed before.
        if (item != null) {
            holder.tv_category_name.setText(item.getCategory_name());
        }
        return convertView;
    }

    /**
     * Holds the row's single TextView and is stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_category_name;
    }
}
