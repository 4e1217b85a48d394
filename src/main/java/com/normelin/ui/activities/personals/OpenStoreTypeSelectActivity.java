/*
 * Lets the user choose between a regular store and a takeaway store. The KEY_TYPE extra decides
 * what the buttons do. When it equals VALUE_REGISTER_STORE, the choice is returned to the caller
 * as a "takeaway" boolean, and the introduction screens are opened for a result so that their
 * answer can be passed back the same way. Otherwise the buttons open the matching registration,
 * login or takeaway setup screen and close this one. Takeaway state is reset each time the screen
 * is created.
 */
package com.normelin.ui.activities.personals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenStoreIntroductionActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.ui.widgets.OpenStoreBackView;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.Subscriber;

/**
 * 开店选择类型
 */
public class OpenStoreTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the introduction screens; onActivityResult uses it to pick out their
     * replies.
     */
    public static final int REQUESTCODE_NEXT = 110;

    public static final String KEY_TYPE = "key_type";

    /**
     * 来自注册店铺页面，返回结果 takeaway 为 true 时是外卖店铺，false 时是普通店铺
     */
    public static final String VALUE_REGISTER_STORE = "value_register_store";

    /**
     * Caller-supplied mode from the KEY_TYPE extra; null when the extra is absent, which selects
     * the direct-navigation behaviour.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean supportTranparent = NavigationBarUtil.supportTranparent();
        if (supportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_store_type_select);

        if (supportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }

        mType = getIntent().getStringExtra(KEY_TYPE);

        getViews();
        setViews();

        OpenTakeawayUtil.resetState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_common_shop_more: {
                Intent intent = new Intent(this, OpenStoreIntroductionActivity.class);
                // The "key_type" value tells the introduction screen which store kind to describe:
                // 0 here and 1 in the takeaway case.
                intent.putExtra("key_type", 0);
                if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                    // 来自注册店铺，不是账号下没有店铺
                    intent.putExtra("key_need_back", true);
                    startActivityForResult(intent, REQUESTCODE_NEXT);
                } else {
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_take_away_shop_more: {
                Intent intent = new Intent(this, OpenStoreIntroductionActivity.class);
                intent.putExtra("key_type", 1);
                if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                    // 来自注册店铺，不是账号下没有店铺
                    intent.putExtra("key_need_back", true);
                    startActivityForResult(intent, REQUESTCODE_NEXT);
                } else {
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_open_common_store:
                // In register mode the choice is returned and nothing else is opened; the early
                // return skips the navigation below.
                if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                    sendResult(false);
                    return;
                }

                ActivityJumpManager.toMine_activity_Register_StoreActivity(this, 1);

                finish();
                break;
            case R.id.btn_open_take_away_store:

                if (StringUtil.equals(mType, VALUE_REGISTER_STORE)) {
                    // 返回选择结果
                    sendResult(true);
                    return;
                }

                // Users who are not logged in are sent to login instead of the takeaway setup.
                // This screen finishes either way.
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(this);
                } else {
                    Intent intent = new Intent(this, OpenTakeawayStoreOneActivity.class);
                    startActivity(intent);
                }
                finish();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the introduction screen's "takeaway" answer up to this screen's caller. A missing
        // result intent, a cancel, or any other request code leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_NEXT) {
            if (data != null) {
                boolean isTakeaway = data.getBooleanExtra("takeaway", false);
                sendResult(isTakeaway);
            }
        }
    }

    /**
     * Returns RESULT_OK with the "takeaway" flag and closes, so the caller receives the chosen
     * store kind.
     */
    private void sendResult(boolean isTakeaway) {
        Intent intent = new Intent();
        intent.putExtra("takeaway", isTakeaway);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscriber(tag = "tags_register_selected_store_to_next")
    public void finishSelectActivity(boolean isTakeaway) {
        finish();
    }

    private void setViews() {
        OpenStoreBackView commonStoreBackView = (OpenStoreBackView) findViewById(R.id.openStoreBackView_common);
        // The two colours tint the background shape of the regular and takeaway cards
        // respectively.
        commonStoreBackView.setColor(0xFFFF7568);

        OpenStoreBackView takeawayStoreBackView = (OpenStoreBackView) findViewById(R.id.openStoreBackView_takeaway);
        takeawayStoreBackView.setColor(0xFFFFAC5C);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_common_shop_more).setOnClickListener(this);
        findViewById(R.id.rl_take_away_shop_more).setOnClickListener(this);
        findViewById(R.id.btn_open_common_store).setOnClickListener(this);
        findViewById(R.id.btn_open_take_away_store).setOnClickListener(this);
    }

    private void getViews() {

    }
}
