/*
 * Shows cart goods that can no longer be bought, each row with a thumbnail, name, sale price and a
 * fixed invalid tag. The list reference from the constructor is read on every call, and the
 * adapter never modifies it. Row views are found once per inflated row and kept in a ViewHolder
 * set as the view's tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 购物车中已失效的商品
 */
public class ShoppingCarInvalidGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<ShopChatChild> list;

    public ShoppingCarInvalidGoodsAdapter(Context context, List<ShopChatChild> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopChatChild getItem(int position) {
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
            // The row is inflated against the parent without attaching it. It gets the parent's
            // layout params, and the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_invalid_goods, parent, false);
            holder = new ViewHolder();
            holder.iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_invalid_tag = (TextView) convertView.findViewById(R.id.tv_invalid_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopChatChild item = getItem(position);
        if (item != null) {
            // The thumbnail URL goes to the shared image loader with options from
            // ImageLoaderConfig, loading into this row's ImageView.
            ImageLoader.getInstance().displayImage(item.getGoods_thumb(), holder.iv_goods_thumb, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goods_name.setText(item.getGname());
            // The price string is built by concatenation, so a sale price of 25.00 shows as
            // ¥25.00.
            holder.tv_goods_price.setText("¥" + item.getSale_price());
            // The tag text is the same 失效 for every row and is set again on each bind.
            holder.tv_invalid_tag.setText("失效");
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_goods_thumb;
        TextView tv_goods_name;
        TextView tv_goods_price;
        TextView tv_invalid_tag;
    }
}
