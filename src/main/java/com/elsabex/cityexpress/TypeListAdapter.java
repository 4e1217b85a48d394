/*
 * Lists dispute types as single-line rows showing each TypeListBean's typeName. A null list counts
 * as empty.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.TypeListBean;

import java.util.List;

/**
 * 纠纷类型列表
 */
public class TypeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TypeListBean> mList;

    public TypeListAdapter(Context context, List<TypeListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TypeListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given, but the name view is looked up again on every call because
        // no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dispute_type_list, parent, false);
        }
        TextView tvTypeName = (TextView) convertView.findViewById(R.id.tv_dispute_type_name);
        TypeListBean bean = mList.get(position);
        // A null entry in the list shows as an empty row rather than failing.
        tvTypeName.setText(bean == null ? "" : bean.typeName);
        return convertView;
    }
}
