/*
 * Settings screen for delivery alerts, backed by the ExpressVolumeSetting singleton and partly
 * synced to the server. initView wires the listeners first. initData then restores the three
 * switches, the frequency section's visibility and the selected play-count mark from the
 * singleton. The voice switch saves its state locally at once and then reports it. The
 * hour-delivery and phone switches report first and save locally only after a successful response.
 * The play-count rows store 1, 2 or 3 locally with no request.
 */
package com.elsabex.cityexpress.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.MetaBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

public class ExpressVoiceSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivOnce, ivThird, ivLoop;
    private SwitchButton swbtnVibration,//震动开关
            swbtnSelfHourTip,//自配送小时达
            swbtnPhoneNotify;//手机提醒
    private LinearLayout layoutFrequency;//频率的布局
    private RelativeLayout layoutTipsOnceTime,//提示一次
            layoutTipsThirdTimes,//提示三次
            layoutTipsLoopTimes;//循环提示

    private String is_sms;//自配送小时达的状态

    /**
     * Flag strings sent to the server and compared again on success: "1" means on, "0" means off.
     */
    private final String CHECKED = "1";
    private final String NOT_CHECKED = "0";

    /**
     * Each request kind has its own tag, so ApiManager.cancel drops only a pending request of that
     * same kind.
     */
    private final String SMS_REQUEST_TAG = "setDeliverUserSmsMessage";
    private final String PHONE_REQUEST_TAG = "setDeliverUserPhone";
    private final String REQUEST_TAG = "setDeliverUserVoice";

    /**
     * A null context starts nothing.
     */
    public static void goToExpressVoiceSettingActivity(Context mContext) {
        if (mContext != null) {
            mContext.startActivity(new Intent(mContext, ExpressVoiceSettingActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_voicesetting_activity);
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        swbtnVibration = (SwitchButton) findViewById(R.id.swbtn_vibration);
        swbtnSelfHourTip = (SwitchButton) findViewById(R.id.swbtn_self_hour_tip);
        swbtnPhoneNotify = (SwitchButton) findViewById(R.id.swbtn_phoneTips);
        layoutFrequency = (LinearLayout) findViewById(R.id.layout_frequency);
        layoutTipsOnceTime = (RelativeLayout) findViewById(R.id.layout_tipsOnceTime);
        ivOnce = (ImageView) findViewById(R.id.iv_once);
        layoutTipsThirdTimes = (RelativeLayout) findViewById(R.id.layout_tipsThirdTimes);
        ivThird = (ImageView) findViewById(R.id.iv_third);
        layoutTipsLoopTimes = (RelativeLayout) findViewById(R.id.layout_tipsLoopTimes);
        ivLoop = (ImageView) findViewById(R.id.iv_loop);

        //自配送小时达点击回调
        swbtnSelfHourTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a click listener, not a checked-change listener. Only a tap sends a
                // request; initData's setChecked on this switch sends nothing.
                if (swbtnSelfHourTip.isChecked()) {
                    setDeliverUserSmsMessage(CHECKED);
                } else {
                    setDeliverUserSmsMessage(NOT_CHECKED);
                }
            }
        });

        //手机提示点击回调
        swbtnPhoneNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swbtnPhoneNotify.isChecked()) {
                    // The phone switch follows the same tap-only rule, sending "1" or "0"
                    // according to the state read at click time.
                    setDeliverUserPhone(CHECKED);
                } else {
                    setDeliverUserPhone(NOT_CHECKED);
                }
            }
        });

        ivBack.setOnClickListener(this);
        layoutTipsOnceTime.setOnClickListener(this);
        layoutTipsThirdTimes.setOnClickListener(this);
        layoutTipsLoopTimes.setOnClickListener(this);
        // Stores the new state locally before the request, so the local flag follows the switch
        // even if the server call fails. The frequency rows are shown only while this switch is
        // on.
        swbtnVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ExpressVolumeSetting.getIntance().setExpressTipsOpen(isChecked);
                if (isChecked) {
                    layoutFrequency.setVisibility(View.VISIBLE);
                    setDeliverUserVoice(CHECKED);
                } else {
                    layoutFrequency.setVisibility(View.GONE);
                    setDeliverUserVoice(NOT_CHECKED);
                }
            }
        });
    }

    /**
     * 修改短信提示同步到服务器
     */
    private void setDeliverUserSmsMessage(final String isSending) {
        //取消旧的接口请求
        ApiManager.cancel(SMS_REQUEST_TAG);
        // The previous tagged request is cancelled first, so rapid toggles leave only the latest
        // value in flight.
        CityExpressCourierApi.setDeliverUserSmsMessage(getLoginUserId(),
                isSending, SMS_REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse object, int statuscode) {
                        // The local flag changes only on a successful response. On error only the
                        // message is toasted, and the stored flag keeps its old value.
                        if (object.isSuccess()) {
                            showToast(object.meta.desc);
                            // isSending is compared with "1", so "0" stores false.
                            ExpressVolumeSetting.getIntance().setExpressSmsTipsOpen(CHECKED.equals(isSending));
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int errorType) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 修改手机提示状态同步到服务器
     */
    private void setDeliverUserPhone(final String state) {
        //取消旧的接口请求
        ApiManager.cancel(PHONE_REQUEST_TAG);
        CityExpressCourierApi.setDeliverUserPhone(getLoginUserId(),
                state, PHONE_REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse object, int statuscode) {
                        if (object.isSuccess()) {
                            showToast(object.meta.desc);
                            // Same rule as the hour-delivery switch: state "1" stores true, and
                            // any other value stores false.
                            ExpressVolumeSetting.getIntance().setExpressPhoneTipsOpen(CHECKED.equals(state));
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int errorType) {
                        showToast(msg);
                    }
                });
    }

    private void initData(){

        // The saved count picks which tick is shown. A value other than 1, 2 or 3 leaves all three
        // ticks as inflated.
        showPlayTimes(ExpressVolumeSetting.getIntance().getExpressPlayTimes());
        boolean expressTipsOpen = ExpressVolumeSetting.getIntance().getExpressTipsOpen();//震动开关
        boolean expressSmsTipsOpen = ExpressVolumeSetting.getIntance().getExpressSmsTipsOpen();//自配送小时达
        boolean expressPhoneTipsOpen = ExpressVolumeSetting.getIntance().getExpressPhoneTipsOpen();//手机提示

        // The stored flags, not the server, decide the initial switch positions.
        swbtnVibration.setChecked(expressTipsOpen);
        swbtnSelfHourTip.setChecked(expressSmsTipsOpen);
        swbtnPhoneNotify.setChecked(expressPhoneTipsOpen);

        if(expressTipsOpen){
            layoutFrequency.setVisibility(View.VISIBLE);
        }else {
            layoutFrequency.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.layout_tipsOnceTime) {//一次
            // The stored codes are not play counts: 1 means once, 2 means three times, and 3 means
            // loop. They match the branches in showPlayTimes.
            ExpressVolumeSetting.getIntance().setExpressPlayTimes(1);
            showPlayTimes(1);

        } else if (id == R.id.layout_tipsThirdTimes) {//三次
            ExpressVolumeSetting.getIntance().setExpressPlayTimes(2);
            showPlayTimes(2);

        } else if (id == R.id.layout_tipsLoopTimes) {//循环
            ExpressVolumeSetting.getIntance().setExpressPlayTimes(3);
            showPlayTimes(3);
        }
    }

    /** 根据次数 显示对应的提示图片 */
    private void showPlayTimes(int times){
        // Exactly one tick is made visible for each known code, and the other two are hidden.
        if(times == 1){//一次
            ivOnce.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.GONE);
            ivLoop.setVisibility(View.GONE);
        }else if(times == 2){//三次
            ivOnce.setVisibility(View.GONE);
            ivThird.setVisibility(View.VISIBLE);
            ivLoop.setVisibility(View.GONE);
        }else if(times == 3){//循环
            ivOnce.setVisibility(View.GONE);
            ivThird.setVisibility(View.GONE);
            ivLoop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改声音总开关同步到服务器
     */
    private void setDeliverUserVoice(final String voiceId) {
        //取消旧的接口请求
        ApiManager.cancel(REQUEST_TAG);
        CityExpressCourierApi.setDeliverUserVoice(getLoginUserId(),
                voiceId, REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse object, int statuscode) {
                        // A successful response is not shown to the user. Only errors are toasted.
                        MetaBean meta = object.meta;
                    }

                    @Override
                    public void onError(int code, String msg, int errorType) {
                        showToast(msg);
                    }
                });
    }
}
