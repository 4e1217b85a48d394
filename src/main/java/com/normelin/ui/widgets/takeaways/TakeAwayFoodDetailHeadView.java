/*
 * Builds the head section of a takeaway goods detail screen. It inflates a layout, fills it from a
 * goods detail bean (name, prices, description, ratings, subsidy total, coupon text,
 * picture-and-text page), and drives add-to-cart controls backed by TakeAwayShopCartCache. Callers
 * are expected to call setData and then setPromotionInfo; the second call stores the promotion
 * list and may set isDiscountPriceUsable, and later cart actions read both to pick flash-sale
 * price, limit and stock. Goods with zero or one spec go straight into the cache, while goods with
 * more specs open a selection dialog whose callback builds the cart item. After each change the
 * cached count decides whether the buy button, the plus/minus row or the sold-out text shows, and
 * Callback receives a start position for adds.
 */
package com.normelin.ui.widgets.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.X5WebView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.elsabex.view.roundview.RoundTextView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alrevex.bean.goods.GoodsPromotionInfoBean;
import com.alrevex.bean.goods.GoodsPromotionInfoBean.PromotionSpec;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.bean.goods.TakeAwayGoodsSpecification;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseBottomDialog.OnMBaseBottomDialogItemOnClick;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 商品详情商品主要信息view
 */
public class TakeAwayFoodDetailHeadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor because the web view client uses it to start LoadHtmlActivity and
     * to open the TBS player.
     */
    private Context mContext;

    private TextView mTvGoodsName;
    private TextView mTvPresent;
    private TextView mTvPrice;
    private TextView mTvPromotion;
    private TextView mTvDesc;
    private TextView mTvOrigPrice;
    private TextView mTvEvaluationEmptyDesc;
    private LinearLayout mLlEvaluation;
    private TextView mTvEvaluationDesc;
    private ProgressBar mPbEvaluationSchedule;
    private TextView mTvEvaluationGoodCount;
    private TextView mTvEvaluationBadCount;

    private LinearLayout mLlPromotion;
    private TextView mTvPromotionTypeDesc;
    private TextView mTvPromotionRule;
    private LinearLayout mLlCouponsDesc;
    private TextView mTvCouponsDesc;

    private LinearLayout mLlAddCart;
    private ImageView mIvAddCartMoreAdd;
    private ImageView mIvAddCartMoreSub;
    private TextView mTvCartCount;
    private TextView mTvSellOut;
    private TextView mTvPriceIcon;
    private LinearLayout mLlAddCartMutilSpec;
    private LinearLayout mLlAddCartSingleSpec;
    private LinearLayout mLlAddCartMore;
    private RoundTextView mRtvCount;

    /**
     * Assigned only inside the flash-sale branches of setPromotionInfo: true for an active sale
     * that passes the quota check, false for an upcoming one. It is not reset at the start of that
     * method, so a later call that takes neither branch keeps the old value. Both cart paths copy
     * it onto every TakeAwayFood and spec bean they build.
     */
    private boolean isDiscountPriceUsable = false;
    // 商品详情数据
    private TakeAwayGoodsDetailBean mTakeAwayGoodsDetailBean;
    // 商品活动信息
    private ArrayList<GoodsPromotionInfoBean> mGoodsPromotionInfoList;
    // 是否已经打烊
    private boolean isStoreClosed;
    /**
     * Receives full-screen video enter and exit events from xWebChromeClient; while it is null
     * those events are dropped.
     */
    private WebViewCallback mWebViewCallback;
    // 图文详情
    private X5WebView mTextPicWebView;
    /**
     * Kept as a field so the same chrome client instance stays attached to mTextPicWebView.
     */
    private xWebChromeClient xwebchromeclient;
    /**
     * Called after a cart change made from this view: with the buy button's window position on a
     * successful add, and with null on a reduce.
     */
    private Callback mCallback;

    /**
     * Each constructor stores the context and calls initViews, so every view field is bound before
     * any public setter can run.
     */
    public TakeAwayFoodDetailHeadView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    // 消费补贴
    private LinearLayout ll_welfare;
    /**
     * Shows the summed subsidy amount that setData computes.
     */
    private TextView tv_welfare;
    /**
     * Raw subsidy strings copied from the bean by setData, only when the subsidy row is shown;
     * they are public fields as well as having getters.
     */
    public String povertyAlleviationMoney;
    public String charityFundMoney;

    public TakeAwayFoodDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public TakeAwayFoodDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    // 社会扶贫款总额
    public void setPovertyAlleviationMoney(String povertyAlleviationMoney) {
        // The setters only store the value; setData calls them before it parses the same strings
        // into doubles.
        this.povertyAlleviationMoney = povertyAlleviationMoney;
    }

    public String getPovertyAlleviationMoney() {
        return povertyAlleviationMoney;
    }

    // 慈善基金总额
    public void setCharityFundMoney(String charityFundMoney) {
        this.charityFundMoney = charityFundMoney;
    }

    public String getCharityFundMoney() {
        return charityFundMoney;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setWebCallback(WebViewCallback webCallback) {
        mWebViewCallback = webCallback;
    }

    /**
	 * 初始化
	 */
    private void initViews() {
        // Inflated with no parent and then added with full width and wrapped height, so the head's
        // layout params are set here rather than taken from the layout's root.
        View view = View.inflate(getContext(), R.layout.layout_take_away_food_detail_head, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 商品名称
        customList = new ArrayList<>();
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_good_name);

        // 商品价格
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        // 打折活动
        mTvPromotion = (TextView) view.findViewById(R.id.tv_promotion);
        // Starts hidden; only the flash-sale branches of setPromotionInfo show it.
        mTvPromotion.setVisibility(View.GONE);
        // 原价
        mTvOrigPrice = (TextView) view.findViewById(R.id.tv_original_price);

        // 这里显示赠品
        mTvPresent = (TextView) view.findViewById(R.id.tv_good_promotion);

        // 描述
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        // 无评论
        mTvEvaluationEmptyDesc = (TextView) view.findViewById(R.id.tv_evaluation_empty_desc);
        // 商品评论
        mLlEvaluation = (LinearLayout) view.findViewById(R.id.ll_evaluation);

        mTvEvaluationDesc = (TextView) view.findViewById(R.id.tv_evaluation_desc);
        mPbEvaluationSchedule = (ProgressBar) view.findViewById(R.id.pb_evaluation_schedule);
        mTvEvaluationGoodCount = (TextView) view.findViewById(R.id.tv_evaluation_good_count);
        mTvEvaluationBadCount = (TextView) view.findViewById(R.id.tv_evaluation_bad_count);

        // Phone, chat and go-to-store all route to onClick, which dispatches on the view id.
        view.findViewById(R.id.tv_call_store_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_chat_store).setOnClickListener(this);
        view.findViewById(R.id.go_to_store_layout).setOnClickListener(this);
        // 打折信息
        mLlPromotion = (LinearLayout) view.findViewById(R.id.ll_promotion);
        mTvPromotionTypeDesc = (TextView) view.findViewById(R.id.tv_promotion_type_desc);
        mTvPromotionRule = (TextView) view.findViewById(R.id.tv_promotion_rule);
        // 优惠券
        mLlCouponsDesc = (LinearLayout) view.findViewById(R.id.ll_coupons_desc);
        mTvCouponsDesc = (TextView) view.findViewById(R.id.tv_coupons_desc);

        // Promotion and coupon rows start hidden; setData and setPromotionInfo decide later
        // whether to show them.
        mLlPromotion.setVisibility(View.GONE);
        mLlCouponsDesc.setVisibility(View.GONE);

        mTvCouponsDesc.setVisibility(View.GONE);

        // 添加购物车
        mLlAddCart = (LinearLayout) view.findViewById(R.id.ll_buy);
        // The buy button adds one unit for goods with zero or one spec, and opens the spec dialog
        // when there are more.
        mLlAddCart.setOnClickListener(this);
        mLlAddCart.setVisibility(View.VISIBLE);

        // The multi-spec buy variant carries mRtvCount, the cart-count badge that setCount keeps
        // up to date.
        mLlAddCartMutilSpec = (LinearLayout) view.findViewById(R.id.ll_buy_multi_spec);
        mRtvCount = (RoundTextView) view.findViewById(R.id.tv_specifications_count);
        mLlAddCartMutilSpec.setVisibility(View.GONE);

        mLlAddCartSingleSpec = (LinearLayout) view.findViewById(R.id.ll_buy_single_spec);
        mLlAddCartSingleSpec.setVisibility(View.GONE);

        // Plus/minus row, shown by refreshCartView in place of the buy button once single-spec
        // goods are in the cart.
        mLlAddCartMore = (LinearLayout) view.findViewById(R.id.ll_buy_more);
        mLlAddCartMore.setVisibility(View.GONE);

        mIvAddCartMoreAdd = (ImageView) view.findViewById(R.id.iv_buy_count_add);
        mIvAddCartMoreAdd.setOnClickListener(this);

        mIvAddCartMoreSub = (ImageView) view.findViewById(R.id.iv_buy_count_sub);
        mIvAddCartMoreSub.setOnClickListener(this);

        mTvCartCount = (TextView) view.findViewById(R.id.tv_buy_count);

        mTvSellOut = (TextView) view.findViewById(R.id.tv_sell_out);

        mTvPriceIcon = (TextView) findViewById(R.id.tv_price_icon);
        // The price badge background is built in code: a shape with 2dp rounded corners and a
        // solid red fill.
        mTvPriceIcon.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                                                          .setCornerRadius(UIUtil.dip2px(2))
                                                          .setDefaultBgColor(0xFFFF4E3D)
                                                          .create());

        // The web view is set up before setData can load detailPageUrl into it.
        initWebview(view);
        ll_welfare = (LinearLayout) view.findViewById(R.id.ll_welfare);
        tv_welfare = (TextView) view.findViewById(R.id.tv_welfare);

    }

    /**
     * 初始化WebView设置
     * 
     * @param v
     */
    private void initWebview(View v) {
        mTextPicWebView = (X5WebView) v.findViewById(R.id.web_photoAndText);
        mTextPicWebView.setHorizontalScrollBarEnabled(false);
        // Installs the client that intercepts every link so the page never navigates by itself.
        mTextPicWebView.setWebViewClient(new MBaseWebViewClient());
        xwebchromeclient = new xWebChromeClient();
        mTextPicWebView.setWebChromeClient(xwebchromeclient);
    }

    /**
     * Parsed copies of the subsidy strings and their sum, written by setData each time the subsidy
     * row is shown.
     */
    private double welfarePovertyAlleviationMoney;//社会扶贫款总额
    private double welfareCharityFundMoney;//慈善基金总额
    private double welfare;//消费补贴总额


    /**
     * A null bean returns at once and leaves the previous content on screen. Otherwise the bean
     * and the closed flag are stored first, because setCount, refreshCartView and the click
     * handlers read them from the fields.
     */
    public void setData(TakeAwayGoodsDetailBean bean, boolean isStoreColsed) {
        if (bean == null) {
            return;
        }
        mTvPriceIcon.setVisibility(View.VISIBLE);
        this.isStoreClosed = isStoreColsed;
        mTakeAwayGoodsDetailBean = bean;
        // Runs only after the bean is stored, because setCount reads it to update the multi-spec
        // badge.
        setCount();
        // 商品名称
        HtmlUtil.setTextWithHtml(mTvGoodsName, mTakeAwayGoodsDetailBean.getGoodsName());
        // 商品价格
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + mTakeAwayGoodsDetailBean.getMinPrice());
        // 描述
        if (!StringUtil.isEmpty(bean.getGoodsDesc())) {
            mTvDesc.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(mTvDesc, mTakeAwayGoodsDetailBean.getGoodsDesc());
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
        // 赠品
        mTvPresent.setVisibility(bean.isFreeGoods == 1 ? View.VISIBLE : View.GONE);
        // Gift text is set only when isFreeGoods is exactly 1; any other value hides the gift
        // line.
        if (bean.isFreeGoods == 1) {
            HtmlUtil.setTextWithHtml(mTvPresent, bean.freeGoodsDesc);
        }
        // 原价
        if (!TextUtils.isEmpty(bean.minOfflinePrice)
                && !(StringUtil.parseFloatValue(bean.getMinPrice()) >= StringUtil.parseFloatValue(bean.minOfflinePrice))) {
            // Shown struck through only when minOfflinePrice is present and the min price is
            // strictly lower. For example, a min price of 12 and an offline price of 15 show it,
            // while 15 and 15 take the else branch. The strike flag is OR'd into the existing
            // paint flags.
            HtmlUtil.setTextWithHtml(mTvOrigPrice, "门市价：¥" + mTakeAwayGoodsDetailBean.minOfflinePrice);
            mTvOrigPrice.getPaint().setFlags(mTvOrigPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTvOrigPrice.setVisibility(View.GONE);
        }
        // 图文详情
        if (!StringUtil.isEmpty(bean.detailPageUrl)) {
            // Loads the goods detail page; any link tapped inside it goes through
            // MBaseWebViewClient.
            mTextPicWebView.setVisibility(View.VISIBLE);
                mTextPicWebView.loadUrl(bean.detailPageUrl);
            // These video settings are passed through invokeMiscMethod only when
            // getX5WebViewExtension returns non-null.
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            bundle.putBoolean("supportLiteWnd", false);
            bundle.putInt("DefaultVideoScreen", 1);
            if (mTextPicWebView.getX5WebViewExtension() != null) {
                mTextPicWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
            }
        } else {
            mTextPicWebView.setVisibility(View.GONE);
        }
        // 评论
        if (TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getLikePercent())
                && mTakeAwayGoodsDetailBean.getLikeAmount() <= 0
                && mTakeAwayGoodsDetailBean.getDislikeAmount() <= 0) {
            // The empty-ratings text shows only when the like percent is empty and both counts are
            // zero or less; any one of these present shows the rating block.
            mTvEvaluationEmptyDesc.setVisibility(View.VISIBLE);
            mLlEvaluation.setVisibility(View.GONE);
        } else {
            mTvEvaluationEmptyDesc.setVisibility(View.GONE);
            mLlEvaluation.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(mTvEvaluationDesc, mTakeAwayGoodsDetailBean.getLikePercent() + "%");
            HtmlUtil.setTextWithHtml(mTvEvaluationGoodCount, "" + mTakeAwayGoodsDetailBean.getLikeAmount());
            HtmlUtil.setTextWithHtml(mTvEvaluationBadCount, "" + mTakeAwayGoodsDetailBean.getDislikeAmount());
            // Integer.parseInt needs likePercent to be a whole-number string such as "85"; a
            // decimal or empty value throws NumberFormatException.
            mPbEvaluationSchedule.setProgress(Integer.parseInt(mTakeAwayGoodsDetailBean.getLikePercent()));
        }
        // 消费补贴
        if (bean.getPovertyAlleviationMoney() == null && bean.getCharityFundMoney() == null) {
            // The row is hidden only when both getters return null. An empty string still shows
            // the row, and that part counts as 0 in the sum below.
            ll_welfare.setVisibility(View.GONE);
        } else {
            ll_welfare.setVisibility(View.VISIBLE);
            setCharityFundMoney(bean.getCharityFundMoney());
            setPovertyAlleviationMoney(bean.getPovertyAlleviationMoney());
            //慈善基金
            if (!TextUtils.isEmpty(bean.getCharityFundMoney())) {
                // Double.parseDouble throws NumberFormatException for a non-numeric string, so
                // both subsidy values must be plain numbers.
                welfareCharityFundMoney = Double.parseDouble(mTakeAwayGoodsDetailBean.getCharityFundMoney());
            } else {
                welfareCharityFundMoney = 0;
            }
            if (!TextUtils.isEmpty(bean.getPovertyAlleviationMoney())) {
                welfarePovertyAlleviationMoney = Double.parseDouble(mTakeAwayGoodsDetailBean.getPovertyAlleviationMoney());
            } else {
                welfarePovertyAlleviationMoney = 0;
            }
            // Summed as decimals, then printed with Double.toString, so 1 + 2 shows as "3.0元".
            welfare = BigDecimal.valueOf(welfareCharityFundMoney).add(BigDecimal.valueOf(welfarePovertyAlleviationMoney)).doubleValue();
            tv_welfare.setText(welfare + "元");
        }
        // 优惠券，多规格取得是规格最大的优惠券
        if (mTakeAwayGoodsDetailBean.getSpecList() != null && mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {
            // Keeps the largest positive coupon across all specs. Example with coupons "2", "5",
            // "0": the first passes because coupons is still 0, so coupons becomes 2. Then 5 > 2,
            // so it becomes 5. Then "0" fails the positive check, so it stays 5 and is shown as
            // "5.0", because a double is appended to "".
            double coupons = 0.0d;
            for (TakeAwayGoodsSpecification item : mTakeAwayGoodsDetailBean.getSpecList()) {
                if (!AppTools.isEmptyString(item.getCoupons())) {
                    // While coupons is still 0.0 any parsed value passes this check, and the inner
                    // positive test keeps zero or negative values out.
                    if (coupons == 0.0d || Double.parseDouble(item.getCoupons()) > coupons) {
                        if (Double.parseDouble(item.getCoupons()) > 0.0d) {
                            coupons = Double.parseDouble(item.getCoupons());
                        }
                    }
                }
            }
            // The text goes through the goods_max_coupons_desc string resource; a best coupon of
            // zero hides both the row and the text.
            if (coupons > 0.0d) {
                mLlCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setText(String.format(RoyalApplication.getInstance()
                                                                     .getString(R.string.goods_max_coupons_desc),
                        coupons + ""));
            } else {
                mLlCouponsDesc.setVisibility(View.GONE);
                mTvCouponsDesc.setVisibility(View.GONE);
            }
        } else {
            // Reached when the spec list is null or empty. It uses getMinCoupons when that parses
            // to a value above 0.
            String couponText = null;
            // The 0 passed to parseFloatValue is the fallback for an unparsable string, so a bad
            // value counts as no coupon.
            if (!TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getMinCoupons())
                    && StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getMinCoupons(), 0) > 0) {
                couponText = mTakeAwayGoodsDetailBean.getMinCoupons();
            } else if (mTakeAwayGoodsDetailBean.getSpecList() != null
                    && mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {// 遍历取最小优惠券
                for (TakeAwayGoodsSpecification item : mTakeAwayGoodsDetailBean.getSpecList()) {
                    if (StringUtil.parseFloatValue(item.getCoupons(), 0) > 0) {
                        if (couponText == null
                                || StringUtil.parseFloatValue(item.getCoupons(), 0) < StringUtil.parseFloatValue(couponText, 0)) {
                            couponText = item.getCoupons();
                        }
                    }
                }
            }
            // The coupon string is shown as received, not reformatted, through the
            // goods_coupons_desc resource.
            if (!TextUtils.isEmpty(couponText) && StringUtil.parseFloatValue(couponText) > 0) {
                // 优惠券
                mLlCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setText(String.format(RoyalApplication.getInstance()
                                                                     .getString(R.string.goods_coupons_desc),
                        couponText));
            } else {
                mLlCouponsDesc.setVisibility(View.GONE);
                mTvCouponsDesc.setVisibility(View.GONE);
            }

        }
        // 刷新购物车
        refreshCartView(TakeAwayShopCartCache.getCount(mTakeAwayGoodsDetailBean.getStoreId() + "",
                mTakeAwayGoodsDetailBean.getGoodsId() + ""));
        // Runs after refreshCartView on purpose: for a closed store it overrides the visibility
        // chosen there, hiding and disabling the buy button and giving it the unselected
        // background.
        mLlAddCart.setBackgroundResource(isStoreColsed ? R.drawable.bg_take_away_unselect_specifications
                : R.drawable.bg_food_detail_add_cart);
        mLlAddCart.setEnabled(!isStoreColsed);
        mLlAddCart.setVisibility(isStoreColsed ? View.GONE : View.VISIBLE);

    }

    /**
     * 设置活动信息
     * 
     * @param promotionInfoList
     */
    public void setPromotionInfo(ArrayList<GoodsPromotionInfoBean> promotionInfoList) {
        // Every call first resets the price colour, strike-through, visibility and promotion rows,
        // so repeated calls start from the same base before one flash sale (type 3) is chosen and
        // displayed.
        this.mGoodsPromotionInfoList = promotionInfoList;
        mTvPrice.setVisibility(View.VISIBLE);
        mTvOrigPrice.setVisibility(View.VISIBLE);
        mTvPrice.getPaint().setStrikeThruText(false);
        mTvPrice.setTextColor(RoyalApplication.getInstance()
                                              .getResources()
                                              .getColor(R.color.color_ff3c29));
        mLlPromotion.setVisibility(View.GONE);
        mTvPromotion.setVisibility(View.GONE);

        GoodsPromotionInfoBean promotionInfoBean = null;
        if (promotionInfoList != null && promotionInfoList.size() > 0) {
            GoodsPromotionInfoBean otherPromotionBean = null;
            // Selection among type 3 entries: the first active one (status 2) replaces anything
            // that is not active, and an upcoming one (status 1) is taken only if nothing is
            // chosen yet. Example: [upcoming A, active B, active C] picks A, then B replaces it
            // because A is not active, and C is skipped because B is already active. Null entries
            // are skipped.
            for (GoodsPromotionInfoBean bean : promotionInfoList) {
                if (bean == null) {
                    continue;
                }
                // 抢购优先级最高
                if (bean.getPromotionType() == 3) {
                    if (bean.getStatus() == 2) {
                        if (promotionInfoBean == null || promotionInfoBean.getStatus() != 2) {
                            promotionInfoBean = bean;
                        }
                    } else if (bean.getStatus() == 1) {
                        if (promotionInfoBean == null) {
                            promotionInfoBean = bean;
                        }
                    }
                } else { // 满赠等其他活动
                    if (bean.getStatus() == 2) {
                        if (otherPromotionBean == null) {
                            otherPromotionBean = bean;
                        }
                    }
                }
            }
        }

        if (promotionInfoBean != null) { // 有抢购活动
            // 抢购活动进行中
            if (promotionInfoBean.getStatus() == 2) {
                // An active flash sale always hides the original price, even when the quota check
                // below fails.
                mTvOrigPrice.setVisibility(View.GONE); // 有抢购活动不显示原价
                // Quota check: it passes when the user is not logged in, or is logged in with
                // residueNum > 0, or with both limitnum and residueNum equal to 0. Example: logged
                // in with limit 2 and residue 0 fails, so the countdown is not shown.
                if (promotionInfoBean.getPromotionType() == 3
                        && ((AppTools.isLogin() && (promotionInfoBean.getResidueNum() > 0 || (promotionInfoBean.getLimitnum() == 0 && promotionInfoBean.getResidueNum() == 0)))
                                || !AppTools.isLogin())) { // 满足交易起
                    isDiscountPriceUsable = true;
                    mTvPrice.setVisibility(View.GONE);
                    mTvPriceIcon.setVisibility(View.GONE);

                    mTvPromotion.setVisibility(View.VISIBLE);

                    mLlPromotion.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setVisibility(View.GONE);

                    // The end time is a string parsed with Long.valueOf as milliseconds; a
                    // non-numeric value throws NumberFormatException. TimeUtil formats it into red
                    // countdown text.
                    mTvPromotion.setText(Html.fromHtml("活动将于<font color='#ff3c29'>"
                            + TimeUtil.getDateAndMinuteAndSecondFromMillisecondText(Long.valueOf(promotionInfoBean.getPromotionEndTime()))
                            + " </font>结束"));
                } else {
                    if ((AppTools.isLogin() && promotionInfoBean.getResidueNum() > 0) // 登陆时有剩余，没有登陆正常走
                            || !AppTools.isLogin()) {
                        mTvPrice.setTextColor(RoyalApplication.getInstance()
                                                              .getResources()
                                                              .getColor(R.color.color_999999));
                        mTvPrice.getPaint().setStrikeThruText(true);
                    }
                }
            }
            // 抢购活动，未开始或未生效
            else if (promotionInfoBean.getStatus() == 1) {
                // Upcoming sale: the same quota check decides between the start-time teaser and
                // the generic promotion row.
                if (promotionInfoBean.getPromotionType() == 3
                        && ((AppTools.isLogin() && (promotionInfoBean.getResidueNum() > 0 || (promotionInfoBean.getLimitnum() == 0 && promotionInfoBean.getResidueNum() == 0)))
                                || !AppTools.isLogin())) { // 满足交易起
                    // An upcoming sale shows its price but does not make it usable, so cart items
                    // built now get false for the promotion flag.
                    isDiscountPriceUsable = false;

                    mTvPrice.setVisibility(View.GONE);

                    mTvPromotion.setVisibility(View.VISIBLE);

                    mTvOrigPrice.setVisibility(View.GONE);

                    mLlPromotion.setVisibility(View.GONE);
                    mTvPriceIcon.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setVisibility(View.GONE);

                    // Picks the lowest positive discount price among the rule entries. Example:
                    // 9.9, 0 and 8.5 give "8.5", because 0 is skipped and 8.5 < 9.9.
                    String skbPrice = null;
                    if (promotionInfoBean.getPriceRuleList() != null
                            && promotionInfoBean.getPriceRuleList().size() > 0) {
                        for (PromotionSpec spec : promotionInfoBean.getPriceRuleList()) {
                            if (spec.getDiscountPrice() > 0) {
                                if (AppTools.isEmptyString(skbPrice)
                                        || spec.getDiscountPrice() < Double.parseDouble(skbPrice)) {
                                    skbPrice = "" + spec.getDiscountPrice();
                                }
                            }
                        }
                    }
                    mTvPromotion.setText(Html.fromHtml("<font color='#ff3c29'>"
                            + TimeUtil.getDateAndMinuteAndSecondFromMillisecondText(Long.valueOf(promotionInfoBean.getPromotionStartTime()))
                            + " </font>开抢<font color='#ff3c29'>¥" + skbPrice + "</font>起"));
                } else {// 其他的优惠券活动
                    // Reached for an upcoming flash sale that fails the quota check; it shows the
                    // tag description and rule text in the promotion row.
                    mLlPromotion.setVisibility(View.VISIBLE);
                    mTvPriceIcon.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setText(promotionInfoBean.getPromotionTagDesc());
                    mTvPromotionRule.setText(promotionInfoBean.getRule());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The buy button and the plus icon both add one unit, and the minus icon removes one; for
        // goods with more than one spec each of them opens the spec dialog instead.
        int id = v.getId();
        if (id == R.id.ll_buy) {
            refreshCart(false);
        } else if (id == R.id.iv_buy_count_add) {
            refreshCart(false);
        } else if (id == R.id.iv_buy_count_sub) {
            refreshCart(true);
        } else if (id == R.id.tv_call_store_phone) {
            if (mTakeAwayGoodsDetailBean != null) {
                if (isShopkeeper()) {
                    ToastUtil.showShort(getContext(), "这是你自己的店铺");
                } else {
                    showTelephoneDialog();
                }
            }
        } else if (id == R.id.tv_chat_store) {
            // Cleared on every chat tap because showContactByMessageDialogList prepends the
            // store's own entry to this list; without clearing, repeated taps would pile up
            // duplicate rows.
            customList.clear();
            if (mTakeAwayGoodsDetailBean != null) {
                if (isShopkeeper()) {
                    ToastUtil.showShort(getContext(), "这是你自己的店铺");
                } else {
                    if (mTakeAwayGoodsDetailBean.customList != null && mTakeAwayGoodsDetailBean.customList.size() > 0) {
                        customList.addAll(mTakeAwayGoodsDetailBean.customList);
                    }
                    showContactByMessageDialogList(customList);
                }

            }
        } else if (id == R.id.go_to_store_layout) {

            // The store id must be positive before the shop detail page is opened with it as a
            // string extra.
            if (null == mTakeAwayGoodsDetailBean || mTakeAwayGoodsDetailBean.getStoreId() <= 0) {
                AppTools.showToast("找不到该商品，可能已经停售或删除。");
                return;
            }
            getContext().startActivity(new Intent(getContext(), TakeAwayShopDetailActivity.class).putExtra("key_store_id",
                    mTakeAwayGoodsDetailBean.getStoreId() + ""));
        }
    }

    private boolean isShopkeeper() {
        // True when the user id from AppTools.getReleaseFunctionUserId equals the store owner's
        // id; phone and chat are then refused with a toast.
        return mTakeAwayGoodsDetailBean != null && AppTools.getReleaseFunctionUserId().equals(mTakeAwayGoodsDetailBean.storeUserId);
    }

    private ArrayList<CustomListBean> customList;

    /**
     * 选择店铺或客服发消息联系
     */
    private void showContactByMessageDialogList(ArrayList<CustomListBean> list) {
        // When the store has an owner id, a main-account entry named after the store goes to index
        // 0, so the first dialog row contacts the store itself and the rows after it are
        // customer-service accounts.
        if (mTakeAwayGoodsDetailBean != null && !StringUtil.isEmpty(mTakeAwayGoodsDetailBean.storeUserId)) {
            CustomListBean customListBean = new CustomListBean();
            customListBean.isMainAccout = true;
            customListBean.storeUserid = mTakeAwayGoodsDetailBean.storeUserId;
            customListBean.storeName = mTakeAwayGoodsDetailBean.storeName;
            customListBean.nickname = customListBean.storeName;
            list.add(0, customListBean);
        }
        // Dialog rows are added in list order, so the clicked position indexes the same list. The
        // listener reads the customList field, which onClick passes in as the list.
        if (list != null && list.size() > 0) {
            final MBaseBottomDialog mDialog = new MBaseBottomDialog(getContext());
            for (CustomListBean bean : list) {
                mDialog.addItemView(bean.nickname);
            }
            mDialog.show();
            mDialog.setOnMBaseBottomDialogItemOnClick(new OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent,
                                                         View view,
                                                         int position,
                                                         long id,
                                                         Dialog dialog) {
                    // The shared goods link is TA_STORE_GOODS_URL followed by the store id,
                    // "&goodsid=" and the goods id; it is sent along with the main picture, name,
                    // description and min price.
                    String url = QRCodeUrlConfigManager.TA_STORE_GOODS_URL + mTakeAwayGoodsDetailBean.getStoreId() + "&goodsid="
                            + mTakeAwayGoodsDetailBean.getGoodsId();
                    ChatUrlBean chatUrlBean = new ChatUrlBean(url, mTakeAwayGoodsDetailBean.getGoodsMainPic(),
                            mTakeAwayGoodsDetailBean.getGoodsName(), mTakeAwayGoodsDetailBean.getGoodsDesc(),
                            mTakeAwayGoodsDetailBean.getMinPrice() + "");
                    CustomListBean customListBean = customList.get(position);
                    // Customer-service rows open a chat with their customId and mixId; the
                    // main-account row goes through onContactByMessage using the store owner id
                    // and store name.
                    if (!customListBean.isMainAccout) {
                        ChatToolsNew.storeToCustom(getContext(), customListBean.customId, customListBean.mixId, chatUrlBean);
                    } else {
                        onContactByMessage(customListBean.storeUserid, customListBean.storeName, chatUrlBean);
                    }
                }
            });
        }
    }

    /**
     * 联系对方
     */
    public void onContactByMessage(String userid, String guid, ChatUrlBean chatUrlBean) {


        // Both arguments must be non-empty; callers pass the store name as the second one, and an
        // empty value shows the store-missing toast instead of opening chat.
        if (StringUtil.isEmpty(userid) || StringUtil.isEmpty(guid)) {
            ToastUtil.showShort(getContext(), "店铺不存在");
            return;
        }
        ChatToolsNew.toWoXin(getContext(), userid, 1, chatUrlBean);
    }

    private void showTelephoneDialog() {
        // With no contact numbers the toast is shown only if ToastUtil.isShow is false, which
        // keeps repeated taps from stacking toasts.
        if (mTakeAwayGoodsDetailBean.contactList != null && mTakeAwayGoodsDetailBean.contactList.size() > 0) {
            DialogUtil.showCallListDailog(getContext(), mTakeAwayGoodsDetailBean.contactList);
        } else {
            if (!ToastUtil.isShow) {
                ToastUtil.showShort(getContext(), "无店铺联系电话");
            }
        }
    }

    /**
     * 刷新购物车
     */
    private void refreshCart(boolean isReduce) {
        // Checks run in order: goods loaded, not an enterprise user, the store-id comparison, then
        // spec list present. A null spec list does nothing.
        if (mTakeAwayGoodsDetailBean == null)
            return;

        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            com.normelin.utils.ToastUtil.show("工厂用户暂不支持此功能");
            return;
        }
        // 不能购买自己店铺的商品
        if (StringUtil.equals(mTakeAwayGoodsDetailBean.getStoreId() + "", "")) {
            com.normelin.utils.ToastUtil.show("自己店铺的商品不可以加入购物车");
            return;
        }
        // 先判断有没有规格，有多规格则跳转到多规格选择页面，单规格则直接加入购物车
        if (mTakeAwayGoodsDetailBean.getSpecList() != null) {
            // More than one spec opens the selection dialog; zero or one spec builds a single
            // TakeAwayFood here.
            int count = mTakeAwayGoodsDetailBean.getSpecList().size();
            boolean isAddOk = true;
            if (count > 1) { // 多规格
                showSelectSpecDialog();
            } else {// 0或1，即单规格
                // 初始化此时加入购物车的food，后面的修改赋值
                TakeAwayFood food = new TakeAwayFood();
                // Starts from the min price; the active flash-sale block below may overwrite it
                // with the sale price.
                food.setPrice(StringUtil.parseDoubleValue(mTakeAwayGoodsDetailBean.getMinPrice())); // 第一个是默认，但是假如有抢购活动的话，此价格要设为活动价
                if (mGoodsPromotionInfoList != null) {
                    // 判断是否有抢购活动
                    for (GoodsPromotionInfoBean promotion : mGoodsPromotionInfoList) {
                        // Only the first active flash sale is used, because both paths below end
                        // with break.
                        if (promotion == null) {
                            continue;
                        }
                        if (promotion.getPromotionType() == 3
                                && promotion.getStatus() == 2) { // 抢购活动进行中

                            // 设置抢购的商品购买上限
                            if (!AppTools.isLogin()) {
                                // The purchase limit is limitnum for guests and the remaining
                                // quota residueNum for logged-in users.
                                food.setLimitNum(promotion.getLimitnum());
                            } else {
                                food.setLimitNum(promotion.getResidueNum());
                            }

                            food.setInPromotionSale(isDiscountPriceUsable); // 设置抢购标识

                            // When the first price rule has a positive discount, it supplies the
                            // sale price and regular price. Example: discount 6 and price 10 give
                            // price 6 and commonPrice 10.
                            if (promotion.getPriceRuleList() != null
                                    && promotion.getPriceRuleList().size() > 0
                                    && promotion.getPriceRuleList().get(0).getDiscountPrice() > 0) { // 抢购活动价格有：则显示这个价格
                                food.setPrice(promotion.getPriceRuleList()
                                                       .get(0)
                                                       .getDiscountPrice());
                                food.setCommonPrice(promotion.getPriceRuleList()
                                                             .get(0)
                                                             .getPrice()); // 常规价格
                                // 剩余限购数量大于0 才可以用库存
                                if (promotion.getResidueNum() == 0 && promotion.getLimitnum() == 0 || promotion.getResidueNum() > 0) {
                                    // Stock is copied only when the quota check holds. Because &&
                                    // binds tighter than ||, the check reads (residue 0 and limit
                                    // 0) or residue > 0.
                                    food.setStock(promotion.getPriceRuleList()
                                            .get(0)
                                            .getStock());
                                }
                                break;
                            }
                            // Fallback when the first rule has no positive discount: the
                            // promotion-level discount and price are used if the discount is
                            // positive.
                            if (promotion.getDiscountPrice() > 0) { // 抢购活动价格有：则显示这个价格
                                food.setPrice(promotion.getDiscountPrice());
                                food.setCommonPrice(promotion.getPrice());
                            }
                            break;
                        }
                    }
                }
                food.setGid(mTakeAwayGoodsDetailBean.getGoodsId() + "");
                food.setGoodsName(mTakeAwayGoodsDetailBean.getGoodsName());
                // Spec id, inventory and meal box fare come from the first spec only when the list
                // has one; with an empty list they keep TakeAwayFood's defaults.
                if (mTakeAwayGoodsDetailBean.getSpecList().size() > 0) { // 单规格
                    food.setSpecificationsId(mTakeAwayGoodsDetailBean.getSpecList()
                                                                     .get(0)
                                                                     .getGoodsSpeciId() + "");
                    food.setInventory(mTakeAwayGoodsDetailBean.getSpecList().get(0).getInventory());
                }
                food.setCategoryName("");
                if (mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {
                    food.setMeal_box_fare(StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getSpecList()
                                                                                             .get(0)
                                                                                             .getMealBoxFare()));
                }

                // A reduce never changes isAddOk, so the callback still fires for it with a null
                // location; an add reports whatever the cache returns.
                if (isReduce) {
                    TakeAwayShopCartCache.minusFood(mTakeAwayGoodsDetailBean.getStoreId() + "", food);
                } else {
                    isAddOk = TakeAwayShopCartCache.addFood(mTakeAwayGoodsDetailBean.getStoreId() + "", food);
                }

                if (isAddOk && mCallback != null) {
                    // The buy button's window coordinates are the start point for the add
                    // animation; a reduce passes null.
                    int[] start_location = null;
                    if (!isReduce) {
                        start_location = new int[2];
                        mLlAddCart.getLocationInWindow(start_location);
                    }
                    mCallback.onFoodAdd(start_location);
                }
                // Re-reads the cached count after the change so refreshCartView can switch between
                // the buy button and the plus/minus row.
                refreshCartView(TakeAwayShopCartCache.getCount(mTakeAwayGoodsDetailBean.getStoreId() + "",
                        food.getGid()));
            }
        }
    }

    /**
	 * 刷新购物车
	 */
    public void refreshCartView(int count) {
        // 判断总库存 是否大于0
        int goodNumCount = 0;
        // Sums inventory across every spec. The total alone decides sold-out: for example,
        // inventories 3 and 0 give 3, so the goods are still sold.
        if (mTakeAwayGoodsDetailBean != null && mTakeAwayGoodsDetailBean.getSpecList() != null) {
            Iterator<TakeAwayGoodsSpecification> iterator = mTakeAwayGoodsDetailBean.getSpecList()
                                                                                     .iterator();
            while (iterator.hasNext()) {
                TakeAwayGoodsSpecification mTakeAwayGoodsSpecification = iterator.next();
                goodNumCount = goodNumCount + mTakeAwayGoodsSpecification.getInventory();
            }
        }

        // A positive total implies the bean was non-null, so the unguarded bean reads inside this
        // branch are reached only with a loaded bean.
        if (goodNumCount > 0) {
            mTvSellOut.setVisibility(View.GONE);
            mTvCartCount.setText(count + "");
            // Zero- or one-spec goods already in the cart swap the buy button for the plus/minus
            // row. Multi-spec goods always keep the buy button, and their count shows on the badge
            // set by setCount.
            if (count > 0
                    && (mTakeAwayGoodsDetailBean.getSpecList() == null || mTakeAwayGoodsDetailBean.getSpecList().size() <= 1)) { // 0或则1，即单规格
                mLlAddCart.setVisibility(View.GONE);
                mLlAddCartMore.setVisibility(View.VISIBLE);
            } else {
                mLlAddCart.setVisibility(View.VISIBLE);
                if (mTakeAwayGoodsDetailBean != null && mTakeAwayGoodsDetailBean.getSpecList() != null
                        && mTakeAwayGoodsDetailBean.getSpecList().size() > 1) {
                    mLlAddCartMutilSpec.setVisibility(View.VISIBLE);
                    mLlAddCartSingleSpec.setVisibility(View.GONE);
                } else {
                    mLlAddCartMutilSpec.setVisibility(View.GONE);
                    mLlAddCartSingleSpec.setVisibility(View.VISIBLE);
                }
                mLlAddCartMore.setVisibility(View.GONE);
            }
        } else {
            // Sold out hides both buy variants but leaves mLlAddCart and the plus/minus row as
            // they were.
            mLlAddCartMutilSpec.setVisibility(View.GONE);
            mLlAddCartSingleSpec.setVisibility(View.GONE);
            mTvSellOut.setVisibility(View.VISIBLE);
        }

    }

    /**
	 * 显示多规格选择弹出框
	 */
    private void showSelectSpecDialog() {
        // Builds the dialog model from the bean. Prices are parsed to float through StringUtil,
        // and the goods id is parsed to int.
        TakeawaySpecificationListBean specificationBean = new TakeawaySpecificationListBean();
        specificationBean.storeId = mTakeAwayGoodsDetailBean.getStoreId() + "";
        specificationBean.goodsId = mTakeAwayGoodsDetailBean.getGoodsId() + "";
        specificationBean.logo = mTakeAwayGoodsDetailBean.getGoodsMainPic();
        specificationBean.price = StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getMinPrice());
        specificationBean.origPrice = StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.minOfflinePrice);
        specificationBean.specifacationList = new ArrayList<TakeAwaySpecificationItemBean>();
        if (mTakeAwayGoodsDetailBean.getSpecList() != null) {
            // One item bean per spec, in spec-list order, copying the spec id, name, inventory,
            // coupons, meal box fare, unit price and offline price.
            for (int i = 0; i < mTakeAwayGoodsDetailBean.getSpecList().size(); i++) {
                TakeAwayGoodsSpecification specification = mTakeAwayGoodsDetailBean.getSpecList().get(i);
                TakeAwaySpecificationItemBean bean = new TakeAwaySpecificationItemBean();
                bean.goodsid = StringUtil.parseIntValue(mTakeAwayGoodsDetailBean.getGoodsId());
                bean.goodsspeciid = (int) specification.getGoodsSpeciId();
                bean.speciName = specification.getSpeciName();
                bean.inventory = specification.getInventory();
                bean.coupons = StringUtil.parseFloatValue(specification.getCoupons());
                bean.mealBoxFare = StringUtil.parseFloatValue(specification.getMealBoxFare());
                bean.unitPrice = specification.getUnitPrice();
                bean.offlinePrice = specification.getOfflinePrice();
                // For each spec, a type 3 promotion rule whose ruleId equals the spec id supplies
                // discountPrice, using the regular price when the discount is not positive. Under
                // the quota check it also supplies stock. Status is not checked here, so upcoming
                // sales also fill these fields.
                if (mGoodsPromotionInfoList != null && mGoodsPromotionInfoList.size() > 0) {
                    for (GoodsPromotionInfoBean promotion : mGoodsPromotionInfoList) {
                        if (promotion != null && promotion.getPromotionType() == 3) {
                            // 对规格进行赋值
                            for (PromotionSpec spec : promotion.getPriceRuleList()) {
                                if (spec.getRuleId()
                                        .equals(bean.goodsspeciid + "")) { // 查找是哪个规格，便于修改抢购价格
                                    if (spec.getDiscountPrice() > 0) {
                                        bean.discountPrice = spec.getDiscountPrice();
                                    } else {
                                        bean.discountPrice = spec.getPrice();
                                    }
                                    // 剩余限购数量大于0 才可以用库存
                                    if (promotion.getResidueNum() == 0 && promotion.getLimitnum() == 0 || promotion.getResidueNum() > 0) {
                                        bean.stock = spec.getStock();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without any promotion list, discountPrice falls back to the unit price. A
                    // non-empty list with no matching rule leaves it unset.
                    bean.discountPrice = specification.getUnitPrice();
                }
                bean.isDefaultSpeci = specification.getIsDefaultSpeci();
                // Lets the dialog know whether the discount price may be charged; the value comes
                // from the last setPromotionInfo call.
                bean.isDiscountPriceUsable = isDiscountPriceUsable;
                specificationBean.specifacationList.add(bean);
            }
        }

        TakeAwaySpecificationSelectDialog mTakeAwaySpecificationSelectDialog =
                new TakeAwaySpecificationSelectDialog(getContext(), R.style.custom_dialog);
        mTakeAwaySpecificationSelectDialog.setData(mTakeAwayGoodsDetailBean != null ? mTakeAwayGoodsDetailBean.getGoodsName() : "",
                specificationBean,
                new TakeAwaySpecificationSelectDialog.Callback() {
                    @Override
                    public void onSpecificationSelect(boolean isReduce, String specificationId, String speName) {
                        // Builds the cart item for the chosen spec. Unit price, meal box fare and
                        // inventory come from the spec in the bean whose id string equals
                        // specificationId; if none matches they stay default.
                        int[] start_location = null;
                        boolean isAddOk = true;
                        if (mTakeAwayGoodsDetailBean == null)
                            return;
                        TakeAwayFood food = new TakeAwayFood();
                        food.setGid(mTakeAwayGoodsDetailBean.getGoodsId());
                        food.setGoodsName(mTakeAwayGoodsDetailBean.getGoodsName());
                        food.setSpecificationsId(specificationId);
                        food.setSpecificationsName(speName);
                        food.setInPromotionSale(isDiscountPriceUsable);
                        for (TakeAwayGoodsSpecification bean : mTakeAwayGoodsDetailBean.getSpecList()) {
                            if (String.valueOf(bean.getGoodsSpeciId())
                                        .equals(specificationId)) {
                                food.setPrice(bean.getUnitPrice());
                                food.setMeal_box_fare(StringUtil.parseFloatValue(bean.getMealBoxFare()));
                                food.setInventory(bean.getInventory());
                                break;
                            }
                        }
                        // Only the first active flash sale with a positive discount on this spec
                        // overrides the price. Example: spec "12" with a rule whose ruleId is
                        // "12", discount 7.5, price 10 and stock 20 gives price 7.5, commonPrice
                        // 10 and stock 20.
                        if (mGoodsPromotionInfoList != null) {
                            // 判断是否有抢购活动
                            for (GoodsPromotionInfoBean promotion : mGoodsPromotionInfoList) {
                                if (promotion == null) {
                                    continue;
                                }
                                if (promotion.getPromotionType() == 3
                                        && promotion.getStatus() == 2) { // 抢购活动进行中

                                    // 设置抢购的商品购买上限
                                    if (!AppTools.isLogin()) {
                                        food.setLimitNum(promotion.getLimitnum());
                                    } else {
                                        food.setLimitNum(promotion.getResidueNum());
                                    }

                                    // Stays 0 when no rule matches the chosen spec, so the
                                    // discount test below fails and the loop moves on to the next
                                    // promotion.
                                    double discountPrice = 0;
                                    double commonPrice = 0;
                                    int stockNum = 0;
                                    if (promotion.getPriceRuleList() != null
                                            && promotion.getPriceRuleList().size() > 0) {
                                        // 循环每个活动规格，看哪个和增加的规格相同
                                        for (PromotionSpec item : promotion.getPriceRuleList()) {
                                            if (specificationId.equals(item.getRuleId())) { // 如果有相同的，取出活动价，常规价
                                                discountPrice = item.getDiscountPrice();
                                                commonPrice = item.getPrice();
                                                stockNum = item.getStock();
                                                break;
                                            }
                                        }

                                        // break is reached only with a positive discount, so an
                                        // active sale without a matching discounted rule leaves
                                        // the unit price in place.
                                        if (discountPrice > 0) {
                                            food.setPrice(discountPrice);
                                            food.setCommonPrice(commonPrice); // 常规价格
                                            food.setStock(stockNum);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (isReduce) {
                            TakeAwayShopCartCache.minusFood(mTakeAwayGoodsDetailBean.getStoreId() + "", food);
                        } else {
                            isAddOk = TakeAwayShopCartCache.addFood(mTakeAwayGoodsDetailBean.getStoreId() + "", food);
                        }
                        // Refreshes the multi-spec badge after each change; the buy controls do
                        // not need refreshCartView because the buy button stays shown for these
                        // goods.
                        setCount();
                        if (isAddOk && mCallback != null) {
                            if (!isReduce) {
                                // 抛物线飞到购物车
                                start_location = new int[2];
                                mLlAddCart.getLocationInWindow(start_location);
                            }
                            mCallback.onFoodAdd(start_location);
                        }
                    }
                });
        mTakeAwaySpecificationSelectDialog.show();
    }

    /**
     * Acts only for goods with more than one spec; for other goods the badge is left untouched.
     * The count comes from the cart cache for this store and goods.
     */
    public void setCount() {
        if (mTakeAwayGoodsDetailBean != null && mRtvCount != null && mTakeAwayGoodsDetailBean.getSpecList() != null && mTakeAwayGoodsDetailBean.getSpecList().size() > 1) {
            int count = TakeAwayShopCartCache.getCount(mTakeAwayGoodsDetailBean.getStoreId() + "", mTakeAwayGoodsDetailBean.getGoodsId());
            if (count > 0) {
                mRtvCount.setVisibility(View.VISIBLE);
                // Counts above 99 show as " 99+", and a count of zero hides the badge.
                if (count > 99) {
                    mRtvCount.setText(" 99+");
                } else {
                    mRtvCount.setText(count + "");
                }
            } else {
                mRtvCount.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Implemented by the host screen, which owns the full-screen container the X5 video view is
     * placed into.
     */
    public interface WebViewCallback {

        /**
		 * 视频或全屏播放
		 * 
		 * @param view
		 * @param callback
		 */
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        /**
		 * 隐藏视频或全屏播放(必须与onShowCustomView联合使用)
		 * 
		 */
        void onHideCustomView();
    }

    /*******************************************private class**************************************************************/
    private class xWebChromeClient extends WebChromeClient {
        /**
         * Forwards the web view's full-screen request to the host with the view and its callback
         * unchanged.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            if (mWebViewCallback != null) {
                mWebViewCallback.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mWebViewCallback != null) {
                mWebViewCallback.onHideCustomView();
            }
        }
    }

    // 视频链接用TBS播放器打开，其他链接跳转到网页页面
    private class MBaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link equal to the goods' videoUrl opens in the TBS player when the player can be
            // used, otherwise it loads in this web view. Every other link opens LoadHtmlActivity
            // with isFinish set to false.
            if (!TextUtils.isEmpty(url) && url.equals(mTakeAwayGoodsDetailBean.videoUrl)) {
                if (TbsVideo.canUseTbsPlayer(mContext.getApplicationContext())) {
                    TbsVideo.openVideo(mContext.getApplicationContext(), url);
                } else {
                    view.loadUrl(url);
                }
            } else {
                mContext.startActivity(new Intent(mContext, LoadHtmlActivity.class).putExtra("url", url)
                                                                                   .putExtra("isFinish",
                                                                                           false));
            }
            // Always returns true, so the web view never follows a link by itself; only the
            // explicit loadUrl above navigates it.
            return true;
        }
    }

    /**
     * onFoodAdd gets a two-element array with the buy button's window position for an add, and
     * null for a reduce.
     */
    public interface Callback {
        public void onFoodAdd(int[] start_location);
    }
}
