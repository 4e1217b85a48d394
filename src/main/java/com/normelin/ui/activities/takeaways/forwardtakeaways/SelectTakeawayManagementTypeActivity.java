/*
 * Two-level picker for a takeaway store's business category. Level-one categories are loaded from
 * the server, and the first one's children fill the level-two list at once; tapping a level-one
 * item swaps in its children, and tapping a level-two item records it, shows its name and enables
 * Next. What Next does depends on the "type" extra: the upgrade flow opens the upgrade tip screen
 * with the category id, while the other mode posts the choice on the event bus and closes.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayManagementTypeLevelOneAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayManagementTypeLevelTwoAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayShopBusinessTypeResponse;
import com.alrevex.bean.takeaway.body.LevelOneBusinessType;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.utils.NavigationBarUtil;

import org.simple.eventbus.EventBus;

public class SelectTakeawayManagementTypeActivity extends BaseActivity implements View.OnClickListener, TakeAwayManagementTypeLevelOneAdapter.Callback, TakeAwayManagementTypeLevelTwoAdapter.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar transparency is applied before super.onCreate and the layout, and the top
        // spacer is sized only when that transparency is supported.
        boolean isHasTopBar = NavigationBarUtil.supportTranparent();
        if (isHasTopBar) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_select_management_type);
        if (isHasTopBar) {
            View view_top = findViewById(R.id.view_top);
            NavigationBarUtil.setTopHeight(view_top);
        }

        if (getIntent() != null) {
            // A missing extra leaves type at 0, so the screen falls back to the upgrade flow.
            type = getIntent().getIntExtra("type", 0);
        }

        getViews();
        setViews();
        initData();
    }

    private void getViews() {
        mLevelOneListView = ((ListView) findViewById(R.id.lv_level_one));
        mLevelTwoListView = ((ListView) findViewById(R.id.lv_level_two));
        mSelectTextView = (TextView) findViewById(R.id.tv_select);
        mNextBtn = (Button) findViewById(R.id.btn_next);
    }

    private void setViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // The level-two adapter is created empty here so it exists before the server reply and any
        // level-one tap can fill it.
        mLevelTwoAdapter = new TakeAwayManagementTypeLevelTwoAdapter(SelectTakeawayManagementTypeActivity.this, this);
        mLevelTwoListView.setAdapter(mLevelTwoAdapter);
    }

    private void initData() {
        showLoadingDialog(true);
        UpgradeTakeawayApi.getTakewayShopBusinessType(new BaseMetaCallBack<GetTakeawayShopBusinessTypeResponse>() {
            @Override
            public void onSuccess(GetTakeawayShopBusinessTypeResponse response, int id) {
                showLoadingDialog(false);
                mLevelOneAdapter = new TakeAwayManagementTypeLevelOneAdapter(SelectTakeawayManagementTypeActivity.this, response.getBody(), SelectTakeawayManagementTypeActivity.this);
                mLevelOneListView.setAdapter(mLevelOneAdapter);
                // The count check keeps get(0) from running on an empty result; an empty list
                // leaves level two empty.
                if (mLevelOneAdapter.getCount() > 0) {
                    mLevelTwoAdapter.setData(response.getBody().get(0).getChildCategory());
                }
            }

            @Override
            public void onError(int id, String error, int errCode) {
                // A failed load only hides the loading dialog, leaving both lists empty with no
                // message.
                showLoadingDialog(false);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) {
            finish();
        } else if (viewId == R.id.btn_next && mLevelTwoBusinessType != null) {
            if (type == 0) {
                startActivityWithLogin(new Intent(this, UpgradeTakeAwayTipActivity.class).putExtra("key_category", mLevelTwoBusinessType.getS_cgryid()));
            } else {
                // In the edit mode the chosen object goes to subscribers of this tag instead of
                // starting another screen.
                EventBus.getDefault().post(mLevelTwoBusinessType,"tag_store_type_back_to_notify");
                finish();
            }
        }
    }

    private TakeAwayManagementTypeLevelOneAdapter mLevelOneAdapter;
    private TakeAwayManagementTypeLevelTwoAdapter mLevelTwoAdapter;
    private ListView mLevelOneListView;
    private ListView mLevelTwoListView;
    private TextView mSelectTextView;
    private Button mNextBtn;
    private int type = 0;   // 0 升级流程    1   店铺管理类型修改
    @Override
    public void onLevelOneSelect(LevelOneBusinessType level) {
        if (level != null) {
            // 需要设置到二级列表了
            mLevelTwoAdapter.setData(level.getChildCategory());
        }
    }

    public LevelTwoBusinessType mLevelTwoBusinessType;
    @Override
    public void onLevelTwoSelect(LevelTwoBusinessType level) {
        if (level != null) {
            mLevelTwoBusinessType = level;
            mSelectTextView.setText(level.getS_cat_name());
            // Next is enabled only through this callback, once a non-null level-two item is
            // chosen.
            mNextBtn.setEnabled(true);
        }
    }
}
