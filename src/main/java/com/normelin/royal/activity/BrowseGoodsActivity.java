/*
 * Shows a paged list of the goods a user has browsed, with pull-down to reload and pull-up for
 * more. Every load runs loadBrowseTask, which reads the shared userid and pageNumber fields when
 * it runs, posts them to the server, and appends the parsed rows to listBrows. The adapter is
 * built over that same list, so adding rows and calling notifyDataSetChanged refreshes the screen.
 * Tapping a row opens GoodsDetailsActivity with that row's goods id.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BrowseGoodsAdapter;
import com.normelin.royal.bean.BrowseBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品浏览记录界面
 */
public class BrowseGoodsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TopView topView;
    private ListView lv_browseGoods;

    private List<BrowseBean> listBrows;
    private BrowseGoodsAdapter adapter;
    /**
     * Taken from the "userId" intent extra. If it is empty, the first load is skipped and only an
     * error toast is shown.
     */
    private String userid = "";
    /**
     * Page numbers start at 1. A pull-up raises the number before its request, and a failed
     * request lowers it again.
     */
    private int pageNumber = 1;
    private PullToRefreshView pull_refersh;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsegoods);
        userid = getIntent().getStringExtra("userId");
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv_browseGoods = (ListView) findViewById(R.id.lv_browseGoods);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        topView = (TopView) findViewById(R.id.frm_sd_wo_browseGoods_top);
        topView.setLeftImgVListener(this);
        topView.setTitle("商品浏览记录");

        lv_browseGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes listBrows directly, because the adapter was built over
                // this same list.
                BrowseBean bean = listBrows.get(position);
                Intent intent = new Intent(BrowseGoodsActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", bean.getGid());
                startActivity(intent);

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loading = new LoadingDialog(BrowseGoodsActivity.this, "加载中...");
        listBrows = new ArrayList<BrowseBean>();
        adapter = new BrowseGoodsAdapter(this, listBrows);
        lv_browseGoods.setAdapter(adapter);
        // The first page is requested only when a user id is present, and the loading dialog is
        // shown for the request.
        if (!AppTools.isEmptyString(userid)) {
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), "数据出错请返回！");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The old rows are cleared and the page is reset to 1 before the request, so the reply
        // starts a fresh list instead of being appended.
        listBrows.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        if (AppTools.checkNetworkEnable(this)) {
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), this.getString(R.string.connect_to_the_network));
        }
        // The pull indicator closes after a fixed 1000 ms, whether or not the request has
        // finished.
        pull_refersh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refersh.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (AppTools.checkNetworkEnable(this)) {
            // The page is raised before the task starts so that doInBackground sends the next
            // page. For example, after page 2 has loaded, a pull-up requests page 3.
            pageNumber++;
            new loadBrowseTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        } else {
            AppTools.showToast(getApplicationContext(), this.getString(R.string.connect_to_the_network));
        }
        pull_refersh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refersh.onFooterRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 获取浏览记录
     */
    private class loadBrowseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> hpm = new LinkedHashMap<String, Object>();
            ArrayList<String> imgList = new ArrayList<String>();
            hpm.put("userid", userid);
            // Each request asks for 15 rows of the page held in pageNumber at the time the task
            // runs.
            hpm.put("pageSize", 15);
            hpm.put("page", pageNumber);
            String content = SendPost.sendPostRequest(hpm, imgList, "personcenter.php", "userscan", false);
            // A UTF-8 byte order mark is stripped from the reply before it is parsed as JSON.
            content = AppTools.removeUtf8_BOM(content);
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            if (SignUtil.isSuccessful(result)) {
                try {
                    System.out.println("商品浏览记录===" + result);
                    JSONObject obj = new JSONObject(result);
                    // If "list" or "uscan_list" is missing or null, nothing is added and the page
                    // number stays where it is.
                    if (!obj.isNull("list")) {
                        JSONObject listObj = obj.getJSONObject("list");
                        if (!listObj.isNull("uscan_list")) {
                            JSONArray uscanObj = listObj.getJSONArray("uscan_list");
                            int size = uscanObj.length();
                            for (int i = 0; i < size; i++) {
                                // Each element of uscan_list becomes one BrowseBean appended after
                                // the rows already shown.
                                BrowseBean browse = new BrowseBean(uscanObj.getJSONObject(i));
                                listBrows.add(browse);
                            }
                           adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pageNumber > 1) {
                pageNumber--;
            }
        }
    }
}
