/*
 * Renders each goods line of an order-confirmation response as a list row. It shows the name, the
 * quantity, an optional spec line, an optional charity line and a price area. Each row is inflated
 * once from item_goods_detail_lv, and a ViewHolder kept in the view's tag lets recycled rows skip
 * the child lookups. The price area depends on two things: whether a limit count is present, and
 * whether the "orginal" flag equals "true". Together these pick either a single total price, or an
 * icon with a struck-through total beside the promotion price.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;

import java.math.BigDecimal;
import java.util.List;

public class LvGoodsDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TAOrderConfirmResponse.BodyBean.GoodsBean> mList;
    /**
     * Holds only the sum from the most recently bound row that has a donation amount. Each such
     * getView call overwrites it, so it is not a total over the list.
     */
    private double welfare;

    public LvGoodsDetailAdapter(Context mContext,List<TAOrderConfirmResponse.BodyBean.GoodsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception here.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_lv, null);
            holder = new ViewHolder(convertView);
            // The holder rides on the row view, so the else branch can reuse it when the list
            // hands back a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!AppTools.isEmptyString(mList.get(position).getGoodsName())) {
            holder.tvGoodsName.setText(mList.get(position).getGoodsName());
        }
        if (!AppTools.isEmptyString(mList.get(position).getNum())) {
            // The quantity is prefixed with "x", so a num of "3" shows as "x3".
            holder.tvGoodsNumber.setText("x"+ mList.get(position).getNum());
        }
        // An empty spec hides the line with GONE, so it takes no space in the row.
        if (!AppTools.isEmptyString(mList.get(position).getSpeciName())) {
            holder.tvGoodsDescName.setText(mList.get(position).getSpeciName());
            holder.tvGoodsDescName.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsDescName.setVisibility(View.GONE);
        }

        // The charity row appears when either amount is non-null. A null or empty amount then
        // counts as zero in parseAmount, so charity "2" with poverty null gives 2.0.
        if (mList.get(position).getCharityFundMoney()==null&&mList.get(position).getPovertyAlleviationMoney()==null){
            holder.ll_welfare.setVisibility(View.GONE);
        }else {
            holder.ll_welfare.setVisibility(View.VISIBLE);
            // Both amounts are parsed and summed as decimals. For example, "1.5" + "0.5" gives 2.0,
            // and the text reads "…捐赠2.0元给公益。".
            welfare = BigDecimal.valueOf(parseAmount(mList.get(position).getCharityFundMoney())).add(BigDecimal.valueOf(parseAmount(mList.get(position).getPovertyAlleviationMoney()))).doubleValue();
            holder.tv_welfare.setText("成交后卖家将捐赠"+welfare+"元给公益。");
        }

        // With no limit count, the row falls through to the else branch and gets the same plain
        // total-price layout as the "orginal" case.
        if (!AppTools.isEmptyString(mList.get(position).getLimitNum())) {
            // The flag is a string compared with a case-sensitive equals. Only exactly "true"
            // takes the plain layout; any other non-empty or empty value takes the promotion
            // layout.
            if (!AppTools.isEmptyString(mList.get(position).isOrginal()) && mList.get(position).isOrginal().equals("true")) {
                holder.iconPreferPic.setVisibility(View.GONE);
                if (!AppTools.isEmptyString(mList.get(position).getTotal_price())) {
                    holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getTotal_price());
                }
                holder.tvGoodsDiscountPrice.setVisibility(View.GONE);
            } else {
                holder.iconPreferPic.setVisibility(View.VISIBLE);
                if (!AppTools.isEmptyString(mList.get(position).getTotal_price())) {
                    holder.tvGoodsDiscountPrice.setVisibility(View.VISIBLE);
                    holder.tvGoodsDiscountPrice.setText("¥"  + mList.get(position).getTotal_price());
                    // The strike-through joins the paint flags. Here the total price is shown struck
                    // through in the discount view, and the promotion price takes the main price
                    // view.
                    holder.tvGoodsDiscountPrice.getPaint().setFlags(holder.tvGoodsDiscountPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Here the main price view shows the promotion price, for example "¥9.9", while
                // the struck view above shows the total.
                if (!AppTools.isEmptyString(mList.get(position).getPromotionPrices())) {
                    holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getPromotionPrices());
                }
            }
        } else {
            holder.iconPreferPic.setVisibility(View.GONE);
            if (!AppTools.isEmptyString(mList.get(position).getTotal_price())) {
                holder.tvGoodsOriginalPrice.setText("¥" + mList.get(position).getTotal_price());
            }
            holder.tvGoodsDiscountPrice.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Empty input counts as zero. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException, which propagates out of getView.
     */
    private static double parseAmount(String amount) {
        return AppTools.isEmptyString(amount) ? 0 : Double.parseDouble(amount);
    }

    /**
     * Looks up each child view of a row once, when the row is inflated.
     */
    static class ViewHolder {
        ImageView iconPreferPic;
        TextView tvGoodsName;
        TextView tvGoodsNumber;
        TextView tvGoodsDiscountPrice;
        TextView tvGoodsOriginalPrice;
        TextView tvGoodsDescName;
        LinearLayout ll_welfare;
        TextView tv_welfare;
        ViewHolder(View convertView) {
            iconPreferPic = (ImageView) convertView.findViewById(R.id.icon_prefer_pic);
            tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            tvGoodsNumber = (TextView) convertView.findViewById(R.id.tv_goods_number);
            tvGoodsDiscountPrice = (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
            tvGoodsOriginalPrice = (TextView) convertView.findViewById(R.id.tv_goods_original_price);
            tvGoodsDescName = (TextView) convertView.findViewById(R.id.tv_goods_desc_name);
            ll_welfare = (LinearLayout) convertView.findViewById(R.id.ll_welfare);
            tv_welfare = (TextView) convertView.findViewById(R.id.tv_welfare);
        }
    }
}
