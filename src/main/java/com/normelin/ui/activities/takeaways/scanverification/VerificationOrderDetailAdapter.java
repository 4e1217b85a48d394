/*
 * Binds the item rows of an order-detail list: name, spec, discount price, quantity and thumbnail.
 * The thumbnail is loaded through Universal Image Loader.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 外卖验证结果
 */

public class VerificationOrderDetailAdapter extends CommonAdapter<TakeawyGoodsBean> {

    public VerificationOrderDetailAdapter(Context context, int layoutId, List<TakeawyGoodsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TakeawyGoodsBean bean, int position) {
        holder.setText(R.id.tv_goodsName,bean.gname);
        holder.setText(R.id.tv_specification,bean.com_specivalue_name);
        // The discount price is joined as a raw double with no formatting, so 12.5 shows as
        // "¥12.5" and 12 shows as "¥12.0".
        holder.setText(R.id.tv_price,"¥" + bean.gdiscount);
        holder.setText(R.id.tv_num,"x " + bean.nums);
        // The image is loaded asynchronously into the row's ImageView, using the display options
        // and listener that ImageLoaderConfig returns for 2.
        ImageLoader.getInstance().displayImage(bean.goods_thumb,(ImageView) holder.getView(R.id.iv_goodsThum), ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
    }
}
