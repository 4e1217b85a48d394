/*
 * Shows GoodsSkimList entries in one of two row layouts, picked by the category fixed at
 * construction. Category 1 shows a date above a nested list of inner entries, and category 2 shows
 * an avatar, a time and an order id. setData replaces the backing contents and triggers a redraw,
 * and it is the only way rows receive data. Because category never changes, a recycled view always
 * carries the holder type that its branch casts the tag to. A category other than 1 or 2 inflates
 * the second layout but leaves it unfilled.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreGoodsDetailBean.GoodsSkimList;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.Time;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DetailListAdapter extends BaseAdapter {
    /**
     * Picks both the layout and how rows are filled: 1 uses ViewHolder with store_data_list_item,
     * and any other value uses VHolder, which only category 2 fills.
     */
    private int category;// 1 访客统计
    private Context context;
    /**
     * Created empty and never reassigned, so the null check in getCount never fires. setData
     * copies into this list rather than keeping the caller's list.
     */
    private ArrayList<GoodsSkimList> goodsList;

    public DetailListAdapter(Context context, int category) {
        this.context = context;
        this.category = category;
        goodsList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so callers must get
        // entry data some other way.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder sHolder = null;
        VHolder cHolder = null;
        if (convertView == null) {
            if (category == 1) {
                convertView = View.inflate(context, R.layout.store_data_list_item, null);
                sHolder = new ViewHolder(convertView);
                convertView.setTag(sHolder);
            } else {
                convertView = View.inflate(context, R.layout.good_detail_sub_list_item, null);
                cHolder = new VHolder(convertView);
                convertView.setTag(cHolder);
            }
        } else {
            if (category == 1) {
                sHolder = (ViewHolder) convertView.getTag();
            } else {
                cHolder = (VHolder) convertView.getTag();
            }
        }
        GoodsSkimList currInfo = goodsList.get(position);
        if (category == 1) {
            if (currInfo != null) {
                if (null != currInfo.date) {
                    sHolder.mSkimDate.setText(Time.changeDateToString(currInfo.date));
                } else {
                    // Clearing the text stops a recycled row from keeping the previous entry's
                    // date.
                    sHolder.mSkimDate.setText("");
                }
                // A fresh inner adapter is built on every bind, so the nested list always shows
                // the current entry's list.
                GoodsInnerListAdapter innerAdapter = new GoodsInnerListAdapter(context, category);
                innerAdapter.setInnerData(currInfo.list);
                sHolder.mInnerListView.setAdapter(innerAdapter);
            }
        } else if (category == 2) {
            ImageLoader.getInstance().displayImage(currInfo.photo, cHolder.headIcon,
                    ImageLoaderConfig.initDisplayOptions(7));
            // The chat icon is hidden on every category 2 row.
            cHolder.ivWoXin.setVisibility(View.GONE);
            cHolder.skimTime.setText(currInfo.catchtime);
            // The name field shows the entry's orderid value.
            cHolder.userName.setText(currInfo.orderid);
        }
        return convertView;
    }

    class ViewHolder {//访客统计
        TextView mSkimDate;
        ListViewInListView mInnerListView;

        public ViewHolder(View rootView) {
            mSkimDate = (TextView) rootView.findViewById(R.id.date_time);
            mInnerListView = (ListViewInListView) rootView.findViewById(R.id.store_sub_list);
        }
    }

    class VHolder {
        ImageView headIcon, ivWoXin;
        TextView userName, skimTime;

        public VHolder(View rootView) {
            headIcon = (ImageView) rootView.findViewById(R.id.iv_user_img);
            ivWoXin = (ImageView) rootView.findViewById(R.id.iv_wo_chat);
            userName = (TextView) rootView.findViewById(R.id.tv_name_id);
            skimTime = (TextView) rootView.findViewById(R.id.tv_msg_time);
        }
    }

    public void setData(ArrayList<GoodsSkimList> skimList) {
        goodsList.clear();
        if (skimList != null) {
            goodsList.addAll(skimList);
        }
        // Notifying makes the ListView re-read getCount and rebind its rows. A null skimList
        // leaves the adapter empty.
        this.notifyDataSetChanged();
    }
}
