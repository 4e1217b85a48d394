/*
 * Binds the goods lines of a delivery order detail into list rows showing thumbnail, name, spec,
 * unit price and quantity. Rows are recycled: the first inflation stores its views in a ViewHolder
 * tag, and later calls reuse them. Every field is rebound on each call, so no value from a
 * previous item remains. A null list counts as empty.
 */
package com.elsabex.cityexpress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;

import java.util.List;

/**
 * 同城配送单详情中的商品列表：图片、名称、规格、单价、数量
 */
public class InnerCityExpressGoodsInfoAdapter extends BaseAdapter {

    private List<DeliverOrderDetailBean.BodyBean.GoodsListBean> mList;

    public InnerCityExpressGoodsInfoAdapter(List<DeliverOrderDetailBean.BodyBean.GoodsListBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DeliverOrderDetailBean.BodyBean.GoodsListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so the views are looked up once and cached on the
        // tag. A recycled row already carries its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner_city_express_goods_info, parent, false);
            holder = new ViewHolder();
            holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_express_goods_img);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_express_goods_name);
            holder.tvGoodsSpec = (TextView) convertView.findViewById(R.id.tv_express_goods_spec);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_express_goods_price);
            holder.tvGoodsNum = (TextView) convertView.findViewById(R.id.tv_express_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeliverOrderDetailBean.BodyBean.GoodsListBean bean = mList.get(position);
        // The image is requested through the shared ImageLoader on every bind, so a recycled row
        // gets the thumbnail of its new item.
        ImageLoader.getInstance().displayImage(bean.goodsThumb, holder.ivGoodsImg);
        holder.tvGoodsName.setText(bean.gname);
        holder.tvGoodsSpec.setText(bean.specstring == null ? "" : bean.specstring);
        // Missing optional fields become empty text. Otherwise the price gets a "¥" prefix and the
        // count an "x" prefix, so a gdiscount of 12.5 and nums of 3 show as "¥12.5" and "x3".
        holder.tvGoodsPrice.setText(bean.gdiscount == null ? "" : "¥" + bean.gdiscount);
        holder.tvGoodsNum.setText(bean.nums == null ? "" : "x" + bean.nums);
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvGoodsSpec;
        TextView tvGoodsPrice;
        TextView tvGoodsNum;
    }
}
