/*
 * Binds each red-packet activity bean to a row inflated from the item layout and hands the bean to
 * that row's StoreRedPacketActivityInfoView, which draws it. The same view is registered as a
 * child-click target, so taps reach the listener that RedPackageListActivity sets.
 */
package com.normelin.royal.home.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.elsabex.shareredpacket.StoreRedPacketActivityInfoView;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;

import java.util.List;

public class RedPackageListAdapter  extends BaseQuickAdapter<RedPacketActivityInfoBean, BaseViewHolder> {

    public RedPackageListAdapter(List<RedPacketActivityInfoBean> data) {
        super(R.layout.item_index_shop_red_packet_activity_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketActivityInfoBean item) {
        // Without this registration, the activity's child-click listener would never fire for the
        // row.
        helper.addOnClickListener(R.id.item_index_shop_red_packet_activity);
        StoreRedPacketActivityInfoView activityInfoView = helper.getView(R.id.item_index_shop_red_packet_activity);
        activityInfoView.setData(item);
    }
}
