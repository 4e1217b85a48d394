/*
 * Lists the user's own published resumes and recruitment posts, opens one on tap, and toggles an
 * edit mode in which the adapter offers deletion. Every time the screen resumes, it clears the
 * list and reloads it, so returning from a detail screen shows fresh data. A delete callback
 * stores the row position and id in fields, then starts a task. When the server returns code "0",
 * that task removes the row at the stored position. All three tasks post to the same action:
 * status "0" lists the items and status "1" deletes one.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.recruitment.PublishManagementAdapter;
import com.normelin.royal.bean.recruitment.ManagementItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishManagermentActivity extends BaseActivity {
    /**
     * Position of the row awaiting deletion. The delete callbacks set it, and the delete tasks
     * read it when they finish. Only one pending delete is tracked, so a second delete started
     * before the first finishes overwrites it.
     */
    private int index;
    private String resumeid;
    private String re_id;
    // 头部
    private TopView topbar;
    private ListView myListView;
    /**
     * Shared by reference with the adapter. It is mutated here and then announced with
     * notifyDataSetChanged.
     */
    private List<ManagementItemBean> list = new ArrayList<ManagementItemBean>();
    private PublishManagementAdapter adapter;

    private LoadingDialog loading;
    private LoadTipView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_management);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PublishListTask appends with addAll, so without this clear every resume would duplicate
        // the rows.
        if (list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // Runs on the app's shared executor rather than AsyncTask's default serial one.
        new PublishListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        // onPostExecute replaces this loading state with hide or an empty message. An empty server
        // result returns early and leaves it showing.
        loadView.showLoading();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("我的发布管理");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("编辑");
        topbar.setRightTxtVListener(viewOnClick);

        myListView = (ListView) findViewById(R.id.mylistview);
        adapter = new PublishManagementAdapter(PublishManagermentActivity.this, list, callback);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 区分简历和招聘
                if (!AppTools.isEmptyString(list.get(position).getResumeid())) {
                    Intent intent = new Intent(PublishManagermentActivity.this, PublishResumeActivity.class);
                    intent.putExtra("resumeid", list.get(position).getResumeid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PublishManagermentActivity.this, PublishRecruitmentActivity.class);
                    intent.putExtra("re_id", list.get(position).getRe_id());
                    startActivity(intent);
                }
            }
        });

        // Used only around deletes. The list load shows its progress through loadView instead.
        loading = new LoadingDialog(this, null);
        loadView = (LoadTipView) findViewById(R.id.loadView);
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These are two separate checks, not else-if. Each id matches only one view, so at
            // most one branch acts.
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            if (v.getId() == topbar.getTv_right().getId()) {
                // Toggles the adapter's edit flag and switches the label between 编辑 and 完成. The
                // notify call redraws the rows for the new mode.
                if (adapter.isEdit()) {
                    adapter.setEdit(false);
                    topbar.getTv_right().setText("编辑");
                } else {
                    adapter.setEdit(true);
                    topbar.getTv_right().setText("完成");
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Handed to the adapter in initView, which calls it with the row position and the id of the
     * item to delete.
     */
    private PublishManagementAdapter.DeleteCallback callback = new PublishManagementAdapter.DeleteCallback() {
        @Override
        public void deleteResume(int position, String id) {
            index = position;
            resumeid = id;
            new DeleteResumeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        }

        @Override
        public void deleteRecruitment(int position, String id) {
            index = position;
            re_id = id;
            new DeleteRecruitmentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        }
    };

    private class PublishListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The LinkedHashMap keeps the parameters in insertion order when SendPost reads them.
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("status", "0");// 0 列表 1 删除
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "resume_recruitment_admin", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty response leaves the list and loadView untouched.
            if (AppTools.isEmptyString(result)) {
                return;
            }
            String s = AppTools.removeUtf8_BOM(result);

            try {
                JSONObject jsonobject = new JSONObject(s);

                List<ManagementItemBean> itemBeans = new ArrayList<ManagementItemBean>();
                // A missing or null "info", or an empty array, leaves itemBeans empty. For
                // example, {"info":[]} shows "暂无数据" and a toast.
                if (!jsonobject.isNull("info")) {
                    JSONArray jsonstr = jsonobject.optJSONArray("info");
                    if (jsonstr.length() > 0) {
                        int b = jsonstr.length();
                        for (int k = 0; k < b; k++) {
                            ManagementItemBean managementItemBean = new ManagementItemBean(jsonstr.optJSONObject(k));
                            itemBeans.add(managementItemBean);
                        }
                        list.addAll(itemBeans);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The check uses this response's items, not list. The list was cleared in
                // onResume, so the two match here.
                if (itemBeans.size() <= 0) {
                    myListView.setVisibility(View.GONE);
                    loadView.showEmpty("暂无数据");
                    AppTools.showToast(PublishManagermentActivity.this, "抱歉没有数据");
                } else {
                    loadView.hide();
                    myListView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes a resume by resumeid, then drops the row at index only when the server answers code
     * "0". The server's message is toasted in either case.
     */
    private class DeleteResumeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("status", "1");// 0 列表 1 删除
            paramMap.put("resumeid", resumeid);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "resume_recruitment_admin", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }

            // The result is not checked for emptiness here, so an empty or invalid response fails
            // JSON parsing and shows "删除失败".
            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optString("code").equals("0")) {
                    // The int overload removes by position. When the last row goes, list.size()
                    // becomes 0 and the empty state is shown.
                    list.remove(index);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        myListView.setVisibility(View.GONE);
                        loadView.showEmpty("暂无数据");
                    }
                }
                AppTools.showToast(PublishManagermentActivity.this, jsonObject.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
            }
        }

    }

    /**
     * Same flow as DeleteResumeTask, but it identifies the item by re_id instead of resumeid.
     */
    private class DeleteRecruitmentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("status", "1");// 0 列表 1 删除
            paramMap.put("re_id", re_id);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "resume_recruitment_admin", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }

            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optString("code").equals("0")) {
                    list.remove(index);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        myListView.setVisibility(View.GONE);
                        loadView.showEmpty("暂无数据");
                    }
                }
                AppTools.showToast(PublishManagermentActivity.this, jsonObject.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(PublishManagermentActivity.this, "删除失败");
            }
        }

    }
}
