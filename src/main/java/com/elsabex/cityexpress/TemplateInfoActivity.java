/*
 * Shows one freight template as read-only data. The template id and name arrive as intent extras,
 * and the name becomes the title bar text. Every input is disabled, and a detail request is sent
 * for the id. Its response body fills the name and send-time fields. The fee list is then split
 * into the default rule, written into the default editors, and per-area rules, each inflated as a
 * row. Last, the free-shipping footer is built from the piece and amount thresholds. Nothing is
 * sent back.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressTemplateApi;
import com.alrevex.bean.cityexpress.TemplateDetailResponse;

import java.util.List;

/**
 * 描述:运费模板详情(查看数据，无法编辑)
 */
public class TemplateInfoActivity extends MBaseActivity {

    /**
     * Stays empty when there is no intent, and then loadData sends no request. getStringExtra
     * returns null when the extra is absent, so this can also become null.
     */
    private String shipTemplateId = "";
    private LinearLayout linearAddedAreas;
    private EditText etName, etSendTime, etDefaultNum, etDefaultAmount, etDefaultPerNum, etDefaultPerAmount;
    private String templateName = ""; //运费模板名称
    private TextView tvShipFee, tvAddArea, tvShipAmount, tvBottomTip, tvWay; //满件包邮，满额包邮
    private TopView topBar;
    private LinearLayout linearBottom;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_info);
        if (getIntent() != null) {
            shipTemplateId = getIntent().getStringExtra("shipTemplateId");
            templateName = getIntent().getStringExtra("templateName");
        }
        // A missing or empty name falls back to a generic title, so the top bar is not left
        // without text.
        if (AppTools.isEmpty(templateName)) {
            templateName = "运费模板";
        }
        // initView also starts loading, so all views are bound before any response can arrive.
        initView();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle(templateName);
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBottomTip = (TextView) findViewById(R.id.tvBottomTip);
        tvAddArea = (TextView) findViewById(R.id.tv_add_area);
        tvShipFee = (TextView) findViewById(R.id.tv_ship_fee);
        tvShipAmount = (TextView) findViewById(R.id.tv_ship_amount);
        linearAddedAreas = (LinearLayout) findViewById(R.id.ll_template_added_area);
        linearBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        etName = (EditText) findViewById(R.id.et_template_name);
        etSendTime = (EditText) findViewById(R.id.et_template_send_time);
        etDefaultNum = (EditText) findViewById(R.id.et_default_num);
        etDefaultAmount = (EditText) findViewById(R.id.et_default_amount);
        etDefaultPerNum = (EditText) findViewById(R.id.et_default_per_num);
        etDefaultPerAmount = (EditText) findViewById(R.id.et_default_per_amount);

        // Read-only mode: the add-area entry is hidden and each editor is disabled, so the form
        // can only display the template.
        tvAddArea.setVisibility(View.GONE);
        etName.setEnabled(false);
        etSendTime.setEnabled(false);
        etDefaultNum.setEnabled(false);
        etDefaultAmount.setEnabled(false);
        etDefaultPerNum.setEnabled(false);
        etDefaultPerAmount.setEnabled(false);

        tvWay = (TextView) findViewById(R.id.tv_way);
        // Called last, so every field the response callback writes to is already found.
        loadData();
    }

    private void loadData() {
        // Without an id, no request is made and no wait dialog appears, so the fields keep their
        // inflated content.
        if (AppTools.isEmpty(shipTemplateId)) {
            return;
        }
        showMBaseWaitDialog();
        CityExpressTemplateApi.getTemplateDetail(shipTemplateId, "shipTemplateId", new BaseMetaCallBack<TemplateDetailResponse>() {
            @Override
            public void onSuccess(TemplateDetailResponse object, int statuscode) {
                // The wait dialog is closed on both paths. On error nothing else happens, so the
                // fields stay as inflated.
                closeMBaseWaitDialog();
                showData(object.body);
            }

            @Override
            public void onError(int code, String msg, int errorType) {
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * A null body leaves the screen unchanged. Empty strings never overwrite the text already in
     * the layout.
     */
    private void showData(TemplateDetailResponse.Body templateBody) {
        if (templateBody != null) {
            if (!AppTools.isEmpty(templateBody.getTemplateName())) {
                etName.setText(templateBody.getTemplateName());
            }
            if (!AppTools.isEmpty(templateBody.getSendHours())) {
                etSendTime.setText(templateBody.getSendHours());
            }
            /*** 已添加区域 */
            showFreeList(templateBody.getFeeList());

            /*** 满件包邮 */
            String freeShipNum = templateBody.getFreeShipNum();
            String freeShipAmount = templateBody.getFreeShipAmount();
            // Only a positive number shows the label. For example, "3" gives "满3件可包邮", while "0"
            // or empty text leaves it hidden. parseDouble runs only on non-empty text and throws
            // on text that is not a number.
            if (!AppTools.isEmpty(freeShipNum) && Double.parseDouble(freeShipNum) > 0) {
                linearBottom.setVisibility(View.VISIBLE);
                tvShipFee.setVisibility(View.VISIBLE);
                tvShipFee.setText("满" + freeShipNum + "件可包邮");
            }
            /*** 满额包邮 */
            if (!AppTools.isEmpty(freeShipAmount) && Double.parseDouble(freeShipAmount) > 0) {
                linearBottom.setVisibility(View.VISIBLE);
                tvShipAmount.setVisibility(View.VISIBLE);
                tvShipAmount.setText("满" + freeShipAmount + "元以上可包邮");
            }
            // Reads the visibility left by the two checks above. When both labels are still GONE,
            // the footer is shown with "不包邮" instead.
            if (tvShipFee.getVisibility() == View.GONE && tvShipAmount.getVisibility() == View.GONE) {
                linearBottom.setVisibility(View.VISIBLE);
                tvBottomTip.setText("不包邮");
            }
        }
    }

    private void showFreeList(List<TemplateDetailResponse.FeeList> list) {
        if (list != null) {
            // Cleared first, so a repeated call does not append duplicate area rows.
            linearAddedAreas.removeAllViews();
            for (TemplateDetailResponse.FeeList feeList : list) {
                // isDefault picks the target. "1" fills the default editors, and a later "1" entry
                // overwrites an earlier one. "0" adds an area row. A null entry or any other value
                // is skipped.
                if (feeList != null && !AppTools.isEmpty(feeList.getIsDefault())) {
                    if ("1".equals(feeList.getIsDefault())) {
                        /*** 默认 */
                        if (!AppTools.isEmpty(feeList.getDefaultFee())) {
                            etDefaultAmount.setText(feeList.getDefaultFee());
                        }
                        if (!AppTools.isEmpty(feeList.getDefaultNum())) {
                            etDefaultNum.setText(feeList.getDefaultNum());
                        }
                        if (!AppTools.isEmpty(feeList.getEachAddFee())) {
                            etDefaultPerAmount.setText(feeList.getEachAddFee());
                        }
                        if (!AppTools.isEmpty(feeList.getEachAddNum())) {
                            etDefaultPerNum.setText(feeList.getEachAddNum());
                        }
                    } else if ("0".equals(feeList.getIsDefault())) {
                        createFreeLayout(feeList);
                    }
                }
            }
        }
    }

    private void createFreeLayout(TemplateDetailResponse.FeeList feeList) {
        if (feeList != null) {
            // Inflated with no parent, so the inflater does not apply the row root's layout
            // params. addView below attaches the row to the container.
            final View view = getLayoutInflater().inflate(R.layout.layout_template_show_area, null);
            TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
            TextView tvDefaultNum = (TextView) view.findViewById(R.id.tv_default_num);
            TextView tvDefaultFee = (TextView) view.findViewById(R.id.tv_default_fee);
            TextView tvEachAddNum = (TextView) view.findViewById(R.id.tv_each_add_num);
            TextView tvEachAddFee = (TextView) view.findViewById(R.id.tv_each_add_fee);

            // Each field is set only when its text is non-empty. Otherwise the row keeps the
            // layout's own text.
            if (!AppTools.isEmpty(feeList.getDpca())) {
                tvArea.setText(feeList.getDpca());
            }
            if (!AppTools.isEmpty(feeList.getDefaultFee())) {
                tvDefaultFee.setText(feeList.getDefaultFee());
            }
            if (!AppTools.isEmpty(feeList.getDefaultNum())) {
                tvDefaultNum.setText(feeList.getDefaultNum());
            }
            if (!AppTools.isEmpty(feeList.getEachAddNum())) {
                tvEachAddNum.setText(feeList.getEachAddNum());
            }
            if (!AppTools.isEmpty(feeList.getEachAddFee())) {
                tvEachAddFee.setText(feeList.getEachAddFee());
            }

            linearAddedAreas.addView(view);
        }
    }
}
