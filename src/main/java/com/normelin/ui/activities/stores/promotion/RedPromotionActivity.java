/*
 * Shows the store's red-packet campaigns and reloads them from the server in every onResume, so
 * changes made on screens opened from here appear on return. Each server body adds its typeModes
 * entries to one flat list that the adapter renders. Tapping an item opens its url in a web page
 * when it has one, and otherwise the detail screen for its id. The right title button opens
 * red-packet creation and passes on the IM push permission.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elsabex.MBaseActivity;
import com.elsabex.shareredpacket.ActiveRedPacketDetailActivity;
import com.elsabex.shareredpacket.StuffIntoMoneyActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.RedPromotionList;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销中心 - 红包活动：本店的红包活动列表，可创建新的红包活动。
 */
public class RedPromotionActivity extends MBaseActivity implements View.OnClickListener, RedPromotionAdapter.Callback {

    private boolean canPushPromotionIm = false;
    /**
     * Filled in place and handed to the adapter once, at creation.
     */
    private final List<RedPromotionList.TypeModesBean> mDataList = new ArrayList<>();
    private RedPromotionAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_red_promotion);
        if (getIntent() != null) {
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("红包活动");
        // Both the back icon and the right text call this activity's onClick, which tells them
        // apart by id.
        topView.setLeftImgVListener(this);
        topView.getTv_right().setText("创建红包");
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.setRightTxtVListener(this);

        mEmptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_red_promotion);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RedPromotionAdapter(mDataList);
        mAdapter.setCallback(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and again on every return to this screen.
        loadData();
    }

    private void loadData() {
        PromotionApi.getRedPromotionList(AppTools.getStoreid(), new BaseMetaCallBack<RedPromotionList>() {
            @Override
            public void onSuccess(RedPromotionList response, int requestCode) {
                // Results that arrive while the screen is finishing are ignored, so its views are
                // not touched.
                if (isFinishing()) {
                    return;
                }
                // Cleared only on success, so after an error the previous list stays on screen.
                mDataList.clear();
                if (response.getBody() != null) {
                    for (RedPromotionList.BodyBean body : response.getBody()) {
                        // Null bodies and bodies without typeModes are skipped.
                        if (body != null && body.getTypeModes() != null) {
                            mDataList.addAll(body.getTypeModes());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int requestCode, String errorInfo, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                showToast(errorInfo);
                // After an error the empty hint follows whatever list is still shown, so it is
                // visible after a failed first load.
                mEmptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, "getRedPromotionList");
    }

    @Override
    public void clickItem(String id, String url) {
        // A url takes precedence over the id; when both are empty, the tap does nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, LoadHtmlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, ActiveRedPacketDetailActivity.class);
            intent.putExtra("hbid", id);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here means the back icon, closes the screen.
        if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent(this, StuffIntoMoneyActivity.class);
            intent.putExtra("canPushPromotionIm", canPushPromotionIm);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
