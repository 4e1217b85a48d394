/*
 * Lets the user change a store or factory name and submit it to the server. onCreate reads the
 * current name from the launching Intent, then initView wires the save button and a text watcher
 * that keeps input_storeName and a length counter in sync with the field, and initData sets the
 * title by user type. save picks the endpoint and parameter names from isEnterPriseUser, passes
 * the map to Util.generateKey, and posts it asynchronously. On a meta code of 200 it returns the
 * new name under "storeName" with result code 1 and finishes.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * <修改店铺名称 页面>
 * <p/>
 * 1.修改成功后，会回调onActivityResult，resultCode = 1
 **/
public class Mine_activity_ShopDetailsChangeName extends BaseActivity {
    TopView topView;
    private String storeid;
    private String factoryid;
    private String storename;
    private EditText et_storeName;
    private LoadingDialog loading;
    /**
     * Latest text of the name field, refreshed by the watcher on every edit and read both by save
     * and by the response callback that returns it to the caller.
     */
    private String input_storeName;
    private TextView tv_storeName_total;
    /**
     * Only used as the denominator of the counter, so typing 5 characters shows "5/18".
     */
    private int totalNum = 18;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shop_details_change_name);

        storename = getIntent().getStringExtra("shopdetailname");
        storeid = getIntent().getStringExtra("storeid");
        factoryid = getIntent().getStringExtra("factoryid");
        initView();
        initData();
    }

    private void initView() {
        et_storeName = (EditText) findViewById(R.id.et_storeName);
        tv_storeName_total = (TextView) findViewById(R.id.tv_storeName_total);
        // The stored name is written into the field only at the end of initView, so this reads the
        // layout's initial text and is later overwritten by the watcher.
        input_storeName = et_storeName.getText().toString();
        topView = (TopView) findViewById(R.id.topbar);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("保存");
        topView.getTv_right().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rejects blank or whitespace-only text here, but save itself sends
                // input_storeName untrimmed.
                if (AppTools.isEmptyString(et_storeName.getText().toString().trim())) {
                    AppTools.showToast(getApplicationContext(), "请输入修改的名称！");
                    return;
                }
                save();
            }
        });
        et_storeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                tv_storeName_total.setText(len + "/" + totalNum);
                input_storeName = s.toString();
            }
        });
        // Runs after the watcher is attached, so if this sets the field's text the watcher also
        // fills input_storeName and the counter from it.
        HtmlUtil.setTextWithHtml(et_storeName, storename);

    }

    private void initData() {
        loading = new LoadingDialog(this, "加载中...");
        if (isEnterPriseUser(this)) {
            setTitle("工厂名称");
            tv_hint.setText("工厂名称是线上店铺的名称，同一区/县的多家分厂。");
        } else {
            setTitle("店铺名称");
        }
    }

    private void save() {
        // Text identical to the name passed in counts as no change, so no request is sent.
        if (input_storeName != null && input_storeName.equals(storename)) {
            ToastUtil.show("请输入更改的内容再保存");
            return;
        }
        String url;
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        // Factory users update the factory record keyed by the cached factory id; everyone else
        // updates the store record.
        if (isEnterPriseUser(this)) {
            // 如果是工厂
            url = Constants_Register.editFactoryBaseInfo;
            // 工厂id
            param.put("factory_id", FactoryCache.getFactoryid());
            param.put("factory_name", input_storeName);
        } else {
            // storeid is added only when it is non-empty and an integer; otherwise the request
            // goes out without it.
            if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
                param.put("storeid", AppTools.getStoreid());
            }
            url = Constants_ShopDetail.editStoreinfo;
            param.put("storename", input_storeName);
        }

        // Called after every parameter is in place and before the post, so it sees the final map;
        // LinkedHashMap keeps the insertion order.
        Util.generateKey(param);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(Mine_activity_ShopDetailsChangeName.this,
                        "名称修改失败");
            }

            @Override
            public void onResponse(String response) {
                Logger.t(getClass().getSimpleName()).d("response:" + response);
                ShopDetailEditStoreInfoResponse json = new Gson().fromJson(response, new TypeToken<ShopDetailEditStoreInfoResponse>() {
                }.getType());
                // A null parse or a missing meta ends silently: no toast and the page stays open.
                if (json != null && json.meta != null) {
                    if (json.meta.code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("storeName", input_storeName);
                        setResult(1, intent);
                        // The cached factory name is updated on success for store users as well as
                        // factory users.
                        FactoryCache.setFactory_name(input_storeName);
                        finish();
                    } else {
                        // Any code other than 200 shows the server's own description and leaves
                        // the page open for another try.
                        AppTools.showToast(Mine_activity_ShopDetailsChangeName.this,
                                json.meta.desc);

                    }
                }
            }
        }, param);
    }

}
