/*
 * Renders each row of a goods list for a promotion: the name, a struck-through original price
 * range, the discounted price range, a discount label in 折 units, the usable voucher range, an
 * image, a selection check and a promotion tag. The discount mode, discount value, voucher
 * percentage and voucher cap passed to the constructor feed the getDiscountPrice,
 * getDiscountPercent and getVoucherPrice helpers. amendCashcoupon then keeps each voucher figure
 * at least 0.01 below the price it applies to. Clicking a row flips the item's showEdit flag and
 * calls the selection callback. In advanced mode the specification button hands the item to the
 * second callback, and convert writes computed defaults into empty SKU fields, changing the list
 * items themselves.
 */
package com.normelin.ui.activities.stores.promotion;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;

import java.util.List;

public class PromotionActiveGoodsAdapter extends BaseQuickAdapter<PromotionActiveGoodResponse.GoodsBean, BaseViewHolder> {
    /**
     * Told through selectNum after every selection toggle; while it is null, toggles happen
     * without any notice.
     */
    private IselectCallBack iselectCallBack;
    private CreatePromotionActiveGoodsListCallback createPromotionActiveGoodsListCallback;
    /**
     * Decides tvVoucher's final visibility over whatever text was built. In advanced mode it also
     * decides whether empty cash coupons get a default.
     */
    private boolean voucherUseable = true;
    //商品统一库存
    private String wholeStock;
    /**
     * When true, rows are disabled and every SKU's stored values count in the range passes, not
     * only cells marked edited. Advanced-mode defaults are also not filled.
     */
    private boolean isCheck = false;
    //优惠券优惠比例
    private double voucherDiscount = 0;
    /**
     * Upper bound applied to every computed or stored voucher amount. Empty or null means there is
     * no cap.
     */
    private String voucherMaxPrice = "";

    //优惠方式
    private int discountMode = 0;
    //0:原价格；1：新价格；2：折扣

    //优惠值
    private String discountValue;
    /**
     * Hides the select check, shows the specification button, ignores row clicks and turns on
     * default filling in convert.
     */
    private boolean isAdvancedSet;


    /**
     * Leaves wholeStock null, so advanced-mode stock defaults fall back to "0". A non-numeric
     * voucherDiscount makes Double.parseDouble throw NumberFormatException.
     */
    public PromotionActiveGoodsAdapter(boolean voucherUseable, List<PromotionActiveGoodResponse.GoodsBean> goodsList, boolean isCheck, boolean isAdvancedSet, int discountMode, String discountValue, String voucherDiscount, String voucherMaxPrice) {
        super(R.layout.item_goods_active_promotion, goodsList);
        this.isAdvancedSet = isAdvancedSet;
        this.voucherUseable = voucherUseable;
        this.isCheck = isCheck;
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        if (!TextUtils.isEmpty(voucherDiscount)) {
            this.voucherDiscount = Double.parseDouble(voucherDiscount);
        }
        this.voucherMaxPrice = voucherMaxPrice;
    }

    /**
     * Same as the other constructor, but it also takes the shared stock used as the default for
     * empty SKU stock. Note that isCheck comes before the list here.
     */
    public PromotionActiveGoodsAdapter(boolean voucherUseable, boolean isCheck, List<PromotionActiveGoodResponse.GoodsBean> goodsList, boolean isAdvancedSet, int discountMode, String discountValue, String voucherDiscount, String voucherMaxPrice, String wholeStock) {
        super(R.layout.item_goods_active_promotion, goodsList);
        this.isAdvancedSet = isAdvancedSet;
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        this.wholeStock = wholeStock;
        this.isCheck = isCheck;
        this.voucherUseable = voucherUseable;
        if (!TextUtils.isEmpty(voucherDiscount)) {
            this.voucherDiscount = Double.parseDouble(voucherDiscount);
        }
        this.voucherMaxPrice = voucherMaxPrice;
    }

    //获取优惠折扣
    private double getDiscountPercent(double price, double discountPrice) {
        // Returns price divided by discountPrice. Callers pass (discounted, original), so (80,
        // 100) gives 0.8. A zero divisor gives 0, and the result is capped at 1.
        if (discountPrice == 0) return 0;
        double discountPercent = price / discountPrice;
        return discountPercent > 1 ? 1 : discountPercent;
    }

