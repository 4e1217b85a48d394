/*
 * Binds prize records through BaseQuickAdapter, showing the title and goods name each followed by
 * a full-width colon, and chooses between an exchanged marker and an exchange button. Tapping the
 * button passes the item's id, title and goods name to the optional OnClickListener.
 */
package com.normelin.royal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.PrizeBean;

import java.util.List;

public class PrizeAdapter extends BaseQuickAdapter<PrizeBean.BodyBean, com.chad.library.adapter.base.BaseViewHolder> {


    public PrizeAdapter(List<PrizeBean.BodyBean> data) {
        super(R.layout.layout_prize_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PrizeBean.BodyBean item) {
        ImageView ivExchange = helper.getView(R.id.iv_exchange);
        helper.setText(R.id.tv_prize,item.getTitle()+"：");
        helper.setText(R.id.tv_name,item.getGoodsName()+"：");
        TextView tv_exchange = helper.getView(R.id.tv_exchange);
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    onClickListener.click(item.getId(),item.getTitle(),item.getGoodsName());
                }
            }
        });
        if (item.getIsExchange() == 1) {//是否已经领取,1是 0否
            ivExchange.setVisibility(View.VISIBLE);
            tv_exchange.setVisibility(View.GONE);
        } else if (item.getIsExchange() == 0) {
            ivExchange.setVisibility(View.GONE);
            tv_exchange.setVisibility(View.VISIBLE);
        }

        // Checked after the exchange state, so type 0 shows the marker and hides the button
        // whatever isExchange holds.
        if (item.getType() == 0) {
            ivExchange.setVisibility(View.VISIBLE);
            tv_exchange.setVisibility(View.GONE);
        }

    }


    /**
     * Optional; when null, button taps do nothing.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click(String id,String title,String goodName);
    }
}
