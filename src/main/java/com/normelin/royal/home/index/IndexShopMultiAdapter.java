/*
 * Binds the shop home page's mixed list. Each StarMultipleItem's item type picks one of the nine
 * layouts registered in the constructor, and convert routes the holder to a per-type setup step.
 * Banner rows turn their ad list into image URLs and pass taps on as ad objects through
 * bannerOnItemClickListener, which setOnBannerItemClickListener sets. Goods rows accept three
 * different goods beans and read the same five fields from each. Several other rows only register
 * child click ids, which go to the adapter's child-click listener. Sizes come from
 * Constants.scrrenWidth and scrrenHeight, so these must be set before binding.
 */
package com.normelin.royal.home.index;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.IndexBannerBean;
import com.normelin.royal.bean.home_index.IndexShopBannerBean;
import com.normelin.royal.bean.home_index.NewPromotionGoods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.indexshop.PromotionImageTitle;

import java.util.ArrayList;
import java.util.List;

public class IndexShopMultiAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {
    /**
     * Read on every banner tap rather than captured at bind time, so setting it later still takes
     * effect for rows already bound.
     */
    public BannerOnItemClickListener bannerOnItemClickListener;

    /**
     * Each type number here must match the getItemType of the items passed in; a type with no
     * entry here has no layout to inflate.
     */
    public IndexShopMultiAdapter(List<StarMultipleItem> data) {
        super(data);
        addItemType(11, R.layout.item_index_shop_banner); //轮播图
        addItemType(18, R.layout.layout_index_shop_store_red); //店铺红包
        addItemType(12, R.layout.item_index_promotion_title_new); //促销商品title
        addItemType(13, R.layout.item_shop_boutique); //精选推荐商品
        addItemType(14, R.layout.item_index_recommend_title_new); //精选推荐title
        addItemType(19, R.layout.layout_index_empty); //空布局
        addItemType(20, R.layout.layout_index_new_promotion_img_title); //图片促销
        addItemType(21, R.layout.item_index_newgood_title_new); //新品title

        addItemType(22, R.layout.layout_index_shop_store_active);//红包  促销  活动
    }

    @Override
    public int getDefItemViewType(int position) {
        // Any exception from the base lookup is turned into -255, which matches none of the
        // registered types.
        try {
            return super.getDefItemViewType(position);
        } catch (Exception e) {
            return -255;
        }
    }

