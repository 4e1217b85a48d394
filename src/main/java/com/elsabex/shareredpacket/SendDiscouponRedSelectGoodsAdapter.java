/*
 * Renders goods rows with a checkbox whose state comes from the static
 * AddActiveRedPacketShareGoodsActivity.mSelectedGoodIds collection, matched by gid. A tap on the
 * check area hands the gid and thumbnail to the listener and then redraws every row. This way any
 * change the listener made to that collection shows up at once.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

public class SendDiscouponRedSelectGoodsAdapter extends QuickAdapter<GoodsListBean> {
    CheckChangeinterface listener;

    public SendDiscouponRedSelectGoodsAdapter(Context context, int layoutResId, List<GoodsListBean> data, CheckChangeinterface listener) {
        super(context, layoutResId, data);

        this.listener = listener;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GoodsListBean item, int position) {
        // The checked state is recomputed on every bind from the shared collection, so recycled
        // rows never carry stale checks.
        helper.setImageResource(R.id.checkSelect, AddActiveRedPacketShareGoodsActivity.mSelectedGoodIds.contains(item.getGid()) ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        helper.setText(R.id.tv_good_title, item.getGoodsname());
        helper.setText(R.id.tv_good_price, "¥" + item.getGdiscount());
        helper.setImageUrlOptions(R.id.iv_good_pic, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        helper.setOnClickListener(R.id.clickCheck, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(item.getGid(), item.getGoods_thumb());
                }

                // The list is redrawn even when listener is null.
                notifyDataSetChanged();
            }
        });
    }

    public interface CheckChangeinterface {
        void onCheckChanged(String goodId, String goodThumb);
    }
}
