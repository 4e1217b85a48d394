/*
 * Fills one goods row for each item of the delivery order with its name, its spec string, the
 * gdiscount value after a yuan sign and the quantity after "X ", then loads the thumbnail.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DeliverDistributionInfoAdapter extends CommonAdapter<DeliverDistributionInfoResponse.DistributionGoods> {

    public DeliverDistributionInfoAdapter(Context context, int layoutId, List<DeliverDistributionInfoResponse.DistributionGoods> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DeliverDistributionInfoResponse.DistributionGoods distributionGoods, int position) {
        holder.setText(R.id.tv_goods_name, distributionGoods.gname);
        holder.setText(R.id.tv_spec, distributionGoods.specstring);
        holder.setText(R.id.tv_price, "￥" + distributionGoods.gdiscount);
        holder.setText(R.id.tv_num, "X " + distributionGoods.nums);
        // Universal Image Loader fetches the thumbnail in the background and sets it on the row's
        // image view, using the display options built by ImageLoaderConfig.
        ImageLoader.getInstance().displayImage(distributionGoods.goodsThumb,
                (ImageView) holder.getView(R.id.iv_good_thumb),
                ImageLoaderConfig.initDisplayOptions(2));
    }
}
