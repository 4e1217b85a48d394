/*
 * Shows the saved bank-card withdrawal accounts in a pull-to-refresh list, for the personal user
 * (type 0) or the store (type 1), and lets the user pick one. loadData reads a per-type cache from
 * SystemWithDrawSharedPrefer and shows it through loadCache when the tag matches the current type
 * and login. It then still calls getRecord, so the server result replaces the cached rows.
 * getRecord signs and encrypts the request, posts it to drawscashInfo.do, and on a "0" code saves
 * the raw JSON and shows the list. initViews must run first, since showRecordList relies on the
 * adapter it creates.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normelin.royal.bean.withdrawal.bean.BankData;
import com.normelin.royal.fragment.BaseLazyFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.RSACoder;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemWithDrawSharedPrefer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 历史提款之记录
 */
public class BankRecordFragment extends BaseLazyFragment {
    private ScrollListView lvBank;
    private PtrClassicFrameLayout ptr_frame;
    private LinearLayout ll_no_record;
    private BankRecordAdapter adapter;
    /**
     * Sent as dtid; the sign string in getRecord hard-codes the same "3", so both must stay in
     * step.
     */
    private static final int DTIT = 3;
    private int withdrawalsType = 0; //0 平台，1 商家
    /**
     * Handed to the adapter as its backing list; showRecordList also requires it to be non-null.
     */
    List<BankData.Data> dataList;

    public BankRecordFragment() {

    }

