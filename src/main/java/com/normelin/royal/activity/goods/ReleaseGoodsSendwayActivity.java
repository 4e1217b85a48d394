/*
 * Lets the user pick a delivery way for a goods item and returns the choice. Ways come from the
 * "storeSendWayList" extra when the caller passes one; otherwise they come from a network request,
 * whose rows are preselected from "selectSendway" or from their default flag. The list field backs
 * the adapter, which is the takeaway variant when the app is in takeaway mode. Save returns a
 * selected bean with result code 12. The back key and the top-bar left image both go through
 * exit(), which asks for confirmation when the selection differs from selectSendway.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.ReleaseSendWayAdapter;
import com.normelin.royal.adapter.goods.ReleaseTakeawaySendWayAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.takeaway.AllShipListResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ReleaseGoodsSendwayActivity extends BaseActivity {
    private String tag = ReleaseGoodsSendwayActivity.class.getSimpleName();
    private BaseAdapter adapter;
    private ListView lv_send_way;
    private LoadingDialog loading;
    private TextView tvSave;
    private ArrayList<AllShippingListResponse.WayList> wayLists;
    private Dialog exitDialog;
    /**
     * Shared with the adapter; it is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<SendWayBean> list = new ArrayList<SendWayBean>();
    /**
     * The previous choice, either comma-separated ids or a JSON array of ways; getStringExtra may
     * leave it null, which the empty-string checks below treat as no prior choice.
     */
    private String selectSendway ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_good_send_way);
        if (getIntent() != null) {
            selectSendway = getIntent().getStringExtra("selectSendway");
            // A null list here makes initData fetch the ways from the server instead.
            wayLists = getIntent().getParcelableArrayListExtra("storeSendWayList");
        }
        initView();
        initData();
    }

    private void initView() {
        setTitle("配送方式");
        loading = new LoadingDialog(this, null);
        lv_send_way = (ListView) findViewById(R.id.lv_send_way);
        tvSave = (TextView) findViewById(R.id.tv_save);
        if (RoyalApplication.getInstance().isTakeaway()) {
            adapter = new ReleaseTakeawaySendWayAdapter(this, list);
        } else {

            adapter = new ReleaseSendWayAdapter(this, list);
        }

        lv_send_way.setAdapter(adapter);
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
        topBar.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }


    private void initData() {
        // This branch fills the list during onCreate, before the first layout pass, so it makes no
        // notify call.
        if (wayLists != null) {
            list.clear();
            for (AllShippingListResponse.WayList w : wayLists) {
                SendWayBean s = new SendWayBean();
                s.setFare(w.getFare());
                // isDef must be a numeric string; a null or non-numeric value makes parseInt throw
                // and onCreate fail.
                s.setIsDef(Integer.parseInt(w.getIsDef()));
                s.setShipping(w.getShipping());
                s.setSmid(w.getSmid());
                s.setStoreid(w.getStoreid());
                s.setSwayid(w.getSwayid());
                if ("1".equals(w.getIsSelect())) {
                    s.setSelected(true);
                } else {
                    s.setSelected(false);
                }
                list.add(s);
            }

        } else {
            getSendWayApi();
        }

    }

    private void getSendWayApi() {
        ApiManager.getTakeawayStoreSendway("", new BaseMetaCallBack<AllShipListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(AllShipListResponse response, int id) {
                if (response.body != null && response.body != null) {
                    // Only an edit that has a prior choice uses it to preselect rows; otherwise
                    // the default flag decides.
                    if (!TextUtils.isEmpty(selectSendway)) {//编辑配送方式
                        String data  = selectSendway;
                        // Strips one surrounding bracket pair so a one-element array "[{...}]"
                        // parses as a single object; an array with more elements leaves text that
                        // Gson cannot read as one object.
                        if(selectSendway.startsWith("["))
                            data = selectSendway.substring(1);
                        if(selectSendway.endsWith("]"))
                            data = data.substring(0,data.length()-1);

                        ShipJsonData shipJsonData = new Gson().fromJson(data,ShipJsonData.class);
                        for(SendWayBean bean:response.body){
                            // Exactly the rows whose swayid matches the previous choice are
                            // selected; every other row is cleared.
                            if (bean.getSwayid().equals(shipJsonData.getSwayid())) {
                                bean.setSelected(true);
                            }else{
                                bean.setSelected(false);
                            }
                        }
                    }else{
                        for (SendWayBean bean : response.body) {
                            // A default flag of 1 preselects the row; any other value leaves it
                            // unselected.
                            bean.setSelected(1 == bean.getIsDef());
                        }
                    }
                    // Replaced in place so the adapter, which holds this list, sees the new rows.
                    list.clear();
                    list.addAll(response.body);
                    if (list != null && list.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage, int id) {
                AppTools.showToast(getApplicationContext(), errorMessage);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loading.dismiss();
            }
        }, this);
    }

    /**
     * 保存
     */
    private void save() {
        // Each selected bean overwrites the same "sway_ids" extra, so only the last selected one
        // is returned. With none selected the intent carries no extra, but result code 12 is still
        // set.
        Intent data = new Intent();
        StringBuffer buffer = new StringBuffer();
        for (SendWayBean bean : list) {
            if (bean.isSelected()) {
                data.putExtra("sway_ids",bean);
            }
        }
        setResult(12, data);
        finish();
    }

    /**
     * 点击返回键 判断数据是否已更改 然后提示是否离开
     */
    private void exit() {
        if (!isChanged()) {
            finish();
        } else {
            showExitDialog();
        }

    }

    /**
     * Treats selectSendway as comma-separated ids, or as the JSON array of ways that the caller
     * passes, and compares them with the selected swayids,
     * ignoring order. "3,5" against selected [5,3] is unchanged. With no prior choice, any
     * selection counts as a change.
     */
    private boolean isChanged() {
        boolean result = false;
        if (!AppTools.isEmptyString(selectSendway)) {
            String[] selected = getPreviousIds();
            List<String> selectedList = new ArrayList<String>();
            for (SendWayBean bean : list) {
                if (bean.isSelected()) {
                    selectedList.add(bean.getSwayid());
                }
            }
            // Lengths decide first; with equal lengths every previous id must be among the
            // selected ones. So "5,5" against selected [5,3] counts as unchanged, because both 5s
            // are found.
            if (selected.length != selectedList.size()) {
                result =  true;
            }else{
                for (int i = 0; i < selected.length; i++) {
                        if(!selectedList.contains(selected[i])){
                            result = true;
                            break;
                        }
                }
            }
        }else{
            for (SendWayBean bean : list) {
                if (bean.isSelected()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Without a leading "[" the string is split on commas, so "3,5" gives ["3","5"]; otherwise it
     * is parsed as a JSON array and each element's swayid is collected in order.
     */
    private String[] getPreviousIds() {
        if (!selectSendway.startsWith("[")) {
            return selectSendway.split(",");
        }
        ShipJsonData[] ways = new Gson().fromJson(selectSendway, ShipJsonData[].class);
        String[] ids = new String[ways.length];
        for (int i = 0; i < ways.length; i++) {
            ids[i] = ways[i].getSwayid();
        }
        return ids;
    }

    private void showExitDialog() {
        // Built once and reused on later back presses.
        if (exitDialog == null) {
            TextView contentView = new TextView(this);
            contentView.setText("您修改的配送方式未保存，确定要离开吗？");
            int padding = AppTools.dip2px(this, 10);
            contentView.setPadding(padding, padding, padding, padding);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setTextColor(getResources().getColor(R.color.textcolor));
            // The first listener leaves without saving by finishing the activity; the second only
            // closes the dialog and keeps the screen.
            exitDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, this, "取消", "确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one
            // of the two buttons.
            exitDialog.setCancelable(false);

        }
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back on key down sends it through exit(), so unsaved changes get the
        // confirmation dialog instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
