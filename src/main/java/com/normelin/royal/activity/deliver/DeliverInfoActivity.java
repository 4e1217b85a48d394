/*
 * Shows the signed-in user's same-city courier details. onCreate binds the views and at once calls
 * getPersonDeliverInfo with the login id. The raw JSON reply is split by hand: meta is decoded to
 * Meta, and when its code is 200, body is decoded to PersonDeliverInfoBean.Body and passed to
 * showData; any other code shows the server's description as a toast.
 */
package com.normelin.royal.activity.deliver;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PersonDeliverInfoBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class DeliverInfoActivity extends BaseActivity {

    /**
     * Created on first use by showLoading and reused for later requests.
     */
    private LoadingDialog loading;
    TextView tv_deliver_name;
    TextView tv_deliver_mobile;
    TextView tv_deliver_id;
    TextView tv_deliver_desc;

    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_info);

        tv_deliver_name = (TextView) findViewById(R.id.tv_deliver_name);
        tv_deliver_mobile = (TextView) findViewById(R.id.tv_deliver_mobile);
        tv_deliver_id = (TextView) findViewById(R.id.tv_deliver_id);
        tv_deliver_desc = (TextView) findViewById(R.id.tv_deliver_desc);
        setTitle("同城快递人");

        getPersonDeliverInfo();
    }

    /**
     * Each field is set only when its value is non-empty, so an empty value leaves whatever text
     * the layout already shows.
     */
    private void showData(PersonDeliverInfoBean.Body body) {
        if (!TextUtils.isEmpty(body.getReal_name())) {
            tv_deliver_name.setText(body.getReal_name());
        }

        if (!TextUtils.isEmpty(body.getMobile())) {
            tv_deliver_mobile.setText(body.getMobile());
        }

        if (!TextUtils.isEmpty(body.getIdcard())) {
            tv_deliver_id.setText(body.getIdcard());
        }
    }

    private void getPersonDeliverInfo() {
        // Returns before showing the loading dialog or sending anything when no network is
        // available.
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppTools.getLoginId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Citydeliver/getPersonDeliverInfo",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideLoading();
                        AppTools.showToast(DeliverInfoActivity.this, getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String requestResult) {
                        hideLoading();
                        if (!TextUtils.isEmpty(requestResult)) {
                            Gson gson = new Gson();
                            try {
                                JSONObject jsonObject = new JSONObject(requestResult);
                                Meta meta = gson.fromJson(jsonObject.optString("meta"), Meta.class);
                                // A null meta, such as when the reply has no meta field, produces
                                // neither data nor a toast.
                                if (meta != null) {
                                    // Code 200 is the only success case; a missing body then
                                    // leaves the screen unchanged.
                                    if (meta.getCode() == 200) {
                                        PersonDeliverInfoBean.Body body = gson.fromJson(jsonObject.optString("body"), PersonDeliverInfoBean.Body.class);
                                        if (body != null) {
                                            showData(body);
                                        }
                                    } else {
                                        // Fallback text used when the server sends no description.
                                        String str = "提交失败";
                                        if (meta != null && !TextUtils.isEmpty(meta.getDesc())) {
                                            str = meta.getDesc();
                                        }
                                        AppTools.showToast(DeliverInfoActivity.this, str);
                                    }
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a Gson parse failure ends here with only a
                                // stack trace, so the screen keeps its layout text and no toast
                                // appears.
                                e.printStackTrace();
                            }
                        }
                    }
                }, params);
    }
}
