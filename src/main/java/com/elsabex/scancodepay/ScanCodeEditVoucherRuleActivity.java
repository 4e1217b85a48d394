/*
 * Edits the list of voucher deduction rules for QR-code payments. It loads the current
 * configuration from the server, shows each rule as an editable row and saves the whole list back.
 * Row watchers write typed values straight into the PointsRuleBean objects in mPointsRuleList.
 * Every edit, add or delete recomputes whether Save is enabled. The two scalar config values from
 * the load are only sent back on save. A successful save posts the list over EventBus and closes
 * the screen.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 二维码收款代金券抵扣规则
 *
 */
public class ScanCodeEditVoucherRuleActivity extends MBaseActivity implements View.OnClickListener {
    private TopView mTopView;
    private ScrollView mScrollView;
    private ScrollListView mLvRules;
    private Button mBtnSave;
    /**
     * Built on first use and then reused, with only its message replaced on each later error.
     */
    private MBaseSimpleDialog mErrorDialog = null;

    /**
     * 二维码使用积分配置
     */
    private int mPointsAvailable;
    /**
     * 二维码优惠抵扣
     */
    private int mShowPointsDiscount;
    /**
     * The adapter holds this same list object. Because of that, loading clears and refills it in
     * place instead of assigning a new list, then calls notifyDataSetChanged.
     */
    private List<PointsRuleBean> mPointsRuleList;
    private QuickAdapter<PointsRuleBean> mAdapter;
    /**
     * Wraps the scroll view so it can switch between loading, error and content states.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_edit_voucher_rule_layout);
        initView();
        initAdapter();
        getQrcPayConf();
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle("代金券抵扣规则");
        mTopView.setLeftImgVListener(this);
        mTopView.getTv_right().setVisibility(View.VISIBLE);
        mTopView.getTv_right().setText("新增");
        mTopView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a blank rule and rechecks Save, because the blank rule's values may not be
                // positive.
                mPointsRuleList.add(new PointsRuleBean());
                mBtnSave.setEnabled(isValidRule());
                mAdapter.notifyDataSetChanged();
                setNewRuleButtonEnable();
            }
        });
        mScrollView = findViewById(R.id.scrollView);
        mLvRules = findViewById(R.id.lv_rules);
        mBtnSave = findViewById(R.id.btn_save);

        // The container must exist before getQrcPayConf runs, because the load shows its loading
        // view at once.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            modifyQrcPayConf();
        } else if (id == R.id.iv_left) {
            finish();
        }
    }

    private void initAdapter() {
        mPointsRuleList = new ArrayList<>();
        mAdapter = new QuickAdapter<PointsRuleBean>(this, R.layout.scan_code_edit_voucher_rule_item, mPointsRuleList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PointsRuleBean item, final int position) {
                final EditText etMeetAmount = helper.getView(R.id.et_meet_amount);
                final EditText etAvailablePoints = helper.getView(R.id.et_available_points);

                // Rows are recycled, and the watcher from the previous bind is kept in the view
                // tag. It must be removed before setText below; otherwise setText would fire it
                // and write this row's text into the item the row showed before.
                if (etMeetAmount.getTag() != null){
                    etMeetAmount.removeTextChangedListener((TextWatcher) etMeetAmount.getTag());
                }

                if (etAvailablePoints.getTag() != null){
                    etAvailablePoints.removeTextChangedListener((TextWatcher) etAvailablePoints.getTag());
                }

                // -1 marks an unset value and shows as an empty field.
                helper.setText(R.id.et_meet_amount, item.meetAmount == -1 ? "" : String.valueOf(item.meetAmount));
                helper.setText(R.id.et_available_points, item.availablePoints == -1 ? "" : String.valueOf(item.availablePoints));
                // Hiding delete when only one rule remains keeps at least one row in the list.
                helper.setInvisible(R.id.iv_rule_delete, mPointsRuleList.size() <= 1);
                helper.setOnClickListener(R.id.iv_rule_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured at bind time. notifyDataSetChanged
                        // rebinds every row, so the delete handlers get fresh indexes after a
                        // removal.
                        mPointsRuleList.remove(position);
                        setNewRuleButtonEnable();
                        mBtnSave.setEnabled(isValidRule());
                        notifyDataSetChanged();
                    }
                });

                SimpleTextWatcher meetAmountTextWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Each text change writes straight into the bound item, with -1 passed as
                        // the fallback, so mPointsRuleList always reflects what is on screen.
                        item.meetAmount = StringUtil.parseIntValue(s.toString(), -1);
                        mBtnSave.setEnabled(isValidRule());
                    }
                };

                etMeetAmount.addTextChangedListener(meetAmountTextWatcher);
                // The tag holds this watcher so the next bind of this view can detach it.
                etMeetAmount.setTag(meetAmountTextWatcher);

                SimpleTextWatcher availablePointsTextWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        item.availablePoints = StringUtil.parseIntValue(s.toString(), -1);
                        mBtnSave.setEnabled(isValidRule());
                    }
                };

                etAvailablePoints.addTextChangedListener(availablePointsTextWatcher);
                etAvailablePoints.setTag(availablePointsTextWatcher);
            }
        };
        mLvRules.setAdapter(mAdapter);
    }

    /**
     * 判断规则是否合格，不合格的话，保存按钮置灰
     *
     * @return
     */
    public boolean isValidRule() {
        // An empty list has no bad rule and counts as valid.
        for (PointsRuleBean item : mPointsRuleList) {
            if (item.meetAmount <= 0 || item.availablePoints <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 满5个，不能再新增
     */
    private void setNewRuleButtonEnable() {
        // At 5 or more rules the add action is hidden. Adding or deleting calls this again so the
        // action reappears below 5.
        if (!ListUtils.isEmpty(mPointsRuleList) && mPointsRuleList.size() >= 5) {
            mTopView.getTv_right().setVisibility(View.GONE);
        } else {
            mTopView.getTv_right().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取扫码收款 二维码积分配置信息
     */
    public void getQrcPayConf() {
        ApiManager.getQrcpayConf("", new BaseMetaCallBack<GetQrcPayConfResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetQrcPayConfResponse response, int id) {
                // A null response or body leaves the list as it was, but the content view is still
                // shown.
                if (response != null && response.body != null) {
                    mPointsAvailable = response.body.pointsAvailable;
                    mShowPointsDiscount = response.body.showPointsDiscount;
                    mPointsRuleList.clear();
                    if (!ListUtils.isEmpty(response.body.pointsRuleList)) {
                        mPointsRuleList.addAll(response.body.pointsRuleList);
                    } else {
                        // When the server has no rules, one blank row is added so there is always
                        // a row to edit.
                        mPointsRuleList.add(new PointsRuleBean());
                    }
                    mBtnSave.setEnabled(isValidRule());
                    mAdapter.notifyDataSetChanged();
                }
                setNewRuleButtonEnable();
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int status, String msg, int id) {
                mBaseLayoutContainer.showOtherExceptionView(msg, "点击重新获取");
                // Tapping the error view runs the load again with the same callbacks.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View contentView, View currentView, IMBaseLayout mbaseLayout) {
                        getQrcPayConf();
                    }
                });
            }
        }, this);
    }

