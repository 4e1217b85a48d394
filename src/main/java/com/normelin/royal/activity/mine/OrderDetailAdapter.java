/*
 * Turns a list of trade goods entries into RecyclerView rows. Each row shows a shortened goods
 * name, an order number and an amount with a minus sign, all set through HtmlUtil.
 * onCreateViewHolder inflates one row layout, and MyViewHolder looks up its three TextViews once.
 * onBindViewHolder fills them from the entry at that position and wires a click that passes the
 * entry's tradeno to the listener given to setOnItemClickListener.
 */
package com.normelin.royal.activity.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.bean.mine.TradeDetailBean;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.MyViewHolder> {
    private Context mContext;
    private List<TradeDetailBean.Body.GoodsInfoBean> mGoodsList;
    private OnItemClickListener mOnItemClickListener;

    public OrderDetailAdapter(Context context, List<TradeDetailBean.Body.GoodsInfoBean> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.
                dialog_detail_order_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Entries flagged is_more are cut shorter, at 13 characters, because a fixed suffix
        // follows the ellipsis. For example, a 20-character name shows its first 13 characters,
        // then "..." and the suffix. Names of 13 characters or fewer still get both.
        if (mGoodsList.get(position).is_more) {
            if (mGoodsList.get(position).goodsname.length() > 13) {
                String goodsname = mGoodsList.get(position).goodsname.substring(0, 13);
                HtmlUtil.setTextWithHtml(holder.mTvGoodsName, goodsname + "..." +
                        "等多件");
            } else {
                HtmlUtil.setTextWithHtml(holder.mTvGoodsName, mGoodsList.get(position).
                        goodsname + "..." + "等多件");
            }
        } else {

            // Single-item names longer than 15 characters keep their first 15 plus "...", and
            // shorter names show in full.
            if (mGoodsList.get(position).goodsname.length() > 15) {
                String goodsname = mGoodsList.get(position).goodsname.substring(0, 15);
                HtmlUtil.setTextWithHtml(holder.mTvGoodsName, goodsname + "...");
            } else {
                HtmlUtil.setTextWithHtml(holder.mTvGoodsName, mGoodsList.get(position).
                        goodsname);
            }
        }


        HtmlUtil.setTextWithHtml(holder.mTvOrderNum, "订单号：" + mGoodsList.get(position).
                tradeno);
        // The amount is always shown with a leading minus, joined to money as it is.
        HtmlUtil.setTextWithHtml(holder.mOrderPayMoney, "-" + mGoodsList.get(position).
                money);
        // Each bind replaces the click listener left from the row's previous position.
        // mOnItemClickListener is read at click time, so a listener set after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {

                    mOnItemClickListener.onItemClick(holder.itemView, mGoodsList.get
                            (position).tradeno);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mGoodsList != null ? mGoodsList.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvGoodsName;
        TextView mTvOrderNum;
        TextView mOrderPayMoney;

        public MyViewHolder(View view) {
            super(view);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvOrderNum = view.findViewById(R.id.tv_order_num);
            mOrderPayMoney = view.findViewById(R.id.order_pay_money);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked row's view and that entry's tradeno as orderNum.
         */
        void onItemClick(View view, String orderNum);
    }

}
