/*
 * Shows where a factory's registration review stands, and routes the user to the next step. On
 * creation it shows a loading dialog and posts getFactoryProgress. A successful response stores a
 * FactoryProgress and chains into getFactoryInfo. That call's success stores a
 * FactoryDetailInfoBean and calls initData, which branches on approval_status to set the timeline,
 * texts and buttons. initData draws nothing until both fields are non-null, which is why the two
 * requests run in that order. Leaving through the top-bar arrow or the back key logs the user out
 * and clears FactoryCache, while the registration buttons only finish the screen.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * One activity-level click handler serves the three action buttons and the rows of the
 * customer-service dialog.
 */
public class FactoryProgressCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gson target for the body of getFactoryProgress, so field names must match the JSON keys.
     * initData compares approval_status and is_pay as strings. The dialog rows read their contact
     * from alrevex_customers.
     */
    class FactoryProgress {
        public Customer alrevex_customers;
        public String ctime;
        public String phone;
        public String factoryid;
        public String factory_name;
        public String address;
        public String is_pay;
        public String verifytime;
        public String approval_status;
        public String approval_info;
        public String status;
        public String name;
        public String email;
    }

    /**
     * Nested contact object inside the progress body; this screen reads only userid, for chat, and
     * phone, for dialing.
     */
    class Customer {
        public String userid;
        public String ulid;
        public String storeid;
        public String phone;
        public String name;
    }

    /**
     * Filled from body.detailInfo by getFactoryInfo; it supplies the contact number for setTip and
     * is handed to the registration screen on resubmit. If detailInfo is absent the previous value
     * stays, and on first load it stays null, so initData renders nothing.
     */
    private FactoryDetailInfoBean factoryDetailInfoBean;
    /**
     * Replaced on every successful progress response, including ones started by the refresh
     * button.
     */
    private FactoryProgress factoryProgress;

    /**
     * Built once in initCutomerServiceDialog and reused; onClick and onDestroy dismiss it only
     * when it is showing.
     */
    private Dialog contactDialog;
    /**
     * Shown in initView and again at the start of getFactoryInfo, and dismissed in every callback.
     * onDestroy sets it to null, so the null checks keep late callbacks from touching a destroyed
     * dialog.
     */
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_progress_center);
        initView();
    }

    private void initView() {

        TextView tvFactoryName = (TextView) findViewById(R.id.tv_name);
        TextView tvFactoryAdress = (TextView) findViewById(R.id.tv_address);
        // These two views get fixed caption text; the actual factory name and address go into the
        // act_prs_cter_tv_shop* views in initData.
        tvFactoryName.setText("企业名称");
        tvFactoryAdress.setText("企业地址");

        Button btnToOpenNext = (Button) findViewById(R.id.btn_to_open_store);
        Button btnFactoryCernter = (Button) findViewById(R.id.act_prs_cter_btn_business);
        btnToOpenNext.setText("立即入驻");
        btnFactoryCernter.setText("进入企业中心");
        // Refresh re-runs the whole progress-then-info chain, and no loading dialog appears until
        // getFactoryInfo starts.
        findViewById(R.id.btn_to_open_refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFactoryProgress();
            }
        });
        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("进度中心");
        // The top-bar arrow goes through back(), which logs the user out, not just finish().
        topView.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        // These three buttons use the activity's onClick; refresh and the top bar have their own
        // listeners.
        findViewById(R.id.btn_to_open_store).setOnClickListener(this);
        findViewById(R.id.act_prs_cter_btn_back).setOnClickListener(this);
        findViewById(R.id.btn_customerService).setOnClickListener(this);
        loading = new LoadingDialog(this, null);
        // The dialog is shown before the first request, so both requests in the chain run under
        // it.
        loading.show();
        getFactoryProgress();
        // The contact dialog is built after the request has been posted; the response arrives
        // later through the async callback.
        initCutomerServiceDialog();
    }

    /**
     * Renders only when both fetched objects are present. Each approval_status branch sets the
     * visibility of the views it uses, because a refresh can move the screen from one state to
     * another. A status other than "0", "1", "-1" or "2" changes no views.
     */
    private void initData() {
        if (factoryProgress != null && factoryDetailInfoBean != null) {
            TextView tvFactoryName = (TextView) findViewById(R.id.act_prs_cter_tv_shopname);
            tvFactoryName.setText(factoryProgress.factory_name);
            TextView tvFactoryAdress = (TextView) findViewById(R.id.act_prs_cter_tv_shopaddr);
            tvFactoryAdress.setText(factoryProgress.address);

            ImageView img = (ImageView) findViewById(R.id.act_prs_cter_img_certification);
            LinearLayout llSumit = (LinearLayout) findViewById(R.id.act_prs_cter_lyt_sumit);
            TextView tvSumitTime = (TextView) findViewById(R.id.act_prs_cter_sumit_time);
            LinearLayout llVerify = (LinearLayout) findViewById(R.id.act_prs_cter_lyt_verify);
            TextView tvVerifyTime = (TextView) findViewById(R.id.act_prs_cter_verify_time);
            LinearLayout llCertification = (LinearLayout) findViewById(R.id.act_prs_cter_lyt_certification);
            TextView tvCertificationTime = (TextView) findViewById(R.id.act_prs_cter_certification_time);
            TextView txtPhone = (TextView) findViewById(R.id.act_prs_cter_txt_phone);
            // In review ("0"): only the submit step has a time, and the verify row shows with an
            // empty time. The certification row is hidden, the masked contact tip is shown, and
            // every action button except refresh is hidden.
            if ("0".equals(factoryProgress.approval_status)) {//审核中
                findViewById(R.id.btn_to_open_refresh).setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.certification_submit);
                llSumit.setVisibility(View.VISIBLE);
                tvSumitTime.setText(factoryProgress.ctime);
                llVerify.setVisibility(View.VISIBLE);
                tvVerifyTime.setText("");
                llCertification.setVisibility(View.INVISIBLE);
                setTip(factoryDetailInfoBean.getContactPhone());
                findViewById(R.id.btn_to_open_store).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_lyt).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_btn_back).setVisibility(View.GONE);
                findViewById(R.id.btn_customerService).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_btn_business).setVisibility(View.GONE);
                TextView txtVerify = (TextView) findViewById(R.id.tv_prs_cter_lyt_verify);
                txtVerify.setText("资料审核中");
            } else if ("1".equals(factoryProgress.approval_status)) {//审核通过
                findViewById(R.id.btn_to_open_refresh).setVisibility(View.GONE);
                img.setImageResource(R.drawable.certification_success);
                llSumit.setVisibility(View.VISIBLE);
                tvSumitTime.setText(factoryProgress.ctime);
                llVerify.setVisibility(View.VISIBLE);
                tvVerifyTime.setText(factoryProgress.verifytime);
                llCertification.setVisibility(View.VISIBLE);
                tvCertificationTime.setText(factoryProgress.verifytime);
                TextView txtVerify = (TextView) findViewById(R.id.tv_prs_cter_lyt_verify);
                txtVerify.setText("资料已审核");
                TextView txtCertification = (TextView) findViewById(R.id.act_prs_cter_txt_certification);
                txtCertification.setText("审核成功");
                // With is_pay "1", the settle-in button appears under a fixed message. Any other
                // is_pay value swaps the message for the contact tip and hides the button.
                if ("1".equals(factoryProgress.is_pay)) {
                    txtPhone.setText("您的企业资料审核通过，赶快入驻吧。");
                    findViewById(R.id.btn_to_open_store).setVisibility(View.VISIBLE);
                } else {//等待入驻
                    setTip(factoryDetailInfoBean.getContactPhone());
                    findViewById(R.id.btn_to_open_store).setVisibility(View.GONE);
                }
            } else if ("-1".equals(factoryProgress.approval_status)) {//审核失败
                img.setImageResource(R.drawable.certification_failed);
                llSumit.setVisibility(View.VISIBLE);
                tvSumitTime.setText(factoryProgress.ctime);
                llVerify.setVisibility(View.VISIBLE);
                tvVerifyTime.setText(factoryProgress.verifytime);
                llCertification.setVisibility(View.VISIBLE);
                tvCertificationTime.setText(factoryProgress.verifytime);
                setTip(factoryDetailInfoBean.getContactPhone());
                findViewById(R.id.btn_to_open_refresh).setVisibility(View.GONE);
                findViewById(R.id.btn_to_open_store).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_btn_business).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_lyt).setVisibility(View.VISIBLE);
                findViewById(R.id.act_prs_cter_btn_back).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_customerService).setVisibility(View.VISIBLE);
                TextView txtError = (TextView) findViewById(R.id.act_prs_cter_txt_errorinfo);
                txtError.setText(factoryProgress.approval_info);
                TextView txtVerify = (TextView) findViewById(R.id.tv_prs_cter_lyt_verify);
                txtVerify.setText("资料已审核");
                TextView txtCertification = (TextView) findViewById(R.id.act_prs_cter_txt_certification);
                txtCertification.setText("审核失败");
            }
            else if ("2".equals(factoryProgress.approval_status)) {// 审核通过
                findViewById(R.id.btn_to_open_refresh).setVisibility(View.GONE);
                img.setImageResource(R.drawable.certification_success);
                llSumit.setVisibility(View.VISIBLE);
                tvSumitTime.setText(factoryProgress.ctime);
                llVerify.setVisibility(View.VISIBLE);
                tvVerifyTime.setText(factoryProgress.verifytime);
                llCertification.setVisibility(View.VISIBLE);
                tvCertificationTime.setText(factoryProgress.verifytime);
                txtPhone.setVisibility(View.GONE);
                findViewById(R.id.btn_to_open_store).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_lyt).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_btn_back).setVisibility(View.GONE);
                findViewById(R.id.btn_customerService).setVisibility(View.GONE);
                findViewById(R.id.act_prs_cter_btn_business).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 提示信息
     */
    private void setTip(String mobile) {
        // Builds the tip with the middle of the number masked. For "13812345678" (length 11),
        // substring(0,3) gives "138" and substring(7) gives "5678", so the text shows
        // "138****5678". An empty number, or one of seven characters or fewer, is inserted
        // unmasked.
        String tip1 = "提示：资料提交后，我们会在两个工作日内完成审核，请保持";
        String tip2 = "联系方式正常，工作人员会与您联系进行实地认证。";
        String phone = mobile;
        if (!AppTools.isEmptyString(mobile) && mobile.length() > 7) {
            phone = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        }
        // This is the same view the is_pay "1" branch writes its message into, so whichever runs
        // last wins.
        TextView txtPhone = (TextView) findViewById(R.id.act_prs_cter_txt_phone);
        txtPhone.setText(tip1 + phone + tip2);
    }

    @Override
    public void onClick(View view) {
        // Dialog rows reach this method because initCutomerServiceDialog registers this activity
        // as their listener.
        switch (view.getId()) {
            // Opens registration with status "4". finish() here skips back(), so the user stays
            // logged in.
            case R.id.btn_to_open_store://提交资料
                startActivity(new Intent(this, Register_FactoryActivity.class).putExtra("status", "4"));
                finish();
                break;
            // Opens registration with status "5" and the current factoryDetailInfoBean as an
            // extra; this button only becomes visible in the "-1" branch, which runs only after
            // the bean is set.
            case R.id.act_prs_cter_btn_back://重新提交
                startActivity(new Intent(this, Register_FactoryActivity.class).putExtra("status", "5").putExtra("factoryDetailInfoBean", factoryDetailInfoBean));
                finish();// 重新编辑
                break;
            case R.id.btn_customerService:
                contact();
                break;
            // The cancel id comes from the com.alrevex.api R class, matching the id inside the
            // inflated dialog layout.
            case com.alrevex.api.R.id.tv_cancel:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                break;
            // Opens a chat with the customer's userid only when progress data and a factory id
            // exist. This row is set GONE when the dialog is built.
            case R.id.ll_wx:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                if (factoryProgress != null && factoryProgress.alrevex_customers != null && !AppTools.isEmptyString(Home.factoryid)) {
                    ChatToolsNew.toWoXin(this, factoryProgress.alrevex_customers.userid, 1);
                }
                break;
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call. The
            // intent runs only when a customer phone is present.
            case R.id.ll_telphone:
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                if (factoryProgress != null && factoryProgress.alrevex_customers != null && factoryProgress.alrevex_customers.phone != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + factoryProgress.alrevex_customers.phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the contact layout into a translucent, untitled dialog and wires its rows to this
     * activity. It also sets the window animation and a full-width, wrap-content size.
     */
    private void initCutomerServiceDialog() {
        View v = getLayoutInflater().inflate(R.layout.contact_customer_service, null);
        contactDialog = new Dialog(this, R.style.Translucent_NoTitle);
        contactDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.findViewById(R.id.ll_wx).setOnClickListener(this);
        v.findViewById(R.id.ll_telphone).setOnClickListener(this);
        v.findViewById(com.alrevex.api.R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.ll_wx).setVisibility(View.GONE);
        Window window = contactDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getWidth();

        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Pushes the edited attributes to the dialog window so the position and size take effect.
        contactDialog.onWindowAttributesChanged(wl);
        // A touch outside the dialog dismisses it, as the cancel row does.
        contactDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Without a factory id this opens the login screen. Otherwise it shows the dialog only if it
     * is not already visible, so a second tap does not show it twice.
     */
    public void contact() {

        if(AppTools.isEmptyString(Home.factoryid)){
            startActivity(new Intent(this,
                    Mine_activity_LoginActivity.class));
        }else{
            if (contactDialog != null && !contactDialog.isShowing()) {
                contactDialog.show();
            }
        }
    }

    /**
     * 获取企业基本信息
     */
    private void getFactoryInfo() {

        if (loading != null) {
            loading.show();
        }
        String factoryRegisterUrl = Constants.indexPhpUrl + "/Factory/Index/getFactoryInfo";
        String factory_id = Home.factoryid;
        // With no logged-in factory it shows a toast, closes the screen and sends no request.
        if (AppTools.isEmptyString(factory_id)) {
            AppTools.showToast(getApplicationContext(), "请先登录企业账户！");
            finish();
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("factory_id", factory_id);
        // is_verify_info "1" is sent only on this request. ver and dvt are sent the same way as in
        // getFactoryProgress.
        paramMap.put("is_verify_info", "1");
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", 2 + "");

        // The key is the MD5 of factory_id joined with a fixed suffix. This request signs itself
        // this way instead of through Util.generateKey.
        String param = factory_id + "YOUR_KEY_SALT";
        String key = MD5.getInstance().getMD5String(param);
        paramMap.put("key", key);

        OkHttpClientManager.postAsyn(factoryRegisterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {

                if (loading != null) {
                    loading.dismiss();
                }

                Gson gson = new GsonBuilder().serializeNulls().create();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // The response is read as a meta object and then a body. With no meta, nothing
                    // happens beyond the loading dialog being dismissed.
                    if (!json.isNull("meta")) {
                        ResponMetaBean meta = gson.fromJson(json.getString("meta"), ResponMetaBean.class);
                        // A null code or any code other than 200 only shows meta's description as
                        // a toast.
                        if (meta.getCode() == null || meta.getCode() != 200) {
                            AppTools.showToast(getApplicationContext(), meta.getDesc());
                        } else {
                            if (!json.isNull("body")) {
                                JSONObject jsonObject = new JSONObject(json.getString("body"));
                                // detailInfo is optional. initData runs regardless, but without a
                                // bean (on first load) it draws nothing.
                                if (!jsonObject.isNull("detailInfo")) {
                                    factoryDetailInfoBean = gson.fromJson(jsonObject.getJSONObject("detailInfo").toString(), FactoryDetailInfoBean.class);
                                }
                                initData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), "网络异常！");
                }

            }
        }, paramMap);

    }

    /**
     * 获取注册进度信息
     */
    private void getFactoryProgress() {
        String factoryRegisterUrl = Constants.indexPhpUrl + "/Factory/Index/getFactoryProgress";
        String factory_id = Home.factoryid;
        if (AppTools.isEmptyString(factory_id)) {
            AppTools.showToast(getApplicationContext(), "请先登录企业账户！");
            finish();
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("factory_id", factory_id);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", 2 + "");
        // The map is passed to Util.generateKey after all other entries are in it, just before
        // posting.
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(factoryRegisterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "请检查你的网络！");
                finish();
            }

            @Override
            public void onResponse(String response) {

                if (loading != null) {
                    loading.dismiss();
                }
                Gson gson = new GsonBuilder().serializeNulls().create();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (!json.isNull("meta")) {
                        ResponMetaBean meta = gson.fromJson(json.getString("meta"), ResponMetaBean.class);
                        if (meta.getCode() == null || meta.getCode() != 200) {
                            AppTools.showToast(getApplicationContext(), meta.getDesc());
                        } else {
                            if (!json.isNull("body")) {
                                JSONObject jsonObject = new JSONObject(json.getString("body"));
                                // The whole body is mapped onto FactoryProgress, and a nested
                                // customer object lands in alrevex_customers.
                                factoryProgress = gson.fromJson(jsonObject.toString(), FactoryProgress.class);
                                // Details are fetched only after progress arrives, so initData can
                                // see both objects.
                                getFactoryInfo();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), "网络异常！");
                }
            }
        }, paramMap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Logs out before finishing, so returning from this screen needs a new login.
     */
    private void back() {
        exit();
        finish();
    }

    @Override
    protected void onDestroy() {
        FactoryCache.clearData();
        super.onDestroy();
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /**
     * Removes the "logintype" preference, runs ExitLoginUtil.exitLogin, and clears the factory
     * cache.
     */
    private void exit() {
        LoginSharedPrefer.getInstance().remove("logintype");
        ExitLoginUtil mExitLoginUtil = new ExitLoginUtil(this);
        mExitLoginUtil.exitLogin();
        FactoryCache.clearData();
    }

}
