/*
 * Lists the goods of an order on the confirm-payment screen: thumbnail, name, attribute text,
 * price and quantity. Each row's child views are found once and kept in a ViewHolder tag, and
 * every call to getView rebinds them from the OrderGoodsBean at that position.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 确认支付页的商品列表
 */
public class OrderConfirePayAdapter extends BaseAdapter {

    private Context context;
    private List<OrderGoodsBean> list;

    public OrderConfirePayAdapter(Context context, List<OrderGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderGoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_confire_pay, parent, false);
            holder = new ViewHolder();
            holder.iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_attr = (TextView) convertView.findViewById(R.id.tv_goods_attr);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderGoodsBean item = getItem(position);
        // A null item leaves the reused row unchanged.
        if (item != null) {
            // Loading starts on every bind, so a reused ImageView gets the current item's
            // thumbnail; the options come from ImageLoaderConfig.
            ImageLoader.getInstance().displayImage(item.getGoods_thumb(), holder.iv_goods_thumb, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goods_name.setText(item.getGoodsName());
            // The attribute text is shown as given, with no fallback for empty values.
            holder.tv_goods_attr.setText(item.getGoods_attr());
            // Price 9.9 and number 2 display as "¥9.9" and "x2"; no rounding or totals are
            // computed here.
            holder.tv_goods_price.setText("¥" + item.getPrice());
            holder.tv_goods_number.setText("x" + item.getNumber());
        }
        return convertView;
    }

    /**
     * Five views, found once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_goods_thumb;
        TextView tv_goods_name;
        TextView tv_goods_attr;
        TextView tv_goods_price;
        TextView tv_goods_number;
    }
}
