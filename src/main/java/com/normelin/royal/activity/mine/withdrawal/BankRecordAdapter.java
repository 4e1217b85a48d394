/*
 * Backs a list of saved bank cards, drawing each BankData.Data row with an alternating background,
 * a masked card number, the holder name and the bank name. It uses the caller's list without
 * copying it, so reloadData changes the owner's list in place and then redraws the rows. Each
 * empty field is set to an empty string, so a recycled row never shows another card's text.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.withdrawal.bean.BankData;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 历史提款之记录
 */
public class BankRecordAdapter extends BaseAdapter {
    /**
     * Shared with the owning fragment and not copied; it must be non-null before the list view
     * asks for rows.
     */
    private List<BankData.Data> dataList;
    private Context context;

    public BankRecordAdapter(Context context, List<BankData.Data> dataList) {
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
     * be non-null because addAll is called on it. A null backing list makes the call a no-op.
     */
    public void reloadData(List<BankData.Data> datas, boolean clear) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_record_bank, parent, false);
        }
        TextView tv_withdrawals_record_account = BaseViewHolder.get(convertView, R.id.tv_withdrawals_record_account);
        TextView tv_withdrawals_record_name = BaseViewHolder.get(convertView, R.id.tv_withdrawals_record_name);
        TextView tv_withdrawals_record_bank = BaseViewHolder.get(convertView, R.id.tv_withdrawals_record_bank);
        // Odd positions use the plain card drawable and even ones the red drawable, so the rows
        // alternate starting with red at position 0.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.bg_item_card_record);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_item_card_record_red);
        }

        if (!AppTools.isEmpty(dataList.get(position).getBankCardNumber())) {
            // A minimum of 10 characters keeps both substrings in range. "6222021234567890"
            // becomes "622202***7890", and "1234567890" becomes "123456***7890". A value of 9
            // characters or fewer is shown unmasked.
            if (dataList.get(position).getBankCardNumber().length() >= 10) {
                // Mask the middle of the card number, keeping the first 6 and last 4 digits
                tv_withdrawals_record_account.setText(dataList.get(position).getBankCardNumber().substring(0, 6) + "***" + dataList.get(position).getBankCardNumber().substring(dataList.get(position).getBankCardNumber().length() - 4));
            } else {
                tv_withdrawals_record_account.setText(dataList.get(position).getBankCardNumber());
            }
        } else {
            // Clears text left over from a recycled row.
            tv_withdrawals_record_account.setText("");
        }

        if (!AppTools.isEmpty(dataList.get(position).getCreditName())) {
            tv_withdrawals_record_name.setText(dataList.get(position).getCreditName());
        } else {
            tv_withdrawals_record_name.setText("");
        }
        // The bank name follows the same rule, shown when present and cleared otherwise.
        if (!AppTools.isEmpty(dataList.get(position).getBankName())) {
            tv_withdrawals_record_bank.setText(dataList.get(position).getBankName());
        } else {
            tv_withdrawals_record_bank.setText("");
        }
        return convertView;
    }
}
