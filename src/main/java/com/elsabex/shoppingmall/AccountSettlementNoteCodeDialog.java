/*
 * A non-cancelable dialog that asks for the SMS code sent to the given phone before an account
 * settlement continues. The constructor builds the view and requests a code right away. The
 * request results are posted to a main-looper Handler: a success message re-posts itself once a
 * second to count the resend label down from 60, and an error message resets the label. Confirm
 * passes a trimmed code of at least four characters to INoteCodeListener. writeVerifyCode fills
 * the field from outside, and destroyDialog removes pending ticks, drops the Handler and dismisses
 * the dialog.
 */
package com.elsabex.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

/**
 * 用户提现时发送验证码的弹窗页面
 *
 */
public class AccountSettlementNoteCodeDialog extends Dialog implements View.OnClickListener, Handler.Callback {

    /**
     * Message ids used by handleMessage: SUCCESS drives the per-second countdown and ERROR resets
     * the resend label.
     */
    private static final int MSG_SEND_AUTH_CODE_SUCCESS = 0x01;
    private static final int MSG_SEND_AUTH_CODE_ERROR = 0x02;

    private Activity mActivity;
    private String mPhone;
    private INoteCodeListener mCodeListener;
    private Handler mHandler;

    private TextView mTvSendCode;
    private EditText mEdtInputCode;
    /**
     * Seconds left before a new code can be requested; it is set back to 60 when it reaches zero
     * or when a send fails.
     */
    private int mCountDown = 60;

    public AccountSettlementNoteCodeDialog(Activity activity, String phone, INoteCodeListener listener) {
        super(activity, R.style.mbasewaitdialog_style);
        mActivity = activity;
        mPhone = phone;
        mCodeListener = listener;
        // Bound to the main looper with this class as the Callback, so API callbacks from any
        // thread update the views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        View root = getLayoutInflater().inflate(R.layout.layout_mall_account_settlement_note_code_verify, null);
        initView(root);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(com.alrevex.views.R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(root, params);
        // With both flags off, outside touches and the back key do nothing; only the cancel button
        // or destroyDialog closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must run after initView, because sendPhoneCode disables mTvSendCode straight away.
        sendPhoneCode();
    }

    private void initView(View contentView) {
        // Keeps the first three characters and everything from index 7, with four asterisks
        // between them; an 11-digit number shows its first 3 and last 4 digits. mPhone needs at
        // least 7 characters, or substring throws.
        String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
        TextView tvPhone = (TextView) contentView.findViewById(R.id.tv_content_msg);
        tvPhone.setText("输入账号绑定手机" + phone + "接收到的短信验证码");
        mEdtInputCode = (EditText) contentView.findViewById(R.id.edt_note_code);
        mTvSendCode = (TextView) contentView.findViewById(R.id.tv_send_code);
        mTvSendCode.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void writeVerifyCode(String code) {
        // An empty value is ignored, so text the user already entered is not cleared.
        if (!AppTools.isEmptyString(code)) {
            mEdtInputCode.setText(code);
        }
    }

    public void destroyDialog() {
        if (mHandler != null) {
            // Removing the pending tick stops the countdown. A null mHandler also makes both API
            // callbacks return early.
            mHandler.removeMessages(MSG_SEND_AUTH_CODE_SUCCESS);
            mHandler = null;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            sendPhoneCode();
        } else if (id == R.id.tv_confirm) {
            String code = mEdtInputCode.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                AppTools.showToast("请输入验证码");
                return;
            }
            // Only a minimum of 4 characters is enforced here; there is no upper bound and no
            // check that the code is all digits.
            if (code.length() < 4) {
                AppTools.showToast("请输入正确验证码");
                return;
            }
            if (mCodeListener != null) {
                mCodeListener.onVerifySettlement(code);
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void sendPhoneCode() {
        // Disabled first to stop repeat sends. It is enabled again by an error message, by the end
        // of the countdown, or when the local parameter check fails.
        mTvSendCode.setEnabled(false);
        int code = StoreMarketApi.getVerifyCode(mPhone, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int type) {
                // Skips posting once destroyDialog has dropped the Handler.
                if (mActivity == null || mHandler == null) return;
                mHandler.sendEmptyMessage(MSG_SEND_AUTH_CODE_SUCCESS);
            }

            @Override
            public void onError(int statusCode, String message, int type) {
                if (mActivity == null || mHandler == null) return;
                AppTools.showToast(message);
                mHandler.sendEmptyMessage(MSG_SEND_AUTH_CODE_ERROR);
            }
        }, "sendCode");
        // A failed local parameter check means no countdown starts, so the button is enabled again
        // at once.
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            mTvSendCode.setEnabled(true);
            AppTools.showToast(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_AUTH_CODE_SUCCESS:
                if (mCountDown > 0) {
                    // The post-decrement shows the current value before lowering it. The labels
                    // run from 60 down to 1 over 60 ticks, and the tick after that, about 60
                    // seconds after the first, finds 0 and restores the label.
                    mTvSendCode.setText(String.format("(%s)重新获取", mCountDown--));
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_AUTH_CODE_SUCCESS, 1000);
                } else {
                    mCountDown = 60;
                    mTvSendCode.setText("重新获取");
                    mTvSendCode.setEnabled(true);
                }
                break;
            case MSG_SEND_AUTH_CODE_ERROR:
                mCountDown = 60;
                mTvSendCode.setText("重新获取");
                mTvSendCode.setEnabled(true);
                AppTools.showToast("验证码发送失败");
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which by default does
        // nothing.
        return false;
    }

    interface INoteCodeListener {
        void onVerifySettlement(String code);
    }

}
