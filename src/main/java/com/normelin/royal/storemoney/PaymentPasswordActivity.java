/*
 * Runs the payment password screen, where one input field serves four modes chosen by the "type"
 * intent extra: set a new password, verify the old one, change it, or reset it after recovery.
 * setViewStatus relabels the screen for the current mode, and next() checks the input and sends
 * its MD5 hash through the matching StoreMoneyApi call. The only runtime mode change is from
 * verify (1) to change (2), after the server accepts the old password, whose hash stays in oldPass
 * for the later change request. Back presses, the top bar's left icon and the buttons of the
 * confirm-exit dialog all arrive in onClick or onKeyDown and go through exit().
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 设置支付密码Activity (包括修改,新建,找回)
 */
public class PaymentPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The single entry field used by every mode; its text is read, hashed and sent, and it is
     * cleared when the flow moves from verifying to entering the new password.
     */
    private EditText et_passContent;
    private LoadingDialog loading = null;

    /**
     * Read by setViewStatus, next and exit; it only changes at runtime from 1 to 2, in the
     * validateOldPass callback.
     */
    private int type = 0; // 0:设置密码； 1：验证旧密码； 2：修改新旧密码； 3：找回密码(重置密码)
    private boolean isShowPass = false; // 本地 是否 显示明文

    /**
     * Filled by validateOldPass before its request and reset to "" when the server rejects it;
     * modifyPaymentPass sends it, so a change reached through mode 1 carries the verified hash,
     * while a screen opened directly in mode 2 sends "".
     */
    private String oldPass = ""; // MD5加密后的旧支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paymentpassword);

        // A missing extra gives 0, so the screen falls back to setting a new password.
        type = getIntent().getIntExtra("type", 0);

        initViews();

        // Must run after initViews, because it writes into topBar and the views that initViews has
        // just looked up.
        setViewStatus();
    }

    private void initViews() {
        setTitle("设置支付密码");
        topBar.setLeftImgVListener(this);

        et_passContent = (EditText) findViewById(R.id.et_passContent);
        et_passContent.setHintTextColor(getResources().getColor(R.color.black3));

        findViewById(R.id.iv_clearPass).setOnClickListener(this);
        findViewById(R.id.iv_isShowPass).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling has to come after it; the button
        // then stays inert until the text watcher sees at least one character.
        findViewById(R.id.tv_next).setClickable(false);

        et_passContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_next = (TextView) findViewById(R.id.tv_next);
                // Typing a first character enables "next" and shows the clear icon; deleting the
                // last one, or any setText(""), disables and hides them again.
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearPass).setVisibility(View.VISIBLE);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setClickable(true);
                } else {
                    findViewById(R.id.iv_clearPass).setVisibility(View.GONE);
                    // A fixed faded color marks the disabled button, in place of the white used
                    // when enabled.
                    tv_next.setTextColor(Color.parseColor("#ee8484"));
                    tv_next.setClickable(false);
                }
            }
        });

        // One loading dialog is shared by all four requests; each sets its own text before showing
        // it.
        loading = new LoadingDialog(this, null);
    }

    private void setViewStatus() {
        String title = "";
        String content = "";
        String passHead = "";
        // Only mode 1 hides the hint and the show-password toggle; a type outside 0–3 leaves every
        // label empty.
        int visibility = View.VISIBLE;

        if (type == 0) {
            title = "设置支付密码";
            content = "请设置资金账户支付密码";
            passHead = "支付密码";
        } else if (type == 1) {
            title = "修改支付密码";
            content = "输入旧的资金账户支付密码，完成验证";
            passHead = "支付密码";
            visibility = View.GONE;
        } else if (type == 2) {
            title = "修改支付密码";
            content = "请设置新的资金账户支付密码";
            passHead = "新密码";
        } else if (type == 3) {
            title = "找回支付密码";
            content = "请设置新的资金账户支付密码";
            passHead = "新密码";
        }

        topBar.setTitle(title);
        ((TextView) findViewById(R.id.tv_passTitle)).setText(content);
        ((TextView) findViewById(R.id.tv_passHead)).setText(passHead);

        findViewById(R.id.tv_passHint).setVisibility(visibility);
        findViewById(R.id.iv_isShowPass).setVisibility(visibility);
    }

    // 点击下一步，判断当前type
    private void next() {
        String passContent = et_passContent.getText().toString();
        // Mode 1 has no format check, because the old password only has to match what the server
        // holds.
        if (type == 0) {
            if (!AppTools.checkPaymentPassword(passContent)) {
                AppTools.showToast(PaymentPasswordActivity.this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                return;
            }

            setPaymentPass();
        } else if (type == 1) {
            validateOldPass();
        } else if (type == 2) {
            if (!AppTools.checkPaymentPassword(passContent)) {
                AppTools.showToast(PaymentPasswordActivity.this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                return;
            }

            modifyPaymentPass();
        } else if (type == 3) {
            if (!AppTools.checkPaymentPassword(passContent)) {
                AppTools.showToast(PaymentPasswordActivity.this, "密码为6-20位，支持字母或字母数字组合，不能为纯数字。");
                return;
            }

            resetPayPassword();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top bar's back icon, registered in initViews, goes through the same exit() path as
        // the hardware back key.
        if (id == R.id.iv_left) {
            exit();
        } else if (id == R.id.iv_clearPass) {
            et_passContent.setText("");
        } else if (id == R.id.iv_isShowPass) {
            // isShowPass is true while the text is shown in plain form, so this branch masks it
            // again and swaps the icon.
            if (isShowPass) // 默认false, 当前明文
            {
                et_passContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ((ImageView) findViewById(R.id.iv_isShowPass)).setImageResource(R.drawable.storemoney_showpassword_false);
            } else // 默认false, 当前密文
            {
                et_passContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ((ImageView) findViewById(R.id.iv_isShowPass)).setImageResource(R.drawable.storemoney_showpassword_true);
            }
            // Flipped after the mode is applied, so the flag always describes what the field now
            // shows.
            isShowPass = !isShowPass;
        } else if (id == R.id.tv_next) {
            next();
        } else if (id == R.id.dialog_ensure_button_sure) {
            finish();
        } else if (id == R.id.dialog_ensure_button_cancel) {
            isExitDialog.dismiss();
        }
    }

    // 设置支付密码
    private void setPaymentPass() {
        // Only the MD5 of the trimmed text goes into the request.
        String pass = et_passContent.getText().toString().trim();
        String newPass = MD5.getInstance().getMD5String(pass);

        loading.setLoadtext("设置中...");
        loading.show();
        StoreMoneyApi.setPaymentPass(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The response can come back after the activity has started closing; returning
                // early keeps the callback away from a screen that is going away.
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                showToast("网络异常，请检查网络再重试");
            }

            @Override
            public void onResponse(String response) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                // Success needs two checks: SignUtil accepts the response, then meta.code equals
                // "200". The server's desc is shown whatever the code is, and a null code ends the
                // callback with no message.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject metaObject = new JSONObject(response).getJSONObject("meta");
                        if (!metaObject.isNull("code")) {
                            String code = metaObject.getString("code");
                            String desc = metaObject.getString("desc");

                            AppTools.showToast(PaymentPasswordActivity.this, desc);

                            if ("200".equals(code)) {
                                // RESULT_OK informs a caller that started this screen for a
                                // result, and the EventBus post with tag "tag_setting_psd_ok"
                                // informs any subscriber of that tag.
                                PaymentPasswordActivity.this.setResult(RESULT_OK);
                                EventBus.getDefault().post("", "tag_setting_psd_ok");
                                PaymentPasswordActivity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), "", newPass);
    }

    // 验证旧支付密码
    private void validateOldPass() {
        // Stored in the field rather than a local so that modifyPaymentPass can send the same hash
        // after the mode changes.
        oldPass = et_passContent.getText().toString().trim();
        oldPass = MD5.getInstance().getMD5String(oldPass);

        loading.setLoadtext("验证中...");
        loading.show();
        StoreMoneyApi.validatePaymentPass(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                showToast("网络异常，请检查网络再重试");
            }

            @Override
            public void onResponse(String response) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject metaObject = new JSONObject(response).getJSONObject("meta");
                        if (!metaObject.isNull("code")) {
                            String code = metaObject.getString("code");
                            String desc = metaObject.getString("desc");

                            AppTools.showToast(PaymentPasswordActivity.this, desc);

                            if ("200".equals(code)) // 验证成功,之后直接修改
                            {
                                // Switching to mode 2 relabels the screen and brings the toggle
                                // back; clearing the field then fires the text watcher, which
                                // disables "next" until a new password is typed.
                                type = 2;
                                setViewStatus();
                                et_passContent.setText("");
                            } else {
                                // A rejected password drops the hash, so a later change request
                                // cannot reuse it.
                                oldPass = "";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "验证失败！");
                }
            }
        }, AppTools.getLoginId(), "", oldPass);
    }

    // 修改支付密码
    private void modifyPaymentPass() {
        String pass = et_passContent.getText().toString().trim();
        String newPass = MD5.getInstance().getMD5String(pass);

        loading.setLoadtext("修改中...");
        loading.show();
        // Sends the verified old hash together with the new one; both use the same MD5 helper.
        StoreMoneyApi.modifyPaymentPass(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                showToast("网络异常，请检查网络再重试");
            }

            @Override
            public void onResponse(String response) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject metaObject = new JSONObject(response).getJSONObject("meta");
                        if (!metaObject.isNull("code")) {
                            String code = metaObject.getString("code");
                            String desc = metaObject.getString("desc");

                            AppTools.showToast(PaymentPasswordActivity.this, desc);

                            if ("200".equals(code)) {
                                PaymentPasswordActivity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "修改失败！");
                }
            }
        }, AppTools.getLoginId(), "", oldPass, newPass);
    }

    // 重置支付密码 (找回密码后设置)
    private void resetPayPassword() {
        // These extras come from the screen that started this one; a missing extra is passed on as
        // null.
        final String code = getIntent().getStringExtra("code"); // 验证码
        final String business_name = getIntent().getStringExtra("business_name"); // 机构名称
        final String idname_txt = getIntent().getStringExtra("idname_txt"); // 联系人姓名

        String pass = et_passContent.getText().toString().trim();
        String newPass = MD5.getInstance().getMD5String(pass);

        loading.setLoadtext("重置中...");
        loading.show();
        StoreMoneyApi.resetPayPassword(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                showToast("网络异常，请检查网络再重试");
            }

            @Override
            public void onResponse(String response) {
                if (PaymentPasswordActivity.this.isFinishing())
                    return;
                if (loading != null && loading.isShowing())
                    loading.dismiss();

                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject metaObject = new JSONObject(response).getJSONObject("meta");
                        if (!metaObject.isNull("code")) {
                            // This local shadows the verification code captured above: inside
                            // onResponse, code is the server's meta code, and the verification
                            // code has already been passed into the request.
                            String code = metaObject.getString("code");
                            String desc = metaObject.getString("desc");

                            AppTools.showToast(PaymentPasswordActivity.this, desc);

                            if ("200".equals(code)) {
                                PaymentPasswordActivity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(PaymentPasswordActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PaymentPasswordActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), "", code, business_name, idname_txt, newPass);
    }

    /**
     * Mode 1 closes at once because nothing has been saved yet, while modes 0, 2 and 3 ask first;
     * any other type does neither.
     */
    private void exit() {
        if (type == 0) {
            showIsExitDialog("设置");
        } else if (type == 1) {
            finish();
        } else if (type == 2) {
            showIsExitDialog("修改");
        } else if (type == 3) {
            showIsExitDialog("找回");
        }
    }

    /**
     * Built lazily on the first exit prompt and kept for the life of the activity.
     */
    private Dialog isExitDialog;

    private void showIsExitDialog(String str) {
        // The label is fixed by the str of the first call. Type changes only from 1 to 2, and mode
        // 1 never calls this method, so the label still matches the mode.
        if (isExitDialog == null) {
            TextView textView = new TextView(this);
            textView.setText("确定放弃" + str + "支付密码？");
            int padding = AppTools.dip2px(this, 10);
            // With padding = dip2px(10), the text gets 10dp on the sides and 20dp above and below.
            textView.setPadding(padding, padding * 2, padding, padding * 2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            textView.setGravity(Gravity.CENTER);
            // Passing this as both click listeners is why onClick also handles the two dialog
            // button ids.
            isExitDialog = DialogUtil.createOkCancleNoTitleDialog(textView, this, "取消", "确定", this, this);
        }

        isExitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed and sent to exit(); other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
