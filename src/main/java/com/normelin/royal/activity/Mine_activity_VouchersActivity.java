/*
 * Shows the user's voucher totals and a paged list of voucher records, loaded from the server on
 * background threads. Startup, a tab click, a pull down or up, or an OK result from the recharge
 * or transfer screen first sets type and pageNumber, then starts an IntegrationThread. That thread
 * signs and posts the request and hands the raw reply to the main-thread handler, tagged with a
 * sequence number. The handler drops replies that are not the newest, fills the three totals,
 * appends the parsed rows to the list given to the adapter, and steps pageNumber back when a later
 * page is empty or fails.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 我的代金券
 */
public class Mine_activity_VouchersActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView mListView;
    private IntegrationAdapter adapter;
    private List<Map<String, Object>> listitems;

    private LinearLayout mLl_sr, mLl_qb, mLl_zc;

    /**
     * Sent as ptype and used in the signature: "0" is set by ll_qb and at startup, "1" by ll_sr,
     * "2" by ll_zc.
     */
    private String type = "0";
    /**
     * One-based page read by the worker thread when it builds the request; reset to 1 on every
     * full reload and decremented again when a later page returns nothing or fails.
     */
    private int pageNumber = 1;
    /**
     * Raised once per IntegrationThread created. Example: tapping ll_sr (seq 2) and then ll_zc
     * (seq 3) means a late reply for seq 2 is ignored, so its rows never mix into the type "2"
     * list.
     */
    private int requestSeq = 0;

    private String jsonString;
    private LoadingDialog loading;

    private TextView mTv1, mTv2, mTv3;

    private LinearLayout ll_recharge;
    private LinearLayout ll_changeFriend;

    /**
     * Last parsed "points" total, handed to the transfer screen; stays 0.0 until a reply has been
     * parsed.
     */
    private double nowVouchers;
    private PullToRefreshView pull_refersh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_vouchersactivity);
        mListView = (ListView) this.findViewById(R.id.wllv);
        loading = new LoadingDialog(this, "加载中...");

        initViews();
        initData();

        // The dialog is shown after the thread starts; only a reply that passes the sequence check
        // dismisses it.
        new Thread(new IntegrationThread()).start();
        if (loading != null) {
            loading.show();
        }
    }

    private void initViews() {
        setTitle("我的代金券");
        mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
        mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
        mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
        mTv1 = (TextView) findViewById(R.id.tv_dqjf);
        mTv2 = (TextView) findViewById(R.id.tv_zsr);
        mTv3 = (TextView) findViewById(R.id.tv_zzc);

        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);

        ll_changeFriend = (LinearLayout) findViewById(R.id.ll_changeFriend);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);

        mLl_sr.setOnClickListener(this);
        mLl_qb.setOnClickListener(this);
        mLl_zc.setOnClickListener(this);

        ll_recharge.setOnClickListener(this);

        ll_changeFriend.setOnClickListener(this);

        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);

    }

    class IntegrationThread implements Runnable {
        /**
         * Captured when the Runnable is constructed on the UI thread, before start(), so each
         * request gets a higher number than the one before it.
         */
        private final int seq = ++requestSeq;

        public void run() {
            if (type.equals("")) {
                type = "0";
            }
            // 请求签名：登录id + 类型 + 固定盐值
            String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + type + "YOUR_SIGN_SALT");
            jsonString = getJsonObject(type, key);
            // what=1 marks a list reply, arg1 carries the sequence number, and obj is the response
            // body, which may be "".
            Message message = handler.obtainMessage(1, seq, 0, jsonString);
            handler.sendMessage(message);

        }

    }

    private void initData() {
        listitems = new ArrayList<Map<String, Object>>();
        adapter = new IntegrationAdapter(this, listitems, "jf");
        mListView.setAdapter(adapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale replies return before the dialog is dismissed, so it stays up until the newest
            // request answers.
            if (msg.what == 1 && msg.arg1 != requestSeq) {
                return;
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (msg.what == 1) {
                boolean parseFailed = false;
                try {
                    System.out.println("代金券结果====" + (String) msg.obj);
                    // The BOM is stripped first; a body with no "list" object, including an empty
                    // one, throws here and takes the failure path.
                    JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));

                    JSONObject list = jsonObject.getJSONObject("list");
                    if (!list.isNull("points")) {
                        mTv1.setText(list.getString("points"));
                        nowVouchers = Double.parseDouble(list.getString("points"));
                    }
                    if (!list.isNull("spoints")) {
                        mTv2.setText(list.getString("spoints"));
                    }
                    if (!list.isNull("zpoints")) {
                        mTv3.setText(list.getString("zpoints"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    parseFailed = true;
                }
                // The body is parsed a second time for the rows. getListItem swallows its own JSON
                // errors, so a missing "rows" counts as no data rather than as a failure.
                List<Map<String, Object>> list = parseFailed ? null : getListItem(AppTools.removeUtf8_BOM((String) msg.obj));
                if (list != null && list.size() > 0) {
                    listitems.addAll(list);
                } else if (parseFailed) {
                    // Undo the footer increment so the next pull-up asks for the same page again.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    AppTools.showToast(getApplicationContext(), "加载失败，请稍后重试！");
                } else {
                    // Example: page 3 comes back empty, so pageNumber returns to 2 and the next
                    // pull-up requests page 3 again.
                    if (pageNumber > 1) {
                        AppTools.showToast(getApplicationContext(), "没有更多的数据！");
                        pageNumber--;
                    } else {
                        AppTools.showToast(getApplicationContext(), "暂无数据！");
                    }
                }

                // Runs on the UI thread after the list is changed, so the adapter never sees a
                // change it has not been told about.
                adapter.notifyDataSetChanged();

            }
        }
    };

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_sr) {

            // Clearing before the new request is safe from leftover rows, because replies to
            // earlier requests fail the sequence check.
            listitems.clear();
            pageNumber = 1;
            type = "1";
            new Thread(new IntegrationThread()).start();
            if (loading != null) {
                loading.show();
            }

        } else if (id == R.id.ll_qb) {
            listitems.clear();
            pageNumber = 1;
            type = "0";
            new Thread(new IntegrationThread()).start();
            if (loading != null) {
                loading.show();
            }
        } else if (id == R.id.ll_zc) {

            listitems.clear();
            pageNumber = 1;
            type = "2";
            new Thread(new IntegrationThread()).start();
            if (loading != null) {
                loading.show();
            }
        } else if (id == R.id.ll_recharge) {
            Intent intent = new Intent();
            intent.setClass(this, VouchersRechargeActivity.class);
            // Both child screens use request code 100, so onActivityResult reloads the list after
            // either one returns OK.
            startActivityForResult(intent, 100);
        } else if (id == R.id.ll_changeFriend) {
            Intent intent = new Intent(this, Mine_activity_TransferVouchers.class);
            // Sent as a double extra named "nowVouchers".
            intent.putExtra("nowVouchers", nowVouchers);
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Runs on the worker thread and blocks until the POST returns. Pages hold a fixed 20 rows, and
     * a null result becomes "", which the handler then reports as a load failure.
     */
    public String getJsonObject(String ptype, String key) {

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("action", "getpoints"));
        values.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
        values.add(new BasicNameValuePair("ptype", ptype));
        values.add(new BasicNameValuePair("key", key));
        values.add(new BasicNameValuePair("pageSize", "20"));
        values.add(new BasicNameValuePair("page", String.valueOf(pageNumber)));
        String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "personcenter.php", values);
        if (result == null) {
            result = "";
        }

        return result;

    }

    /**
     * Maps each row's ptitle, points and operatime to the adapter keys jftxt1 to jftxt3. If a row
     * lacks one of them, the loop stops and the rows already mapped are kept.
     */
    public List<Map<String, Object>> getListItem(String jsonString) {
        List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject list = new JSONObject(jsonObj.getString("list"));
            JSONArray rows = new JSONArray(list.getString("rows"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject menu = rows.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("jftxt1", menu.getString("ptitle"));
                map.put("jftxt2", menu.getString("points"));
                map.put("jftxt3", menu.getString("operatime"));
                menuList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menuList;
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Reloads the first page of the current type.
        pageNumber = 1;
        listitems.clear();
        new Thread(new IntegrationThread()).start();
        if (loading != null) {
            loading.show();
        }
        // The header spinner is closed after a fixed second, whether or not the reply has arrived.
        view.postDelayed(new Runnable() {
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Incremented before the thread starts, because getJsonObject reads pageNumber when it
        // builds the request.
        pageNumber = pageNumber + 1;
        new Thread(new IntegrationThread()).start();
        if (loading != null) {
            loading.show();
        }
        view.postDelayed(new Runnable() {
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    // 判断是否需要清空数据和刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 通知刷新钱包
            EventBus.getDefault().post("", "tag_refresh_wallet");

            pageNumber = 1;
            listitems.clear();
            new Thread(new IntegrationThread()).start();
            if (loading != null) {
                loading.show();
            }

            // Uses the pull view's own completion after a second, just as a pull-down would.
            pull_refersh.postDelayed(new Runnable() {
                public void run() {
                    pull_refersh.onHeaderRefreshComplete();
                }
            }, 1000);

        }
    }

}