    public void modifyQrcPayConf() {
        // Every rule needs meetAmount strictly above availablePoints. For example, 100 with 100
        // stops the save.
        for (PointsRuleBean ruleItem : mPointsRuleList) {
            if (ruleItem.meetAmount <= ruleItem.availablePoints) {
                showErrorDialog("满足金额必须大于抵扣金额");
                return;
            }
        }

        // A copy is sorted so that the order of mPointsRuleList, which is what gets sent and
        // posted, stays as entered.
        List<PointsRuleBean> orderList = new ArrayList<>();
        orderList.addAll(mPointsRuleList);
        // Orders the copy by meetAmount, smallest first.
        Collections.sort(orderList, new Comparator<PointsRuleBean>() {
            @Override
            public int compare(PointsRuleBean o1, PointsRuleBean o2) {
                if (o1.meetAmount >= o2.meetAmount) {
                    return 1;
                } else if (o1.meetAmount == o2.meetAmount) {
                    return 0;
                }

                return -1;
            }
        });

        int count = orderList.size();
        // Checks neighbouring pairs after sorting. Equal meet amounts are rejected, and
        // availablePoints must rise strictly with meetAmount. For example, 100→10 then 200→20
        // passes, but 100→10 then 200→10 fails.
        for (int i = 1; i < count; i++) {
            PointsRuleBean before = orderList.get(i - 1);
            PointsRuleBean current = orderList.get(i);
            if (before.meetAmount == current.meetAmount){
                showErrorDialog("不能创建两个相同“满足金额”的代金券抵扣");
                return;
            }

            if (before.availablePoints >= current.availablePoints) {
                showErrorDialog("创建规则有误，请参考按钮下方的“小提示”进行设置");
                return;
            }
        }

        // Sends the unsorted list together with the two config values kept from the load.
        ApiManager.modifyQrcpayConf("", mPointsAvailable, mShowPointsDiscount, mPointsRuleList, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                // Posts the same list objects that the rows edited, then closes.
                EventBus.getDefault().post(new MBaseEvent("key_modify_voucher_rule", mPointsRuleList), "mbase_event_tag_modify_voucher_rule");
                finish();
            }

            @Override
            public void onError(int status, String msg, int id) {
                showLoadingDialog(false);
                showToast(msg);
            }
        }, this);
    }

    private void showErrorDialog(String message) {
        if (mErrorDialog == null) {
            mErrorDialog = new MBaseSimpleDialog(this, "", message, "", "确定");
            mErrorDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {

                }
            });
            mErrorDialog.setCanceledOnTouchOutsides(false);
        }
        mErrorDialog.setMessage(message);
        mErrorDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        // Requests were started with this activity as their last argument, and cancel is given
        // that same object.
        ApiManager.cancel(this);
    }
}
