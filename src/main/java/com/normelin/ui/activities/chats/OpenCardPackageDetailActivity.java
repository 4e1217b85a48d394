/*
 * Shows a shop's card-opening gift package and links to its coupon lists and to the store.
 * onCreate reads a store id and a user id from the launching intent, looks up the views, wires the
 * clicks, then requests the package for that store and the current login id. A successful reply is
 * kept in `responsed` and fills in the shop name, score, discount and double-points flag. The two
 * coupon rows open ShopDiscountCashCouponActviity with that same response and a "coupon_type"
 * extra. They only do so once the reply has arrived and holds the matching coupon.
 */
package com.normelin.ui.activities.chats;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.GiftPackageApi;
import com.alrevex.bean.shops.GiftPackageDetail;
import com.alrevex.bean.shops.GiftPackageDetailResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

/**
 * 开卡礼包详情
 */
public class OpenCardPackageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last reply from getGiftPackage. It stays null until the request succeeds, so tapping a
     * coupon row before then shows the "no coupon" toast.
     */
    private GiftPackageDetailResponse responsed;
    private String storeId;
    private String userid;

    private TopView mTopView;

    private TextView mShopNameTextView;

    private TextView mMemberTypeTextView;
    private TextView mMemberScoreTextView;
    private TextView mDiscountTextView;
    private TextView mDoublePointChargeTextView;
    private RelativeLayout mDiscountCouponRelativeLayout;
    private RelativeLayout mCashCouponRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without these extras both ids stay null: getData then stops with an error toast, and the
        // top-bar button refuses to navigate.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
            userid = getIntent().getStringExtra("user_id");
        }
        setContentView(R.layout.activity_mine_chat_open_card_detail);

        // Order matters: views must be found before setViews attaches listeners and before
        // getData's callback writes to them.
        getViews();
        setViews();
        getData();
    }

    private void getViews() {
        mTopView = (TopView) findViewById(R.id.topview);

        mShopNameTextView = (TextView) findViewById(R.id.tv_shop_name);

        mMemberTypeTextView = (TextView) findViewById(R.id.tv_member_type);
        mMemberScoreTextView = (TextView) findViewById(R.id.tv_member_score);
        mDiscountTextView = (TextView) findViewById(R.id.tv_discount);
        mDoublePointChargeTextView = (TextView) findViewById(R.id.tv_charge_double_point_first_time);
        mDiscountCouponRelativeLayout = (RelativeLayout) findViewById(R.id.rl_discount_coupon);
        mCashCouponRelativeLayout = (RelativeLayout) findViewById(R.id.rl_cash_coupon);
    }


    private void setViews() {
        initTopView();

        mDiscountCouponRelativeLayout.setOnClickListener(this);
        mCashCouponRelativeLayout.setOnClickListener(this);
        mTopView.getTv_right().setVisibility(View.VISIBLE);
        mTopView.getTv_right().setText("进入店铺");
        mTopView.getTv_right().setTextColor(getResources().getColor(R.color.textcolor));
        mTopView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userid is checked when tapped, not at creation, so a missing id only surfaces as
                // a toast when the user tries to enter the store.
                if (StringUtil.isEmpty(userid)) {
                    showToast("userid 不能为空");
                    return;
                }
                ActivityJumpManager.toNewStoreInfoActivity(OpenCardPackageDetailActivity.this, userid);
            }
        });
    }

    private void getData() {
        if (TextUtils.isEmpty(storeId)) {
            ToastUtil.show("数据错误");
            return;
        }
        showLoadingDialog(true);

        // The reply arrives later through the callback; the loading dialog shown above stays up
        // until one of the two callbacks hides it.
        GiftPackageApi.getGiftPackage(storeId, AppTools.getLoginId(), new BaseMetaCallBack<GiftPackageDetailResponse>() {

            @Override
            public void onSuccess(GiftPackageDetailResponse t, int statusCode) {
                // Once the activity is finishing, the callback skips all UI work, including hiding
                // the dialog.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // Stored even when body or giftPackage is null, which is why onClick re-checks the
                // whole chain before using it.
                responsed = t;
                if (t.body != null && t.body.giftPackage != null) {
                    GiftPackageDetail bean = t.body.giftPackage;

                    // A null or empty store name clears the text instead of passing it to the HTML
                    // renderer.
                    if (!TextUtils.isEmpty(bean.storename)) {

                        HtmlUtil.setTextWithHtml(mShopNameTextView, bean.storename);
                    } else {
                        mShopNameTextView.setText("");
                    }
                    mMemberScoreTextView.setText(bean.fonta);
                    // The discount gets a percent suffix, e.g. "85" is shown as "85%".
                    mDiscountTextView.setText(bean.discount + "%");
                    // Only the exact string "1" shows as yes (是); any other value, including null,
                    // shows no (否).
                    mDoublePointChargeTextView.setText("1".equals(bean.is_double) ? "是" : "否");
                }else{
                    ToastUtil.show("数据错误");
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_discount_coupon) {
            if (responsed == null || responsed.body == null || responsed.body.giftPackage == null || responsed.body.giftPackage.discoupon == null) {
                AppTools.showToast(this, "该礼包没有优惠券!");
                return;
            }
            // obtainIntent hands the response over through a static field rather than the intent;
            // the extra only picks the starting tab.
            Intent intent = ShopDiscountCashCouponActviity.obtainIntent(this, responsed);
            intent.putExtra("coupon_type", "discount");
            startActivity(intent);
        } else if (i == R.id.rl_cash_coupon) {
            if (responsed == null || responsed.body == null || responsed.body.giftPackage == null || responsed.body.giftPackage.cashcoupon == null) {
                AppTools.showToast(this, "该礼包没有代金券!");
                return;
            }
            Intent intent = ShopDiscountCashCouponActviity.obtainIntent(this, responsed);
            intent.putExtra("coupon_type", "cash");
            startActivity(intent);

        }
    }

    private void initTopView() {
        mTopView.setTitle("开卡礼包详情");
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
