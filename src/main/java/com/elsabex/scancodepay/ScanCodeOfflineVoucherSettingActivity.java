/*
 * Shows and edits the offline voucher deduction settings: two switches and a list of points rules.
 * On creation it binds the views, attaches a row adapter to mPointsRuleList, then fetches the
 * current configuration. The fetch result goes into the fields, and setViewValue pushes those
 * fields onto the widgets without firing change listeners. A toggle sends the would-be flags and
 * the current rules to the server, and the fields change only when the call succeeds. Rule edits
 * arrive through an event bus subscriber that refills the list and redraws.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ScanCodeOfflineVoucherSettingActivity extends MBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TopView mTopView;
    private ScrollView mScrollView;
    private SwitchButton mSbPointsAvailable;
    private TextView mTvPointsRuleLabelTag;
    private TextView mTvPointsRuleLabel;
    private ScrollListView mLvPointsRule;
    private SwitchButton mSbShowPointsDiscount;

    /**
     * Last confirmed flag; setViewValue treats exactly 1 as on and any other value as off. It is
     * written only by a successful fetch or a successful modify.
     */
    private int mPointsAvailable;
    private int mShowPointsDiscount;
    /**
     * The adapter was built on this list object, so every update clears and refills it in place
     * rather than assigning a new list.
     */
    private List<PointsRuleBean> mPointsRuleList;

    private MBaseLayoutContainer mBaseLayoutContainer;
    private QuickAdapter<PointsRuleBean> mAdapter;



    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_offline_voucher_setting_layout);

        // Order matters: convert reads mSbPointsAvailable and initAdapter uses mLvPointsRule, both
        // bound in initView, and the fetch callbacks use mBaseLayoutContainer and mAdapter, so the
        // fetch starts last.
        initView();
        initAdapter();

        getQrcPayConf();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("线下代金券抵扣");
        mTopView.setLeftImgVListener(this);

        mSbPointsAvailable = (SwitchButton) findViewById(R.id.sb_points_available);
        mTvPointsRuleLabelTag = (TextView) findViewById(R.id.tv_points_rule_label_tag);
        mTvPointsRuleLabel = (TextView) findViewById(R.id.tv_points_rule_label);
        mLvPointsRule = (ScrollListView) findViewById(R.id.lv_points_rule);
        mSbShowPointsDiscount = (SwitchButton) findViewById(R.id.sb_show_points_discount);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        // The container wraps the scroll view so the loading and error views replace the settings
        // content while the fetch runs.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mSbPointsAvailable.setOnCheckedChangeListener(this);
        mSbShowPointsDiscount.setOnCheckedChangeListener(this);
    }

    private void initAdapter() {
        mPointsRuleList = new ArrayList<>();
        mAdapter = new QuickAdapter<PointsRuleBean>(this, R.layout.scan_code_offline_voucher_setting_item, mPointsRuleList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PointsRuleBean item, int position) {
                // Row colours follow the availability switch, strong when it is on and faded when
                // it is off. Rows only recolour when notifyDataSetChanged runs, which setViewValue
                // does after resetting the switch.
                if(mSbPointsAvailable.isChecked()){
                    helper.setBackgroundColor(R.id.tv_rule_tag, Color.parseColor("#ff635b"));
                    helper.setTextColor(R.id.tv_rule_desc, Color.parseColor("#333333"));
                }else{
                    helper.setBackgroundColor(R.id.tv_rule_tag,Color.parseColor("#ffbead"));
                    helper.setTextColor(R.id.tv_rule_desc, Color.parseColor("#999999"));
                }
                // Each row fills the format string with meetAmount and availablePoints as plain
                // decimal strings.
                helper.setText(R.id.tv_rule_desc, getString(R.string.voucher_rule_desc, String.valueOf(item.meetAmount),String.valueOf(item.availablePoints)));
            }
        };
        mLvPointsRule.setAdapter(mAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recolours the rule labels at once, before any server round trip; setViewValue applies
        // the same colours later from the confirmed state.
        int id = buttonView.getId();
        if(id == R.id.sb_points_available){
            if(isChecked){
                mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#333333"));
                mTvPointsRuleLabel.setTextColor(Color.parseColor("#333333"));
            }else{
                mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#999999"));
                mTvPointsRuleLabel.setTextColor(Color.parseColor("#999999"));
            }
        }

        if(buttonView.getId() == R.id.sb_points_available && isChecked && ListUtils.isEmpty(mPointsRuleList)){//开启时若尚未设置规则，提示前往设置
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "", getString(R.string.to_setting_voucher_hint), "取消", "去设置");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dia) {
                    startActivity(new Intent(ScanCodeOfflineVoucherSettingActivity.this,ScanCodeEditVoucherRuleActivity.class));
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dia) {

                }
            });
            dialog.show();

            // Turning availability on with no rules never reaches the server. The switch is turned
            // back off without an event, and setViewValue then resyncs everything from the
            // unchanged fields.
            mSbPointsAvailable.setCheckedNoEvent(!isChecked);
            setViewValue();
            return;
        }

        // Start from the confirmed values so only the toggled flag differs. Example: fields 1 and
        // 0 and the user turns the display switch on, so the request sends 1 and 1.
        int pointsAvailable = mPointsAvailable;
        int showPointsDiscount = mShowPointsDiscount;

        if (buttonView.getId() == R.id.sb_points_available) {
            pointsAvailable = isChecked ? 1 : 0;
        } else if (buttonView.getId() == R.id.sb_show_points_discount) {
            showPointsDiscount = isChecked ? 1 : 0;
        }
        // The switch already shows the new state here, but the fields keep the old values until
        // the request succeeds.
        modifyQrcPayConf(pointsAvailable, showPointsDiscount);
    }

    @Subscriber(tag = "mbase_event_tag_modify_voucher_rule")
    public void receiveVoucherRule(MBaseEvent event){
        // Replaces the rules with the list carried in the event and redraws. No server request is
        // made here.
        if("key_modify_voucher_rule".equals(event.getKey())){
            mPointsRuleList.clear();
            mPointsRuleList.addAll((List<PointsRuleBean>) event.getArgs());
            setViewValue();
        }
    }

    /**
     * 修改二维码配置
     *
     * @param pointsAvailable 是否开启规则(0:否,1:是)
     * @param showPointsDiscount 是否展示积分抵扣 (0:否1:是)
     */
    public void modifyQrcPayConf(final int pointsAvailable, final int showPointsDiscount){
        // The activity passed as the last argument is the same object onDestroy hands to
        // ApiManager.cancel.
        ApiManager.modifyQrcpayConf("", pointsAvailable, showPointsDiscount, mPointsRuleList, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // The requested flags are committed only now, after the server accepted them.
                mPointsAvailable = pointsAvailable;
                mShowPointsDiscount = showPointsDiscount;
                // The event payload packs both flags as tens and units. Example: availability 1
                // and display 0 give 10, and 0 and 1 give 1.
                setViewValue();

                //发送事件
                EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_config", mPointsAvailable * 10 + mShowPointsDiscount), "tag_modify_voucher_rule");

                showLoadingDialog(false);
            }

            @Override
            public void onError(int statusCode, String msg, int id) {
                showLoadingDialog(false);
                // The fields were never changed, so this puts the switch the user flipped back to
                // the last confirmed state.
                setViewValue();
                showToast(msg);
            }
        }, this);
    }

    public void getQrcPayConf(){
        ApiManager.getQrcpayConf("", new BaseMetaCallBack<GetQrcPayConfResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetQrcPayConfResponse response, int id) {
                // With a null response or body the fields keep their values, but the content view
                // is still shown.
                if(response != null && response.body != null){
                    mPointsAvailable = response.body.pointsAvailable;
                    mShowPointsDiscount = response.body.showPointsDiscount;
                    mPointsRuleList.clear();
                    // A null or empty rule list from the server leaves the local list empty, which
                    // hides the rule list view.
                    if(!ListUtils.isEmpty(response.body.pointsRuleList)){
                        mPointsRuleList.addAll(response.body.pointsRuleList);
                    }
                    setViewValue();
                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int statusCode, String msg, int id) {
                // The retry handler calls this method again, so the listener is set anew on each
                // failure.
                mBaseLayoutContainer.showOtherExceptionView(msg, "点击重新获取");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View originview, IMBaseLayout imBaseLayout) {
                        getQrcPayConf();
                    }
                });
            }
        }, this);
    }

    /**
     * The one place where field state reaches the widgets. It uses no-event setters so that the
     * sync does not trigger onCheckedChanged and start another modify request. An empty list hides
     * the rows and shows the unset label text. The label opens the rule editor whether or not
     * rules exist.
     */
    public void setViewValue() {
        mSbPointsAvailable.setCheckedNoEvent(mPointsAvailable == 1);
        mSbShowPointsDiscount.setCheckedNoEvent(mShowPointsDiscount == 1);
        mAdapter.notifyDataSetChanged();
        mLvPointsRule.setVisibility(ListUtils.isEmpty(mPointsRuleList) ? View.GONE : View.VISIBLE);
        mTvPointsRuleLabel.setText(ListUtils.isEmpty(mPointsRuleList) ? "未设置" : "已设置");
        mTvPointsRuleLabel.setOnClickListener(this);

        // The switch was just set from mPointsAvailable, so this matches mPointsAvailable == 1.
        if(mSbPointsAvailable.isChecked()){
            mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#333333"));
            mTvPointsRuleLabel.setTextColor(Color.parseColor("#333333"));
        }else{
            mTvPointsRuleLabelTag.setTextColor(Color.parseColor("#999999"));
            mTvPointsRuleLabel.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.cancel(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // iv_left is the top bar's left image, whose click listener was set to this activity in
        // initView.
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_points_rule_label) {
            startActivity(new Intent(ScanCodeOfflineVoucherSettingActivity.this, ScanCodeEditVoucherRuleActivity.class));
        }
    }

}
