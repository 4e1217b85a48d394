/*
 * Renders the promotions of an order-confirmation response as list rows. Each row shows an icon
 * chosen by a type code, the promotion name and an optional deduction amount. Rows whose promotion
 * is not usable have their text struck through and greyed; usable rows get their paint flags and
 * colour reset. Rows are inflated from item_preferential_lv, and a ViewHolder kept in the view tag
 * is reused when the list recycles a view.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;

import java.util.List;

public class LvPreferentialAdapter extends BaseAdapter {

    private Context mContext;

    private List<TAOrderConfirmResponse.BodyBean.PromotionListBean> mList;

    public LvPreferentialAdapter(Context context, List<TAOrderConfirmResponse.BodyBean.PromotionListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_preferential_lv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, and the row view is returned as it is.
        TAOrderConfirmResponse.BodyBean.PromotionListBean bean = mList.get(position);
        if (bean != null) {
            // Type codes "1" to "5" each set an icon, and "4" and "5" share the same drawable. Any
            // other code, or an empty one, leaves the image the view already had.
            if (!AppTools.isEmptyString(bean.getPromotionType())) {
                if ("1".equals(bean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_di);
                } else if	("2".equals(bean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_zeng);
                } else if ("3".equals(bean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_zhe);
                } else if ("4".equals(bean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_dai);
                } else if ("5".equals(bean.getPromotionType())) {
                    holder.iconPreferPic.setImageResource(R.drawable.icon_dai);
                }
            }

            if (!AppTools.isEmptyString(bean.getPromotionName())) {
                holder.tvPreferentialInfo.setText(bean.getPromotionName());
            }
            // The deduction is prefixed with "-¥", so "5" shows as "-¥5". With no amount, the
            // price view is hidden with GONE.
            if (!AppTools.isEmptyString(bean.getHypothecatePrice())) {
                holder.tvPreferentialPrice.setVisibility(View.VISIBLE);
                holder.tvPreferentialPrice.setText("-¥"+bean.getHypothecatePrice());
            } else {
                holder.tvPreferentialPrice.setVisibility(View.GONE);
            }
            if (!bean.isMaybe()) {//不可用的优惠划线置灰
                holder.tvPreferentialInfo.getPaint().setFlags(holder.tvPreferentialInfo.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPreferentialInfo.setTextColor(UIUtil.getResources().getColor(R.color.textcolor3));
                holder.tvPreferentialPrice.getPaint().setFlags(holder.tvPreferentialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPreferentialPrice.setTextColor(UIUtil.getResources().getColor(R.color.textcolor3));
            } else {
                // Assigning ANTI_ALIAS_FLAG alone replaces every paint flag, which drops the
                // strike-through that a recycled row may carry from an unusable promotion. Both
                // branches also set a colour, so the grey never leaks into a usable row.
                holder.tvPreferentialInfo.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.tvPreferentialInfo.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
                holder.tvPreferentialPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.tvPreferentialPrice.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
            }
        }
        return convertView;
    }

    /**
     * Looks up the icon, name and price views once, when the row is inflated.
     */
    static class ViewHolder {
        ImageView iconPreferPic;
        TextView tvPreferentialInfo;
        TextView tvPreferentialPrice;
        ViewHolder(View view) {
            iconPreferPic = (ImageView) view.findViewById(R.id.icon_prefer_pic);
            tvPreferentialInfo = (TextView) view.findViewById(R.id.tv_preferential_info);
            tvPreferentialPrice = (TextView) view.findViewById(R.id.tv_preferential_price);
        }
    }
}
