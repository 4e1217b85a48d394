/*
 * Runs a two-step check before submitting an account settlement. First, the typed pay password
 * (six or more characters) is MD5-hashed and validated with the server. Then an SMS code dialog
 * opens, and its onVerifySettlement callback sends the store, account, hashed password and code to
 * settlementAccount. On create, the mall index is queried, and if no pay password is set, a dialog
 * sends the user to set one. A receiver registered in onStart passes incoming SMS text to the code
 * dialog. On success, an event is posted, the store is optionally deleted, and the screen closes.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MallAccountSettlementActivity extends MBaseActivity implements View.OnClickListener, AccountSettlementNoteCodeDialog.INoteCodeListener {

    private TopView mTopView;
    private TextView mTvSettlementMoney;
    private TextView mTvContentTxt;//内容
    private MBaseEditTextView mEdtPayPassword;
    private Button mBtnSettlementConfirm;
    /**
     * In both modes the final call is settlementAccount; the mode only changes the title, the
     * explanatory text and the button label.
     */
    private int mVerifyType;//1:结算 其他:删除前验证支付密码
    /**
     * The amount is used only as display text; if it is missing or empty, the activity finishes at
     * once.
     */
    private String mSettlementMonty;
    private String mStoreId;
    private String mAccountId;
    private Dialog mSettingPassword;//没有设置支付密码时，提示用户去设置密码
    private AccountSettlementNoteCodeDialog mVerifyNoteCodeDialog;
    /**
     * Set on each confirm click, then sent both to the password check and later to
     * settlementAccount.
     */
    private String mPayPassword;
    /**
     * Cleared only after the server accepts the password, so a repeat confirm goes straight to the
     * SMS dialog. Any edit to the field sets it back to true.
     */
    private boolean isNeedverify = true;//true,表示密码输入框每次输入都验证

    private String mPhone;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    public final static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    //结算完，通知商城删除是否联赢店
    boolean isDeleteLianYing = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra defaults to settlement mode (1).
        mVerifyType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mSettlementMonty = getIntent().getStringExtra("key_bundle_data_2");
        mStoreId = getIntent().getStringExtra("key_store_id");
        mAccountId = getIntent().getStringExtra("key_account_id");
        isDeleteLianYing = getIntent().getBooleanExtra("key_is_delete_lianying", false);
        if (StringUtil.isEmpty(mSettlementMonty)) {
            // The early return keeps the layout from being inflated for an activity that is
            // already closing.
            finish();
            return;
        }
        setContentView(R.layout.activity_mall_account_settlement);

        mPhone = ConsumerApplication.getUserPhone();

        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle(mVerifyType == 1 ? "结算" : "验证支付密码");
        mTopView.getIv_left().setOnClickListener(this);
        mTvSettlementMoney = (TextView) findViewById(R.id.tv_settlement_money);
        mTvContentTxt = (TextView) findViewById(R.id.tv_content_txt);
        mTvContentTxt.setText(getText(mVerifyType == 1 ? R.string.account_settlement_verify_txt : R.string.delete_store_settlement_verify_txt));
        mEdtPayPassword = (MBaseEditTextView) findViewById(R.id.edt_pay_password);
        mEdtPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any change means the earlier server check no longer applies to the current text.
                isNeedverify = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editTextViewString = s.toString().trim();
                // The listener only fires on later edits, after the button is assigned below. The
                // trimmed text must be at least six characters: "12345" keeps the button disabled,
                // "123456" enables it.
                if (StringUtil.isEmpty(editTextViewString) || editTextViewString.length() <= 5) {
                    mBtnSettlementConfirm.setEnabled(false);
                } else {
                    mBtnSettlementConfirm.setEnabled(true);
                }
            }
        });
        mBtnSettlementConfirm = (Button) findViewById(R.id.btn_settlement_confirm);
        mBtnSettlementConfirm.setText(mVerifyType == 1 ? "确认结算" : "验证并删除");
        mBtnSettlementConfirm.setOnClickListener(this);
        mTvSettlementMoney.setText(mSettlementMonty);
        requestPayPassword();
    }

    private void requestPayPassword() {
        // onError is empty, so if this request fails, no set-password prompt appears.
        StoreMarketApi.mallIndex(AppTools.getLoginId(), AppTools.getStoreid(), "", new BaseMetaCallBack<MallIndexResponse>() {

            @Override
            public void onSuccess(MallIndexResponse mallIndexResponse, int whatCode) {
                if (isFinishing()) {
                    return;
                }
                // is_set_pay_password of 0 means no pay password exists yet, which triggers the
                // prompt.
                if (mallIndexResponse.body != null && mallIndexResponse.body.is_set_pay_password == 0) {
                    showSetPayPasswordDialog();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int whatCode) {

            }
        });
    }

    private void showSetPayPasswordDialog() {
        // The dialog is built once and reused on later calls.
        if (mSettingPassword == null) {
            TextView textView = new TextView(this);
            textView.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            final int padding = AppTools.dip2px(this, 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            // The activity handles both buttons. Its onClick branches for the dialog_ensure_button
            // ids either open password setup or finish the activity.
            mSettingPassword = DialogUtil.createOkCancleNoTitleDialog(textView, this, "返回", "去设置", this, this);
            // Not cancelable, so the user must either go and set a password or leave the screen.
            mSettingPassword.setCancelable(false);
        }
        mSettingPassword.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.btn_settlement_confirm) {
            String passwordTxt = mEdtPayPassword.getMBaseEditText();
            // The hash is taken before validation, so the value validated is the same one later
            // sent with the SMS code.
            mPayPassword = MD5.getInstance().getMD5String(passwordTxt);
            // Once the server has accepted the unchanged text, the network check is skipped.
            if (isNeedverify) {
                verifyPayPassword(mPayPassword);
            } else {
                showPhoneVerificationDialog();
            }
        } else if (id == R.id.dialog_ensure_button_sure) {
            // Request code 100 is matched in onActivityResult to dismiss the prompt.
            startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
        } else if (id == R.id.dialog_ensure_button_cancel) {
            finish();
        }
    }

    private void verifyPayPassword(String password) {
        showMBaseWaitDialog();
        StoreMoneyApi.validatePaymentPassForMall(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // SignUtil must first accept the response. After that, the desc message is shown
                // whenever meta has a code, but only the code "200" moves on to the SMS step.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObj = new JSONObject(response).getJSONObject("meta");
                        if (!jsonObj.isNull("code")) {
                            String code = jsonObj.getString("code");
                            String message = jsonObj.getString("desc");
                            showToast(message);
                            if ("200".equals(code)) {
                                // Marks the current text as verified until the next edit.
                                isNeedverify = false;
                                showPhoneVerificationDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                } else {
                    showToast("验证失败");
                }
            }
        }, AppTools.getLoginId(), AppTools.getStoreid(), password);

    }

    private void showPhoneVerificationDialog() {
        // The SMS step needs the user phone from the application; without it the flow stops with a
        // toast.
        if (StringUtil.isEmpty(mPhone)) {
            showToast("手机号为空");
            return;
        }
        // A single dialog instance is kept, so the SMS receiver and onDestroy reach the same
        // dialog.
        if (mVerifyNoteCodeDialog == null) {
            mVerifyNoteCodeDialog = new AccountSettlementNoteCodeDialog(this, mPhone, this);
        }
        mVerifyNoteCodeDialog.show();
    }

    @Override
    public void onVerifySettlement(String verifyCode) {
        showMBaseWaitDialog();
        StoreMarketApi.settlementAccount(mStoreId, mAccountId, mPayPassword, verifyCode, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int whatCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                mVerifyNoteCodeDialog.dismiss();
                // This tagged event lets other screens learn that a settlement succeeded.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_account_settlement_success");
                // The deletion request is started just before finish(). Its callbacks toast
                // through the application context, so they can still show after this activity
                // closes.
                if (isDeleteLianYing) {
                    deleteLingyingStore();
                }
                finish();
            }

            @Override
            public void onError(int errorCode, String msg, int whatCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(msg);
            }
        },"");
    }

    @Override
    public void onStart() {
        super.onStart();
        initSmsReader();
    }

    private void initSmsReader() {
        // Already registered on an earlier onStart; it is unregistered in onDestroy
        if (mSMSBroadcastReceiver != null) {
            return;
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        final IntentFilter FILTER = new IntentFilter(SMS_RECEIVED_ACTION);
        // Highest priority, so this receiver is among the first to receive the SMS broadcast.
        FILTER.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, FILTER);

        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // The whole SMS body is handed over; the null check covers messages that arrive
                // before the dialog exists.
                if (mVerifyNoteCodeDialog != null)
                    mVerifyNoteCodeDialog.writeVerifyCode(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The code dialog is torn down before the activity is destroyed.
        if (mVerifyNoteCodeDialog != null) {
            mVerifyNoteCodeDialog.destroyDialog();
        }
        super.onDestroy();
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            // Nulling the field keeps the receiver from being unregistered twice.
            mSMSBroadcastReceiver = null;
        }
    }

    /**
     * A tag that names the deletion request so the wait dialog can cancel it.
     */
    final String deleteLingyingStore = "deleteLingyingStore";

    void deleteLingyingStore() {
        // Any key pressed on the wait dialog, such as back, cancels the tagged request. Returning
        // false lets the dialog still handle the key normally.
        showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                OkHttpUtils.getInstance().cancelTag(deleteLingyingStore);
                return false;
            }
        });
        StoreMarketApi.delStoreMarket("", mStoreId, deleteLingyingStore, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse data, int whatCode) {
                // The server's meta message is shown whether or not the activity is still open.
                Toast.makeText(getApplicationContext(), data.meta.msg, Toast.LENGTH_LONG).show();
                //刷新商城首页列表
                EventBus.getDefault().post("", "bus_add_market_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int whatCode) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 dismisses the prompt; any other result leaves
        // it showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (mSettingPassword != null && mSettingPassword.isShowing()) {
                    mSettingPassword.dismiss();
                }
            }
        }
    }
}
