/*
 * Binds one recommended-store row: logo, name, distance, minimum order, delivery fee, a score with
 * a colored number, a horizontal strip of goods, a list of promotions and a reason text. The goods
 * strip reuses the child views already in a recycled row's container, hides the extra ones and
 * inflates more when needed. setData stores each good's bean as a tag on its clickable view, and
 * one shared listener reads that tag to open the shop at that good. Tapping the row opens the shop
 * without a good.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendStoreGoodBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.FitImageView;
import com.alrevex.widget.LinearListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class QualityRecommendAdapter extends CommonAdapter<QualityRecommendResponse.QualityRecommendBody> {

    /**
     * Kept for the Glide loads, for inflating goods views and for navigation from the click
     * listeners.
     */
    private Context mContext;

    /**
     * One instance serves every goods view. It reads the bean from the tag that setData writes
     * under R.id.ll_item_view, so a recycled view that was bound again opens its current good. A
     * view with no tag does nothing.
     */
    private View.OnClickListener mGoodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QualityRecommendStoreGoodBean bean = (QualityRecommendStoreGoodBean) v.getTag(R.id.ll_item_view);
            if (null != bean) {
                ActivityJumpManager.toTakeawayShopDetails(mContext, bean.getStoreid(), bean.getGoodsid());
            }
        }
    };

    public QualityRecommendAdapter(Context context, int layoutId, List<QualityRecommendResponse.QualityRecommendBody> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, QualityRecommendResponse.QualityRecommendBody item, int position) {
        // Shows the no-image drawable until the logo arrives and crops it to fill the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_image)
                .centerCrop();

        Glide.with(mContext).load(item.logo)
                .apply(options)
                .into(((ImageView) holder.getView(R.id.storeLogoIv)));
        holder.setText(R.id.storeNameTv, item.storename);
        // Distances under 1000 are shown in metres, otherwise in kilometres by dividing by 1000.0.
        // For example, 999 gives "999m" and 1500 gives "1.5km".
        if (item.distance < 1000) {
            holder.setText(R.id.distanceTv, item.distance + "m");
        } else {
            holder.setText(R.id.distanceTv, item.distance / 1000.0 + "km");
        }
        holder.setText(R.id.startSendTv, "￥" + item.min_order_price + "元起送");
        holder.setText(R.id.sendFareTv, "配送费￥" + item.send_fare);

        // The empty score is written back into the item, so later binds of the same item also see
        // "0.0".
        if (StringUtil.isEmpty(item.store_score)) {
            item.store_score = "0.0";
        }

        String text = String.format("评价%s分", item.store_score);
        SpannableString spannableString = new SpannableString(text);
        // The colored span covers just the score. For "评价4.8分" the length is 6, so end = 5 and
        // start = 5 - 3 = 2, which colors "4.8" and leaves the last character out.
        int end = text.length() - 1;
        int start = end - item.store_score.length();

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c29")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.evaluateTv)).setText(spannableString);

        HorizontalScrollView horizontalScrollView = holder.getView(R.id.horizontalScrollView);
        if (null != item.storeGoods && item.storeGoods.size() > 0) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            // A recycled row may still be scrolled from its earlier store, so the strip is reset
            // to the start.
            horizontalScrollView.scrollTo(0, 0);
            LinearLayout linearLayout = holder.getView(R.id.ll_goods_container);

            int count = item.storeGoods.size();

            // 隐藏多余的
            for (int j = linearLayout.getChildCount() - 1; j > (count - 1); j--) {
                linearLayout.getChildAt(j).setVisibility(View.GONE);
            }

            for (int i = 0; i < count; i++) {
                QualityRecommendStoreGoodBean childBean = item.storeGoods.get(i);
                // Existing children are shown again and rebound. New ones are inflated, and only
                // at that point do they get the shared listener, because the listener reads its
                // data from the tag that setData refreshes on every bind.
                if (i < linearLayout.getChildCount()) {
                    View view = linearLayout.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                    setData(view, childBean);
                } else {
                    // Inflated without a parent and then added to the container on the next lines.
                    View child = LayoutInflater.from(mContext).inflate(R.layout.quality_recommend_good_item, null);
                    setData(child, childBean);
                    View viewContent = child.findViewById(R.id.ll_item_view);
                    viewContent.setOnClickListener(mGoodClickListener);
                    linearLayout.addView(child);
                }
            }
        } else {
            horizontalScrollView.setVisibility(View.GONE);
        }

        LinearListView mLinearListView = holder.getView(R.id.mLinearListView);
        if (null != item.promotionlist && item.promotionlist.size() > 0) {
            mLinearListView.setVisibility(View.VISIBLE);
            // A new promotion adapter is built for every bind, over this item's promotion list.
            mLinearListView.setAdapter(new CommonAdapter<QualityRecommendResponse.PromotionBean>(mContext, R.layout.quality_recommend_activity_promotion_item, item.promotionlist) {

                @Override
                protected void convert(ViewHolder holder, QualityRecommendResponse.PromotionBean bean, int position) {

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.no_image)
                            .centerCrop();

                    Glide.with(mContext).load(bean.iconUrl)
                            .apply(options)
                            .into(((ImageView) holder.getView(R.id.iconTagIv)));
                    holder.setText(R.id.activitysRuleTv, bean.rule);
                }
            });
        } else {
            mLinearListView.setVisibility(View.GONE);
        }
        holder.setText(R.id.reputationTagTv, item.qualitypreferred_reason);


        // A new listener is set on each bind so the tap opens the store of the item now shown in
        // this row.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toTakeawayShopDetails(mContext, item.storeid);
            }
        });
    }

    /**
     * 填充数据
     *
     * @param view 商品条目视图
     */
    private void setData(View view, QualityRecommendStoreGoodBean childBean) {
        // Makes only the first character, the currency sign, 10 dip in size; the price digits keep
        // the view's own text size.
        SpannableString priceSpanString = new SpannableString("￥" + childBean.getUnit_price());
        priceSpanString.setSpan(
                new AbsoluteSizeSpan(10, true),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ((TextView) view.findViewById(R.id.recommendPrice)).setText(priceSpanString);
        FitImageView mainImg = (FitImageView) view.findViewById(R.id.recommendIcon);
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.no_image);
        Glide.with(mContext).load(childBean.getMain_pic()).apply(options).into(mainImg);

        ((TextView) view.findViewById(R.id.recommendTitle)).setText(childBean.getGoods_name());

        // The tag goes on the ll_item_view child, the same view that receives mGoodClickListener
        // when it is inflated.
        view.findViewById(R.id.ll_item_view).setTag(R.id.ll_item_view, childBean);
    }
}
