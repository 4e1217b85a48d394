/*
 * Draws one search-result row and chooses between a store look and a goods look depending on
 * whether storeid is empty. Both kinds share the same view ids, so each branch sets every field it
 * uses and toggles price and sales visibility explicitly.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Description:特惠搜索----适配器
 */
public class HotsaleSearchAdapter extends CommonAdapter<HotsaleSearchBean> {

    public HotsaleSearchAdapter(Context context, int layoutId, List<HotsaleSearchBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, HotsaleSearchBean bean, int position) {

        // A non-empty storeid marks a store, and HotsaleSearchActivity.onItemClick uses the same
        // test to choose where a tap leads.
        if (!AppTools.isEmpty(bean.getStoreid())) {
            holder.setText(R.id.tv_title, bean.getStorename());
            holder.setText(R.id.tv_content, !"false".equals(bean.getInformation()) ? bean.getInformation() : "");//值为"false"时显示为空
            // Stores show no price or sales. The goods branch makes both visible again because
            // CommonAdapter reuses row views that a store row may have hidden.
            holder.setVisible(R.id.tv_price, false);
            holder.setVisible(R.id.tv_sales, false);
            ImageLoader.getInstance().displayImage(bean.getLogo(), (ImageView) holder.getView(R.id.iv_store), ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_shop01));
            // The small badge comes from a fixed remote image that differs per branch, with the
            // same local placeholder in both.
            ImageLoader.getInstance().displayImage("http://appapi.example/images/search/dianpu_sub.png", (ImageView) holder.getView(R.id.iv_icon), ImageLoaderConfigFactory.getImageOptions(R.drawable.goodscode));

        } else {
            holder.setVisible(R.id.tv_price, true);
            holder.setText(R.id.tv_title, bean.getGoodsname());
            holder.setText(R.id.tv_content, !"false".equals(bean.getGoods_attr()) ? bean.getGoods_attr() : "");//值为"false"时显示为空
            holder.setText(R.id.tv_price, "¥" + bean.getPrice());
            holder.setVisible(R.id.tv_sales, true);
            // The sales count is shown after a fixed label.
            holder.setText(R.id.tv_sales, "已售：" + bean.getSales());
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), (ImageView) holder.getView(R.id.iv_store), ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            ImageLoader.getInstance().displayImage("http://appapi.example/images/search/chanpin_sub.png", (ImageView) holder.getView(R.id.iv_icon), ImageLoaderConfigFactory.getImageOptions(R.drawable.goodscode));
        }

        // Address and distance come straight from the bean for both kinds of row.
        holder.setText(R.id.tv_address, bean.getAddress());
        holder.setText(R.id.tv_distance, bean.getMeter());
    }


}
