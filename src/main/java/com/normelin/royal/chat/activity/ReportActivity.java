/*
 * Lets the user report a piece of content: it loads report reasons from the server for the kind of
 * item, lets the user pick one, and posts the report. The intent gives typeid, the id of the
 * reported item, and ritemid, which decides both the list requested and the field name that
 * carries typeid. The reason list is fetched once in initView by ReportListTask, which appends to
 * the same list the adapter displays. SubmitTask posts the chosen reason and closes the screen
 * when the server returns code "1".
 */
package com.normelin.royal.chat.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.ReportAdapter;
import com.normelin.royal.bean.ReportBean;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends ChatBaseActivity {
    private LinearLayout layout_report;
    private TextView tv_submit;
    private ListView lv_report;
    private LoadingDialog loading;
    private LoadTipView loadView;
    /**
     * arreasonid stays null until a row is tapped or submit falls back to the first reason.
     */
    private String typeid, ritemid, arreasonid;// typeid 的含义由 ritemid 决定
    private ReportAdapter adapter;
    private List<ReportBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        typeid = getIntent().getStringExtra("typeid");
        ritemid = getIntent().getStringExtra("ritemid");
        initView();
    }

    private void initView() {
        layout_report = (LinearLayout) findViewById(R.id.layout_report);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(viewOnClick);

        lv_report = (ListView) findViewById(R.id.lv_report);
        lv_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只支持单选
                arreasonid = list.get(position).getArreasonid();
                adapter.setCheckPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        loading = new LoadingDialog(this, "加载中...");

        loadView = (LoadTipView) findViewById(R.id.loadView);
        // The tip view is linked to the report layout so it can swap between the loading, empty
        // and content states.
        loadView.setRelevanceView(layout_report);
        // On first creation list is always null here, so the reason list is requested once per
        // screen. Without a network, the list stays empty and only a toast is shown.
        if (list == null || list.size() == 0) {
            list = new ArrayList<ReportBean>();
            if (AppTools.checkNetworkEnable(this)) {
                new ReportListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                loadView.showLoading();
            } else {
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
            }
        }
        // The adapter is built on the same list object that ReportListTask fills later, so calling
        // notifyDataSetChanged there is enough to show the rows.
        adapter = new ReportAdapter(this, list);
        lv_report.setAdapter(adapter);
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {// 提交
                // 默认第一个
                if (AppTools.isEmptyString(arreasonid) && list.size() > 0) {
                    arreasonid = list.get(0).getArreasonid();
                }
                if (AppTools.checkNetworkEnable(ReportActivity.this)) {
                    new SubmitTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                } else {
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                }
            }

        }
    };

    /*
     * 提交
     */
    private class SubmitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> postMap = new LinkedHashMap<String, Object>();
            ArrayList<String> listImg = new ArrayList<String>();

            // ritemid picks the parameter name: "2" sends dynid, "3" gid, "4" other_userid and "5"
            // gchatid. Any other value sends no item id at all.
            if (ritemid.equals("2")) {
                postMap.put("dynid", typeid);
            } else if (ritemid.equals("3")) {
                postMap.put("gid", typeid);
            } else if (ritemid.equals("4")) {
                postMap.put("other_userid", typeid);
            } else if (ritemid.equals("5")) {
                postMap.put("gchatid", typeid);
            }
            postMap.put("userid", AppTools.getLoginId());
            postMap.put("arreasonid", arreasonid);
            postMap.put("ritemid", ritemid);

            // No images are attached, since listImg stays empty.
            return SendPost.sendPostRequest(postMap, listImg, "newHomenav.php", "doreport", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // A UTF-8 BOM is removed before parsing, and a reply that is not valid JSON shows
            // "提交失败".
            String finalResult = AppTools.removeUtf8_BOM(result);
            JSONObject object = null;
            try {
                object = new JSONObject(finalResult);
                // The server's message is always shown, but only code "1" closes the screen, so
                // the user can try again after a failure.
                AppTools.showToast(ReportActivity.this, object.optString("message"));
                if (object.optString("code").equals("1")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(ReportActivity.this, "提交失败");
            }
        }
    }

    /*
     * 获取列表数据
     */
    private class ReportListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> postMap = new LinkedHashMap<String, Object>();
            ArrayList<String> listImg = new ArrayList<String>();
            // The reasons are requested for the same ritemid that SubmitTask later sends.
            postMap.put("areatype", ritemid);
            return SendPost.sendPostRequest(postMap, listImg, "newHomenav.php", "reportlist", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!AppTools.isEmptyString(result)) {
                String finalResult = AppTools.removeUtf8_BOM(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(finalResult);
                    List<ReportBean> listTemp = new ArrayList<ReportBean>();
                    // A missing or null "list", an empty array, a parse error and an empty reply
                    // all show the same "暂无数据" state. Otherwise the rows are added and the tip
                    // view is hidden.
                    if (!object.isNull("list")) {
                        JSONArray array = object.optJSONArray("list");
                        if (array.length() > 0) {
                            for (int i = 0, len = array.length(); i < len; i++) {
                                listTemp.add(new ReportBean(array.optJSONObject(i)));
                            }
                            list.addAll(listTemp);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (listTemp.size() <= 0) {
                        loadView.showEmpty("暂无数据");
                    } else {
                        loadView.hide();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadView.showEmpty("暂无数据");
                }
            } else {
                loadView.showEmpty("暂无数据");
            }
        }
    }

}
