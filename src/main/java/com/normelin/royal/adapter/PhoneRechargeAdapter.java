/*
 * Lists mobile recharge denominations, each showing its call charge followed by 元 and a price put
 * into a string resource after formatting by StringUtil.getStrWith2Point. Two caller-set fields
 * drive the styling: isActive chooses the enabled or disabled look for every row, and index picks
 * the highlighted row. Neither setter redraws the list, so callers must call notifyDataSetChanged
 * for a change to show. Row taps pass the position to the optional ItemOnclickInterface.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recharge.MobileRechargeBean;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class PhoneRechargeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setIndex is called.
     */
    private int index = -1;
    /**
     * 标识面值是否可点击
     */
    public boolean isActive = false;
    /**
     * The caller's list, held directly and read on each bind; it must be non-null.
     */
    List<MobileRechargeBean.Mobilechargelist> mobilechargelist;

    public PhoneRechargeAdapter(Context context, List<MobileRechargeBean.Mobilechargelist> mobilechargelist) {

        this.context = context;
        this.mobilechargelist = mobilechargelist;

    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public int getCount() {
        return mobilechargelist.size();
    }

    @Override
    public Object getItem(int position) {
        return mobilechargelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_active, parent, false);
        }

        TextView tv_call_charge = BaseViewHolder.get(convertView, R.id.tv_call_charge);
        TextView tv_money = BaseViewHolder.get(convertView, R.id.tv_money);

        // Text is set only for non-null entries, while the styling below applies to every row.
        if(mobilechargelist.get(position)!=null) {
            tv_call_charge.setText(mobilechargelist.get(position).getCallcharge() + "元");
            tv_money.setText(String.format(context.getString(R.string.phone_recharge_item_money), StringUtil.getStrWith2Point(mobilechargelist.get(position).getMoney())));
        }
        if (isActive) {

            convertView.setEnabled(true);
            // Example: with isActive true and index 2, row 2 gets the filled background and white
            // text while the others get the orange outline and orange text.
            if (position == index) {
                convertView.setBackgroundResource(R.drawable.bg_orange_recharge_selected);
                tv_call_charge.setTextColor(context.getResources().getColor(R.color.white));
                tv_money.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundResource(R.drawable.bg_stroke_orange);
                tv_call_charge.setTextColor(context.getResources().getColor(R.color.recharge_orange));
                tv_money.setTextColor(context.getResources().getColor(R.color.recharge_orange));
            }
        } else {
            // Inactive rows are all disabled and drawn gray, whatever index holds.
            convertView.setEnabled(false);
            convertView.setBackgroundResource(R.drawable.bg_stroke_orange_disable);
            tv_call_charge.setTextColor(context.getResources().getColor(R.color.gray));
            tv_money.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // Set on every bind so the handler carries this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null)
                    itemOnclickInterface.onClick(position);
            }
        });
        return convertView;

    }

    public ItemOnclickInterface itemOnclickInterface;

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    public interface ItemOnclickInterface {
        void onClick(int position);
    }
}
