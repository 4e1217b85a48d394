/*
 * Shows an introduction page for one of three store-opening choices: a common store, a takeaway
 * store, or upgrading an existing store to takeaway. The choice comes from an int extra and
 * selects one entry from each of several parallel text and image arrays. onCreate reads the extras
 * and then calls initViews to fill the page. The next button either returns a result to the caller
 * or moves on to the page for that choice, and it finishes this screen in both cases.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.utils.NavigationBarUtil;

import org.simple.eventbus.EventBus;

/**
 * @Description: 开店功能介绍页面
 */
public class OpenStoreIntroductionActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_COMMON = 0;// 开通通用店铺
    public static final int TYPE_TAKE_AWAY = 1;// 开通外卖店铺
    public static final int TYPE_UPGRADE_TO_TAKE_AWAY = 2;// 升级为外卖店铺
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_NEED_BACK = "key_need_back";//为true则会通过setResult返回, 为false时会通过startActivity跳转到下一页面
    /**
     * Raw value of the KEY_TYPE extra. onClick compares it unclamped, while initViews clamps a
     * copy before indexing the arrays.
     */
    private int mOpenStoreType;
    private boolean mNeedBack = false;
    /**
     * These arrays are parallel and indexed 0 to 2 by the TYPE_ constants, so each one must keep
     * three entries in that same order.
     */
    private String[] titles = {"开通为通用店铺", "开通为外卖店铺", "升级为外卖店铺"};
    private String[] subName = {"功能说明", "功能说明", "升级说明"};
    private String[] mIntroductionItem1 = {"适合大部分商家使用，可通用各行业的商品发布、浏览、订购", "限日常生活类、美食类店铺开通，拥有：外卖送餐、在线买单等特色专用功能，后续将会添加更多丰富的功能", "现任何店铺类型，均可升级为外卖店铺"};
    private String[] mIntroductionItem2 = {"注：如果您是美食外卖类，请返回选择开通外卖店铺", "注：店铺类型选择后不可更改，如果您是其他类型店铺，请返回选择开通通用型店铺", "拥有：外卖送餐、在线买单等特色专用功能，后续将会添加更多丰富的功能"};
    private String[] mIntroductionShow = {"通用店铺首页展示", "外卖店铺预定页展示", "外卖店铺模板展示"};
    /**
     * Indexes 1 and 2 use the same drawable.
     */
    private int[] imgs = {R.drawable.introduction_common_shop,
            R.drawable.introduction_take_away_shop,
            R.drawable.introduction_take_away_shop};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check result is kept so the top spacer is resized only when the status bar was
        // actually made transparent.
        boolean supportTransparent = NavigationBarUtil.supportTranparent();
        if (supportTransparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store_introduction);
        if (supportTransparent) {
            // This runs after setContentView because view_top exists only once the layout is
            // inflated.
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }
        // A missing extra gives 0, which is TYPE_COMMON.
        mOpenStoreType = getIntent().getIntExtra(KEY_TYPE, 0);
        mNeedBack = getIntent().getBooleanExtra(KEY_NEED_BACK, false);
        initViews();
    }

    private void initViews() {
        // Clamps the index to 0..2 so the array lookups cannot go out of bounds. For example, 5
        // becomes 2 and -1 becomes 0.
        int index = mOpenStoreType;
        if (index < 0) {
            index = 0;
        } else if (index > 2) {
            index = 2;
        }
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(titles[index]);
        TextView tvIntroductionName = findViewById(R.id.tv_introduction_name);
        tvIntroductionName.setText(subName[index]);
        TextView tvItem1 = findViewById(R.id.tv_introduction_item_1);
        tvItem1.setText(mIntroductionItem1[index]);
        TextView tvItem2 = findViewById(R.id.tv_introduction_item_2);
        tvItem2.setText(mIntroductionItem2[index]);
        TextView tvIntroductionTitle = findViewById(R.id.tv_introduction_title);
        tvIntroductionTitle.setText(mIntroductionShow[index]);
        // The third note row is made visible only for the upgrade page. For the other types it
        // keeps whatever visibility the layout gives it.
        if (index == 2) {
            findViewById(R.id.ll_introductioin_item_3).setVisibility(View.VISIBLE);
            TextView tvItem3 = findViewById(R.id.tv_introduction_item_3);
            tvItem3.setText("注：每店铺只限一次升级机会，升级后无法变回现类型店铺，升级会导致现店铺产品、订单信息清空，请慎重考虑！账户、资金、会员等信息不变");
        }
        ImageView ivIntroduction = findViewById(R.id.iv_introduction);
        ivIntroduction.setImageResource(imgs[index]);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.rl_back) {
            finish();
        } else if (vId == R.id.btn_next) {
            // In result mode "takeaway" is true only for type 1. Both the upgrade type and the
            // common type return false.
            if (mNeedBack) {
                Intent intent = new Intent();
                intent.putExtra("takeaway", mOpenStoreType == 1);
                setResult(RESULT_OK, intent);
            } else {
                // The upgrade flag is set through OpenTakeawayUtil before the check screen starts,
                // and that screen is opened through startActivityWithLogin.
                if (mOpenStoreType == TYPE_UPGRADE_TO_TAKE_AWAY) {
                    OpenTakeawayUtil.setUpgrade();
                    startActivityWithLogin(new Intent(this, CheckTakeawayUpgradeStateActivity.class));
                } else if (mOpenStoreType == TYPE_COMMON) {
                    ActivityJumpManager.toMine_activity_Register_StoreActivity(OpenStoreIntroductionActivity.this, 1);//调起申请入驻页面
                    EventBus.getDefault().post(true, "tags_register_selected_store_to_next");
                } else if (mOpenStoreType == TYPE_TAKE_AWAY) {
                    // When not logged in, only the login page opens and no event is posted. This
                    // screen still finishes.
                    if (!AppTools.isLogin()) {
                        ActivityJumpManager.toMine_activity_LoginActivity(OpenStoreIntroductionActivity.this);//未登录时跳转登录页面
                    } else {
                        startActivity(new Intent(this, OpenTakeawayStoreOneActivity.class));
                        EventBus.getDefault().post(true, "tags_register_selected_store_to_next");
                    }
                }
            }
            // Reached on every next-button path, including an out-of-range type where nothing is
            // started.
            finish();
        }
    }
}
