/*
 * A vertical goods list item with an image, name, sale price and struck-through original price.
 * The constructor inflates the item layout and looks up its child views. refreshUI then stores the
 * goods bean and dependViewId, loads the main picture with Glide, and fills in the name and
 * formatted prices. Tapping the item opens the goods detail through CmsCommonUtils and reports a
 * TalkingData event. A tap does nothing until refreshUI has run at least once, because onClick
 * reads the stored bean.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表条目view
 */
public class Cms0300020501GoodsItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView mIvGoodsImg;
    private TextView mTvGoodsName;
    private TextView mTvSalesPrice;
    private TextView mTvOriginalPrice;



    /**
     * Set by refreshUI and read by onClick. While it is null, clicks are ignored.
     */
    private CmsGoodsBean mGoodsBean;
    /**
     * 所依赖的dependViewId
     */
    private String mDependViewId;

    public Cms0300020501GoodsItemView(Context context) {
        this(context, null);
    }

    public Cms0300020501GoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initView, so that findViewById can find the child views.
     * The click listener is set on the whole item rather than on a child view.
     */
    public Cms0300020501GoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.cms_common_view0301020501_child_list_item_layout, this);
        setOnClickListener(this);
        initView();
    }

    private void initView() {
        mIvGoodsImg = findViewById(R.id.iv_goods_img);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mTvSalesPrice = findViewById(R.id.tv_sales_price);
        mTvOriginalPrice = findViewById(R.id.tv_original_price);
    }

    /**
     * The item can be refreshed again with a new bean for reuse. data is dereferenced directly, so
     * it must not be null.
     */
    public void refreshUI(CmsGoodsBean data, String dependViewId) {
        this.mDependViewId = dependViewId;
        this.mGoodsBean = data;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.bg_gray)
                .error(R.color.bg_gray);
        // Glide gets the application context, so the load is bound to the application lifecycle
        // rather than to the hosting screen.
        Glide.with(getContext().getApplicationContext())
                .load(data.mainPic)
                .apply(options)
                .into(mIvGoodsImg);
        mTvGoodsName.setText(data.goodsName);
        // Blank prices become "" so the setters below clear their views; other prices are formatted to two
        // decimals.
        String discountPrice = StringUtils.isTrimEmpty(data.discountPrice) ? "" : StringUtil.moneyFormatStr(data.discountPrice, 2);
        setSalePrice(mTvSalesPrice, discountPrice);
        String originalPrice = StringUtils.isTrimEmpty(data.price) ? "" : StringUtil.moneyFormatStr(data.price, 2);
        setOriginalPrice(mTvOriginalPrice, originalPrice);
    }


    /**
     * A height of zero or less is ignored, so the layout's own image height stays. A positive
     * height replaces the image's layout params with full width and that exact height.
     */
    public void setGoodsLogoHeight(int height) {
        if (height > 0) {
            mIvGoodsImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * An empty price clears the view's text and returns.
     */
    private void setSalePrice(TextView textView, String price) {
        if (StringUtil.isEmpty(price)) {
            textView.setText("");
            return;
        }
        String pricePrefix = "¥";
        String priceTotal = pricePrefix + price;
        SpannableString spannableString = new SpannableString(priceTotal);
        // Worked example for price "12.50": the text is "¥12.50", the "¥" at index 0 gets 14dp,
        // and the index of "." in price is 2. The second span starts at 2+1=3 in the prefixed
        // text, so ".50" is drawn at 13dp.
        AbsoluteSizeSpan absolutePriceSize = new AbsoluteSizeSpan(SizeUtils.dp2px(14));
        //设置"￥"字体大小
        spannableString.setSpan(absolutePriceSize, 0, pricePrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置"."后字体大小
        if(price.contains(".")){
            int index = price.indexOf(".");
            AbsoluteSizeSpan absolutePriceSizeDot = new AbsoluteSizeSpan(SizeUtils.dp2px(13));
            spannableString.setSpan(absolutePriceSizeDot, index + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    private void setOriginalPrice(TextView textView, String price) {
        if(StringUtil.isEmpty(price)){
            textView.setText("");
            return;
        }
        String pricePrefix = "¥";
        String priceTotal = pricePrefix + price;
        textView.setText(priceTotal);
        // The existing paint flags are kept and strike-through is added; anti-aliasing is turned on
        // by the next line.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }


    /**
     * The jump only passes goodsType and goodsId, built into a fresh CmsDetailBean.
     */
    @Override
    public void onClick(View view) {
        if (mGoodsBean == null) {
            return;
        }
        CmsDetailBean detailBean = new CmsDetailBean();
        detailBean.goodsType = mGoodsBean.goodsType;
        detailBean.goodsId = mGoodsBean.goodsId;

        //跳转商品详情
        CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "G0100000000", detailBean);
        // The event map holds the stored dependViewId, this module's fixed id and the goods id,
        // and the event is labelled with the goods name.
        Map<String, String> map = new HashMap<>();
        map.put("所属页面id", mDependViewId);
        map.put("模块id", "0300020501");
        map.put("商品id", mGoodsBean.goodsId);
        TalkingDataManager.onEvent("C0011",mGoodsBean.goodsName,map);
    }
}
