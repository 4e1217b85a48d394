/*
 * Lets the user choose the audience tag for a promotion from a list fetched from the server, then
 * hands the chosen tag code back to the caller. The incoming "tag_user" extra holds
 * comma-separated codes that preselect rows; when it is empty, the row with code "1" is
 * preselected. On save, the first selected row's code either returns at once (push available and
 * code "1" or "2") or goes through a confirmation dialog showing the tip for that code, and is
 * then set as the "tag_user" result extra. When isCreate is 2 the screen is view-only: save is
 * disabled and back closes without asking.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CrowdsSetResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class CrowdsSetActivity extends MBaseActivity {

    private RecyclerView recyclerView;
    private TopView topView;
    private SetCrowdsAdapter adapter;

    private List<CrowdsSetResponse.CrowdsSet> crowdsSetList = new ArrayList<>();

    /**
     * Extra key used both to read the preselected tags from the launching intent and to write the
     * chosen code into the result intent.
     */
    private static final String TAG_USER = "tag_user";
    /**
     * 人群标签
     */
    private String userTag = "";
    /**
     * Tip dialog built anew on every save attempt that needs one; the latest instance is dismissed
     * in onDestroy.
     */
    private MBaseSimpleDialog tiDialog;
    /**
     * Tips are picked by numeric tag code in getTipFromCode; codes 1 and 2 share identical text.
     */
    private static final String TIP_CODE1 = "    由于当前同城推送不可用，故本活动无推送，详情请咨询当地运营中心";
    private static final String TIP_CODE2 = "    由于当前同城推送不可用，故本活动无推送，详情请咨询当地运营中心";
    private static final String TIP_CODE3 = "    由于活动针对人群选择“首单用户(平台)”故本活动无推送";
    private static final String TIP_CODE4 = "    由于活动针对人群选择“首单用户(单店)”故本活动无推送";
    private static final String TIP_CODE5 = "    由于活动针对人群选择“新用户(平台)”故本活动无推送";
    // 活动创建标志，为 2 时仅查看，不可保存
    private int isCreate = 0;
    private MBaseSimpleDialog backDialog;
    /**
     * Read from the launching intent; when true, codes "1" and "2" skip the tip dialog. It is also
     * handed to the adapter.
     */
    private boolean canPushPromotionIm = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_set);
        if (getIntent() != null) {
            // May be null when the extra is absent; loadData checks it with TextUtils.isEmpty,
            // which treats null as empty.
            userTag = getIntent().getStringExtra(TAG_USER);
            isCreate = getIntent().getIntExtra("isCreate", 0);
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }
        initView();
        // initView must run first, because loadData's callback pushes the fetched rows into the
        // adapter created there.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // View-only mode has nothing to lose, so it closes without the unsaved-changes prompt.
        if (2 == isCreate) {
            finish();
            return;
        }
        showBackDialog();
    }

    /**
     * 显示警告对话框
     */
    private void showBackDialog() {
        // The back dialog is created once and reused; the left button only closes it, the right
        // button finishes without returning a result.
        if (backDialog == null) {
            backDialog = new MBaseSimpleDialog(this, "温馨提示",
                    "没有保存哦，确定退出吗？",
                    "取消",
                    "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
        }
        if (!backDialog.isShowing()) backDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Dismisses any showing dialog before the activity goes away, so no dialog window outlives
        // it.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        if (tiDialog != null) {
            if (tiDialog.isShowing()) {
                tiDialog.dismiss();
            }
            tiDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is consumed and routed through onBackPressed, so the
        // hardware key gets the same confirmation as the title-bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("人群设置");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap under every row.
                outRect.bottom = 2;
            }
        });
        // The adapter starts with the still-empty list; rows arrive later through setNewData in
        // loadData.
        adapter = new SetCrowdsAdapter(crowdsSetList, isCreate, canPushPromotionIm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (isCreate == 2) {
            // A disabled view does not deliver clicks, so the listener below only runs when the
            // screen is editable.
            findViewById(R.id.tvSave).setEnabled(false);
        }
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * 提交数据，获取人群类型
     */
    private void submitData() {
        // An empty adapter means the fetch failed or returned nothing, so the user is asked to
        // reload instead of saving.
        if (null == adapter) return;
        if (adapter.getItemCount() <= 0) {
            ToastUtil.show("人群列表获取失败，请重新获取");
            return;
        }
        String code = "";
        // Only the first selected row in list order counts, even if loadData preselected several,
        // e.g. tags "3,1" still return whichever of 1 and 3 comes first in the list.
        for (CrowdsSetResponse.CrowdsSet crowdsSet : adapter.getData()) {
            if (crowdsSet.isSelected()) {
                code = crowdsSet.getTagCode();
                break;
            }
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请先选择人群");
            return;
        }
        // The code must be numeric, because Integer.parseInt throws on anything else. For example
        // "3" maps to TIP_CODE3, which is shown before "3" is returned.
        showTipDialog(code, getTipFromCode(Integer.parseInt(code)));
    }

    private void showTipDialog(final String code, String tip) {
        // Push is available for codes "1" and "2", so no warning is needed and the code returns
        // directly.
        if (canPushPromotionIm && ("1".equals(code) || "2".equals(code))) {
            setIntentResult(code);
            return;
        }
        // Codes outside 1–5 reach here with an empty tip. Only the right button returns the code;
        // the left one leaves the user on the screen.
        tiDialog = new MBaseSimpleDialog(this, "温馨提示",
                tip,
                3,
                "取消", "确认");
        tiDialog.setCanceledOnTouchOutsides(false);
        tiDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                setIntentResult(code);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });
        if (!tiDialog.isShowing()) tiDialog.show();

    }

    private void setIntentResult(String code) {
        // The intent only carries the result back through setResult; finish then returns to
        // whichever activity started this one for a result.
        Intent intent = new Intent(CrowdsSetActivity.this, CreateTakeAwayFlashSaleActivity.class);
        intent.putExtra(TAG_USER, code);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Fetches the selectable tags; the callback decides which rows start selected before they
        // reach the adapter.
        PromotionApi.getUsrTags(new BaseMetaCallBack<CrowdsSetResponse>() {
            @Override
            public void onSuccess(CrowdsSetResponse response, int requestCode) {
                // The body may be null; both selection branches guard against that, and the value
                // goes to setNewData as is.
                List<CrowdsSetResponse.CrowdsSet> dataList = response.getBody();

                if (!TextUtils.isEmpty(userTag)) {

                    //有人群标签
                    String[] tags = userTag.split(",");
                    if (tags != null && tags.length > 0 && dataList != null) {
                        for (int i = 0; i < tags.length; i++) {
                            for (CrowdsSetResponse.CrowdsSet crowdsSet : dataList) {
                                if (tags[i].equals(crowdsSet.getTagCode())) {
                                    crowdsSet.setSelected(true);
                                }
                            }
                        }
                    }
                } else if (dataList != null) {
                    //默认选中标签 1
                    for (CrowdsSetResponse.CrowdsSet crowdsSet : dataList) {
                        // With no incoming tag, the row with code "1" becomes the default choice.
                        if ("1".equals(crowdsSet.getTagCode())) {
                            crowdsSet.setSelected(true);
                        }
                    }
                }

                adapter.setNewData(dataList);
            }

            @Override
            public void onError(int code, String errorInfo, int requestCode) {
                // On failure the list stays empty, so a later save shows the fetch-failure toast.
                if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtil.show(errorInfo);
                }
            }
        }, "getSingleUsrDef");
    }


    /**
     * Unknown codes yield an empty string, which showTipDialog still shows in the dialog.
     */
    private String getTipFromCode(int code) {
        switch (code) {
            case 1:
                return TIP_CODE1;
            case 2:
                return TIP_CODE2;
            case 3:
                return TIP_CODE3;
            case 4:
                return TIP_CODE4;
            case 5:
                return TIP_CODE5;
            default:
                return "";
        }
    }
}
