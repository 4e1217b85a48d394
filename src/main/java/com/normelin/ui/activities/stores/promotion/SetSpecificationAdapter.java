/*
 * Adapter that fills one list row per promotion SKU, showing its price, discount price, cash
 * coupon, final settlement price and activity stock, and writes each computed value back onto the
 * SkuSpecicss item so the item holds what the row shows. When a row is bound, values are either
 * taken from the item or worked out from the adapter-wide discount and voucher settings. The
 * item's stored values win only when isCreate is 2 or the item is flagged as edited or inputted.
 * Tapping a field asks the host, through ShowInputDialogCallback, for a new value. The
 * ComputeCallback then checks it against the other fields, recomputes them and marks the item
 * inputted so later rebinds keep the entry.
 */
package com.normelin.ui.activities.stores.promotion;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse.SkuSpecicss;

import java.util.List;

public class SetSpecificationAdapter extends BaseQuickAdapter<SkuSpecicss, BaseViewHolder> {
    /**
     * Supplied by the host via setShowInputDialogCallback; while it is null, tapping any field
     * opens no dialog.
     */
    ShowInputDialogCallback showInputDialogCallback;
    /**
     * Activity stock shown for any SKU that has no stock of its own, or whose stock has not been
     * edited; null or empty becomes "" in the constructor.
     */
    private String wholeStock = "";
    /**
     * Prefix joined to each SKU's own name with "+" in the name column.
     */
    private String skuName = "";
    /**
     * The value 2 disables the four editable fields and makes convert keep the item's stored
     * discount, coupon and stock instead of recomputing them.
     */
    private int isCreate = 0;
    /**
     * Selects how getDiscountPrice derives a default: 0 keeps the price, 1 treats discountValue as
     * a fixed price, 2 treats it as a percentage of the price.
     */
    private int discountMode = 0;
    private String discountValue = "";
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    /**
     * When false, coupons are forced to zero and the coupon field refuses editing.
     */
    private boolean voucherUseable = true;

    public SetSpecificationAdapter(int isCreate, List<SkuSpecicss> list, int discountMode, String discountValue, boolean voucherUseable, String voucherDiscount, String voucherMaxPrice, String wholeStock, String skuName) {
        super(R.layout.item_privilege_set_specification, list);
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        this.voucherDiscount = voucherDiscount;
        this.voucherMaxPrice = voucherMaxPrice;
        this.wholeStock = wholeStock;
        if (AppTools.isEmpty(wholeStock)) {
            this.wholeStock = "";
        }
        this.skuName = skuName;
        this.isCreate = isCreate;
        this.voucherUseable = voucherUseable;
    }

    /**
     * Coupon is discountPercent percent of the price, capped at maxPrice when one is given.
     * Example: price 50, percent "10", max "3" gives 5, capped to 3. A non-positive price or empty
     * percent gives 0.
     */
    private double getVoucherPrice(double price, String discountPercent, String maxPrice) {
        double voucher = 0.0d;
        if (price > 0.0d && !TextUtils.isEmpty(discountPercent)) {
            voucher = (price * Double.parseDouble(discountPercent)) / 100.0d;
        }
        if (TextUtils.isEmpty(maxPrice)) {
            return voucher;
        }
        double max = Double.parseDouble(maxPrice);
        return voucher <= max ? voucher : max;
    }