    /**
     * The type goes into the arguments; 1 selects the store branches, and any other value the
     * personal ones.
     */
    public static Fragment newInstance(int withdrawalsType) {
        BankRecordFragment fragment = new BankRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("withdrawalsType", withdrawalsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_bank_record;
    }

    private View getFooterView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer_record_tip, null);
    }

    @Override
    public void initViews(View view) {
        if (getArguments() != null) {
            withdrawalsType = getArguments().getInt("withdrawalsType");
        }
        dataList = new ArrayList<>();
        ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        // A pull is allowed only when the content is at its top. getRecord runs 100 ms after the
        // pull begins, and refreshComplete in the callbacks ends the spinner.
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptr_frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecord();
                    }
                }, 100);//刷新的任务在哪个View上面,就写在它的post中
            }
        });
        lvBank = (ScrollListView) view.findViewById(R.id.lv_bank);
        ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
        // Shown while there are no rows, for example before any data arrives or after an empty
        // server list.
        lvBank.setEmptyView(ll_no_record);
        lvBank.addFooterView(getFooterView());
        adapter = new BankRecordAdapter(getActivity(), dataList);
        lvBank.setAdapter(adapter);

        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The footer row sits at position getCount(), so the check keeps a footer tap from
                // reading past the list.
                if (position < adapter.getCount()) {
                    BankData.Data bean = (BankData.Data) adapter.getItem(position);

                    if (bean != null) {
                        // Sends the chosen card to subscribers of the "withdrawal_choose_bank"
                        // tag, then closes the hosting activity.
                        EventBus.getDefault().post(bean, "withdrawal_choose_bank");
                        getActivity().finish();
                    }
                }
            }
        });

    }

    @Override
    public void loadData() {
        if (withdrawalsType == 1) {
            // A true store update flag skips the cache; saveBankCache resets it to false after a
            // successful fetch.
            if (SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_bank_store_to_update", false)) {
                getRecord();
                return;
            }
            String storeAliAccountRecord = SystemWithDrawSharedPrefer.getInstance().getString("withdrawal_record_cache_store_bank", "");
            if (!AppTools.isEmpty(storeAliAccountRecord)) {
                // Splits on the first '#' only, so "sid=...#{json}" keeps any '#' inside the JSON
                // as part of content.
                String splitAliArr[] = storeAliAccountRecord.split("#", 2);
                if (splitAliArr.length > 1) {
                    String sidStr = splitAliArr[0];
                    String content = splitAliArr[1];
                    // Accepts only a cache tagged the way saveBankCache tags the store type.
                    if (!AppTools.isEmpty(sidStr) && sidStr.equals("sid=" + "")) {
                        if (!AppTools.isEmpty(content)) {
                            // Shows the cached rows right away; execution continues to getRecord
                            // below, which reloads them from the server.
                            loadCache(content);
                        }
                    }
                }
            }
        } else {
            if (SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_bank_to_update", false)) {
                getRecord();
                return;
            }
            String personAliAccountRecord = SystemWithDrawSharedPrefer.getInstance().getString("withdrawal_record_cache_bank", "");
            if (!AppTools.isEmpty(personAliAccountRecord)) {
                String splitAliArr[] = personAliAccountRecord.split("#", 2);
                if (splitAliArr.length > 1) {
                    String sidStr = splitAliArr[0];
                    String content = splitAliArr[1];
                    // The tag embeds the login id, so a cache written under a different login is
                    // not shown.
                    if (!AppTools.isEmpty(sidStr) && sidStr.equals("id=" + AppTools.getLoginId())) {
                        if (!AppTools.isEmpty(content)) {
                            loadCache(content);
                        }
                    }
                }
            }
        }
        // Runs on every path that did not return early, including those where the cache was shown.
        getRecord();
    }

    private void loadCache(String content) {
        BankData record = new Gson().fromJson(content, BankData.class);
        if (record != null) {
            String code = record.getCode();
            // Stored data is shown only when the cached response code was "0".
            if (!AppTools.isEmpty(code) && code.equals("0")) {
                showRecordList(record.getData());
            }
        }
    }

    private void showRecordList(List<BankData.Data> recordList) {
        // Replaces the rows rather than appending; a null list from the server leaves the current
        // rows.
        if (dataList != null && recordList != null) {
            adapter.reloadData(recordList, true);
        }
    }

    private void refreshComplete() {
        // Ends only a refresh that is in progress, so a non-pull fetch leaves the frame untouched.
        if (ptr_frame.isRefreshing()) {
            ptr_frame.refreshComplete();
        }
    }


    private void getRecord() {
        // Reads the type again from the arguments, the same way initViews does, before building
        // the request.
        if (getArguments() != null) {
            withdrawalsType = getArguments().getInt("withdrawalsType");
        }
        String loginId = AppTools.getLoginId();
        if (withdrawalsType == 1) {
            loginId = "";
        }
        // The MD5 input is key, userid, dtid and type joined with '|'. For login 42 and type 0 it
        // ends with "|42|3|0", matching the body that getBankReq builds.
        String sign = MD5.getInstance().getMD5String("YOUR_SIGN_KEY" + "|" + loginId + "|" + "3" + "|" + withdrawalsType);
        String extDataReqStr = getBankReq(sign, withdrawalsType);
        Map<String, String> params = new HashMap<>();
        // The request JSON is encrypted with the public key and posted as the single reqJson form
        // field.
        params.put("reqJson", RSACoder.encryptByPublicKey(extDataReqStr));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashInfo.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Stops the spinner before the activity check, so a refresh ends even when the
                // screen is gone.
                refreshComplete();
                if (getActivity() == null) {
                    return;
                }
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String json) {
                // Drops a response that arrives after the activity finishes or the fragment
                // detaches, before any view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (isDetached()) {
                    return;
                }
                refreshComplete();
                if (json != null) {
                    try {
                        // A malformed body makes Gson throw; the catch logs it and leaves the list
                        // unchanged.
                        BankData response = new Gson().fromJson(json, BankData.class);
                        if (response != null) {
                            String code = response.getCode();
                            if (!AppTools.isEmpty(code) && code.equals("0")) {
                                // Only a "0" response is cached, as raw JSON, so loadCache can
                                // parse it later with the same class.
                                saveBankCache(json);
                                showRecordList(response.getData());
                            } else {
                                // A failure code shows the server message if there is one and
                                // keeps the current rows.
                                if (!AppTools.isEmpty(response.getMessage())) {
                                    ToastUtil.show(response.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, params);
    }

    private String getBankReq(String sign, int type) {
        // Returns null when building the JSON fails.
        String extDataReqStr = null;
        JSONObject extDataReq = new JSONObject();
        try {
            String loginId = AppTools.getLoginId();
            if (type == 1) {
                loginId = "";
            }
            // The user id is blanked for the store type, the same as in the sign input, so the
            // signed fields and the body agree.
            extDataReq.put("userid", loginId);
            extDataReq.put("sign", sign);
            extDataReq.put("type", type);
            extDataReq.put("dtid", DTIT);
            extDataReqStr = extDataReq.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return extDataReqStr;
    }

    private void saveBankCache(String json) {
        // The tag written here must equal the one loadData checks for this type. Resetting the
        // update flag lets the next load use the cache.
        if (withdrawalsType == 1) {
            String sid = "sid=" + "";
            SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_store_bank", sid + "#" + json);
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_store_to_update", false);
        } else {
            String id = "id=" + AppTools.getLoginId();
            SystemWithDrawSharedPrefer.getInstance().setString("withdrawal_record_cache_bank", id + "#" + json);
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_to_update", false);
        }
    }
}
