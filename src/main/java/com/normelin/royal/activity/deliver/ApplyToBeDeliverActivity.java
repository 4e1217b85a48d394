/*
 * Drives the sign-up screen for becoming a same-city courier. The user enters a phone number,
 * picks a province, city and area, requests an SMS code, types it in, and then moves on to
 * AddCityCourierActivity. A code request goes through getPhoneCode, which asks
 * GraphicVerificationCodeDialog for an image code and either shows that dialog or sends the SMS
 * straight away through gotoSendCode; a successful send starts a CountDownTimerTask on tv_code.
 * The Next button checks the input locally, then verifyMobileCode checks the code with the server,
 * and on success doNextApply forwards the collected ids and phone number and closes this screen.
 * An SMS receiver registered in onStart copies incoming messages into the code field and is
 * removed in onDestroy.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.cityexpress.AddCityCourierActivity;
import com.elsabex.dialog.GraphicVerificationCodeDialog;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 提交申请成为同城快递
 */
public class ApplyToBeDeliverActivity extends BaseActivity {
    /**
     * -1 marks that no address has been picked yet, and the Next handler refuses to go on while it
     * stays -1. cityid and areaid stay 0 until the address dialog returns.
     */
    private int provid = -1;
    private int cityid;
    private int areaid;
    /**
     * Only one countdown is kept: a new successful send cancels the old one first, and doNextApply
     * and onDestroy cancel and clear it.
     */
    private CountDownTimerTask countDownTimerTask;
    private LoadingDialog loading;
    /**
     * Recreated on each code request and dismissed by gotoSendCode after a successful send. The
     * refresh listener reads this field, so it must point at the dialog being shown.
     */
    private GraphicVerificationCodeDialog graphicVerificationCodeDialog = null;
    private AddrSelDialog addrSelDlg; //地址选择弹框
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    LinearLayout ll_address; // 选择地址
    TextView tv_selectAddress; // 地点
    TextView tv_next; // 下一步
    TextView tv_code; // 获取验证码
    EditText et_code; // 验证码
    EditText et_phone;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Created on first use and then reused, so overlapping requests share one dialog and the first
     * response that calls hideLoading closes it for all of them.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }


    /**
     * 下一步，完善信息
     */
    private void doNextApply() {
        // Stops the running countdown before leaving, so it no longer updates tv_code on a
        // finishing screen.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        Intent intent = new Intent(this, AddCityCourierActivity.class);
        // Ids are sent as strings built by concatenation; for example, provid 11 becomes "11". The
        // phone is re-read and trimmed from the field rather than taken from verifyMobileCode's
        // argument.
        intent.putExtra("ProvinceId", "" + provid);
        intent.putExtra("CityId", "" + cityid);
        intent.putExtra("AreaId", "" + areaid);
        intent.putExtra("MobilePhone", et_phone.getText().toString().trim());
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private void verifyMobileCode(String mobile, String code) {
        // Without a network connection the method returns before showing the loading dialog, so no
        // request is made.
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // Runs after the last parameter is put, so it works on the complete map that is then
        // posted.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Citydeliver/verifyMobileCode",
                new OkHttpClientManager.ResultCallback<EmptyBodyResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideLoading();
                        AppTools.showToast(ApplyToBeDeliverActivity.this, getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(EmptyBodyResponse response) {
                        hideLoading();
                        // Only a successful result moves on to the next screen. In every case the
                        // server's meta.desc, when present, is shown as a toast after that.
                        if (response.isSuccess()) {
                            doNextApply();
                        }
                        if (response != null && response.meta != null) {
                            showToast(response.meta.desc);
                        }
                    }
                }, params);
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(final String phone) {
         // Each tap creates a new dialog that replaces any earlier one, with listeners bound to
         // this phone number.
         graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(this);
        graphicVerificationCodeDialog.setTitle("安全校验");
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        graphicVerificationCodeDialog.setRightBtnText("确认");
        graphicVerificationCodeDialog.setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(EditText editText, View infoTipContainer, Dialog dialog) {
                if (editText != null) {
                    String imageCode = editText.getText().toString();
                    // An empty image code keeps the dialog open with a toast. Otherwise the send
                    // is attempted, and the dialog closes only when that send succeeds.
                    if (StringUtil.isEmpty(imageCode)) {
                        showToast("请输入安全验证码");
                        return;
                    }
                    gotoSendCode(phone, 10, imageCode);
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(EditText editText, View infoTipContainer, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRefreshClick() {
                // Refresh requests the image again with the same code type 10 and passes no
                // listener.
                graphicVerificationCodeDialog.getImageCode(phone,10,null);
            }
        });
        // The answer picks the path: isOpen shows the dialog so the user can type the image code,
        // isClose skips the dialog and sends the SMS with an empty image code, and onError only
        // shows a toast when the message is non-empty.
        graphicVerificationCodeDialog.getImageCode(phone, 10,new GraphicVerificationCodeDialog.OpenImageVerificationListener() {
            @Override
            public void isOpen() {
                graphicVerificationCodeDialog.show();
            }

            @Override
            public void isClose() {
                gotoSendCode(phone, 10, "");
            }

            @Override
            public void onError(String msg) {
                if (!AppTools.isEmpty(msg)) {
                    AppTools.showToast(msg);
                }
            }
        });
    }

    /**
     * Shared by both paths from getPhoneCode; code is either the typed image code or an empty
     * string when no image check is needed.
     */
    private void gotoSendCode(String phone,int codeType,String code){
        showLoading();
        GetMessageTask getMessageTask = new GetMessageTask();
        getMessageTask.sendAddImageCode(phone,codeType, code);
        getMessageTask.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
            @Override
            public void success(BaseMetaResponse response) {
                hideLoading();
                // A result that arrives after the screen has started finishing only hides the
                // loading dialog and is otherwise ignored.
                if (response != null && !isFinishing()) {
                    AppTools.showToast(getApplicationContext(), response.meta.desc);
                    if (response.isSuccess()) {
                        if (graphicVerificationCodeDialog != null) {
                            graphicVerificationCodeDialog.dismiss();
                        }
                        // Cancelling the previous countdown before starting a new one keeps two
                        // timers from writing to tv_code at once.
                        if (countDownTimerTask != null) {
                            countDownTimerTask.cancel();
                        }
                        countDownTimerTask = new CountDownTimerTask(ApplyToBeDeliverActivity.this, tv_code);
                        countDownTimerTask.start();
                    }
                }
            }

            @Override
            public void error() {
                hideLoading();
                AppTools.showToast(ApplyToBeDeliverActivity.this, getString(R.string.connect_to_the_network_error));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_to_be_deliver);

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_selectAddress = (TextView) findViewById(R.id.tv_selectAddress);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both buttons repeat the same empty and format checks on the trimmed phone number
                // before any network call.
                if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "手机号不能为空！");
                    return;
                }

                if (!AppTools.checkPhoneNum(et_phone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "请输入正确的手机号码！");
                    return;
                }
              getPhoneCode(et_phone.getText().toString().trim());
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "手机号不能为空！");
                    return;
                }

                if (!AppTools.checkPhoneNum(et_phone.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "请输入正确的手机号码！");
                    return;
                }

                // The address text alone is not enough: provid must have been set by the address
                // dialog, since -1 means none was chosen.
                if (AppTools.isEmptyString(tv_selectAddress.getText().toString().trim()) || provid == -1) {
                    AppTools.showToast(getApplicationContext(), "请选择地址！");
                    return;
                }

                if (AppTools.isEmptyString(et_code.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "验证码不能为空！");
                    return;
                }

                // Only the code check runs here; moving to the next screen happens in
                // verifyMobileCode's success callback.
                verifyMobileCode(et_phone.getText().toString().trim(), et_code.getText().toString().trim());

            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. A null result changes nothing, while a
                // non-null result with an empty addr updates the ids but keeps the old label.
                addrSelDlg = new AddrSelDialog(ApplyToBeDeliverActivity.this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

                    @Override
                    public void getAddr(AddrInfo addg) {
                        if (addg != null) {
                            provid = addg.getProvid();
                            cityid = addg.getCityid();
                            areaid = addg.getAreaid();
                            if (!AppTools.isEmptyString(addg.addr)) {
                                tv_selectAddress.setText(addg.addr);
                            }
                        }

                    }

                });
                addrSelDlg.show();
            }
        });
        setTitle("加入同城快递员");
        tv_code.setClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the null check keeps the receiver
        // from being registered twice. It is unregistered only in onDestroy.
        if (mSMSBroadcastReceiver == null) {
            initSmsReader();
        }
    }

    private void initSmsReader() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // The highest priority lets this receiver get the ordered SMS broadcast ahead of receivers
        // with lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                if (et_code != null) {
                    // The whole text passed by the receiver replaces whatever the user has typed
                    // in the code field.
                    et_code.setText(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed before the activity goes, so its window is
        // not left attached.
        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        if(mSMSBroadcastReceiver!=null){
            unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }
}