    /**
     * Default discount price for a SKU when the user has not entered one. Any mode other than 0, 1
     * or 2, or an empty value in mode 1 or 2, yields 0, which the floor below lifts to 0.01.
     */
    private double getDiscountPrice(double price, int mode, String value) {
        double discounted;
        if (mode != 0) {
            if (mode == 1) {
                discounted = !TextUtils.isEmpty(value) ? Double.parseDouble(value) : 0.0d;
            } else {
                // Example: price 80, mode 2, value "75" gives 0.75 × 80 = 60.
                discounted = (mode == 2 && !TextUtils.isEmpty(value)) ? Double.parseDouble(value) / 100.0d * price : 0.0d;
            }
        } else {
            discounted = price;
        }
        // The result never exceeds the original price. With price 80, mode 1 and value "100", the
        // 100 is dropped and 80 is kept.
        if (!(discounted > price)) {
            price = discounted;
        }
        return price < 0.01d ? 0.01d : price;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final SkuSpecicss skuSpecicss) {
        double rawDiscountPrice;
        final TextView tvDiscountPrice = (TextView) baseViewHolder.getView(R.id.tvDiscountPrice);
        final TextView tvCashCoupon = (TextView) baseViewHolder.getView(R.id.tvCashCoupon);
        final TextView tvStock = (TextView) baseViewHolder.getView(R.id.tvStock);
        final TextView tvMinPrice = (TextView) baseViewHolder.getView(R.id.tvMinPrice);
        // These fields are only disabled here, never re-enabled.
        if (2 == this.isCreate) {
            tvDiscountPrice.setEnabled(false);
            tvCashCoupon.setEnabled(false);
            tvStock.setEnabled(false);
            tvMinPrice.setEnabled(false);
        }
        double price;
        if (!TextUtils.isEmpty(skuSpecicss.getPrice())) {
            baseViewHolder.setText(R.id.ivPrice, skuSpecicss.getPrice());
            // Double.parseDouble throws NumberFormatException for a price that is not numeric; an
            // empty price counts as 0.
            price = Double.parseDouble(skuSpecicss.getPrice());
        } else {
            baseViewHolder.setText(R.id.ivPrice, "");
            price = 0.0d;
        }
        if (!TextUtils.isEmpty(skuSpecicss.getSkuName())) {
            if (!TextUtils.isEmpty(this.skuName)) {
                baseViewHolder.setText(R.id.ivName, this.skuName + "+" + skuSpecicss.getSkuName());
            } else {
                baseViewHolder.setText(R.id.ivName, this.skuName + skuSpecicss.getSkuName());
            }
        } else if (!TextUtils.isEmpty(this.skuName)) {
            baseViewHolder.setText(R.id.ivName, this.skuName);
        }
        if (!TextUtils.isEmpty(skuSpecicss.getDiscountPrice())) {
            // A stored discount price is used only for read-only rows or edited rows; otherwise it
            // is replaced by the mode-based default, so changing discountMode or discountValue and
            // rebinding refreshes unedited rows.
            rawDiscountPrice = (this.isCreate == 2 || skuSpecicss.isCellEdited() || skuSpecicss.isInputted()) ? Double.parseDouble(skuSpecicss.getDiscountPrice()) : getDiscountPrice(price, this.discountMode, this.discountValue);
        } else {
            rawDiscountPrice = getDiscountPrice(price, this.discountMode, this.discountValue);
        }
        // Rounded to two places by AppTools.round and stored back as text, so the item and the
        // view always agree.
        double discountPrice = AppTools.round(rawDiscountPrice, 2);
        tvDiscountPrice.setText("" + discountPrice);
        skuSpecicss.setDiscountPrice("" + discountPrice);
        double cashCoupon;
        if (this.voucherUseable) {
            double coupon;
            // Keep a coupon value the user already entered; otherwise derive it from the voucher settings
            if (!TextUtils.isEmpty(skuSpecicss.getCashCoupon()) && (this.isCreate == 2 || skuSpecicss.isCellEdited() || skuSpecicss.isInputted())) {
                coupon = Double.parseDouble(skuSpecicss.getCashCoupon());
            } else {
                coupon = AppTools.round(getVoucherPrice(discountPrice, this.voucherDiscount, this.voucherMaxPrice), 2);
                // Keeps at least 0.01 to pay. Example: discount price 5 and a computed coupon of 5
                // give 4.99.
                if (coupon >= discountPrice) {
                    coupon = discountPrice - 0.01d;
                }
            }
            cashCoupon = AppTools.round(coupon, 2);
            skuSpecicss.setCashCoupon("" + cashCoupon);
        } else {
            // With vouchers off, the item's coupon is cleared to an empty string while the view
            // shows 0.0.
            skuSpecicss.setCashCoupon("");
            cashCoupon = 0.0d;
        }
        tvCashCoupon.setText("" + cashCoupon);
        double usedCoupon = cashCoupon;
        // The voucher cap is applied here only when the item already has a minimum price, for
        // example from a previous bind or an edit, and only if the cap is below the current
        // coupon.
        if (!TextUtils.isEmpty(skuSpecicss.getMinPrice()) && this.voucherUseable && !TextUtils.isEmpty(this.voucherMaxPrice)) {
            double maxCoupon = Double.parseDouble(this.voucherMaxPrice);
            if (maxCoupon < cashCoupon) {
                tvCashCoupon.setText("" + maxCoupon);
                skuSpecicss.setCashCoupon("" + maxCoupon);
                usedCoupon = maxCoupon;
            }
        }
        // Settlement price comes from AppTools.douSubDou on the discount price and the coupon
        // actually applied, then rounded. A negative result is raised to 0.01.
        double minPrice = AppTools.round(AppTools.douSubDou(discountPrice, usedCoupon), 2);
        if (minPrice < 0.0d) {
            minPrice = 0.01d;
        }
        tvMinPrice.setText("" + minPrice);
        skuSpecicss.setMinPrice("" + minPrice);
        // An item with an empty or null stock takes wholeStock; a non-empty stock is kept only for
        // read-only or edited rows, otherwise wholeStock overrides it.
        String stock = (skuSpecicss.getStock() == null || skuSpecicss.getStock().equals("")) ? this.wholeStock : (this.isCreate == 2 || skuSpecicss.isCellEdited() || skuSpecicss.isInputted()) ? skuSpecicss.getStock() : this.wholeStock;
        if (stock != null) {
            tvStock.setText(stock);
            skuSpecicss.setStock(stock);
        }
        tvDiscountPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SetSpecificationAdapter.this.showInputDialogCallback != null) {
                    // The field's current text seeds the dialog; 1 is the inputType passed for the
                    // money fields and 0 for stock, and the host decides what they mean.
                    SetSpecificationAdapter.this.showInputDialogCallback.showInputDialog(tvDiscountPrice.getText().toString(), 1, "折扣价", "请输入折扣价", new ComputeCallback() {
                        public void compute(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                double inputPrice = Double.parseDouble(value);
                                // Accepted only between 0.01 and the SKU's original price;
                                // otherwise a toast is shown and nothing changes.
                                if (inputPrice < 0.01d) {
                                    ToastUtil.show("折扣价不可低于0.01元");
                                } else if (inputPrice > price) {
                                    ToastUtil.show("折扣价不可高于我连优惠价");
                                } else {
                                    double coupon = SetSpecificationAdapter.this.getTextValue(tvCashCoupon);
                                    SetSpecificationAdapter.this.getTextValue(tvMinPrice);
                                    // Keeps the coupon shown and derives settlement from it. If
                                    // the coupon would leave less than 0.01, the coupon shrinks
                                    // instead: input 3 with coupon 5 gives coupon 2.99 and
                                    // settlement 0.01.
                                    double settlement = inputPrice - coupon;
                                    if (settlement < 0.01d) {
                                        settlement = 0.01d;
                                        coupon = inputPrice - 0.01d;
                                    }
                                    double roundedSettlement = AppTools.round(settlement, 2);
                                    tvDiscountPrice.setText("" + inputPrice);
                                    tvCashCoupon.setText("" + coupon);
                                    tvMinPrice.setText("" + roundedSettlement);
                                    // The coupon is written to the item only when vouchers are
                                    // enabled, though the view is updated either way.
                                    if (SetSpecificationAdapter.this.voucherUseable) {
                                        skuSpecicss.setCashCoupon("" + coupon);
                                    }
                                    skuSpecicss.setDiscountPrice("" + inputPrice);
                                    skuSpecicss.setMinPrice("" + roundedSettlement);
                                    // Marking the item inputted makes the next convert keep these
                                    // values rather than recompute them.
                                    skuSpecicss.setInputted(true);
                                }
                            }
                        }
                    });
                }
            }
        });
        tvCashCoupon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With vouchers disabled the field shows a toast instead of a dialog.
                if (!SetSpecificationAdapter.this.voucherUseable) {
                    ToastUtil.show("您尚未开启使用代金券，不可编辑");
                } else if (SetSpecificationAdapter.this.showInputDialogCallback != null) {
                    SetSpecificationAdapter.this.showInputDialogCallback.showInputDialog(tvCashCoupon.getText().toString(), 1, "可用代金券", "请输入可用代金券", new ComputeCallback() {
                        public void compute(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                double inputCoupon = Double.parseDouble(value);
                                double currentDiscount = SetSpecificationAdapter.this.getTextValue(tvDiscountPrice);
                                SetSpecificationAdapter.this.getTextValue(tvMinPrice);
                                // Settlement is the current discount price minus the entered
                                // coupon. A coupon leaving under 0.01 is cut to the largest usable
                                // amount: discount 10 and coupon 12 give coupon 9.99 and
                                // settlement 0.01, with a toast naming 9.99.
                                double settlement = currentDiscount - inputCoupon;
                                if (settlement < 0.01d) {
                                    settlement = currentDiscount - 0.01d;
                                    double maxUsable = AppTools.round(settlement, 2);
                                    ToastUtil.show("当前代金券最大可用金额为" + maxUsable + "元");
                                    inputCoupon = maxUsable;
                                    settlement = 0.01d;
                                }
                                // An entry above the configured voucher maximum is rejected
                                // outright with a toast, leaving every field unchanged; this check
                                // runs after the clamp above.
                                if (!AppTools.isEmpty(SetSpecificationAdapter.this.voucherMaxPrice)) {
                                    double doubleFormatMoney = Double.parseDouble(AppTools.doubleFormatMoney(Double.parseDouble(SetSpecificationAdapter.this.voucherMaxPrice)));
                                    if (inputCoupon > doubleFormatMoney) {
                                        ToastUtil.show("您已设置代金券最大可用金额为" + doubleFormatMoney + "元");
                                        return;
                                    }
                                }
                                double roundedSettlement = AppTools.round(settlement, 2);
                                tvDiscountPrice.setText("" + currentDiscount);
                                tvCashCoupon.setText("" + inputCoupon);
                                tvMinPrice.setText("" + roundedSettlement);
                                skuSpecicss.setMinPrice("" + roundedSettlement);
                                skuSpecicss.setDiscountPrice("" + currentDiscount);
                                skuSpecicss.setCashCoupon("" + inputCoupon);
                                skuSpecicss.setInputted(true);
                            }
                        }
                    });
                }
            }
        });
        tvMinPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SetSpecificationAdapter.this.showInputDialogCallback != null) {
                    SetSpecificationAdapter.this.showInputDialogCallback.showInputDialog(tvMinPrice.getText().toString(), 1, "最终结算价", "请输入最终结算价", new ComputeCallback() {
                        public void compute(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                // Reads the coupon and discount price from the views, not the
                                // item, so unsaved view text drives the calculation.
                                double coupon = SetSpecificationAdapter.this.getTextValue(tvCashCoupon);
                                double currentDiscount = SetSpecificationAdapter.this.getTextValue(tvDiscountPrice);
                                double inputSettlement = Double.parseDouble(value);
                                double newDiscount = price;
                                // Below 0.01, settlement is forced to 0.01 and the discount price
                                // is rebuilt as coupon plus 0.01, ignoring the current discount
                                // price.
                                if (inputSettlement < 0.01d) {
                                    newDiscount = coupon + 0.01d;
                                    ToastUtil.show("最终结算价不可低于0.01元");
                                    inputSettlement = 0.01d;
                                } else {
                                    // A settlement above the current discount price is rejected
                                    // and nothing changes.
                                    if (inputSettlement > currentDiscount) {
                                        ToastUtil.show("最终结算价不可高于折扣价");
                                        return;
                                    }
                                    double total = coupon + inputSettlement;
                                    // When coupon plus settlement exceeds the original price, shrink the coupon instead
                                    if (total > currentDiscount && newDiscount < total) {
                                        coupon = newDiscount - inputSettlement;
                                    } else {
                                        newDiscount = total;
                                    }
                                }
                                // Only the coupon is rounded here; the discount price and
                                // settlement are stored as computed.
                                double roundedCoupon = AppTools.round(coupon, 2);
                                tvDiscountPrice.setText("" + newDiscount);
                                tvCashCoupon.setText("" + roundedCoupon);
                                tvMinPrice.setText("" + inputSettlement);
                                skuSpecicss.setMinPrice("" + inputSettlement);
                                skuSpecicss.setDiscountPrice("" + newDiscount);
                                skuSpecicss.setCashCoupon("" + roundedCoupon);
                                skuSpecicss.setInputted(true);
                            }
                        }
                    });
                }
            }
        });
        tvStock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SetSpecificationAdapter.this.showInputDialogCallback != null) {
                    SetSpecificationAdapter.this.showInputDialogCallback.showInputDialog(tvStock.getText().toString(), 0, "活动库存", "请输入活动库存", new ComputeCallback() {
                        public void compute(String value) {
                            // An entry starting with "0" only clears the field; the item's stock
                            // and its inputted flag are left as they were.
                            if (!TextUtils.isEmpty(value) && value.startsWith("0")) {
                                tvStock.setText("");
                            } else if (value != null) {
                                tvStock.setText(value);
                                skuSpecicss.setStock(value + "");
                                skuSpecicss.setInputted(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads a money field as a double: empty text gives 0, otherwise the number is passed through
     * AppTools.doubleFormatMoney and parsed again. Non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    private double getTextValue(TextView textView) {
        String trim = textView.getText().toString().trim();
        return TextUtils.isEmpty(trim) ? 0.0d : Double.parseDouble(AppTools.doubleFormatMoney(Double.parseDouble(trim)));
    }

    /**
     * Must be set for any field to open an input dialog; it can be replaced at any time, since
     * each click reads the current field.
     */
    public void setShowInputDialogCallback(ShowInputDialogCallback showInputDialogCallback) {
        this.showInputDialogCallback = showInputDialogCallback;
    }

    /**
     * Receives the text the user entered in the dialog; each field's implementation checks it and
     * updates the row's views and item.
     */
    public interface ComputeCallback {
        void compute(String value);
    }

    /**
     * Implemented by the host to show an input dialog. It gets the field's current text, an input
     * type (0 for stock, 1 for money), a title and a hint, and should pass the entered text to the
     * given ComputeCallback.
     */
    public interface ShowInputDialogCallback {
        void showInputDialog(String currentValue, int inputType, String title, String hint, ComputeCallback callback);
    }
}
