/*
 * Shows consignee addresses in a list, one row per AddressBean: the address on one line, and below
 * it the consignee name, a salutation picked from the sex code, and the phone number. The list
 * starts empty and is swapped out whole through setAdapterList. getCount reads the current list's
 * size. getView inflates a row or reuses one, keeping its two TextViews in a ViewHolder stored as
 * the view's tag.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.areas.AddressBean;

import java.util.ArrayList;

public class ConsigneeAddressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddressBean> adapterList;

    public ArrayList<AddressBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Stores the given list reference without calling notifyDataSetChanged, so the caller must
     * refresh the view after swapping lists.
     */
    public void setAdapterList(ArrayList<AddressBean> adapterList) {
        this.adapterList = adapterList;
    }


    public ConsigneeAddressAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return adapterList.size();
    }

    /**
     * Every position gives null here and 0 from getItemId, so row data has to be read through
     * getAdapterList, not through the AdapterView.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only once per inflated view.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeawayaddress_top_consignee_address_item_layout, viewGroup, false);
            mHolder.itemAddressTv = (TextView) convertView.findViewById(R.id.itemAddressTv);
            mHolder.itemNameTv = (TextView) convertView.findViewById(R.id.itemNameTv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean currentItem = adapterList.get(i);
        mHolder.itemAddressTv.setText(currentItem.getAddress());

        String name = currentItem.getConsignee();
        String sex = "";
        // Code "0" gives 先生 and "1" gives 女士; any other code leaves the salutation empty.
        if (currentItem.getConsignee_sex().equals("0")) {
            sex = "先生";
        } else if (currentItem.getConsignee_sex().equals("1")) {
            sex = "女士";
        }
        String mobile = currentItem.getTel();
        // Two spaces go before the salutation and three before the phone; for example, name
        // "Wang", sex "1" and tel "555" give "Wang  女士   555".
        mHolder.itemNameTv.setText(name + "  " + sex + "   " + mobile);
        return convertView;
    }


    class ViewHolder {
        TextView itemAddressTv;
        TextView itemNameTv;

    }
}
