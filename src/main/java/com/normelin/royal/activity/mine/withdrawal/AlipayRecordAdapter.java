/*
 * Backs a list of saved withdrawal accounts, drawing each AlipayData.Data row with an alternating
 * background, a masked account and the holder name. It reads and changes the list it is given
 * without copying it, so the caller that passes the list in shares it with the adapter. reloadData
 * clears or extends that shared list and then redraws the rows.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.withdrawal.bean.AlipayData;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 历史提款之记录
 */
public class AlipayRecordAdapter extends BaseAdapter {
    /**
     * Not copied from the constructor argument; getCount and getView read it directly, so it must
     * be non-null once the list view asks for rows.
     */
    private List<AlipayData.Data> dataList;
    private Context context;

    public AlipayRecordAdapter(Context context, List<AlipayData.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * With clear true the rows are replaced, otherwise appended, then the view redraws. datas must
     * be non-null because addAll is called on it. If the backing list is null the call does
     * nothing.
     */
    public void reloadData(List<AlipayData.Data> datas, boolean clear) {
        if (dataList != null) {
            if (clear) {
                dataList.clear();
            }
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_record, parent, false);
        }
        TextView tv_withdrawals_record_account = BaseViewHolder.get(convertView, R.id.tv_withdrawals_record_account);
        TextView tv_withdrawals_record_name = BaseViewHolder.get(convertView, R.id.tv_withdrawals_record_name);
        // Odd positions get the plain card drawable and even ones the red drawable, so rows 0, 1
        // and 2 are red, plain, red.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.bg_item_card_record);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_item_card_record_red);
        }

        // The phone test runs first, so a value that passes both checks is masked as a phone. A
        // value that is neither phone nor email is shown unchanged.
        if (!AppTools.isEmpty(dataList.get(position).getAccount())) {
            if (AppTools.checkPhoneNum(dataList.get(position).getAccount())) {
                tv_withdrawals_record_account.setText(AppTools.getHidePhone(dataList.get(position).getAccount()));
            } else if (AppTools.isEmail((dataList.get(position).getAccount()))) {
                tv_withdrawals_record_account.setText(AppTools.getHideEmail2(dataList.get(position).getAccount()));
            } else {
                tv_withdrawals_record_account.setText(dataList.get(position).getAccount());
            }
        } else {
            // Recycled rows keep their old text, so an empty account has to be cleared explicitly.
            tv_withdrawals_record_account.setText("");
        }

        if (!AppTools.isEmpty(dataList.get(position).getCreditName())) {
            tv_withdrawals_record_name.setText(dataList.get(position).getCreditName());
        } else {
            tv_withdrawals_record_name.setText("");
        }
        return convertView;
    }
}
