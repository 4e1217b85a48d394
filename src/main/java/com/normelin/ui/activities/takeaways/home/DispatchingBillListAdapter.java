/*
 * Lists daily delivery-bill summaries, one row per DispatchingBillBean, showing its group date as
 * yyyy/MM/dd plus its order count and total fare. The list starts empty, is appended through
 * addAdapterList and is emptied through clearAdapterList. Each of these notifies the ListView when
 * it changes the list. Unlike the other adapters here, these two methods check for a null list.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.DispatchingBillBean;

import java.util.ArrayList;
import java.util.List;

public class DispatchingBillListAdapter extends BaseAdapter {
    private Context context;
    private List<DispatchingBillBean> adapterList;

    public List<DispatchingBillBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Accepts only an ArrayList and stores it without notifying the ListView.
     */
    public void setAdapterList(ArrayList<DispatchingBillBean> adapterList) {
        this.adapterList = adapterList;
    }

    public void addAdapterList(List<DispatchingBillBean> list) {
        // If the list was set to null, a new empty list is created here before appending, so later
        // adds keep working.
        if (adapterList == null){
            adapterList = new ArrayList<>();
        }
        // A null page is skipped without a refresh.
        if (list != null) {
            adapterList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearAdapterList() {
        // With a null list this does nothing and sends no refresh.
        if (adapterList != null){
            adapterList.clear();
            notifyDataSetChanged();
        }

    }

    public DispatchingBillListAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int i) {
        return adapterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatchingbilllist_item_layout, viewGroup, false);
            mHolder.itemTimeTv = (TextView) convertView.findViewById(R.id.itemTimeTv);
            mHolder.itemMoneyTv = (TextView) convertView.findViewById(R.id.itemMoneyTv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns this same bean, and getItemId is the position.
        DispatchingBillBean itemDate = adapterList.get(i);
        if (itemDate != null){
            mHolder.itemTimeTv.setText(DateTimeUtils.formatDateTime(itemDate.getGroupDate(), "yyyy/MM/dd"));
            // For example, getTotalNum 4 and getTotalSellFare 20 give "4单/¥20".
            mHolder.itemMoneyTv.setText(itemDate.getTotalNum()+"单/¥"+itemDate.getTotalSellFare());
        }
        return convertView;
    }


    class ViewHolder {
        TextView itemTimeTv;
        TextView itemMoneyTv;

    }
}
