/*
 * Shop red-packet home screen. On create it shows a one-time guide overlay and fetches the shop's
 * fund-account status into storeMoneyIndex, which later gates the send button. If that status says
 * no payment password is set, a dialog chain runs instead of sending. When shop information is
 * missing, certification data is fetched and the repair screen opens (request 101), then the
 * password screen (request 100). onActivityResult patches the cached flags on success, so the next
 * tap proceeds without refetching.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.storemoney.model.StoreMoneyIndex;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.utils.SPUtils;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * description 店铺红包首页
 */
public class EnterActiveRedPacketActivity extends MBaseActivity implements View.OnClickListener {
    ImageView ivBack, iv_red_packet_guide_btn;
    TextView activeRedPacketEnter;
    Button personalRedPacket, activeRedPacket;
    RelativeLayout add_guide_container;
    /**
     * Null until getStoreMoneyInfo gets a 200 reply, and a null value makes the active_red_packet
     * button skip the password check. Its two flags are also patched locally in onActivityResult.
     */
    private StoreMoneyIndex storeMoneyIndex;
    /**
     * Built lazily on first show and reused afterwards; the confirm listener tests isShowing() on
     * these fields to tell which dialog is active.
     */
    private Dialog settingPassword;
    private Dialog completingInfo;
    /**
     * Certification body saved by getShopInfo and passed by toCompleting to
     * ShopDetailRepairActivity as a Serializable extra.
     */
    StoreCertificationRespone.Body body;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_active_red_packet);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        iv_red_packet_guide_btn = (ImageView) findViewById(R.id.iv_red_packet_guide_btn);
        activeRedPacketEnter = (TextView) findViewById(R.id.active_red_packet_enter);
        personalRedPacket = (Button) findViewById(R.id.personal_red_packet);
        activeRedPacket = (Button) findViewById(R.id.active_red_packet);
        add_guide_container = (RelativeLayout) findViewById(R.id.red_packet_activity_add_guide_container);
        // Views must be bound before this, since initView reads add_guide_container and initEvent
        // registers listeners on each view.
        initView();
        initEvent();
    }

    private void initView() {
        onRedPacketActivityGuide();
        getStoreMoneyInfo();
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        activeRedPacketEnter.setOnClickListener(this);
        personalRedPacket.setOnClickListener(this);
        activeRedPacket.setOnClickListener(this);
        iv_red_packet_guide_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.active_red_packet_enter) {
            // 进入活动红包
            ActivityJumpManager.toEditActiveRedPacketActivity(this);
        } else if (id == R.id.personal_red_packet) {
            // 个人红包
            startActivity(new Intent(EnterActiveRedPacketActivity.this, ActiveRedPacketDetailActivity.class));
        } else if (id == R.id.active_red_packet) {
            // 在支付之前，需要设置资金账户支付密码
            if (storeMoneyIndex != null && storeMoneyIndex.getIs_set_pay_password() == 0) {
                showSettingPassDialog();
                return;
            }else{
                ActivityJumpManager.toStuffIntoMoneyActivity(this);
            }
        } else if (id == R.id.iv_red_packet_guide_btn) {
            // Hides the overlay for this session; the flag written next makes
            // onRedPacketActivityGuide skip it on later launches.
            add_guide_container.setVisibility(View.GONE);

            /** 店铺红包活动，加号引导只弹一次*/
            SPUtils.getInstance().setBoolean("store_red_packet_activity_add_tag",true);
        }
    }

    /**
     * 获取资金账户信息
     */
    private void getStoreMoneyInfo() {
        // With no network this returns before the loading dialog is shown, so nothing needs
        // hiding.
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        showLoadingDialog(true);
        StoreMoneyApi.getStoreMoneyInfo(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Callbacks may arrive after the screen is closing; returning early avoids
                // touching the loading dialog of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.getJSONObject("meta");
                        // Only meta.code "200" fills storeMoneyIndex from the body object. Any
                        // other code shows meta.desc as a toast, and a null code does nothing.
                        if (!object.isNull("code")) {
                            String code = object.getString("code");
                            String desc = object.getString("desc");
                            if ("200".equals(code)) {
                                storeMoneyIndex = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.getJSONObject("body").toString(), StoreMoneyIndex.class);
                            } else {
                                AppTools.showToast(EnterActiveRedPacketActivity.this, desc);
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or Gson failure is only logged, which leaves the previous
                        // storeMoneyIndex in place.
                        e.printStackTrace();
                    }
                }
            }
        }, AppTools.getLoginId(), AppTools.getStoreid());
    }

    // 设置支付密码对话框
    private void showSettingPassDialog() {
        // The TextView and dialog are created only on the first call; later calls just show the
        // same instance.
        if (settingPassword == null) {
            TextView tv = new TextView(this);
            tv.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int padding = AppTools.dip2px(EnterActiveRedPacketActivity.this, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(this.getResources().getColor(R.color.textcolor));
            settingPassword = DialogUtil.createOkCancleNoTitleDialog(tv, this, "返回", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingPassword != null && settingPassword.isShowing()) {
                        // storeMoneyIndex is non-null here, because this dialog is only shown
                        // after a null check. Missing shop information takes priority: this dialog
                        // closes and the info dialog opens. Otherwise the password screen opens
                        // with request code 100, which onActivityResult handles.
                        if (storeMoneyIndex.getIs_completed_information() == 0) {
                            // 去补全资料
                            settingPassword.dismiss();
                            showCompletingInfoDialog();
                        } else {
                            // 去设置支付密码
                            startActivityForResult(new Intent(EnterActiveRedPacketActivity.this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                        }
                    } else if (completingInfo != null && completingInfo.isShowing()) {
                        // 去完成补全资料
                        showLoadingDialog(true);
                        // Reached only when this dialog is not showing but completingInfo is; it
                        // starts the same certification fetch as the info dialog's confirm button.
                        getShopInfo();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingPassword.dismiss();
                }
            });
            // Not cancelable, so it closes only through its buttons or through onActivityResult.
            settingPassword.setCancelable(false);
        }
        settingPassword.show();
    }

    // 补全资料对话框
    private void showCompletingInfoDialog() {
        if (completingInfo == null) {
            TextView tv = new TextView(this);
            tv.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
            int padding = AppTools.dip2px(EnterActiveRedPacketActivity.this, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(this.getResources().getColor(R.color.textcolor));
            // Built once, like settingPassword. Confirm shows the loading dialog and fetches
            // certification data, and a successful fetch opens the repair screen.
            completingInfo = DialogUtil.createOkCancleNoTitleDialog(tv, this, "返回", "补齐资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completingInfo != null && completingInfo.isShowing()) {
                        // 去完成补全资料
                        showLoadingDialog(true);
                        getShopInfo();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completingInfo.dismiss();
                }
            });
            completingInfo.setCancelable(false);
        }
        completingInfo.show();
    }

    /**
     * 获取店铺信息
     */

    public void getShopInfo() {
        StoreCertificationRequest shopRequest = new StoreCertificationRequest();
        // The store id is turned into a string and parsed back only if it is a non-empty integer;
        // otherwise storeid keeps the request object's default.
        String id = "" + AppTools.getStoreid();
        if (!AppTools.isEmptyString(id)) {
            if (AppTools.isInteger(id)) {
                shopRequest.storeid = Integer.valueOf(id);
            }
        }
        shopRequest.ver = "" + Constants_Register.VersionCode;
        shopRequest.dvt = "2";

        // The key is the MD5 of dvt, storeid, ver and a fixed salt joined in that order. For
        // example, dvt "2", storeid 15 and ver "30" hash "21530" followed by the salt.
        String value = shopRequest.dvt + shopRequest.storeid + shopRequest.ver + "YOUR_SIGN_SALT";
        shopRequest.key = MD5.getInstance().getMD5String(value);

        HttpRequestUtil.postAsyn(EnterActiveRedPacketActivity.this, Constants_ShopDetail.improveStoreInfoDisplay, shopRequest, new IHttpRequestSuccess() {

            @Override
            public void onResponse(String response) {
                // The loading dialog is hidden on every response. The repair screen opens only for
                // meta.code 200 with a non-null body; otherwise no dialog is dismissed and nothing
                // further happens.
                showLoadingDialog(false);
                Gson mGson = new Gson();
                StoreCertificationRespone storeCertificationRespone = mGson.fromJson(response, new TypeToken<StoreCertificationRespone>() {
                }.getType());
                if (storeCertificationRespone != null && storeCertificationRespone.meta != null && storeCertificationRespone.meta.code == 200 && storeCertificationRespone.body != null) {
                    body = storeCertificationRespone.body;
                    //去补齐资料
                    toCompleting();
                }
            }
        });
    }

    private void toCompleting() {
        Intent intent = new Intent(EnterActiveRedPacketActivity.this, ShopDetailRepairActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("storecertificationbody", body);
        intent.putExtras(bundle);
        intent.putExtra("isCompletingInfo", true);
        // Request code 101 routes a RESULT_OK back to onActivityResult, which marks the
        // information as complete.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; backing out of either screen leaves the dialogs and cached
        // flags unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (settingPassword != null) {
                        settingPassword.dismiss();
                    }
                    if (storeMoneyIndex != null) {
                        // Updating the cached flag lets the next tap on active_red_packet go
                        // straight to toStuffIntoMoneyActivity without refetching.
                        storeMoneyIndex.setIs_set_pay_password(1);
                    }
                    break;

                case 101:
                    if (completingInfo != null) {
                        completingInfo.dismiss();
                    }
                    if (storeMoneyIndex != null) {
                        storeMoneyIndex.setIs_completed_information(1);
                        // 去设置支付密码
                        if (storeMoneyIndex.getIs_set_pay_password() == 0) {
                            // Once the information is completed, a password that is still unset
                            // chains straight into the password screen (request 100). The setting
                            // dialog is shown again beneath it, and case 100 dismisses it when
                            // that screen returns RESULT_OK.
                            startActivityForResult(new Intent(EnterActiveRedPacketActivity.this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                            showSettingPassDialog();
                        }
                    }
                    break;
            }
        }
    }

    //店铺红包新加功能的引导
    public void onRedPacketActivityGuide() {
        // The flag defaults to false, so the overlay keeps appearing until the guide button is
        // tapped once.
        if (!SPUtils.getInstance().getBoolean("store_red_packet_activity_add_tag", false)) {
            //显示引导背景，点击消失
            add_guide_container.setVisibility(View.VISIBLE);
        }
    }
}
