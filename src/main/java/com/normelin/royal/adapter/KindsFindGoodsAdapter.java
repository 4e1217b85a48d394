/*
 * Fills single-column goods rows for a category search through the list-view CommonAdapter, which
 * supplies the holder and the data list. convert loads the goods thumbnail through the shared
 * Universal Image Loader instance and writes the name, address, original price, sales count,
 * member price and distance into the row's text views.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.normelin.royal.bean.KindsFindGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 品类搜索单列商品
 *
 */
public class KindsFindGoodsAdapter extends CommonAdapter<KindsFindGoodsBean> {

    public KindsFindGoodsAdapter(Context context, int layoutId, List<KindsFindGoodsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KindsFindGoodsBean kindsFindGoodsBean, int position) {
        // Display options are built anew for every row.
        ImageLoader.getInstance().displayImage(kindsFindGoodsBean.getGoods_thumb(), (ImageView) holder.getView(R.id.iv_goods_img)
                , ImageLoaderConfig.initDisplayOptions(2));
        holder.setText(R.id.tv_goodsname, kindsFindGoodsBean.getGoodsname());
        holder.setText(R.id.tv_address, kindsFindGoodsBean.getAddress());
        // Prices are concatenated as returned, with no number formatting. A null value prints as
        // "null" after the prefix.
        holder.setText(R.id.tv_goodsPriceOrgin, "原价 ￥" + kindsFindGoodsBean.getPrice());
        holder.setText(R.id.tv_saleNumber, "已售" + kindsFindGoodsBean.getSales());
        holder.setText(R.id.tv_goodsPrice, "会员价 ￥"+ kindsFindGoodsBean.getVipprice());
        // The distance text is shown as-is, with no unit added here.
        holder.setText(R.id.tv_distance, kindsFindGoodsBean.getMeter());

    }
}
