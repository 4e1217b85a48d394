/*
 * Backs a dropdown of previously logged-in accounts, one row per AccountBean showing its phone
 * number next to a delete icon. getView inflates a row once, keeps its two child views in a
 * ViewHolder stored as the row's tag, and rebinds them whenever the row is reused. Tapping delete
 * first removes the account from the AccountService store, when one was given, then removes it
 * from the list, and notifyDataSetChanged redraws the dropdown.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.service.AccountService;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 登录页下拉的已登录账号列表; 点删除从本地账号库和列表中移除该账号
 */
public class AccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so deleting here also shrinks the list the caller passed in.
     */
    private List<AccountBean> list;
    private AccountService accountService;

    public AccountAdapter(Context context, List<AccountBean> list, AccountService accountService) {
        this.context = context;
        this.list = list;
        this.accountService = accountService;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AccountBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_account, parent, false);
            holder = new ViewHolder();
            holder.tv_account_phone = (TextView) convertView.findViewById(R.id.tv_account_phone);
            holder.iv_account_delete = (ImageView) convertView.findViewById(R.id.iv_account_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AccountBean item = getItem(position);
        if (item != null) {
            holder.tv_account_phone.setText(item.getPhone());
            // The listener is set again on every bind, so a recycled row deletes the item it
            // currently shows, not the one it was first built for.
            holder.iv_account_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountService != null) {
                        accountService.deleteAccount(item.getUserId());
                    }
                    list.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_account_phone;
        ImageView iv_account_delete;
    }
}
