/*
 * Fills recharge-option rows from a list of Flowchargelist items. Each row shows the callcharge
 * text and the money value formatted by StringUtil.getStrWith2Point with "元" appended. Only the
 * value text is clickable, and it passes the row position to a PayFlowClickListener set after
 * construction; taps before one is set do nothing. Child views are fetched through
 * BaseViewHolder.get on each bind instead of a local holder class.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recharge.FlowRechargeBean;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class FlowRechargeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is stored, so caller changes show after notifyDataSetChanged. A null list
     * makes getCount throw.
     */
    private List<FlowRechargeBean.Flowchargelist> flowchargelist;
    PayFlowClickListener payFlowClickListener;

    public FlowRechargeAdapter(Context context, List<FlowRechargeBean.Flowchargelist> flowchargelist) {
        this.context = context;
        this.flowchargelist = flowchargelist;
    }

    @Override
    public int getCount() {
        return flowchargelist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowchargelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_flow, null);
        }

        TextView tv_item_flow_type = BaseViewHolder.get(convertView, R.id.tv_item_flow_type);
        TextView tv_item_flow_value = BaseViewHolder.get(convertView, R.id.tv_item_flow_value);

        // A null or empty callcharge writes "", so a recycled row does not keep the previous
        // option's label.
        if (!TextUtils.isEmpty(flowchargelist.get(position).getCallcharge())) {
            tv_item_flow_type.setText(flowchargelist.get(position).getCallcharge());
        } else {
            tv_item_flow_type.setText("");
        }
        tv_item_flow_value.setText(StringUtil.getStrWith2Point(flowchargelist.get(position).getMoney()) + "元");
        tv_item_flow_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payFlowClickListener != null) {
                    // The listener receives only the position and can fetch the entry through
                    // getItem.
                    payFlowClickListener.click(position);
                }

            }
        });

        return convertView;
    }

    public void setPayFlowClickListener(PayFlowClickListener payFlowClickListener) {
        this.payFlowClickListener = payFlowClickListener;
    }

    public interface PayFlowClickListener {
        void click(int position);
    }

}
