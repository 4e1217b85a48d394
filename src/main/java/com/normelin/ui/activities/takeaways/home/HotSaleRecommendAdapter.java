/*
 * Binds each hot-sale recommendation to a list row: store name, distance, picture, food name,
 * monthly sales, likes and price. A buy button opens that store's goods page. A ranking label uses
 * a different background for the first three positions. Every row shares one set of image options
 * built in the constructor.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class HotSaleRecommendAdapter extends CommonAdapter<HotSaleRecommendResponse.HotSaleRecommendBody>{
    private DisplayImageOptions options = null;
    private Context context;
    public HotSaleRecommendAdapter(Context context, int layoutId, List<HotSaleRecommendResponse.HotSaleRecommendBody> datas) {
        super(context, layoutId, datas);
        this.context = context;
        // Options are built once and shared by every row: the placeholder image covers loading,
        // empty URLs and failures, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected void convert(final ViewHolder holder, final HotSaleRecommendResponse.HotSaleRecommendBody item, int position) {
        holder.setText(R.id.tvStoreName, item.storename);
        // Distances under 1000 are shown in metres; from 1000 up they are divided by 1000.0 and
        // shown in km, so 1500 becomes "1.5km".
        if(item.distance < 1000.0){
            holder.setText(R.id.tvDistance, item.distance + "m");
        }else {
          holder.setText(R.id.tvDistance, item.distance/1000.0 + "km");
        }
        ImageLoader.getInstance().displayImage(item.main_pic, (ImageView) holder.getView(R.id.goodsIv), options);
        holder.setText(R.id.tvFoodName,item.goods_name);
        holder.setText(R.id.monthSaleTv,"月销"+item.month_slaes_amount+"份");
        holder.setText(R.id.evaluateTv,"赞"+item.like_amount);
        holder.setText(R.id.tvPrice,"￥"+item.unit_price);
        //跳转商品
        holder.setOnClickListener(R.id.buyOnceBtn,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page for this item's store and goods id, using the context given
                // to the constructor.
                ActivityJumpManager.toTakeawayShopDetails(context,item.storeid,item.goodsid);
            }
        });
        //标签显示设置
        if (position == 0){
            // Positions 0, 1 and 2 get the top-three backgrounds lab_top1 to lab_top3; every later
            // position uses lab_top4. In each branch an empty reason hides the label, so a
            // recycled row does not keep a previous label visible.
            if (!StringUtil.isEmpty(item.hotrecommend_reasons)){
                holder.setVisible(R.id.labTopTv,true);
                holder.setText(R.id.labTopTv,item.hotrecommend_reasons);
                holder.setBackgroundRes(R.id.labTopTv,R.drawable.lab_top1);
            }else {
                holder.setVisible(R.id.labTopTv,false);
            }
        }else if (position == 1){
            if (!StringUtil.isEmpty(item.hotrecommend_reasons)){
                holder.setVisible(R.id.labTopTv,true);
                holder.setText(R.id.labTopTv,item.hotrecommend_reasons);
                holder.setBackgroundRes(R.id.labTopTv,R.drawable.lab_top2);
            }else {
                holder.setVisible(R.id.labTopTv,false);
            }
        }else if (position == 2){
            if (!StringUtil.isEmpty(item.hotrecommend_reasons)){
                holder.setVisible(R.id.labTopTv,true);
                holder.setText(R.id.labTopTv,item.hotrecommend_reasons);
                holder.setBackgroundRes(R.id.labTopTv,R.drawable.lab_top3);
            }else {
                holder.setVisible(R.id.labTopTv,false);
            }
        }else if (position>2){
            if (!StringUtil.isEmpty(item.hotrecommend_reasons)){
                holder.setVisible(R.id.labTopTv,true);
                holder.setText(R.id.labTopTv,item.hotrecommend_reasons);
                holder.setBackgroundRes(R.id.labTopTv,R.drawable.lab_top4);
            }else {
                holder.setVisible(R.id.labTopTv,false);
            }
        }
    }
}
