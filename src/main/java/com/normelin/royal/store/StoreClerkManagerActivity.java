/*
 * Loads the clerk list once when the page is created and shows it through StoreClerkListAdapter.
 * loadClerks posts a signed request and, on a successful reply, refills the list shared with the
 * adapter and notifies it. Every failure ends in a toast and leaves the rows already shown.
 */
package com.normelin.royal.store;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.citywide.StoreClerkListAdapter;
import com.normelin.royal.bean.citywide.StoreClerkListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal_home.R;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 店员分布: 列出店员的在线状态、距离和联系方式(可拨号、发消息)
 */
public class StoreClerkManagerActivity extends BaseActivity {

    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the ListView shows after notifyDataSetChanged.
     */
    private final List<StoreClerkListBean> list = new ArrayList<StoreClerkListBean>();
    private StoreClerkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_clerk_manager);
        setTitle("店员分布");
        ListView listView = (ListView) findViewById(R.id.lv_store_clerk);
        adapter = new StoreClerkListAdapter(this, list);
        listView.setAdapter(adapter);
        loadClerks();
    }

    private void loadClerks() {
        // The dialog is hidden first in both callbacks, so every outcome of the request closes it.
        showLoadingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mix_id", "");
        params.put("type", "store");
        params.put("ver", "" + Constants_Register.VersionCode);
        // Same key rule as the clerk list in StoreManageActivity: mix_id and type, then the app key.
        params.put("key", MD5.getInstance().getMD5String("" + "store" + "APP_KEY_PLACEHOLDER"));
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(Constants_Register.shop_getCostomList, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast("网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                // SignUtil screens the raw response first. Only then is it parsed as JSON with a
                // meta object whose code must be "200"; otherwise meta.desc is shown.
                if (!SignUtil.isSuccessful(response)) {
                    showToast("网络访问异常");
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(response);
                    JSONObject metaJson = dataJson.getJSONObject("meta");
                    if (!"200".equals(metaJson.optString("code"))) {
                        showToast(metaJson.optString("desc"));
                        return;
                    }
                    JSONArray array = dataJson.getJSONObject("body").optJSONArray("list");
                    // The list is cleared only after the checks pass, so a failed or rejected
                    // reply keeps the previous rows. A missing body.list gives an empty list.
                    list.clear();
                    if (array != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is turned back into JSON text and mapped onto
                            // StoreClerkListBean by Gson.
                            list.add(gson.fromJson(array.getString(i), StoreClerkListBean.class));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast("数据解析失败！");
                }
            }
        }, params);
    }
}