    private void initImgTitle(BaseViewHolder baseViewHolder, StarMultipleItem dataBean) {
        // The item's data must be a PromotionImageTitle, or the cast throws ClassCastException.
        final PromotionImageTitle data = (PromotionImageTitle) dataBean.getData();
        ImageView header_text = baseViewHolder.getView(R.id.ivPromotionTitle);
        // The header keeps a 720:300 ratio to the screen width; on a 1080 px wide screen the
        // height is 1080 * 300 / 720 = 450 px. Multiplying before dividing keeps integer division
        // from dropping precision early.
        header_text.getLayoutParams().height = (Constants.scrrenWidth * 300) / 720;
        // Setting the same params object back makes the view request a new layout with the changed
        // height.
        header_text.setLayoutParams(header_text.getLayoutParams());
        baseViewHolder.addOnClickListener(R.id.ivPromotionTitle);
        if (!AppTools.isEmpty(data.prom_img)) {
            ImageLoader.getInstance().displayImage(data.prom_img, header_text, ImageLoaderConfig.initDisplayOptions(2));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMultipleItem item) {
        // convert branches on the holder's view type; types 21 and 14 need no binding beyond their
        // static layout.
        if (helper.getItemViewType() == 22) {//红包  促销  活动
            ImageView ivRedPackage = helper.getView(R.id.ivRedPackage);
            ImageView ivPromotion = helper.getView(R.id.ivPromotion);
            ImageView ivActivity = helper.getView(R.id.ivActivity);

            // Three equal square cells share the width; with 1080 px each is 360 px, and integer
            // division drops any remainder, so 1000 px gives 333 px each.
            int width = Constants.scrrenWidth / 3 ;
            ivRedPackage.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            ivPromotion.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            ivActivity.setLayoutParams(new LinearLayout.LayoutParams(width, width));

            // These ids go to the adapter's child click listener, which tells the three tiles
            // apart by view id.
            helper.addOnClickListener(R.id.ivRedPackage);
            helper.addOnClickListener(R.id.ivPromotion);
            helper.addOnClickListener(R.id.ivActivity);
        } else if (helper.getItemViewType() == 21) {//新品

        } else if (helper.getItemViewType() == 20) {//图片促销
            initImgTitle(helper, item);
        } else if (helper.getItemViewType() == 11) {//轮播图
            initBannerView(helper, item);
        } else if (helper.getItemViewType() == 12) { //促销
            helper.addOnClickListener(R.id.tv_index_promotionGoods);
        } else if (helper.getItemViewType() == 13) {//精选推荐商品
            initGoods(helper, item);
        } else if (helper.getItemViewType() == 14) {//精选推荐title

        } else if (helper.getItemViewType() == 18) {//店铺红包
            helper.addOnClickListener(R.id.ivShopRed);
        } else if (helper.getItemViewType() == 19) {//空布局
            initEmptyDataLayout(helper, item);
        }
    }

    private void initBannerView(BaseViewHolder baseViewHolder, StarMultipleItem dataBean) {
        IndexShopBannerBean indexBannerBean = (IndexShopBannerBean) dataBean.getData();
        // Forces the row to full width, with its height taken from its content.
        baseViewHolder.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final BannerLayout header_banner = (BannerLayout) baseViewHolder.getView(R.id.banner);
        final List<IndexBannerBean.PromotionAds> promotionAdsList = indexBannerBean.getPromotionAdsList();
        // Keeps only the ads that have an image, in the same order as the URL list, so a banner
        // position maps straight to an ad.
        final List<IndexBannerBean.PromotionAds> shownAdsList = new ArrayList<IndexBannerBean.PromotionAds>();

        // When the ad list is null or empty, setViewUrls is not called and the click listener is
        // still attached over an empty shownAdsList, so taps report nothing.
        if (promotionAdsList != null && promotionAdsList.size() > 0) {
            List<String> bannerbeans = new ArrayList<String>();
            // Example: ads [A with no image, B, C] give URLs [B, C] and shownAdsList [B, C], so a
            // tap on position 1 reports C.
            for (IndexBannerBean.PromotionAds promotionAds : promotionAdsList) {
                if (!TextUtils.isEmpty(promotionAds.getProm_img())) {
                    bannerbeans.add(promotionAds.getProm_img());
                    shownAdsList.add(promotionAds);
                }
            }
            header_banner.setViewUrls(bannerbeans);
        }


        header_banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check stops a banner position from reading past shownAdsList.
                if (bannerOnItemClickListener != null && shownAdsList.size() > position) {
                    bannerOnItemClickListener.onItemClick(shownAdsList.get(position));
                }
            }
        });
    }

    /**
     * Stores a single receiver; a later call replaces the earlier one, and null stops banner taps
     * from being reported.
     */
    public void setOnBannerItemClickListener(BannerOnItemClickListener clickListener) {
        this.bannerOnItemClickListener = clickListener;
    }


    /**
     * Receives the ad object behind a tapped banner image rather than its position.
     */
    interface BannerOnItemClickListener {
        void onItemClick(IndexBannerBean.PromotionAds promotionAds);
    }


    /**
     * Reads name, image, prices and activity flag from whichever goods bean the item holds; data
     * of any other class leaves all five as empty strings, so the row shows blank fields.
     */
    private void initGoods(BaseViewHolder holder, StarMultipleItem dataBean) {
        Object object = dataBean.getData();

        String goods_img = "";
        String goodsname = "";
        String min_price = "";
        String price = "";
        String activityStatus = "";


        ImageView iv_shop = holder.getView(R.id.iv_shop);
        int width = Constants.scrrenWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv_shop.setLayoutParams(layoutParams);


        // Hidden first and shown again only for NewPromotionGoods.Goodslist, so a recycled row
        // never keeps the marker from a previous bind.
        holder.getView(R.id.imgRight).setVisibility(View.GONE);


        if (object instanceof Goods) {
            Goods goods = (Goods) object;
            goods_img = goods.getGoods_img();
            goodsname = goods.getGoodsname();
            min_price = goods.getMin_price();
            price = goods.getPrice();
            activityStatus = goods.getActivityStatus();
        } else if (object instanceof NewPromotionGoods.Goodslist) {
            NewPromotionGoods.Goodslist goods = (NewPromotionGoods.Goodslist) object;
            goods_img = goods.getGoodsImg();
            goodsname = goods.getGoodsname();
            min_price = goods.getMinPrice();
            price = goods.getPrice();
            // Concatenation turns whatever type this bean returns into text, so the "1" check at
            // the end can compare it.
            activityStatus = goods.getActivityStatus() + "";
            holder.getView(R.id.imgRight).setVisibility(View.VISIBLE);
        } else if (object instanceof IndexBannerBean.NewGood) {
            IndexBannerBean.NewGood goods = (IndexBannerBean.NewGood) object;
            goods_img = goods.getGoodsImg();
            goodsname = goods.getGoodsname();
            min_price = goods.getMinPrice();
            price = goods.getPrice();
            activityStatus = goods.getActivityStatus();
        }

        holder.addOnClickListener(R.id.ll_item);

        // An empty name clears the text, so a reused view does not keep its previous name.
        if (!TextUtils.isEmpty(goodsname)) {
            holder.setText(R.id.tv_goodsname, goodsname);
        } else {
            holder.setText(R.id.tv_goodsname, "");
        }

        if (!TextUtils.isEmpty(min_price)) {
            // The currency sign gets 14 dp and the rest 18 dp; for "12.50" the string "¥12.50" has
            // a span over [0,1) at 14 dp and one over [1,6) at 18 dp.
            SpannableString spannableString = new SpannableString("¥" + min_price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_current_price, spannableString);
        } else {
            holder.setText(R.id.tv_current_price, "");
        }

        // The second price is only prefixed with the sign, with no size spans.
        if (!TextUtils.isEmpty(price)) {
            holder.setText(R.id.tv_price, "¥" + price);
        } else {
            holder.setText(R.id.tv_price, "");
        }
        // For items spanning two columns the URL is cut right after its first ".jpg", so
        // "a.jpg?w=300" becomes "a.jpg"; one-column items keep the full URL.
        if (dataBean.getSpanSize() == 2) {//newSpaceSize
            if (!AppTools.isEmpty(goods_img)) {
                if (goods_img.contains(".jpg")) {
                    goods_img = goods_img.substring(0, goods_img
                            .indexOf(".jpg") + 4);
                }
            }
        }

        if (!TextUtils.isEmpty(goods_img)) {
            ImageLoader.getInstance().displayImage(goods_img, iv_shop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancelling any pending load stops an earlier request from filling this recycled view
            // after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(iv_shop);
            iv_shop.setImageDrawable(null);
        }

        // The red-packet badge shows only when the status text is "1", compared ignoring case;
        // null or any other value hides it.
        holder.setVisible(R.id.iv_obtain_red_packet_icon, "1".equalsIgnoreCase(activityStatus));
    }

    /**
     * 首页最后一条布局空布局
     *
     * @param holder
     * @param dataBean
     */
    private void initEmptyDataLayout(BaseViewHolder holder, StarMultipleItem dataBean) {
        // The data must be a non-null Boolean, since unboxing null throws NullPointerException;
        // true shows the release button and registers its click, false shows the plain text.
        boolean isStore = (boolean) dataBean.getData();
        if (isStore) {
            holder.getView(R.id.tv_normal).setVisibility(View.GONE);
            holder.getView(R.id.tv_release).setVisibility(View.VISIBLE);
            holder.addOnClickListener(R.id.tv_release);
        } else {
            holder.getView(R.id.tv_normal).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_release).setVisibility(View.GONE);
        }
        // The empty row fills the screen height less 126 dp.
        int height = Constants.scrrenHeight - DensityUtils.dp2px(mContext, 126);
        holder.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

    }

    /**
     * Empties the backing list without notifying the adapter, so the list on screen changes only
     * after a notify call elsewhere.
     */
    public void clearAll() {
        getData().clear();
    }


}
