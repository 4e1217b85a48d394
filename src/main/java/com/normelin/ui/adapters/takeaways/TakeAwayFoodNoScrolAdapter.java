/*
 * Binds a list of takeaway goods into rows that show the image, name, description, prices,
 * discount and coupon badges, sales counts, and either a plus/minus stepper or a spec-select
 * button. Cart counts live in TakeAwayShopCartCache, keyed by the store id and the goods id. Each
 * row reads its count when it binds. Each row writes to the cache from its click handlers or from
 * the spec dialog, then redraws every row and notifies the callback. getMinPrice returns the row's
 * prices and, as a side effect, sets the holder's couponsPrice and the adapter-wide discount flag,
 * which setData reads right after the call. Every cache call uses whatever mStoreId holds, so
 * setStoreId belongs before rows bind or are clicked.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.roundview.RoundTextView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayFoodNoScrolAdapter extends RecyclerView.Adapter<TakeAwayFoodNoScrolAdapter.MyHolder> {

    /**
     * Null until a setData overload runs; getItemCount reports 0 in that state, so no row binds.
     */
    private List<GetTkotGoodsByClassResponse.Goods> mFoodList;
    private Context mContext;
    /**
     * Gets the tapped view's window coordinates on a successful add, and a change notice after
     * each add or minus.
     */
    private TakeAwayFoodAdapter.Callback mCallback;
    /**
     * Key for every TakeAwayShopCartCache read and write, and the store id handed to the spec
     * dialog.
     */
    private String mStoreId;
    /**
     * The row whose goods id, as a string, equals this value is drawn in the selected state.
     */
    private String goodId;
    private boolean isStoreClosed = false;
    /**
     * Adapter-wide, not per row. Each getMinPrice call rewrites it, so it only describes the goods
     * whose specs were passed to the most recent call.
     */
    private boolean isDiscountPriceAvaiable = false;

    public TakeAwayFoodNoScrolAdapter(Context context, TakeAwayFoodAdapter.Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
    }

    /**
     * Replaces the list and the closed flag together and redraws all rows.
     */
    public void setData(List<GetTkotGoodsByClassResponse.Goods> foodList, boolean isStoreClosed) {
        mFoodList = foodList;
        this.isStoreClosed = isStoreClosed;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the highlighted goods id and redraws all rows; the closed flag keeps
     * its previous value.
     */
    public void setData(List<GetTkotGoodsByClassResponse.Goods> foodList, String goodId) {
        mFoodList = foodList;
        this.goodId = goodId;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep their old enabled state until they rebind.
     */
    public void setStoreIsClosed(boolean isStoreClosed) {
        this.isStoreClosed = isStoreClosed;
    }

    @Override
    public TakeAwayFoodNoScrolAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // parent.
        return new TakeAwayFoodNoScrolAdapter.MyHolder(View.inflate(mContext, R.layout.item_take_away_food, null));
    }

    @Override
    public void onBindViewHolder(final TakeAwayFoodNoScrolAdapter.MyHolder holder, int position) {
        // Safe to index directly because getItemCount is derived from the same list.
        holder.setData(mFoodList.get(position));
    }

    @Override
    public int getItemCount() {
        return mFoodList == null ? 0 : mFoodList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private GetTkotGoodsByClassResponse.Goods foodBean;

        /**
         * Smallest positive coupon among the goods' specs. getMinPrice resets it to 0 before
         * recomputing.
         */
        private double couponsPrice = 0;

        ImageView goodsImageView;
        TextView tvGoodInventoryEmptyFlag;// 售罄标志
        ImageView minusImageView;
        ImageView addImageView;
        TextView countTextView;

        TextView descTextView;
        TextView priceTextView;
        TextView foodNameTextView;
        TextView mTvTagName;
        TextView monthSaleTextView;
        TextView goodNumTextView;
        TextView discountLimitTimeTextView;
        TextView couponsTextView;
        TextView originPriceTextView;

        RoundTextView specCountTextView;

        TextView selectSpecificationsTextView;

        RelativeLayout content;

        LinearLayout menuLinearLayout;
        TextView mZeroGiftDesc;

        TextView tv_price_tag;

        public MyHolder(View itemView) {
            super(itemView);
            goodsImageView = (ImageView) itemView.findViewById(R.id.iv_good_img);
            tvGoodInventoryEmptyFlag = itemView.findViewById(R.id.tv_good_inventory_empty_flag);
            addImageView = (ImageView) itemView.findViewById(R.id.iv_add);
            foodNameTextView = (TextView) itemView.findViewById(R.id.tv_food_name);
            priceTextView = (TextView) itemView.findViewById(R.id.tv_price);
            minusImageView = (ImageView) itemView.findViewById(R.id.iv_minus);
            countTextView = (TextView) itemView.findViewById(R.id.tv_count);
            descTextView = (TextView) itemView.findViewById(R.id.tv_desc);

            tv_price_tag = itemView.findViewById(R.id.tv_price_tag);

            specCountTextView = (RoundTextView) itemView.findViewById(R.id.tv_specifications_count);
            selectSpecificationsTextView = (TextView) itemView.findViewById(R.id.tv_select_specifications);
            menuLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            mTvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            monthSaleTextView = (TextView) itemView.findViewById(R.id.tv_month_sale);
            goodNumTextView = (TextView) itemView.findViewById(R.id.tv_good_num);
            originPriceTextView = (TextView) itemView.findViewById(R.id.tv_original_price);
            discountLimitTimeTextView = itemView.findViewById(R.id.tv_discount_limit_time);
            couponsTextView = itemView.findViewById(R.id.tv_coupons);
            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            itemView.findViewById(R.id.rl_content).setOnClickListener(this);
            addImageView.setOnClickListener(this);
            minusImageView.setOnClickListener(this);
            selectSpecificationsTextView.setOnClickListener(this);
            mZeroGiftDesc = itemView.findViewById(R.id.tv_zero_gift_desc);
        }

        /**
         * Fills every view of the row from one goods bean. Many views are both shown and hidden
         * across the branches, so a recycled row never keeps a previous item's state.
         */
        public void setData(GetTkotGoodsByClassResponse.Goods foodBean) {
            this.foodBean = foodBean;
            ImageLoader.getInstance().displayImage(foodBean.getMainPic(), goodsImageView,
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_takeout));
            HtmlUtil.setTextWithHtml(foodNameTextView, foodBean.getGoodsName());
            HtmlUtil.setTextWithHtml(descTextView, foodBean.getGoodsDesc());
            // Must run before the branches below: it sets couponsPrice and
            // isDiscountPriceAvaiable, which they read. Index 0 is the price shown, index 1 the
            // struck-through original.
            double[] minPrices = getMinPrice(foodBean.getSpeciList());
            originPriceTextView.setText("¥" + minPrices[1]);
            // ORs the flag into the existing ones, so repeated binds leave other paint flags
            // intact.
            originPriceTextView.getPaint().setFlags(originPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mZeroGiftDesc.setVisibility(foodBean.getIsFreeGoods() == 1 ? View.VISIBLE : View.GONE);
            mZeroGiftDesc.setText(foodBean.getFreeGoodsDesc());
            // With a usable discount price, the original is hidden only for free goods; without
            // one, it is hidden when the two prices are equal.
            if (isDiscountPriceAvaiable) {
                originPriceTextView.setVisibility(foodBean.getIsFreeGoods() == 1 ? View.GONE : View.VISIBLE);
                GetTkotGoodsByClassResponse.SaleInfo saleInfo = foodBean.getGoodsTimeLimitSaleInfo();
                if (saleInfo != null) {
                    discountLimitTimeTextView.setVisibility(View.VISIBLE);
                    // The sale's discount is divided by 10 before formatting; for example, 85
                    // becomes 8.5 and 80 becomes 8.0, which formatDiscount prints as "8".
                    String discount = formatDiscount(saleInfo.getDiscount() / 10D);
                    if (saleInfo.getLimitNum() > 0) {
                        // The wording depends on whether this good is already in the cart. With
                        // items in the cart, the limit minus the cart count is shown.
                        int cartCount = TakeAwayShopCartCache.getCount(
                                mStoreId,
                                foodBean.getGoodsid() + "");
                        String text = cartCount > 0 ? "还能优惠购买" : "每人限购";
                        // Example: a limit of 3 with 1 in the cart shows 2; with 5 in the cart,
                        // Math.max clamps it to 0 rather than showing -2.
                        int shownNum = cartCount > 0 ? Math.max(0, saleInfo.getLimitNum() - cartCount) : saleInfo.getLimitNum();
                        discountLimitTimeTextView.setText(" " + discount + "折 " + text + shownNum + "份");
                    } else {
                        discountLimitTimeTextView.setText(" " + discount + "折 ");
                    }
                } else {
                    // A discount price with no time-limited sale still keeps the original price
                    // visible.
                    originPriceTextView.setVisibility(View.VISIBLE);
                    discountLimitTimeTextView.setVisibility(View.GONE);
                }

            } else {
                // Example: a unit price of 9 and an offline price of 12 show a struck 12. If both
                // are 9, or the spec list is null so both are 0, no strike-through is shown.
                originPriceTextView.setVisibility(minPrices[0] == minPrices[1] ? View.GONE : View.VISIBLE);
                discountLimitTimeTextView.setVisibility(View.GONE);
            }

            if (couponsPrice > 0) {
                couponsTextView.setVisibility(View.VISIBLE);
                String text = " 代金券最高可抵扣" + couponsPrice + "元";
                // With several specs, couponsPrice is only the smallest coupon, so a suffix marks
                // the amount as a starting figure.
                if (foodBean.getSpeciList() != null && foodBean.getSpeciList().size() > 1) {
                    text = text + "起";
                }
                couponsTextView.setText(text);
            } else {
                couponsTextView.setVisibility(View.GONE);
            }

            // A tag id of -1 hides the tag; any other value shows the tag name with a color chosen
            // by setClassIcon.
            if (foodBean.getGoodstagid() != -1) {
                mTvTagName.setVisibility(View.VISIBLE);
                mTvTagName.setText(foodBean.goodsTagName);
                setClassIcon(foodBean.getGoodstagid(), mTvTagName);
            } else {
                mTvTagName.setVisibility(View.GONE);
            }
            monthSaleTextView.setText("月售" + foodBean.getMonthSlaesAmount() + "份");
            goodNumTextView.setText("赞" + foodBean.getLikeAmount());

            // A closed store hides and disables the add and spec buttons. The sold-out branch
            // below may also hide them, but it never re-shows them while the store is closed.
            addImageView.setImageResource(isStoreClosed ? R.drawable.icon_take_away_order_add_unable : R.drawable.icon_take_away_order_add);
            addImageView.setEnabled(!isStoreClosed);
            addImageView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
            selectSpecificationsTextView.setBackgroundResource(isStoreClosed ? R.drawable.bg_take_away_unselect_specifications : R.drawable.bg_take_away_select_specifications);
            selectSpecificationsTextView.setEnabled(!isStoreClosed);
            selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
            // Sums the inventory over all specs. A null bean or spec list leaves 0, which takes
            // the sold-out branch.
            int inventory = 0;
            if (foodBean != null && foodBean.getSpeciList() != null) {
                for (GetTkotGoodsByClassResponse.Spec speci : foodBean.getSpeciList()) {
                    inventory += speci.getInventory();
                }
            }
            // 售罄
            // 库存总数小于等于0，显示售罄状态。
            if (inventory <= 0) {
                tvGoodInventoryEmptyFlag.setVisibility(View.VISIBLE);
                menuLinearLayout.setVisibility(View.GONE);
                selectSpecificationsTextView.setVisibility(View.GONE);
                specCountTextView.setVisibility(View.GONE);
            } else {
                tvGoodInventoryEmptyFlag.setVisibility(View.GONE);
                // A single spec is added straight from the row's stepper. With several specs, the
                // row shows the select button and a badge with the total count instead.
                if (foodBean.getSpeciList() == null || foodBean.getSpeciList().size() == 1) {
                    menuLinearLayout.setVisibility(View.VISIBLE);
                    selectSpecificationsTextView.setVisibility(View.GONE);
                    specCountTextView.setVisibility(View.GONE);
                    setCount();
                } else {
                    menuLinearLayout.setVisibility(View.GONE);
                    selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
                    setSpecCount();
                }
            }
            // String concatenation of a double, so a price of 8 displays as "8.0".
            priceTextView.setText(minPrices[0] + "");
            // Reads the final visibility of the spec button, so it must stay after every branch
            // that sets it. The tag appears only for in-stock, multi-spec goods in an open store.
            tv_price_tag.setVisibility(selectSpecificationsTextView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Compares against the goods id turned into a string; an empty or null goodId leaves
            // every row unselected.
            if (!AppTools.isEmpty(goodId) && goodId.equals(foodBean.getGoodsid() + "")) {
                content.setSelected(true);
            } else {
                content.setSelected(false);
            }

        }
        /**
         * Prints whole values without a fraction, e.g. 8.0 gives "8", and keeps others as they
         * are, e.g. 8.5 gives "8.5".
         */
        private String formatDiscount(double value){
            int num = (int) value;
            if((num - value) == 0){
                return String.valueOf(num);
            }else{
                return String.valueOf(value);
            }
        }
        /**
         * Tag ids 1, 2 and 3 each map to a fixed color; every other id, including 0, uses the
         * custom tag color.
         */
        private void setClassIcon(int type, TextView textView) {
            switch (type) {
                case 1:
                    textView.setBackgroundResource(R.color.color_new);
                    break;
                case 2:
                    textView.setBackgroundResource(R.color.color_peppery);
                    break;
                case 3:
                    textView.setBackgroundResource(R.color.color_sign);
                    break;
                default:
                    textView.setBackgroundResource(R.color.color_custom_tag);
                    break;
            }
        }
        /**
         * Returns {current price, original price}. A spec with a usable discount pairs its
         * discount price with its unit price; otherwise it pairs its unit price with its offline
         * price.
         */
        private double[] getMinPrice(List<GetTkotGoodsByClassResponse.Spec> list) {
            couponsPrice = 0;
            isDiscountPriceAvaiable = false;
            double[] result = {0, 0};
            // A null list gives {0, 0} with no coupon and the discount flag cleared.
            if (list == null) {
                return result;
            }

            // The single-spec path takes its coupon as is, even when it is 0.
            if (list != null && list.size() == 1) {
                GetTkotGoodsByClassResponse.Spec bean = list.get(0);
                couponsPrice = bean.getCoupons();
                if (bean.isDiscountPriceUsable()) {
                    result[0] = bean.getDiscountPrice();
                    result[1] = bean.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else {
                    result[0] = bean.getUnitPrice();
                    result[1] = bean.getOfflinePrice();
                    isDiscountPriceAvaiable = false;
                }
                return result;
            }
            // The first spec seeds both minimums.
            double min = 0;
            double origineMin = 0;
            boolean first = true;
            // Any spec with a usable discount sets the flag to true, even if a different spec ends
            // up giving the lowest price.
            for (GetTkotGoodsByClassResponse.Spec bean : list) {
                double priceTemp = 0;
                double origineTemp = 0;
                if (bean.isDiscountPriceUsable()){
                    priceTemp = bean.getDiscountPrice();
                    origineTemp = bean.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                }else{
                    priceTemp = bean.getUnitPrice();
                    origineTemp = bean.getOfflinePrice();
                }

                if (first) {
                    first = false;
                    min = priceTemp;
                    origineMin = origineTemp;
                }
                // Each minimum is tracked on its own, so the two results can come from different
                // specs. Example: specs (discount 8, unit 10) and (unit 9, offline 9) give {8, 9}.
                min = Math.min(priceTemp, min);

                // Keeps the smallest coupon above zero. Example: coupons 5, 0 and 3 give 3, and 0
                // is ignored instead of winning.
                if (bean.getCoupons() > 0 && (couponsPrice == 0 || couponsPrice > bean.getCoupons())) {
                    couponsPrice = bean.getCoupons();
                }
                origineMin = Math.min(origineTemp, origineMin);
            }
            result[0] = min;
            result[1] =  origineMin;
            return result;
        }

        /**
         * Badge for multi-spec goods; it shows the count across all specs stored under this goods
         * id. Example: 150 displays " 99+" and 0 hides the badge.
         */
        private void setSpecCount() {
            int count = TakeAwayShopCartCache.getCount(mStoreId, String.valueOf(foodBean.getGoodsid()));
            if (count > 0) {
                specCountTextView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    specCountTextView.setText(" 99+");
                } else {
                    specCountTextView.setText(count + "");
                }
            } else {
                specCountTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Stepper for single-spec goods; the minus button and the count appear only while the cart
         * holds at least one.
         */
        private void setCount() {
            int count = TakeAwayShopCartCache.getCount(mStoreId, String.valueOf(foodBean.getGoodsid()));
            if (count > 0) {
                minusImageView.setVisibility(View.VISIBLE);
                countTextView.setVisibility(View.VISIBLE);
            } else {
                minusImageView.setVisibility(View.GONE);
                countTextView.setVisibility(View.GONE);
            }
            countTextView.setText(count + "");
        }

        /**
         * Returns the cache's result. onClick only redraws and notifies the callback when this is
         * true.
         */
        private boolean addFood() {
            return TakeAwayShopCartCache.addFood(mStoreId, createTakeAwayFood());
        }

        private void minusFood() {
            TakeAwayShopCartCache.minusFood(mStoreId, createTakeAwayFood());
        }

        /**
         * Builds the cart entry for a stepper click. Spec id, name, box fare and inventory are
         * filled only when the goods has exactly one spec. The two getMinPrice calls also rewrite
         * couponsPrice and the discount flag.
         */
        private TakeAwayFood createTakeAwayFood() {
            TakeAwayFood food = new TakeAwayFood();
            food.setLocatedClasses(foodBean.getLocatedClasses());
            food.setPrice(getMinPrice(foodBean.getSpeciList())[0]);
            food.setCommonPrice(getMinPrice(foodBean.getSpeciList())[1]);
            food.setGid(String.valueOf(foodBean.getGoodsid()));
            food.setGoodsName(foodBean.getGoodsName());
            setGoodsLimitInfo(food);
            if (foodBean != null && foodBean.getSpeciList().size() == 1) {
                GetTkotGoodsByClassResponse.Spec bean = foodBean.getSpeciList().get(0);
                food.setMeal_box_fare(bean.getMealBoxFare());
                food.setSpecificationsId(String.valueOf(bean.getGoodsspeciid()));
                food.setSpecificationsName(bean.getSpeciName());
                food.setInventory(bean.getInventory());
            }
            return food;
        }

        /**
         * Copies the time-limited sale's per-person limit, or -1 when the goods has no such sale.
         */
        private void setGoodsLimitInfo(TakeAwayFood food) {
            if(foodBean.getGoodsTimeLimitSaleInfo() != null){
                food.setLimitNum(foodBean.getGoodsTimeLimitSaleInfo().getLimitNum());
            }else{
                food.setLimitNum(-1);
            }
        }

        /**
         * Copies every spec into a list bean for the dialog, then shows it. The dialog's callback
         * builds a cart entry for the chosen spec and applies the add or minus.
         */
        private void showSelectSpecDialog() {
            final TakeawaySpecificationListBean listBean = new TakeawaySpecificationListBean();
            listBean.storeId = mStoreId;
            listBean.goodsId = foodBean.getGoodsid() + "";
            listBean.logo = foodBean.getMainPic();
            // Like the row, the dialog gets the lowest current price and the lowest original price
            // across all specs.
            listBean.price = getMinPrice(foodBean.getSpeciList())[0];
            listBean.origPrice = getMinPrice(foodBean.getSpeciList())[1];
            listBean.specifacationList = new ArrayList<>();
            if (foodBean != null && foodBean.getSpeciList() != null) {
                for (int i = 0; i < foodBean.getSpeciList().size(); i++) {
                    GetTkotGoodsByClassResponse.Spec spec = foodBean.getSpeciList().get(i);
                    TakeAwaySpecificationItemBean specificationItemBean = new TakeAwaySpecificationItemBean();
                    specificationItemBean.goodsid = foodBean.getGoodsid();
                    specificationItemBean.goodsspeciid = spec.getGoodsspeciid();
                    specificationItemBean.speciName = spec.getSpeciName();
                    specificationItemBean.inventory = spec.getInventory();
                    specificationItemBean.coupons = spec.getCoupons();
                    specificationItemBean.mealBoxFare = spec.getMealBoxFare();
                    specificationItemBean.unitPrice = spec.getUnitPrice();
                    specificationItemBean.offlinePrice = spec.getOfflinePrice();
                    specificationItemBean.discountPrice = spec.getDiscountPrice();
                    specificationItemBean.isDefaultSpeci = spec.getIsDefaultSpeci();
                    listBean.specifacationList.add(specificationItemBean);
                }
            }
            final TakeAwaySpecificationSelectDialog takeAwaySpecificationSelectDialog = new TakeAwaySpecificationSelectDialog(mContext, R.style.custom_dialog);
            // Captures the bean that was bound when the dialog opened. A later rebind of this
            // holder to other goods does not change what the dialog adds.
            final GetTkotGoodsByClassResponse.Goods currentFoodBean = foodBean;
            takeAwaySpecificationSelectDialog.setData(currentFoodBean != null ? currentFoodBean.getGoodsName() : "", listBean, new TakeAwaySpecificationSelectDialog.Callback() {
                @Override
                public void onSpecificationSelect(boolean isMinus, String specificationListBeanId, String name) {
                    if (currentFoodBean == null) return;
                    TakeAwayFood food = new TakeAwayFood();
                    food.setLocatedClasses(currentFoodBean.getLocatedClasses());
                    food.setGid(currentFoodBean.getGoodsid() + "");
                    food.setGoodsName(currentFoodBean.getGoodsName());
                    food.setSpecificationsId(specificationListBeanId);
                    food.setSpecificationsName(name);
                    setGoodsLimitInfo(food);
                    // Matches the chosen spec by its id as a string. If nothing matches, price,
                    // box fare and inventory stay at the new object's defaults.
                    for (GetTkotGoodsByClassResponse.Spec spec1 : currentFoodBean.getSpeciList()) {
                        if (String.valueOf(spec1.getGoodsspeciid()).equals(specificationListBeanId)) {
                            // The discount applies only when it is usable. Otherwise the common
                            // price is left unset.
                            if (spec1.isDiscountPriceUsable()) {
                                food.setPrice(spec1.getDiscountPrice());
                                food.setCommonPrice(spec1.getUnitPrice());
                            } else {
                                food.setPrice(spec1.getUnitPrice());
                            }
                            food.setMeal_box_fare(spec1.getMealBoxFare());
                            food.setInventory(spec1.getInventory());
                            break;
                        }
                    }
                    boolean isSuccess = false;
                    // Removal is counted as a success without checking the cache's result, so a
                    // minus always redraws and notifies.
                    if (isMinus) {
                        TakeAwayShopCartCache.minusFood(mStoreId + "", food);
                        isSuccess = true;
                    } else {
                        isSuccess = TakeAwayShopCartCache.addFood(mStoreId, food);
                    }
                    if (isSuccess) {
                        // Redraws every row, so the badges and steppers show the new cart counts.
                        notifyDataSetChanged();
                        if (mCallback != null) {
                            if (!isMinus) {
                                // Uses the spec button's window position, not the dialog's, as the
                                // point handed to onFoodAdd.
                                int location[] = new int[2];
                                selectSpecificationsTextView.getLocationInWindow(location);
                                mCallback.onFoodAdd(location);
                            }
                            mCallback.onFoodSelectChange();
                        }
                    }
                }
            });
            takeAwaySpecificationSelectDialog.show();
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The add and minus paths refresh the list and
            // the callback; the content area opens the detail screen; the spec button opens the
            // dialog.
            int id = v.getId();
            if (id == R.id.iv_add) {
                // An empty store id stops the add with a toast before the cache is touched.
                if (StringUtil.equals(mStoreId, "")) {
                    ToastUtil.show("自己店铺的商品不可以加入购物车");
                    return;
                }
                // Enterprise users are stopped with a toast before anything is written to the
                // cart.
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // The callback hears about the add only when the cache accepted it and a callback
                // was given.
                boolean isAdd = addFood();
                if (isAdd) {
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        int location[] = new int[2];
                        v.getLocationInWindow(location);
                        mCallback.onFoodAdd(location);
                        mCallback.onFoodSelectChange();
                    }
                }
            } else if (id == R.id.iv_minus) {
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // Unlike add, minus skips the empty-store check and always redraws and notifies.
                minusFood();
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onFoodSelectChange();
                }
            } else if (id == R.id.rl_content) {
                // Passes the goods id as a string and the current closed flag as extras to the
                // detail screen.
                mContext.startActivity(new Intent(mContext, TakeAwayFoodDetailActivity.class).putExtra("key_goods_id", String.valueOf(foodBean.getGoodsid())).putExtra("isStoreClosed", isStoreClosed));
            } else if (id == R.id.tv_select_specifications) {
                // Runs the same two checks as add, but in the opposite order, so the enterprise
                // toast takes precedence.
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                if (StringUtil.equals(mStoreId, "")) {
                    ToastUtil.show("自己店铺的商品不可以加入购物车");
                    return;
                }
                showSelectSpecDialog();
            }
        }
    }
}
