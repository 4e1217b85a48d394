/*
 * Builds a customer-service screen with three rows that open web pages, plus two lists, one of
 * chat contacts and one of phone numbers, filled from a server request. onCreate finds the views
 * and sets listeners, initView sets up the top bar, and initData binds the adapters to the shared
 * list and phone collections, reads the region extras and calls loadListData. loadListData posts
 * the region, version and device-type parameters. parseResult appends the server entries to those
 * same collections and notifies the adapters, so the lists stay empty until a successful response
 * arrives.
 */
package com.normelin.royal.activity.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adapter.custom.CustomPhoneAdapter;
import com.normelin.royal.adapter.custom.CustomWoXinAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.core.host.UrlContainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoLianCustomActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = WoLianCustomActivity.class.getSimpleName();

    LinearLayout userProblems;

    LinearLayout cusinessIssues;

    LinearLayout customerFeedback;

    ListViewInScrollView onlineCustomerLv;

    ListViewInScrollView phoneCustomerLv;

    /**
     * Shared with woXinAdapter; parseResult appends storewoxin entries first and then customwoxin
     * entries, each in server order, and never clears the list.
     */
    private List<WoLianCustomBean> list = new ArrayList<WoLianCustomBean>();

    private CustomWoXinAdapter woXinAdapter;

    private CustomPhoneAdapter phoneAdapter;

    /**
     * Shared with phoneAdapter and appended to only in parseResult.
     */
    List<String> phone = new ArrayList<String>();

    private String province_id;
    private String city_id;
    private String area_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woliancustomlayout);
        userProblems = (LinearLayout) this.findViewById(R.id.user_problems);
        cusinessIssues = (LinearLayout) this.findViewById(R.id.cusiness_issues);
        customerFeedback = (LinearLayout) this.findViewById(R.id.customer_feedback);
        onlineCustomerLv = (ListViewInScrollView) this.findViewById(R.id.online_customer_lv);
        phoneCustomerLv = (ListViewInScrollView) this.findViewById(R.id.phone_customer_lv);
        userProblems.setOnClickListener(this);
        cusinessIssues.setOnClickListener(this);
        customerFeedback.setOnClickListener(this);
        // initView assigns the inherited topBar, which onClick compares against, and initData then
        // starts the request.
        initView();
        initData();
    }

    private void initData() {
        // The adapters wrap the same list objects that parseResult fills, so notifyDataSetChanged
        // shows new rows without rebinding.
        phoneAdapter = new CustomPhoneAdapter(this, phone);
        woXinAdapter = new CustomWoXinAdapter(this, list, null, null);
        onlineCustomerLv.setAdapter(woXinAdapter);
        phoneCustomerLv.setAdapter(phoneAdapter);
        onlineCustomerLv.setDivider(new ColorDrawable(Color.GRAY));
        // control listview divider
        onlineCustomerLv.setDividerHeight(1);
        phoneCustomerLv.setDivider(new ColorDrawable(Color.GRAY));
        // control listview divider
        phoneCustomerLv.setDividerHeight(1);
        // Any of the three extras may be missing; loadListData leaves a null or empty id out of
        // the request.
        province_id = getIntent().getStringExtra("province_id");
        city_id = getIntent().getStringExtra("city_id");
        area_id = getIntent().getStringExtra("area_id");
        loadListData();
    }

    private void initView() {
        topBar = (TopView) this.findViewById(R.id.topbar);
        topBar.setTitle("\u5ba2\u670d\u4e2d\u5fc3");
        topBar.setLeftImgVListener(this);
        topBar.getIv_right().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The top bar's left image closes the screen; setLeftImgVListener routes its clicks here.
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.user_problems) {
            // Appends the user id straight to the feedback URL, and unlike the third row this runs
            // even when the id is empty.
            String url = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
            Intent mIntent = new Intent(WoLianCustomActivity.this, LoadHtmlActivity.class);
            mIntent.putExtra("url", url);
            mIntent.putExtra("isShowMorePop", false);
            mIntent.putExtra("isFinish", false);
            mIntent.putExtra("isFeedback", true);
            startActivity(mIntent);
        } else if (v.getId() == R.id.cusiness_issues) {
            // The store question page URL is the server base, a fixed path and a userid query
            // parameter.
            String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Setting/Question/questionIndexshop?userid="
                    + AppTools.getReleaseFunctionUserId();
            Intent mIntent = new Intent(WoLianCustomActivity.this, LoadHtmlActivity.class);
            mIntent.putExtra("url", url);
            mIntent.putExtra("isShowMorePop", false);
            mIntent.putExtra("isFinish", false);
            mIntent.putExtra("isFeedback", true);
            startActivity(mIntent);
        } else if (v.getId() == R.id.customer_feedback) {
            // This row does nothing when there is no user id, and it is the only row that sends
            // isFeedback false.
            if (!AppTools.isEmptyString(AppTools.getReleaseFunctionUserId())) {
                String url = UrlContainer.getFeedbackUrl2() + AppTools.getReleaseFunctionUserId();
                Intent mIntent = new Intent(WoLianCustomActivity.this, LoadHtmlActivity.class);
                mIntent.putExtra("url", url);
                mIntent.putExtra("isShowMorePop", false);
                mIntent.putExtra("isFinish", false);
                mIntent.putExtra("isFeedback", false);
                startActivity(mIntent);
            }
        }
    }

    private void loadListData() {
        // The dialog is hidden again in onError or inside parseResult.
        showLoadingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        String store_id = "";
        if (!AppTools.isEmptyString(store_id)) {
            params.put("storeid", store_id);
        }
        if (!AppTools.isEmptyString(province_id)) {
            params.put("provinceid", province_id);
        }
        if (!AppTools.isEmptyString(city_id)) {
            params.put("cityid", city_id);
        }
        if (!AppTools.isEmptyString(area_id)) {
            params.put("areaid", area_id);
        }

        // The version code goes out as text, together with the fixed "dvt" value 2, on every
        // request.
        int verCode = Constants_Register.VersionCode;
        params.put("ver", verCode + "");
        params.put("dvt", "2");
        // Runs after the last put and before the post, so it sees every request field.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Customserver/newCustomList",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Logger.t(TAG).d("request:" + request);
                        Logger.t(TAG).d("Exception:" + e);
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).d("response:" + response);
                        // An empty response is skipped without parsing.
                        if (!TextUtils.isEmpty(response)) {
                            parseResult(response);
                        }
                    }
                },
                params);
    }

    /**
     * Reads the whole content of assets/text.txt, or returns null on failure.
     */
    public String getFromAssets() {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader =
                    new InputStreamReader(getResources().getAssets().open("text.txt"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            // readLine drops line breaks, so lines are joined with nothing between them; for
            // example, "a\nb" yields "ab".
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in every case, and an error while closing is ignored.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private void parseResult(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jo = new JSONObject(response);
            // The code is read as text and then parsed, so both 200 and "200" pass; a missing meta
            // object or non-numeric code throws and ends in the outer catch.
            if (Integer.parseInt(jo.getJSONObject("meta").get("code").toString()) == 200) {
                showLoadingDialog(false);
                try {
                    // A missing body, a JSON null body or a body whose text is "null" ends with a
                    // toast and leaves both lists unchanged.
                    if (jo.isNull("body") || jo.optString("body") == null
                            || jo.optString("body").trim().equals("null")) {
                        showLoadingDialog(false);
                        AppTools.showToast(this, "\u6682\u65e0\u5ba2\u670d\uff0c\u975e\u5e38\u62b1\u6b49");
                        return;
                    }
                    JSONObject body = jo.optJSONObject("body");
                    // Each array is optional; a missing one comes back null and its loop is
                    // skipped.
                    JSONArray storeWoxinArray = body.optJSONArray("storewoxin");
                    JSONArray customArray = body.optJSONArray("customwoxin");
                    JSONArray phoneArrays = body.optJSONArray("phone");
                    if (storeWoxinArray != null && storeWoxinArray.length() > 0) {
                        for (int i = 0; i < storeWoxinArray.length(); i++) {
                            JSONObject itemObject = storeWoxinArray.getJSONObject(i);
                            WoLianCustomBean bean = gson.fromJson(itemObject.toString(), WoLianCustomBean.class);
                            // Entries from storewoxin are tagged "0" and those from customwoxin
                            // "1", so both sources can share one list.
                            bean.setIsstore("0");
                            list.add(bean);
                        }
                    }
                    if (customArray != null && customArray.length() > 0) {
                        for (int i = 0; i < customArray.length(); i++) {
                            JSONObject itemObject = customArray.getJSONObject(i);
                            WoLianCustomBean bean = gson.fromJson(itemObject.toString(), WoLianCustomBean.class);
                            bean.setIsstore("1");
                            list.add(bean);
                        }
                    }
                    // Notified once, after both loops have appended.
                    woXinAdapter.notifyDataSetChanged();

                    if (phoneArrays != null && phoneArrays.length() > 0) {
                        for (int i = 0; i < phoneArrays.length(); i++) {
                            // optString reads each phone entry as text, converting any non-string
                            // item.
                            String itemObject = phoneArrays.optString(i);
                            phone.add(itemObject);
                        }
                    }
                    phoneAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showLoadingDialog(false);
                AppTools.showToast(this, "\u7f51\u7edc\u5f02\u5e38");
            }
        } catch (Exception e) {
            showLoadingDialog(false);
            AppTools.showToast(this, "\u7f51\u7edc\u5f02\u5e38");
            e.printStackTrace();
        }

    }
}
