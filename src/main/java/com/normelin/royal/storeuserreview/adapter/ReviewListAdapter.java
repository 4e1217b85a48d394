/*
 * Feeds a list widget with StoreUserReviewBean items, showing each one's store name, merchant
 * name, address and creation time in an item_store_user_review row. Rows are recycled through a
 * ViewHolder kept in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.normelin.royal.storeuserreview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 待审核商家列表
 */
public class ReviewListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; changes made to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<StoreUserReviewBean> list;

    public ReviewListAdapter(Context context, List<StoreUserReviewBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public StoreUserReviewBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false lets the row's layout parameters
            // come from the parent's type while the list itself attaches the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_user_review, parent, false);
            holder = new ViewHolder();
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_merchant_name);
            holder.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreUserReviewBean item = getItem(position);
        // A null item leaves the recycled row's views untouched, so they keep the texts of
        // whatever item used the row before.
        if (item != null) {
            holder.tv_store_name.setText(item.getStorename());
            holder.tv_merchant_name.setText(item.getMerchantName());
            holder.tv_store_address.setText(item.getAddress());
            holder.tv_create_time.setText(item.getCreateTime());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_store_name;
        TextView tv_merchant_name;
        TextView tv_store_address;
        TextView tv_create_time;
    }
}
