/*
 * Shows the store's freight templates in a RecyclerView fetched from the server, with actions to
 * create, view and delete them. Creation and viewing hand off through ActivityJumpManager.
 * Deletion asks for confirmation in a dialog, calls the delete API, removes the row locally and
 * posts the deliver_update_template event. reLoad listens on that same tag and refetches the whole
 * list when the event arrives.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressTemplateApi;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.CreateTemplateResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CityExpressMyTemplatesActivity extends MBaseActivity {

    private TopView topbar;
    private TextView tvMyTemplate;
    private LinearLayout content;
    private RecyclerView recyclerView;

    private MyTemplatesAdapter adapter;

    /**
     * Starts empty and is handed to the adapter; server results later replace the adapter's data
     * through setNewData.
     */
    private ArrayList<TemplatesResponse.Body> templateList;
    private Dialog tipDialog;

    /**
     * Read from the starting intent's backToRefresh extra, false when absent.
     */
    private boolean backToRefresh = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_express_my_template);
        if (getIntent() != null) {
            backToRefresh = getIntent().getBooleanExtra("backToRefresh", false);
        }
        // initView must run first because loadData's callback writes into the adapter that
        // initView creates.
        initView();
        loadData();
    }

    private void loadData() {
        showMBaseWaitDialog();
        // The string is a request tag. A wait dialog covers the request and is closed on both
        // success and error.
        DeliverWayApi.getStoreTemplateList("getStoreTemplateList", new BaseMetaCallBack<TemplatesResponse>() {
            @Override
            public void onSuccess(TemplatesResponse templatesResponse, int i) {
                closeMBaseWaitDialog();
                showData(templatesResponse.getBody());
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                closeMBaseWaitDialog();
                // Error code 201 and empty messages produce no toast, and the list stays as it
                // was.
                if (errorCode != 201 && !AppTools.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }
        });
    }

    private void showData(List<TemplatesResponse.Body> body){
        adapter.setNewData(body);
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        tvMyTemplate = findViewById(R.id.tv_my_template);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recyclerView);

        topbar.setTitle("运费模板");
        topbar.getTv_right().setText("创建运费模版");
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the templates currently shown to the create screen, or null if no adapter
                // exists yet.
                ArrayList<TemplatesResponse.Body> data = null;
                if (adapter != null) {
                    data = adapter.getData();
                }
                ActivityJumpManager.toTemplateOfFreightActivity(CityExpressMyTemplatesActivity.this, true, data);
            }
        });
        templateList = new ArrayList<>();
        // The adapter's callbacks carry both template and store ids, so each follow-up screen or
        // request can address the template.
        adapter = new MyTemplatesAdapter(templateList);
        adapter.setOnDeleteListener(new MyTemplatesAdapter.OnTemplateClickListener() {
            @Override
            public void delete(int position, String templateId, String storeId) {
                showTipsDialog(position, templateId, storeId);
            }

            @Override
            public void showInfo(String templateId, String storeId) {
                ActivityJumpManager.toTemplateInfoActivity(CityExpressMyTemplatesActivity.this,templateId,storeId);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        tvMyTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header collapses or expands the list.
                recyclerView.setVisibility(recyclerView.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
            }
        });
    }

    private void deleteTemplate(final int position, final String templateId, String storeId) {
        // When not logged in, stops before any request and sends the user to the login screen.
        if (!AppTools.isLogin()) {
            showToast("请先登录");
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        showMBaseWaitDialog();
        // The user id from AppTools is sent along with the template and store ids.
        CityExpressTemplateApi.delTemplate(templateId, AppTools.getReleaseFunctionUserId(), storeId, "deleteTemplate", new BaseMetaCallBack<CreateTemplateResponse>() {
            @Override
            public void onSuccess(CreateTemplateResponse createTemplateResponse, int i) {
                closeMBaseWaitDialog();
                if (!AppTools.isEmpty(createTemplateResponse.meta.desc)) {
                    showToast(createTemplateResponse.meta.desc);
                }
                // Tells subscribers on this tag to refresh; reLoad in this class listens on the
                // same tag.
                EventBus.getDefault().post(true, "deliver_update_template");
                deleteItem(position);
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                // The position here is the callback's own parameter, not the row index. The row
                // stays, and a fallback network message is shown when the server gives none.
                closeMBaseWaitDialog();
                if (!AppTools.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                } else {
                    showToast("网络异常");
                }
            }
        });
    }

    private void deleteItem(int position) {
        // Skips removal if the list has shrunk since the dialog opened, e.g. after a reload, so
        // remove() cannot go out of range.
        if (adapter.getData().size() > position) {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            // The full refresh after the removal rebinds the remaining rows, so rows after the
            // deleted one pick up their new positions.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "deliver_update_template")
    public void reLoad(boolean empty){
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed and released.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * 删除模板的确认框
     */
    private void showTipsDialog(final int position, final String templateId, final String storeId) {


        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_tv, null);

        TextView tvTishi = dialogView.findViewById(R.id.tv_tishi);
        tvTishi.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvTishi.setText("确认删除该模板吗？");
        // Each call replaces tipDialog with a new dialog. The first listener starts the delete and
        // closes the dialog; the second only closes it.
        tipDialog = DialogUtil.createOkCancleNoTitleDialog(dialogView,
                this, "取消", "确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        deleteTemplate(position, templateId, storeId);
                        tipDialog.dismiss();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }


                });

        // Shown only when the helper returned a dialog.
        if (tipDialog != null) {
            tipDialog.show();
        }

    }
}
