/*
 * Feeds a list view with trade records, one row per entry of the list given to the constructor.
 * The adapter keeps that list itself rather than a copy, so getCount and getItem read it directly.
 * getView reuses row views through a holder kept in each view's tag, then fills in the name, the
 * creation time and a signed, colored amount.
 */
package com.normelin.royal.adapter.storemoney;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.storemoney.model.TradeList;
import com.normelin.royal_home.R;

import java.util.List;

public class StoreBillsAdapter extends BaseAdapter {
    private Activity context;
    private List<TradeList> tradeLists;

    public StoreBillsAdapter(Activity context, List<TradeList> tradeLists) {
        super();
        this.context = context;
        this.tradeLists = tradeLists;
    }

    @Override
    public int getCount() {
        // The count is read from the caller's list on every call, so entries added to it show up
        // once the list view is refreshed.
        return tradeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids follow list order and are not tied to a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The four text views are looked up once per inflated row and cached in the holder;
        // recycled rows get the holder back from their tag.
        MyHolder holder = null;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = context.getLayoutInflater().inflate(
                    R.layout.mine_adapter_integrationadapter, null);

            holder.mTextView1 = (TextView) convertView.findViewById(R.id.tv_jflv1);
            holder.mTextView2 = (TextView) convertView.findViewById(R.id.tv_jflv2);
            holder.mTextView3 = (TextView) convertView.findViewById(R.id.tv_jflv3);
            holder.mTextView4 = (TextView) convertView.findViewById(R.id.tv_jflv4);
            convertView.setTag(holder);
        }
        else {
            holder = (MyHolder) convertView.getTag();
        }

        // The fourth text view is hidden on every bind, recycled rows included.
        holder.mTextView4.setVisibility(View.GONE);

        TradeList mtrade = (TradeList) getItem(position);
        if (null != mtrade) {

            holder.mTextView1.setText(mtrade.getTradename());
            holder.mTextView2.setText(mtrade.getCreattime());

            // A type value of "-1" puts a minus sign and one color on the amount, and "1" puts a
            // plus sign and another color. Any other value sets neither here, so the amount view
            // keeps what it already had.
            if ("-1".equals(mtrade.getType_value())) {
                holder.mTextView3.setText("-" + mtrade.getMoney());
                holder.mTextView3.setTextColor(Color
                        .parseColor("#ff8800"));
            }

            else if ("1".equals(mtrade.getType_value())) {
                holder.mTextView3.setText("+" + mtrade.getMoney());
                holder.mTextView3.setTextColor(Color
                        .parseColor("#64bb00"));
            }

            // Stores the record on the first text view, where code that holds that view can read
            // it back with getTag.
            holder.mTextView1.setTag(mtrade);
        }

        return convertView;
    }

    class MyHolder {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTextView4;

    }

}
