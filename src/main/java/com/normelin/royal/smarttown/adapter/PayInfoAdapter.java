/*
 * Shows a list of PayInfo entries as rows of title and content, reading from the list given to the
 * constructor. The adapter keeps that list by reference, so later changes to it show up on the
 * next getCount or getView call. Rows are inflated once and reused through a holder stored in the
 * view's tag.
 */
package com.normelin.royal.smarttown.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.smarttown.bean.PayInfo;
import com.normelin.royal_home.R;

import java.util.List;

public class PayInfoAdapter extends BaseAdapter {
    private Activity activity;
    private List<PayInfo> payInfos;

    public PayInfoAdapter(Activity activity, List<PayInfo> payInfos) {
        this.activity = activity;
        this.payInfos = payInfos;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return payInfos.size();
    }

    @Override
    public PayInfo getItem(int position) {
        return payInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayInfo payInfo = getItem(position);
        MyHolder myHolder = null;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_payinfo, null);
            myHolder.tv_payInfo_Title = (TextView) convertView.findViewById(R.id.tv_payInfo_Title);
            myHolder.tv_payInfo_Content = (TextView) convertView.findViewById(R.id.tv_payInfo_Content);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // A null entry leaves the row's views untouched, so a recycled row keeps the title and
        // content of whatever entry it showed before.
        if (null != payInfo) {
            myHolder.tv_payInfo_Title.setText(payInfo.getTitle());
            myHolder.tv_payInfo_Content.setText(payInfo.getContent());
        }
        return convertView;
    }

    /**
     * Caches the two text views of a row so recycling skips the lookups.
     */
    class MyHolder {
        TextView tv_payInfo_Title;
        TextView tv_payInfo_Content;
    }
}
