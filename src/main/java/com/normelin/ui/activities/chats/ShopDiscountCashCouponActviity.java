/*
 * Lists the discount coupon and the cash coupon of a gift package on two tabs that switch in
 * place. The package reply is handed over through a static field set by obtainIntent, so callers
 * must build the launch intent with it. The "coupon_type" extra picks the first tab: "cash" opens
 * the cash tab, and any other value opens the discount tab. handleData turns each coupon kind into
 * a list of zero or one item, copying the package's expire value onto each coupon. contentShow
 * then switches the container between its empty and content views according to the visible tab.
 */
package com.normelin.ui.activities.chats;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.stores.StoreCashCouponAdapter;
import com.normelin.ui.adapters.stores.StoreDiscountCouponAdapter;
import com.alrevex.bean.shops.GiftPackageDetailBody;
import com.alrevex.bean.shops.GiftPackageDetailResponse;
import com.alrevex.bean.shops.StoreCashCoupon;
import com.alrevex.bean.shops.StoreDiscountCoupon;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

/**
 * 店铺优惠券代金券
 */
public class ShopDiscountCashCouponActviity extends BaseActivity implements View.OnClickListener,
        IMBaseLayout.OnMBaseLayoutClick {

    private TopView mTopView;
    private MBaseLayoutContainer mbaseLayoutContainer;

    private RelativeLayout mDiscountRelativeLayout;
    private RelativeLayout mCashRelativeLayout;
    private TextView mDiscountTextView;
    private TextView mCashTextView;
    private View mDiscountView;
    private View mCashView;
    private ListView mDiscountListView;
    private ListView mCashListView;

    /**
     * Static, so it is shared by every instance and outlives each one; onCreate reads whatever the
     * most recent obtainIntent call stored.
     */
    private static GiftPackageDetailResponse responsed;
    private RelativeLayout layout_content;

    private final int ITEM_DISCOUNT = 1;
    private final int ITEM_CASH = 2;
    /**
     * Starts at 0, which matches neither tab, so the first switchItem call from onCreate always
     * applies.
     */
    private int mCurrentItem = 0;

    private StoreDiscountCouponAdapter mDiscountCouponAdapter;
    private StoreCashCouponAdapter mCashCouponAdapter;

    public static Intent obtainIntent(Context context, GiftPackageDetailResponse responsed) {
        Intent intent = new Intent(context, ShopDiscountCashCouponActviity.class);
        ShopDiscountCashCouponActviity.responsed = responsed;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_chat_shop_discount_cash_coupon);
        getViews();
        setViews();
        // switchItem runs before getData, so its contentShow sees null adapters and shows the
        // content view; handleData calls contentShow again once the adapters exist.
        String coupon_type = getIntent().getStringExtra("coupon_type");
        if ("cash".equals(coupon_type)) {
            switchItem(ITEM_CASH);
        } else {
            switchItem(ITEM_DISCOUNT);
        }
        getData();
    }


    private void getViews() {
        mTopView = (TopView) findViewById(R.id.topview);
        mDiscountRelativeLayout = (RelativeLayout) findViewById(R.id.rl_discount_coupon);
        mCashRelativeLayout = (RelativeLayout) findViewById(R.id.rl_cash_coupon);
        mDiscountTextView = (TextView) findViewById(R.id.tv_discount_coupon);
        mCashTextView = (TextView) findViewById(R.id.tv_cash_coupon);
        mDiscountView = findViewById(R.id.view_discount_coupon);
        mCashView = findViewById(R.id.view_cash_coupon);
        layout_content = (RelativeLayout) findViewById(R.id.layout_content);
        mDiscountListView = (ListView) findViewById(R.id.lv_discount_coupon);
        mCashListView = (ListView) findViewById(R.id.lv_cash_coupon);
        // A fully transparent selector, so pressed rows show no highlight.
        mDiscountListView.setSelector(new ColorDrawable(0));
        mCashListView.setSelector(new ColorDrawable(0));
    }


    private void setViews() {
        initTopView();

        mDiscountRelativeLayout.setOnClickListener(this);
        mCashRelativeLayout.setOnClickListener(this);
        // Footers are added here, before handleData sets the adapters; older Android versions
        // require addFooterView to come before setAdapter.
        mDiscountListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));
        mCashListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));

        mbaseLayoutContainer = new MBaseLayoutContainer(layout_content);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initTopView() {
        mTopView.setTitle("店铺优惠");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void switchItem(int item) {
        // A tap on the tab that is already selected does nothing, not even a contentShow refresh.
        if (mCurrentItem == item) {
            return;
        }

        switch (item) {
            case ITEM_DISCOUNT:
                mDiscountView.setVisibility(View.VISIBLE);
                mCashView.setVisibility(View.GONE);
                // The selected tab gets the red text and visible indicator; the other tab turns
                // grey and hides its indicator and list.
                mDiscountTextView.setTextColor(0xFFFF3C2A);
                mCashTextView.setTextColor(0xFF666666);
                mDiscountListView.setVisibility(View.VISIBLE);
                mCashListView.setVisibility(View.GONE);
                mCurrentItem = ITEM_DISCOUNT;
                break;

            case ITEM_CASH:
                mDiscountView.setVisibility(View.GONE);
                mCashView.setVisibility(View.VISIBLE);
                mDiscountTextView.setTextColor(0xFF666666);
                mCashTextView.setTextColor(0xFFFF3C2A);
                mDiscountListView.setVisibility(View.GONE);
                mCashListView.setVisibility(View.VISIBLE);
                mCurrentItem = ITEM_CASH;
                break;

            default:
                break;
        }

        contentShow();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_discount_coupon) {
            switchItem(ITEM_DISCOUNT);
        } else if (i == R.id.rl_cash_coupon) {
            switchItem(ITEM_CASH);
        }
    }

    private void getData() {
        // With no response handed over, nothing is loaded: neither list gets an adapter, and the
        // view state left by switchItem stays as it is.
        if (responsed != null) {
            handleData(responsed.body);
        }
    }

    private void handleData(GiftPackageDetailBody body) {
        // Without a package the method returns before creating any adapter, so both lists stay as
        // they were.
        if (body.giftPackage == null) {
            return;
        }
        ArrayList<StoreDiscountCoupon> discountDatas = new ArrayList<StoreDiscountCoupon>();
        if (body.giftPackage.discoupon != null) {
            // The expire value is written onto the coupon object inside the shared response, so
            // the change persists for later readers of it.
            body.giftPackage.discoupon.is_expire = body.giftPackage.expire;
            discountDatas.add(body.giftPackage.discoupon);
        }
        // Each list holds at most one coupon; e.g. a package with only a cashcoupon gives an empty
        // discount list and a one-item cash list.
        mDiscountCouponAdapter = new StoreDiscountCouponAdapter(this, discountDatas);
        mDiscountListView.setAdapter(mDiscountCouponAdapter);

        ArrayList<StoreCashCoupon> cashDatas = new ArrayList<StoreCashCoupon>();
        if (body.giftPackage.cashcoupon != null) {
            body.giftPackage.cashcoupon.is_expire = body.giftPackage.expire;
            cashDatas.add(body.giftPackage.cashcoupon);
        }
        mCashCouponAdapter = new StoreCashCouponAdapter(this, cashDatas);
        mCashListView.setAdapter(mCashCouponAdapter);

        // Re-evaluates the empty state now that the adapters exist.
        contentShow();
    }


    @Override
    public void mbaseLayoutClick(View contentView, View view, IMBaseLayout iMbaseLayout) {
        getData();
    }


    private void contentShow() {
        // Only the visible list decides. A null adapter falls through to the content view, and
        // only an adapter that reports zero items shows the empty view.
        if (mDiscountListView.getVisibility() == View.VISIBLE) {
            if (mDiscountCouponAdapter != null && mDiscountCouponAdapter.getCount() == 0) {
                mbaseLayoutContainer.showEmptyView();
            } else {
                mbaseLayoutContainer.showContentView();
            }
        } else if (mCashListView.getVisibility() == View.VISIBLE) {
            if (mCashCouponAdapter != null && mCashCouponAdapter.getCount() == 0) {
                mbaseLayoutContainer.showEmptyView();
            } else {
                mbaseLayoutContainer.showContentView();
            }
        }
    }
}
