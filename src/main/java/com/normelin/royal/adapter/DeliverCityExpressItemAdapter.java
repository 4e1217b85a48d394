/*
 * Lists the goods in a same-city delivery order, showing the image, the name and the chosen spec
 * value for each StoreOrderListBean.Goods_list entry. Each row is inflated once, its three child
 * views are cached in a ViewHolder tag, and they are rebound from getItem on every call.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.bean.deliver.StoreOrderListBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * 同城配送订单中的商品列表
 */
public class DeliverCityExpressItemAdapter extends BaseAdapter {

    private Context context;
    private List<StoreOrderListBean.Goods_list> list;

    public DeliverCityExpressItemAdapter(Context context, List<StoreOrderListBean.Goods_list> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public StoreOrderListBean.Goods_list getItem(int position) {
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
            // Passing parent with attachToRoot false applies the layout's root params without
            // adding the row to the parent, which the AdapterView does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_city_express_goods, parent, false);
            holder = new ViewHolder();
            holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_spec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreOrderListBean.Goods_list item = getItem(position);
        // Null items are skipped, which leaves a reused row's earlier text and image.
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getGoods_img(), holder.iv_goods_img, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goods_name.setText(item.getGname());
            // The spec value name is shown as given, with no formatting added.
            holder.tv_goods_spec.setText(item.getCom_specivalue_name());
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_name;
        TextView tv_goods_spec;
    }
}
