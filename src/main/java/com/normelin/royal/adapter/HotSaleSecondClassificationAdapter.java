/*
 * Recycler-view adapter for hot-sale second-level categories. The base CommonAdapter manages
 * holders and data, and convert fills each item with the category name and its symbol image,
 * loaded through the shared Universal Image Loader instance.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.normelin.royal.bean.HotSaleClassificationBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HotSaleSecondClassificationAdapter extends CommonAdapter<HotSaleClassificationBean> {
    /**
     * The same list reference that is passed to the base adapter. It is stored but never read
     * here.
     */
    private List<HotSaleClassificationBean> list;

    public HotSaleSecondClassificationAdapter(Context context, int layoutId, List<HotSaleClassificationBean> datas) {
        super(context, layoutId, datas);
        list = datas;
    }

    @Override
    protected void convert(ViewHolder holder, HotSaleClassificationBean hotSaleClassificationBean, int position) {

        holder.setText(R.id.tv_name,hotSaleClassificationBean.getG_catgryname());
        // Display options are built anew for every bind.
        DisplayImageOptions options = ImageLoaderConfig.initDisplayOptions(2);
        ImageView ivIcon  = holder.getView(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(hotSaleClassificationBean.getSymbol_pic(),
               ivIcon ,options);
    }
}
