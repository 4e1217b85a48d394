/*
 * Shows orders awaiting dispatch in an expandable list, with one group per IntentToDispatchBean
 * and exactly one child row built from that same bean. The group row binds the order number and a
 * checkbox. Clicks on the checkbox write back into bean.isChecked and post an EventBus event whose
 * tag depends on the new state. The child row lists goods and addresses, and it hands its two
 * action clicks to the context when the context implements IEditInfoItemClickListener.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.order.OrdersBean;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * 确认配送信息列表：每个订单一组（可勾选），组内一行显示商品、取货地址、收货地址，可编辑配送信息或查看收货地址
 */
public class ConfirmDispatchListAdapter extends BaseExpandableListAdapter {

    public interface IEditInfoItemClickListener {
        /** 编辑配送信息 */
        void onEditDispatchInfoItemClick(View view, int groupPosition, int childPosition);

        /** 查看收货地址信息 */
        void onLookAddressInfoItemClick(View view, int groupPosition, int childPosition);
    }

    private Context mContext;
    private List<IntentToDispatchBean> mList;
    private IEditInfoItemClickListener mListener;

    public ConfirmDispatchListAdapter(Context context, List<IntentToDispatchBean> list) {
        this.mContext = context;
        this.mList = list;
        // The listener comes only from the context. When the context does not implement the
        // interface, edit and look clicks do nothing.
        if (context instanceof IEditInfoItemClickListener) {
            mListener = (IEditInfoItemClickListener) context;
        }
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, so getChild ignores childPosition and returns the group's own
        // bean.
        return 1;
    }

    @Override
    public IntentToDispatchBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public IntentToDispatchBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_dispatch_group, parent, false);
        }
        final IntentToDispatchBean bean = mList.get(groupPosition);
        final CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_dispatch_select);
        TextView tvOrderId = (TextView) convertView.findViewById(R.id.tv_dispatch_order_id);
        tvOrderId.setText("订单号：" + bean.orderid);
        // setChecked during binding does not fire the OnClickListener. As a result, rebinding a
        // recycled row never writes back into a bean; only a user tap does.
        cbSelect.setChecked(bean.isChecked);
        // A new listener is set on every bind, so the captured bean and groupPosition always match
        // the row now shown, even when convertView came from another group.
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isChecked = cbSelect.isChecked();
                // 通知页面更新全选状态
                if (bean.isChecked) {
                    // Checking posts the group position under one tag and unchecking posts it
                    // under the other, so the page can update its select-all state.
                    EventBus.getDefault().post(groupPosition, "release_delivery_select_tag");
                } else {
                    EventBus.getDefault().post(groupPosition, "release_delivery_select_all_tag");
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_dispatch_child, parent, false);
        }
        IntentToDispatchBean bean = mList.get(groupPosition);
        TextView tvGoods = (TextView) convertView.findViewById(R.id.tv_dispatch_goods);
        TextView tvFromAddress = (TextView) convertView.findViewById(R.id.tv_dispatch_from_address);
        TextView tvToAddress = (TextView) convertView.findViewById(R.id.tv_dispatch_to_address);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_dispatch_edit);
        TextView tvLook = (TextView) convertView.findViewById(R.id.tv_dispatch_look_address);

        // Goods names are joined with "、" and no leading separator, so names A and B become "A、B".
        // A null goods list gives an empty line.
        StringBuilder goods = new StringBuilder();
        if (bean.goods != null) {
            for (OrdersBean.Goods g : bean.goods) {
                if (goods.length() > 0) {
                    goods.append("、");
                }
                goods.append(g.gname);
            }
        }
        tvGoods.setText(goods.toString());
        // Region and street are joined through nonNull, so a missing part shows as nothing instead
        // of the text "null".
        tvFromAddress.setText("取货地址：" + nonNull(bean.from_pca) + nonNull(bean.from_address));
        tvToAddress.setText("收货地址：" + nonNull(bean.to_pca) + nonNull(bean.to_address));
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditDispatchInfoItemClick(v, groupPosition, childPosition);
                }
            }
        });
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLookAddressInfoItemClick(v, groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so only the edit and look text views react to taps.
        return false;
    }
}
