/*
 * Shows and edits a takeaway store's delivery and order settings. On create it builds the form and
 * fetches the store's config through ApiManager, copies the delivery entry into fields, then
 * pushes those fields into the views. Radio groups, time dialogs and the range picker update the
 * same fields as the user edits, so those fields are the shared state that setViewValue reads and
 * setStoreCommonConf sends. Saving validates the three percentage-style inputs and posts
 * everything with the store id. On success it writes share, discount and invoice into the cached
 * user info and closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseAmPmDateDialog;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

import okhttp3.Request;

/**
 * Acts as its own click and radio-group listener, so onClick and onCheckedChanged dispatch on the
 * view id rather than on separate listener objects.
 */
public class TakeawayGoodsSettingActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ScrollView mScrollView;
    /**
     * Request code passed to the send-range picker; onActivityResult reads the returned range only
     * when this code comes back with RESULT_OK.
     */
    private final int SELECT_SEND_RANGE_REQUEST_CODE = 100;

    private LinearLayout mSendRangeLL;
    private TextView mSendRangeTV;

    private TextView mSendWayTV;
    private EditText mMinOrderPriceET;
    private RadioGroup mOrderConfirmWayRG;
    private TextView mSendTimeStartTV;
    private TextView mSendTimeStopTV;
    private RadioGroup mStoreBusinessRG;


    private TextView mSaveTV;
    private EditText mCommissionET;
    private EditText mMemberET;
    private EditText mInvoiceET;
    /**
     * 1自动接单 2手动接单
     */
    private int mOrderConfirmWay;
    /**
     * 配送时间开始小时
     */
    private int mSendTimeStartHour;
    /**
     * 配送时间开始分钟
     */
    private int mSendTimeStartMin;

    private double mMinPrice;
    /**
     * 配送时间结束小时
     */
    private int mSendTimeEndHour;
    /**
     * 配送时间结束分钟
     */
    private int mSendTimeEndMin;

    private boolean isBusiness;

    /**
     * Delivery radius in whole kilometres; the label and the save request multiply it by 1000, so
     * 3 becomes 3000 metres.
     */
    private int mSendRange;

    /**
     * A value of -1 in these three fields, and in mMinPrice, marks that nothing was loaded; while
     * the value is negative, setViewValue leaves the matching EditText untouched.
     */
    public float mSharePercent;
    public int mDiscount;
    public float mInvoiceRate;

    /**
     * These defaults stay in place until the server config arrives, or for good if it has no
     * delivery entry: auto accept, 09:30 to 20:30, open, and a 3 km range.
     */
    public TakeawayGoodsSettingActivity() {
        mMinPrice = -1;
        mOrderConfirmWay = 1;
        mSendTimeStartHour = 9;
        mSendTimeStartMin = 30;
        mSendTimeEndHour = 20;
        mSendTimeEndMin = 30;
        isBusiness = true;
        mSendRange = 3;
        mSharePercent = -1;
        mDiscount = -1;
        mInvoiceRate = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_goods_setting_activity);
        initView();
        // The fetch runs after initView because its callbacks use mBaseLayoutContainer and the
        // views that initView assigns.
        getStoreCommonConf();
    }

    private void initView() {
        setTitle("参数配置");
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Wraps the scroll view so the loading, content and error states can be swapped in place
        // of the form.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
        mSendWayTV = (TextView) findViewById(R.id.tv_send_way);
        mSendWayTV.setOnClickListener(this);

        mSaveTV = (TextView) findViewById(R.id.tv_save_config);
        mSaveTV.setOnClickListener(this);

        mMinOrderPriceET = (EditText) findViewById(R.id.et_min_price);

        mCommissionET = (EditText) findViewById(R.id.et_commission);
        mMemberET = (EditText) findViewById(R.id.et_member);
        mInvoiceET = (EditText) findViewById(R.id.et_invoice);

        mOrderConfirmWayRG = (RadioGroup) findViewById(R.id.rg_order_confirm_way);
        mOrderConfirmWayRG.setOnCheckedChangeListener(this);

        mStoreBusinessRG = (RadioGroup) findViewById(R.id.rg_store_business);
        mStoreBusinessRG.setOnCheckedChangeListener(this);

        mSendRangeLL = (LinearLayout) findViewById(R.id.ll_send_range);
        mSendRangeLL.setOnClickListener(this);
        mSendRangeTV = (TextView) findViewById(R.id.tv_send_range);

        mSendTimeStartTV = (TextView) findViewById(R.id.tv_send_start_time);
        mSendTimeStartTV.setOnClickListener(this);

        mSendTimeStopTV = (TextView) findViewById(R.id.tv_send_end_time);
        mSendTimeStopTV.setOnClickListener(this);

        // Passes 100 to AppTools.setPricePoint for the two percentage fields, the same upper bound
        // that setStoreCommonConf checks on save.
        AppTools.setPricePoint(mCommissionET, 100.00);
        AppTools.setPricePoint(mInvoiceET, 100.00);
        // 一千万
        AppTools.setPricePoint(mMinOrderPriceET, 10000000.00);
    }

    /**
     * 将配置值显示到界面
     */
    private void setViewValue() {
        // Any confirm value other than 1 selects the manual button; check() also fires
        // onCheckedChanged, which writes the same value back.
        mOrderConfirmWayRG.check(mOrderConfirmWay == 1 ? R.id.rb_auto : R.id.rb_manual);
        mStoreBusinessRG.check(isBusiness ? R.id.rb_start : R.id.rb_stop);
        // Both parts are zero-padded, so hour 9 and minute 5 show as 09:05.
        HtmlUtil.setTextWithHtml(mSendTimeStartTV, String.format("%02d", mSendTimeStartHour) + ":"
                + String.format("%02d", mSendTimeStartMin));
        HtmlUtil.setTextWithHtml(mSendTimeStopTV, String.format("%02d", mSendTimeEndHour) + ":"
                + String.format("%02d", mSendTimeEndMin));
        HtmlUtil.setTextWithHtml(mSendRangeTV, "方圆" + mSendRange * 1000 + "米内");
        double minOplow = mMinPrice;
        // Only the -1 marker is skipped, so a loaded price of 0 is still shown.
        if (minOplow > -1) {
            mMinOrderPriceET.setText(StringUtil.moneyFormat(minOplow));
        }
        int discountShow = mDiscount;
        if (discountShow >= 0) {
            mMemberET.setText(String.valueOf(discountShow));
        }
        float commissionShow = mSharePercent;
        if (commissionShow >= 0) {
            mCommissionET.setText(String.valueOf(commissionShow));
        }

        float invoiceShow = mInvoiceRate;
        if (invoiceShow >= 0) {
            mInvoiceET.setText(String.valueOf(invoiceShow));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, and each button id is distinct, so one chain
        // serves both groups and an unknown id changes nothing.
        if (checkedId == R.id.rb_auto) {
            // 自动接单
            mOrderConfirmWay = 1;
        } else if (checkedId == R.id.rb_manual) {
            // 手动接单
            mOrderConfirmWay = 2;
        } else if (checkedId == R.id.rb_start) {
            // 营业中
            isBusiness = true;
        } else if (checkedId == R.id.rb_stop) {
            // 已停业
            isBusiness = false;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_send_way) {
            // 配送方式
            ActivityJumpManager.toSelectSendWayActivity(this, false, -1);

        } else if (i == R.id.tv_save_config) {
            // 保存配置
            setStoreCommonConf();

        } else if (i == R.id.ll_send_range) {
            // 配送范围
            ActivityJumpManager.toSendRangeActivity(TakeawayGoodsSettingActivity.this, mSendRange, SELECT_SEND_RANGE_REQUEST_CODE);

        } else if (i == R.id.tv_send_start_time) {
            // 配送最早时间
            MBaseAmPmDateDialog.showAmPmHourMinDialog(this, mSendTimeStartHour, mSendTimeStartMin, new IDateSelectCallback() {

                @Override
                public void dateSelect(int year, int month, int day, int hourOfDay, int minute, int second, long timeInMillis) {
                    mSendTimeStartHour = hourOfDay;
                    mSendTimeStartMin = minute;
                    // This label pads only the minute (9:05); the saved text is rebuilt from the
                    // fields with both parts padded.
                    mSendTimeStartTV.setText(mSendTimeStartHour + ":" + String.format("%02d", mSendTimeStartMin));
                }
            });

        } else if (i == R.id.tv_send_end_time) {
            // 配送最晚时间
            MBaseAmPmDateDialog.showAmPmHourMinDialog(this, mSendTimeEndHour, mSendTimeEndMin, new IDateSelectCallback() {

                @Override
                public void dateSelect(int year, int month, int day, int hourOfDay, int minute, int second, long timeInMillis) {
                    mSendTimeEndHour = hourOfDay;
                    mSendTimeEndMin = minute;
                    mSendTimeStopTV.setText(mSendTimeEndHour + ":" + String.format("%02d", mSendTimeEndMin));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves mSendRange and its label unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == SELECT_SEND_RANGE_REQUEST_CODE) {
            // The picker returns kilometres under this key; a missing extra gives 0, shown as 0
            // metres.
            mSendRange = data.getIntExtra("key_bundle_data_1", 0);
            mSendRangeTV.setText("方圆" + mSendRange * 1000 + "米内");
        }
    }

    /**
     * 获取门店配置
     */
    private void getStoreCommonConf() {
        // Loads the current store's config; onBefore shows the loading view, and each outcome
        // replaces it with either the content or a retry screen.
        ApiManager.getTakeawayStoreConfig(AppTools.getStoreid(), new BaseMetaCallBack<GetTakeawayStoreConfigResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetTakeawayStoreConfigResponse response, int id) {
                List<TakeAwayStoreDistributionConfigBean> list = response.takeawayStoreConfig;
                // The delivery entry (any but pickup, 1003) gives the minimum price, the send times
                // ("HH:mm") and the range in metres; without one the form keeps its defaults.
                for (int i = 0; list != null && i < list.size(); i++) {
                    TakeAwayStoreDistributionConfigBean bean = list.get(i);
                    // The loop does not stop at the first match, so when several non-pickup
                    // entries exist the last one wins.
                    if (bean != null && bean.sendtypeid != 1003) {
                        mMinPrice = bean.minOrderPrice;
                        // Integer division drops the remainder: a 3500 m range becomes 3 km and is
                        // saved back as 3000 m.
                        mSendRange = bean.sendRange / 1000;
                        String[] start = String.valueOf(bean.sendHourStart).split(":");
                        String[] end = String.valueOf(bean.sendHourEnd).split(":");
                        // Both times must split into exactly two parts, or none of the four fields
                        // change; for example, 08:00 gives hour 8 and minute 0.
                        if (start.length == 2 && end.length == 2) {
                            // The current value is passed as the fallback argument, so a part that
                            // fails to parse keeps what the field already held.
                            mSendTimeStartHour = StringUtil.parseIntValue(start[0], mSendTimeStartHour);
                            mSendTimeStartMin = StringUtil.parseIntValue(start[1], mSendTimeStartMin);
                            mSendTimeEndHour = StringUtil.parseIntValue(end[0], mSendTimeEndHour);
                            mSendTimeEndMin = StringUtil.parseIntValue(end[1], mSendTimeEndMin);
                        }
                    }
                }
                // The views are filled only after the loop, so the defaults still show when the
                // list is null or no entry matched.
                setViewValue();
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                // Retrying reruns the whole fetch, which shows the loading view again.
                mBaseLayoutContainer.showOtherExceptionView(msg, "请点击重试");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                    @Override
                    public void mbaseLayoutClick(View v, View id, IMBaseLayout MBaseLayout) {
                        getStoreCommonConf();
                    }
                });

            }
        }, this);
    }

    //商户设置信息
    private void setStoreCommonConf() {
        // The trimmed strings read here are sent as they are and, on success, cached in the user
        // info.
        final String sv = mCommissionET.getText().toString().trim();
        // Blank or unparsable text becomes 0, so saving replaces the -1 marker with 0.
        mMinPrice = StringUtil.parseFloatValue(mMinOrderPriceET.getText().toString(), 0);

        // Each of the three checks applies only to non-empty text, and an empty field is sent as
        // an empty string; commission accepts 0 through 100 inclusive.
        if (!AppTools.isEmptyString(sv)) {
            double buy_share = StringUtil.parseFloatValue(sv);
            if (buy_share < 0 || buy_share > 100) {
                showToast("分享推广提成必须大于0%小于100%");
                return;
            }
        }
        final String discount = mMemberET.getText().toString().trim();
        if (!AppTools.isEmptyString(discount)) {
            double dis = StringUtil.parseFloatValue(discount);
            // Discount rejects 0 but allows 100, while commission and invoice rate both allow 0.
            if (dis <= 0 || dis > 100) {
                showToast("会员优惠请输入1~100之间的整数");
                return;
            }
        }
        final String invoice_rate = mInvoiceET.getText().toString().trim();
        if (!AppTools.isEmptyString(invoice_rate)) {
            double buy_share = StringUtil.parseFloatValue(invoice_rate);
            if (buy_share < 0 || buy_share > 100) {
                showToast("发票税率必须大于0%小于100%");
                return;
            }
        }
        // The times are rebuilt as zero-padded HH:mm and the range is converted to metres. The
        // open flag is sent as 1 for open and 2 for closed. The returned code comes from parameter
        // checking before any callback runs.
        int err = ApiManager.saveTakeawayStoreConfig(mOrderConfirmWay, String.format("%02d", mSendTimeStartHour) + ":" + String.format("%02d", mSendTimeStartMin),
                String.format("%02d", mSendTimeEndHour) + ":" + String.format("%02d", mSendTimeEndMin),
                mSendRange * 1000, mMinPrice, isBusiness ? 1 : 2, AppTools.getStoreid(), invoice_rate, discount, sv, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        showLoadingDialog(false);
                        // Updates the cached store info so later reads of the user info see the
                        // new share, discount and invoice values, then stores the bean back.
                        UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
                        if (userInfo.getUserStoreBean() != null) {
                            userInfo.getUserStoreBean().setShare_percent(sv);
                            userInfo.getUserStoreBean().setDiscount(discount);
                            userInfo.getUserStoreBean().setInvoice_rate(invoice_rate);
                            RoyalApplication.getInstance().setUserInfoBean(userInfo);
                        }
                        // The screen closes only on success; on error it stays open and shows the
                        // server message.
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String msg, int id) {
                        showLoadingDialog(false);
                        showToast(msg);
                    }
                }, this);

        // -1 表示参数校验通过
        if (err != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(err));
        }

    }
}