    /**
     * Works out the ratio from the mode alone. Mode 0 gives 0. Mode 1 treats discountValue as the
     * new price, so 80 on a price of 100 gives 0.8. Mode 2 treats it as a percent, so 85 gives
     * 0.85. Other modes give 0, and the result is capped at 1.
     */
    private double getDiscountPercent(double price) {
        double discountPercent = 0;
        switch (discountMode) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(discountValue) && price > 0) {
                    discountPercent = Double.parseDouble(discountValue) / price;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(discountValue)) {
                    discountPercent = Double.parseDouble(discountValue) / 100;
                }
                break;
        }
        return discountPercent >= 1 ? 1 : discountPercent;
    }

    /**
     * 获取优惠后价格
     */
    private double getDiscountPrice(String price) {
        // An empty price counts as 0. Mode 0 keeps the price, mode 1 uses discountValue as the new
        // price, and mode 2 scales the price by discountValue percent. For example, "100" with
        // mode 2 and value 85 gives 85. Unlike the double overload, nothing is rounded here.
        double discountPrice = 0;
        double priceDouble = 0;
        if (!TextUtils.isEmpty(price)) {
            priceDouble = Double.parseDouble(price);
        }
        switch (discountMode) {
            case 0:
                discountPrice = priceDouble;
                break;
            case 1:
                if (!TextUtils.isEmpty(discountValue)) {
                    discountPrice = Double.parseDouble(discountValue);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(discountValue) && !TextUtils.isEmpty(price)) {
                    discountPrice = priceDouble * (Double.parseDouble(discountValue) / 100);
                }
                break;
        }
        // A fixed new price above the original is cut back to the original, so the discount never
        // raises the price.
        if (discountPrice > priceDouble) {
            discountPrice = priceDouble;
        }
        // The 0.01 floor is applied after the cap, so a zero or empty price still returns 0.01.
        if (discountPrice < 0.01) {
            discountPrice = 0.01;
        }
        return discountPrice;
    }

    /**
     * Same mode rules as the String overload, but the result is passed through AppTools.round to
     * two places before the 0.01 floor.
     */
    private double getDiscountPrice(double price) {
        double discountPrice = 0;
        switch (discountMode) {
            case 0:
                discountPrice = price;
                break;
            case 1:
                if (!TextUtils.isEmpty(discountValue)) {
                    discountPrice = Double.parseDouble(discountValue);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(discountValue)) {
                    discountPrice = price * (Double.parseDouble(discountValue) / 100);
                }
                break;
        }
        if (discountPrice > price) {
            discountPrice = price;
        }
        discountPrice = AppTools.round(discountPrice, 2);
        if (discountPrice < 0.01) {
            discountPrice = 0.01;
        }
        return discountPrice;
    }

    /**
     * 获取可用代金券金额
     */
    private double getVoucherPrice(double currentPrice) {
        // The voucher is the given price times voucherDiscount percent, formatted through
        // AppTools.doubleFormatMoney and parsed back. For example, 80 at 10% gives 8. It is 0 when
        // either factor is not positive.
        double voucherPrice = 0;
        if (currentPrice > 0 && voucherDiscount > 0) {
            voucherPrice = Double.parseDouble(AppTools.doubleFormatMoney(currentPrice * (voucherDiscount / 100)));
        }
        // The cap replaces a larger amount, so 8 with a cap of "5" returns 5.
        if (!TextUtils.isEmpty(voucherMaxPrice)) {
            double maxPrice = Double.parseDouble(voucherMaxPrice);
            if (voucherPrice <= maxPrice) {
                return voucherPrice;
            } else {
                return maxPrice;
            }
        }
        return voucherPrice;
    }

    /**
     * Fills the row in three layers, where each later source overrides the earlier one. First come
     * values derived from the item-level price. Next, a first SKU pass derives values from spec
     * prices. Then stored per-SKU discount prices and cash coupons override them. After that the
     * labels and click handlers are set, and in advanced mode empty SKU fields are filled.
     */
    @Override
    protected void convert(BaseViewHolder helper, final PromotionActiveGoodResponse.GoodsBean item) {
        if (!TextUtils.isEmpty(item.getSkuName())) {
            helper.setText(R.id.tv_name, item.getSkuName());
        }
        //未优惠的原始价格
        TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
        //可用代金券
        TextView tvVoucher = (TextView) helper.getView(R.id.tvVoucher);
        //设置优惠折扣
        TextView tvDiscount = (TextView) helper.getView(R.id.tv_inventory);
        //原始价格删除线
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //优惠后价格
        TextView tvCurrentPrice = (TextView) helper.getView(R.id.tvCurrentPrice);
        //原始价格
        double minImportPrice = 0;
        // Each min/max pair starts at 0. Without an item price or any usable spec, the labels show
        // 0-based values.
        double maxImportPrice = 0;
        //折扣百分比
        double minDiscountPercent = 0;
        double maxDiscountPercent = 0;
        //优惠后价格
        double minCurrentPrice = 0;
        double maxCurrentPrice = 0;
        //代金券
        double minVoucherPrice = 0;
        double maxVoucherPrice = 0;

        List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicssList = item.getSkuSpecicss();
        //获取商品在设置中原始价格区间
        if (!TextUtils.isEmpty(item.getPrice())) {
            // The item-level price seeds min and max with the same value, so a goods item without
            // specs shows a single price. The voucher is based on the discounted price, not the
            // original.
            double discountPrice = getDiscountPrice(item.getPrice());
            minDiscountPercent = getDiscountPercent(Double.parseDouble(item.getPrice()));
            maxDiscountPercent = getDiscountPercent(Double.parseDouble(item.getPrice()));
            minVoucherPrice = getVoucherPrice(discountPrice);
            maxVoucherPrice = getVoucherPrice(discountPrice);
            // Keeps the voucher at least 0.01 below the discounted price.
            minVoucherPrice = amendCashcoupon(minVoucherPrice, discountPrice);
            maxVoucherPrice = amendCashcoupon(maxVoucherPrice, discountPrice);
            minImportPrice = Double.parseDouble(item.getPrice());
            minCurrentPrice = discountPrice;
            maxImportPrice = minImportPrice;
            maxCurrentPrice = minCurrentPrice;
        }
        //设置原始价格区间
        if (skuSpecicssList != null) {
            // index counts every spec, including skipped ones. So seeding happens only if the
            // first spec has a price; otherwise later specs are compared against the item-level
            // seed. If that seed is 0, minImportPrice stays 0.
            int index = 0;//记录当前循环次数
            for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss1 : skuSpecicssList) {
                index++;
                if (TextUtils.isEmpty(skuSpecicss1.getPrice())) {
                    continue;
                }
                double skuPriceDouble = Double.parseDouble(skuSpecicss1.getPrice());
                // This is the discounted price over the spec price. For example, 100 in mode 1
                // with value 80 gives 0.8.
                double discountPercentRandom = getDiscountPercent(getDiscountPrice(skuPriceDouble), skuPriceDouble);
                if (index == 1) {
                    minCurrentPrice = getDiscountPrice(skuPriceDouble);
                    maxCurrentPrice = getDiscountPrice(skuPriceDouble);
                    minVoucherPrice = getVoucherPrice(minCurrentPrice);
                    maxVoucherPrice = getVoucherPrice(maxCurrentPrice);
                    minVoucherPrice = amendCashcoupon(minVoucherPrice, minCurrentPrice);
                    maxVoucherPrice = amendCashcoupon(maxVoucherPrice, maxCurrentPrice);
                    minImportPrice = skuPriceDouble;
                    maxImportPrice = skuPriceDouble;
                    minDiscountPercent = discountPercentRandom;
                    maxDiscountPercent = discountPercentRandom;
                    continue;
                }
                // Because this is an else-if, one spec moves at most one end of the price range.
                // The discount percent range is tracked separately below.
                if (skuPriceDouble < minImportPrice) {
                    minCurrentPrice = getDiscountPrice(skuPriceDouble);
                    minVoucherPrice = getVoucherPrice(minCurrentPrice);
                    minVoucherPrice = amendCashcoupon(minVoucherPrice, minCurrentPrice);
                    minImportPrice = skuPriceDouble;
                } else if (skuPriceDouble > maxImportPrice) {
                    maxCurrentPrice = getDiscountPrice(skuPriceDouble);
                    maxVoucherPrice = getVoucherPrice(maxCurrentPrice);
                    maxVoucherPrice = amendCashcoupon(maxVoucherPrice, maxCurrentPrice);
                    maxImportPrice = skuPriceDouble;
                }
                if (discountPercentRandom > maxDiscountPercent) {
                    maxDiscountPercent = discountPercentRandom;
                } else if (discountPercentRandom < minDiscountPercent) {
                    minDiscountPercent = discountPercentRandom;
                }
            }

            //设置优惠后价格区间
            int index1 = 0;
            // Only specs with both prices that are either edited cells or shown under isCheck take
            // part. Their stored discount price replaces the derived current price, percent and
            // voucher ranges. The same first-index rule applies as in the earlier pass.
            for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss1 : skuSpecicssList) {
                index1++;
                if (TextUtils.isEmpty(skuSpecicss1.getDiscountPrice()) || TextUtils.isEmpty(skuSpecicss1.getPrice()) ||
                        (!isCheck && !skuSpecicss1.isCellEdited())) {
                    continue;
                }
                double skuDiscountPriceDouble = Double.parseDouble(skuSpecicss1.getDiscountPrice());
                // For example, 85 over 100 gives 0.85. A stored price above the original is capped
                // to a ratio of 1.
                double discountPercent = skuDiscountPriceDouble / Double.parseDouble(skuSpecicss1.getPrice());
                if (discountPercent > 1) {
                    discountPercent = 1;
                }
                if (index1 == 1) {
                    minVoucherPrice = getVoucherPrice(skuDiscountPriceDouble);
                    maxVoucherPrice = getVoucherPrice(skuDiscountPriceDouble);
                    minVoucherPrice = amendCashcoupon(minVoucherPrice, skuDiscountPriceDouble);
                    maxVoucherPrice = amendCashcoupon(maxVoucherPrice, skuDiscountPriceDouble);
                    minCurrentPrice = skuDiscountPriceDouble;
                    maxCurrentPrice = skuDiscountPriceDouble;
                    minDiscountPercent = discountPercent;
                    maxDiscountPercent = discountPercent;
                    continue;
                }
                if (discountPercent > maxDiscountPercent) {
                    maxDiscountPercent = discountPercent;
                } else if (discountPercent < minDiscountPercent) {
                    minDiscountPercent = discountPercent;
                }
                if (skuDiscountPriceDouble < minCurrentPrice) {
                    minVoucherPrice = getVoucherPrice(skuDiscountPriceDouble);
                    minVoucherPrice = amendCashcoupon(minVoucherPrice, skuDiscountPriceDouble);
                    minCurrentPrice = skuDiscountPriceDouble;
                    continue;
                } else if (skuDiscountPriceDouble > maxCurrentPrice) {
                    maxVoucherPrice = getVoucherPrice(skuDiscountPriceDouble);
                    maxVoucherPrice = amendCashcoupon(maxVoucherPrice, skuDiscountPriceDouble);
                    maxCurrentPrice = skuDiscountPriceDouble;
                }
            }


            //设置代金券价格区间
            int index2 = 0;
            // Stored cash coupons replace the voucher range built so far. The cap check runs after
            // every spec, so both ends never exceed voucherMaxPrice.
            for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss1 : skuSpecicssList) {
                index2++;
                if (TextUtils.isEmpty(skuSpecicss1.getCashCoupon()) || (!isCheck && !skuSpecicss1.isCellEdited())) {
                    continue;
                }
                double currentVoucherPriceDouble = Double.parseDouble(skuSpecicss1.getCashCoupon());
                if (index2 == 1) {
                    minVoucherPrice = currentVoucherPriceDouble;
                    maxVoucherPrice = currentVoucherPriceDouble;
                } else {
                    if (currentVoucherPriceDouble > maxVoucherPrice) {
                        maxVoucherPrice = currentVoucherPriceDouble;
                    } else if (currentVoucherPriceDouble < minVoucherPrice) {
                        minVoucherPrice = currentVoucherPriceDouble;
                    }
                }
                if (!TextUtils.isEmpty(voucherMaxPrice)) {
                    double maxVoucherPriceDouble = Double.parseDouble(voucherMaxPrice);
                    if (maxVoucherPriceDouble < minVoucherPrice) {
                        minVoucherPrice = maxVoucherPriceDouble;
                    }
                    if (maxVoucherPriceDouble < maxVoucherPrice) {
                        maxVoucherPrice = maxVoucherPriceDouble;
                    }
                }
            }
        }
        //设置价格区间
        if (minImportPrice != maxImportPrice && maxImportPrice > minImportPrice && minImportPrice > 0) {
            tvPrice.setText("¥" + minImportPrice + "~" + maxImportPrice);
        } else {
            tvPrice.setText("¥" + minImportPrice);
        }
        //设置代金券区间
        StringBuilder cashCouponStr = new StringBuilder();
        // A positive min prints "可用代金券8.0", plus "~12.0" when the max is larger. A zero min is
        // shown only together with a larger max. 元 is appended after the builder is checked for
        // content.
        if (minVoucherPrice > 0) {
            cashCouponStr.append("可用代金券");
            cashCouponStr.append(minVoucherPrice);
            if (maxVoucherPrice > minVoucherPrice) {
                cashCouponStr.append("~" + maxVoucherPrice);
            }
        } else if (minVoucherPrice == 0 && maxVoucherPrice > minVoucherPrice) {
            cashCouponStr.append("可用代金券");
            cashCouponStr.append(minVoucherPrice);
            cashCouponStr.append("~" + maxVoucherPrice);
        }
        if (!TextUtils.isEmpty(cashCouponStr.toString())) {
            cashCouponStr.append("元");
            tvVoucher.setText(cashCouponStr.toString());
            tvVoucher.setVisibility(View.VISIBLE);
        } else {
            tvVoucher.setText("");
            tvVoucher.setVisibility(View.GONE);
        }
        // This overrides the visibility set just above, so with voucherUseable true the view stays
        // visible even when its text was cleared.
        if (voucherUseable) {
            tvVoucher.setVisibility(View.VISIBLE);
        } else {
            tvVoucher.setVisibility(View.GONE);
        }
        //设置优惠后价格区间
        if (minCurrentPrice != maxCurrentPrice) {
            // Both ends are rounded to two places for display. The range form is used whenever the
            // two values differ.
            tvCurrentPrice.setText("¥" + AppTools.round(minCurrentPrice, 2) + "~" + AppTools.round(maxCurrentPrice, 2));
        } else {
            tvCurrentPrice.setText("¥" + AppTools.round(minCurrentPrice, 2));
        }
        //设置折扣
        StringBuilder discountStr = new StringBuilder();
        // The ratio is scaled to 折 units, so 0.85 becomes 8.5. The min is shown only if it is
        // positive, and the max is appended only when it lies above the min and no higher than 10.
        minDiscountPercent = AppTools.round(minDiscountPercent * 10, 1);
        maxDiscountPercent = AppTools.round(maxDiscountPercent * 10, 1);
        if (minDiscountPercent > 0) {
            discountStr.append(minDiscountPercent);
        }
        if (maxDiscountPercent > 0 && maxDiscountPercent <= 10 && maxDiscountPercent > minDiscountPercent) {
            if (minDiscountPercent > 0) {
                discountStr.append("~");
            }
            discountStr.append(maxDiscountPercent);
        }
        if (!TextUtils.isEmpty(discountStr.toString())) {
            discountStr.append("折");
            tvDiscount.setText(discountStr.toString());
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        // Captured as final so the row click handler can update the same check image.
        final ImageView checkSelect = helper.getView(R.id.checkSelect);
        if (isAdvancedSet) {
            checkSelect.setVisibility(View.GONE);
        } else {
            checkSelect.setVisibility(View.VISIBLE);
        }

        ImageView imageView = helper.getView(R.id.iv_goodimg);
        // The image is requested only for a non-empty URL, display option set 2.
        if (!AppTools.isEmpty(item.getSkuImg())) {
            ImageLoader.getInstance().displayImage(item.getSkuImg(), imageView,
                    ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        }

        // The check image reflects item.showEdit on each bind, so selections survive recycling.
        helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);

        // Rows are disabled when isCheck is on and re-enabled otherwise, because recycled views
        // keep the previous state.
        if (isCheck) {
            helper.convertView.setEnabled(false);
        } else {
            helper.convertView.setEnabled(true);
        }

        //根据促销活动显示标签
        helper.getView(R.id.tv_tag).setVisibility(item.isIncludePromotion() ? View.VISIBLE : View.GONE);

        //点击切换商品选中状态
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advanced mode ignores row clicks. Items already in a promotion show a toast
                // instead of being toggled.
                if (isAdvancedSet) {
                    return;
                }
                if (item.isIncludePromotion()) {
                    ToastUtil.show("该商品正在促销活动中，请选择其他商品！");
                    return;
                }
                // Flips the item's flag and updates only this row's image directly, without
                // notifying the adapter, then tells the selection callback.
                item.showEdit = !item.showEdit;
                checkSelect.setImageResource(item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });

        TextView tvSetSpecification = helper.getView(R.id.tvSetSpecification);
        tvSetSpecification.setVisibility(isAdvancedSet ? View.VISIBLE : View.GONE);
        // Hands the bound item to the specification callback; if none is set, the tap does
        // nothing.
        tvSetSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createPromotionActiveGoodsListCallback != null) {
                    createPromotionActiveGoodsListCallback.toSetSpecification(item);
                }
            }
        });
        // Writes defaults only into empty SKU fields. Because the item is modified, values written
        // on the first bind persist into later binds. For example, price 100 in mode 2 with value
        // 80 and a 10% voucher gives a discount price of 80 and a cash coupon of 8.
        if (isAdvancedSet && item.getSkuSpecicss().size() > 0 && !isCheck) {
            for (PromotionActiveGoodResponse.SkuSpecicss skuSpecicss : item.getSkuSpecicss()) {
                if (TextUtils.isEmpty(skuSpecicss.getPrice())) {
                    continue;
                }
                double discountPriceDouble = AppTools.round(getDiscountPrice(Double.parseDouble(skuSpecicss.getPrice())), 2);
                double voucherPriceDouble = AppTools.round(getVoucherPrice(discountPriceDouble), 2);
                if (AppTools.isEmpty(skuSpecicss.getDiscountPrice())) {
                    skuSpecicss.setDiscountPrice("" + discountPriceDouble);
                } else {
                    // When a discount price is already stored, the voucher is based on that stored
                    // price instead of the derived one.
                    voucherPriceDouble = AppTools.round(getVoucherPrice(Double.parseDouble(skuSpecicss.getDiscountPrice())), 2);
                }
                // The 0.01 margin is checked against the derived discount price even when a
                // different stored discount price was used for the voucher.
                if (discountPriceDouble - voucherPriceDouble <= 0.01) {
                    voucherPriceDouble = AppTools.douSubDou(discountPriceDouble, 0.01);
                }
                if (AppTools.isEmpty(skuSpecicss.getCashCoupon()) && voucherUseable) {
                    skuSpecicss.setCashCoupon("" + voucherPriceDouble);
                }
                // Empty stock takes the shared wholeStock when one was given, otherwise "0".
                if (AppTools.isEmpty(skuSpecicss.getStock())) {
                    if (!TextUtils.isEmpty(wholeStock)) {
                        skuSpecicss.setStock(wholeStock);
                    } else {
                        skuSpecicss.setStock("0");
                    }
                }
                if (AppTools.isEmpty(skuSpecicss.getMinPrice())) {
                    // The minimum price is the derived discount price less the default voucher,
                    // computed through AppTools.douSubDou.
                    skuSpecicss.setMinPrice("" + AppTools.douSubDou(discountPriceDouble, voucherPriceDouble));
                }
            }
        }
    }

    /**
     * 修正代金券金额
     */
    private double amendCashcoupon(double cashCoupon, double discountPrice) {
        // A voucher that comes within 0.01 of the price, or goes above it, is replaced by the
        // price minus 0.01 from AppTools.douSubDou. A smaller voucher is returned unchanged.
        double amendCashcoupon = cashCoupon;
        if ((discountPrice - amendCashcoupon) <= 0.01) {
            amendCashcoupon = AppTools.douSubDou(discountPrice, 0.01);
        }
        return amendCashcoupon;
    }

    /**
     * Can be set at any time; it is read on each click, not at bind time.
     */
    public void setIselectCallBack(IselectCallBack iselectCallBack) {
        this.iselectCallBack = iselectCallBack;
    }

    /**
     * Read each time the specification button is tapped, so it may be set after binding.
     */
    public void setCreatePromotionActiveGoodsListCallback(CreatePromotionActiveGoodsListCallback createPromotionActiveGoodsListCallback) {
        this.createPromotionActiveGoodsListCallback = createPromotionActiveGoodsListCallback;
    }

    /**
     * Implemented by the host to open per-specification settings for a goods item when
     * tvSetSpecification is tapped.
     */
    public interface CreatePromotionActiveGoodsListCallback {
        void toSetSpecification(PromotionActiveGoodResponse.GoodsBean item);
    }


}
