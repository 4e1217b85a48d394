/*
 * Shows the logged-in user's balance, total income and total spending, plus a paged list of
 * transactions filtered by type: "0" all, "1" income, "2" spending. Every reload goes through
 * loadData, which posts the user id, filter, page and an MD5 key to personcenter.php and appends
 * the returned rows to listitems, the list the adapter shares. Filter taps, pull-down refresh and
 * the "tag_refresh_wallet" event reset to page 1 and clear the list first, while pull-up moves to
 * the next page. Tapping a row opens its transaction detail. The withdraw and recharge buttons
 * first query the payment account and go on only through the listener's hasCreatedAccount
 * callback.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WalletDealDeailActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.PersonalMoneyTransferActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.DialogDismissUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class Mine_activity_BalanceActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Parsed from "remain" on each successful load; nothing in this class reads it.
     */
    private double nowBalance;

    private TextView mTv1;// 当前余额
    private LinearLayout mLl_qb;// 全部
    private TextView mTv2;// 总收入
    private LinearLayout mLl_sr;// 收入
    private TextView mTv3;// 总支出
    private LinearLayout mLl_zc;// 支出
    /**
     * Sent as tradeid and also hashed into the request key.
     */
    private String type = "0";// 0.全部 1.收入 2.支出
    private LoadingDialog loading;
    /**
     * 1-based page of 20 rows; loadData steps it back when a later page is empty or fails.
     */
    private int pageNumber = 1;
    private String jsonString;

    private PullToRefreshView pull_refersh;
    private ListView mListView;
    /**
     * The same instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Map<String, Object>> listitems;
    private IntegrationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_activity_balanceactivity);
        mListView = (ListView) findViewById(R.id.wllv);
        loading = new LoadingDialog(Mine_activity_BalanceActivity.this, "加载中...");
        initViews();
        initData();
    }

    private void initViews() {
        setTitle("我的余额");
        mTv1 = (TextView) findViewById(R.id.tv_dqye);
        mTv2 = (TextView) findViewById(R.id.tv_zsr);
        mTv3 = (TextView) findViewById(R.id.tv_zzc);
        mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
        mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
        mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mLl_sr.setOnClickListener(this);
        mLl_qb.setOnClickListener(this);
        mLl_zc.setOnClickListener(this);
        findViewById(R.id.ll_recharge).setOnClickListener(this);
        findViewById(R.id.ll_changeFriend).setOnClickListener(this);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
    }

    private void initData() {
        listitems = new ArrayList<>();
        adapter = new IntegrationAdapter(this, listitems, "jf");
        mListView.setAdapter(adapter);
        loadData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The consid that loadData stored identifies the transaction for the detail page.
                Map<String, Object> map = listitems.get(position);
                String consid = (String) map.get("consid");
                if (consid != null) {
                    Intent intent = new Intent(Mine_activity_BalanceActivity.this,
                            WalletDealDeailActivity.class);
                    intent.putExtra("DealConsid", consid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each filter clears the shown rows at once and restarts from page 1, so pages of two
        // filters never mix.
        if (v.getId() == R.id.ll_sr) {
            listitems.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            type = "1";
            loadData();
        } else if (v.getId() == R.id.ll_qb) {
            listitems.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            type = "0";
            loadData();
        } else if (v.getId() == R.id.ll_zc) {
            listitems.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            type = "2";
            loadData();
        } else if (v.getId() == R.id.ll_changeFriend) {// 提现
            // Withdraw and recharge share the same account query and differ only in the page
            // opened once the account exists.
            queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(0),
                    new LLPayQueryAccountListener() {

                        @Override
                        public void hasCreatedAccount() {
                            ActivityJumpManager.toWithdrawalsActivity(Mine_activity_BalanceActivity.this);
                        }
                    });

        } else if (v.getId() == R.id.ll_recharge) {// 充值
            queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(0),
                    new LLPayQueryAccountListener() {

                        @Override
                        public void hasCreatedAccount() {
                            startActivity(new Intent(
                                    Mine_activity_BalanceActivity.this,
                                    PersonalMoneyTransferActivity.class));
                        }
                    });
        }
    }

    /**
     * Event-bus subscriber; it also resets the filter to all, so a wallet change elsewhere shows
     * the full list from page 1.
     */
    @Subscriber(tag = "tag_refresh_wallet")
    private void refreshBalance(String unused) {
        type = "0";
        pageNumber = 1;
        listitems.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Advanced before the request. If page 3 comes back empty, loadData shows a toast and
        // returns pageNumber to 2, so the next pull asks for page 3 again.
        pageNumber++;
        loadData();
        // The indicator hides after a fixed second, whether or not the response has arrived.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        pageNumber = 1;
        listitems.clear();
        adapter.notifyDataSetChanged();
        loadData();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    private void loadData() {
        if (loading != null) {
            loading.show();
        }
        String userid = AppTools.getLoginId();
        // MD5 of user id, filter and a fixed suffix; the page number is not part of it, so paging
        // keeps the same key.
        String key = MD5.getInstance().getMD5String(userid + type + "YOUR_KEY_SALT");
        String url = UrlContainer.getBaseHost().getServerUrl() + "personcenter.php";
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getremain");
        map.put("userid", userid);
        map.put("tradeid", type);
        map.put("key", key);
        map.put("pageSize", "20");
        map.put("page", pageNumber + "");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                // Once the activity is finishing, no views are touched and the dialog is left
                // alone.
                if (isFinishing()) {
                    return;
                }
                DialogDismissUtil.dismissActivityDialog(Mine_activity_BalanceActivity.this, loading);
                try {
                    // The BOM is stripped before parsing. Any exception, such as a non-numeric
                    // "remain" or a missing "rows", drops into the catch and skips the updates
                    // that follow it, so the list stays unchanged.
                    JSONObject jsonobject = new JSONObject(AppTools.removeUtf8_BOM(response));
                    JSONObject array = jsonobject.optJSONObject("list");
                    if (array != null) {
                        if (!array.isNull("remain")) {
                            mTv1.setText(array.optString("remain"));
                            nowBalance = Double.parseDouble(array.optString("remain"));
                        }
                        if (!array.isNull("smoney")) {
                            mTv2.setText(array.optString("smoney"));
                        }
                        if (!array.isNull("zmoney")) {
                            mTv3.setText(array.optString("zmoney"));
                        }
                        // optString turns "rows" into text that is parsed again; if "rows" is
                        // absent it gives "", which makes the JSONArray constructor throw.
                        JSONArray ja = new JSONArray(array.optString("rows"));
                        List<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject itemobject = ja.optJSONObject(i);
                            // This local hides the field only inside the loop; after the loop,
                            // addAll works on the field again.
                            Map<String, Object> listitems = new HashMap<String, Object>();
                            listitems.put("jftxt1", itemobject.optString("ctitle"));
                            listitems.put("jftxt2", itemobject.optString("money"));
                            listitems.put("jftxt3", itemobject.optString("creattime"));
                            listitems.put("jftxt4", itemobject.optString("state"));
                            listitems.put("consid", itemobject.optString("consid"));
                            listitem.add(listitems);
                        }
                        if (listitem != null && listitem.size() > 0) {
                            listitems.addAll(listitem);
                        } else {
                            // An empty page after the first steps the counter back; an empty first
                            // page only reports that there is no data.
                            if (pageNumber > 1) {
                                AppTools.showToast(getApplicationContext(), "没有更多的数据！");
                                pageNumber--;
                            } else {
                                AppTools.showToast(getApplicationContext(), "暂无数据！");
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // On a first-page load the list scrolls back to the top.
                        if (pageNumber == 1) {
                            mListView.setSelection(0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                DialogDismissUtil.dismissActivityDialog(Mine_activity_BalanceActivity.this, loading);
                // A failed later page undoes the increment so the next pull retries it; page 1 is
                // never decremented.
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }
        }, map);
    }
}
