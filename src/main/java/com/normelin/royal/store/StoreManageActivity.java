/*
 * Lists the current store's sub-accounts as Costom records and links to the add, edit and clerk
 * manager screens. getCostomList posts a signed request built from AppTools.getStoreid(). On meta
 * code "200" it parses body.list with Gson into itmes and binds a fresh StoreManageAdapter. The
 * list is fetched in onCreate, again in every onResume, and on taps in the MBaseLayoutContainer
 * that wraps the ListView. Edit requests arrive as a list index, through the
 * "bus_storemanage_edit" event or through update, and open StoreManageEditActivity with the Costom
 * at that index.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class StoreManageActivity extends BaseActivity {
    TopView topbar; // 顶部titlebar
    Button btn_add; // 增加按钮
    ListView listview_storemanage;
    MBaseLayoutContainer layoutContainer;
    private StoreManageAdapter smAdapter;
    /**
     * Shared with the adapter and indexed by toEdit and update; cleared and refilled in place
     * after each successful load.
     */
    List<Costom> itmes = new ArrayList<Costom>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage);
        btn_add = (Button) findViewById(R.id.btn_storemanage_add);
        topbar = (TopView) findViewById(R.id.topbar);
        listview_storemanage = (ListView) findViewById(R.id.listview_storemanage);

        // Top bar setup uses topbar, so it must run after the findViewById calls.
        iniView();
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreManageActivity.this, StoreManageAddActivity.class);

                StoreManageActivity.this.startActivity(intent);
            }
        });

        // Created after the ListView lookup and before the first getCostomList, which starts by
        // showing its loading view.
        layoutContainer = new MBaseLayoutContainer(listview_storemanage);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                getCostomList();
            }
        });

        getCostomList();
    }

    private void iniView() {
        setTitle("店员管理");
        topbar.setIv_rightVisibility(View.VISIBLE);
        topbar.getIv_right().setImageResource(R.drawable.clerk_map_icon);
        topbar.setRightImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StoreManageActivity.this, StoreClerkManagerActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so a first start requests the list twice; later it
        // reloads each time the screen returns, such as after the add or edit screen closes.
        getCostomList();
    }

    @Subscriber(tag = "bus_storemanage_edit")
    public void toEdit(int cid) {
        Intent intent = new Intent(this, StoreManageEditActivity.class);
        Bundle dd = new Bundle();
        dd.putSerializable("costom", itmes.get(cid));
        intent.putExtras(dd);
        this.startActivity(intent);
    }

    /**
     * Same as toEdit, but called directly rather than through the event bus.
     */
    public void update(int cid) {
        Intent intent = new Intent(this, StoreManageEditActivity.class);
        Bundle dd = new Bundle();
        dd.putSerializable("costom", itmes.get(cid));
        intent.putExtras(dd);
        this.startActivity(intent);
    }

    public void getCostomList() {
        layoutContainer.showLoadingViewProgress();
        Map<String, String> params = new HashMap<String, String>();
        // mix_id and the start of the signing string both come from AppTools.getStoreid(), so they
        // always agree.
        params.put("mix_id", AppTools.getStoreid());
        params.put("type", "store");
        params.put("ver", "" + Constants_Register.VersionCode);
        // key is the MD5 of the store id, "store" and a fixed suffix joined together, recomputed
        // on every call.
        String key = MD5.getInstance().getMD5String(AppTools.getStoreid()
                + "store"
                + "APP_KEY_PLACEHOLDER");
        params.put("key", key);
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(Constants_Register.shop_getCostomList, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                // Replies that SignUtil rejects only raise a toast; no view change follows.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        JSONObject metaJson = dataJson.getJSONObject("meta");
                        // If meta has no code, the error view is shown so the list can be reloaded.
                        if (!metaJson.isNull("code")) {
                            String code = metaJson.getString("code");
                            String desc = metaJson.getString("desc");
                            // "200" carries data and "202" means there are no accounts; any other
                            // code toasts the server's desc without changing the view.
                            if (code.equals("200")) {


                                // A missing body makes getJSONObject throw, which lands in the
                                // JSONException handler below.
                                JSONObject bodyJson = dataJson.getJSONObject("body");
                                if (bodyJson != null) {
                                    // A null list shows the error view.
                                    if (!bodyJson.isNull("list")) {
                                        // Each element is turned back into its JSON string and
                                        // parsed by Gson. All elements are parsed before itmes is
                                        // touched, so an exception midway leaves the old list in
                                        // place.
                                        JSONArray jsonArray = bodyJson.optJSONArray("list");
                                        Gson gson = new Gson();
                                        List<Costom> costoms = new ArrayList<Costom>();
                                        int len = jsonArray.length();
                                        for (int i = 0; i < len; i++) {
                                            Costom costom = gson.fromJson(jsonArray.getString(i), Costom.class);
                                            costoms.add(costom);
                                        }

                                        itmes.clear();
                                        itmes.addAll(costoms);

                                        // Each load binds a new adapter rather than notifying the
                                        // old one.
                                        smAdapter = new StoreManageAdapter(StoreManageActivity.this, itmes);
                                        listview_storemanage.setAdapter(smAdapter);
                                        layoutContainer.showContentView();
                                    } else {
                                        layoutContainer.showInternetExceptionView();
                                    }
                                }
                            } else if (code.equals("202")) {
                                layoutContainer.showEmptyView("暂无子账户信息");
                                // Removing the adapter clears rows left over from an earlier load.
                                listview_storemanage.setAdapter(null);
                            } else {
                                AppTools.showToast(getApplicationContext(), desc);
                            }
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    } catch (JSONException je) {
                        // Parse errors toast and show the error view.
                        AppTools.showToast(getApplicationContext(), "数据解析失败！");
                        layoutContainer.showInternetExceptionView();
                        je.printStackTrace();
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), "网络访问异常");
                }
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
