/*
 * Lists store orders for a city express search. Each row shows the order number, status name and
 * time, plus a dispatch button. A nested ListViewInListView inside the row is filled by a
 * DeliverCityExpressItemAdapter over the order's goods. A dispatch tap calls the
 * OnDispatchListener given to setOnDispatchListener with the order at that row's position. If no
 * listener is set, the tap does nothing.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.deliver.StoreOrderListBean;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;

import java.util.List;

public class DeliverCityExpressSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; binding and dispatch taps both read it by position at the moment they
     * run.
     */
    private  List<StoreOrderListBean.Order> list;

    /**
     * Optional; while null, dispatch taps are ignored.
     */
    private OnDispatchListener onDispatchListener;

    public DeliverCityExpressSearchAdapter(Context context,  List<StoreOrderListBean.Order> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the list order rather than the order itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation gets a LayoutInflater from the context each time instead of keeping one in
            // a field.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_express_search, null);
            viewHolder = new ViewHolder();
            // The nested list's id comes from com.alrevex.api.R rather than the app's R.
            viewHolder.listView = (ListViewInListView) convertView.findViewById(com.alrevex.api.R.id.listView);
            viewHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_dispatch = (TextView) convertView.findViewById(R.id.tv_dispatch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new nested adapter is made on every bind. When the goods list is null, the nested list
        // is cleared.
        if(list.get(position).getGoods_list() !=null){
            DeliverCityExpressItemAdapter adapter =new DeliverCityExpressItemAdapter(context,list.get(position).getGoods_list());
            viewHolder.listView.setAdapter(adapter);
        } else {
            viewHolder.listView.setAdapter(null);
        }

        // Each text is set when non-empty; an empty value clears the recycled row's
        // previous text.
        if(!TextUtils.isEmpty(list.get(position).getOrder_no())){
            viewHolder.tv_order_no.setText(list.get(position).getOrder_no());
        } else {
            viewHolder.tv_order_no.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getStatus_name())){
            viewHolder.tv_status.setText(list.get(position).getStatus_name());
        } else {
            viewHolder.tv_status.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getCatchtime())) {
            viewHolder.tv_time.setText(list.get(position).getCatchtime());
        } else {
            viewHolder.tv_time.setText("");
        }
        // The click listener is replaced on every bind and captures this row's position.
        viewHolder.tv_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is looked up at tap time, so it is whatever sits at that index when
                // the tap happens.
                if (onDispatchListener != null)onDispatchListener.dispatch(list.get(position));
            }
        });
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter; the whole holder lives in the row's
     * tag.
     */
    static class ViewHolder {
        ListViewInListView listView;
        TextView tv_order_no,tv_status,tv_time,tv_dispatch;

    }

    /**
     * Listeners on rows already shown read this field when tapped, so a new listener takes effect
     * without a redraw.
     */
    public void setOnDispatchListener(OnDispatchListener onDispatchListener) {
        this.onDispatchListener = onDispatchListener;
    }

    /**
     * Callback that receives the order whose dispatch button was tapped.
     */
    public interface OnDispatchListener{
        void dispatch(StoreOrderListBean.Order order);
    }
}
