/*
 * Shows one user's orders for one store in an expandable list, filtered by a row of radio-button
 * tabs. Each tab sets orderState and starts OrderListTask, which posts userid, storeid and that
 * state to the server, parses the reply through OrderService into the shared list and expands
 * every group. Row actions arrive as broadcasts carrying position, childPosition and doType; the
 * receiver is registered only between onStart and onStop, and it starts the cancel or delete task
 * or opens the payment page. The cancel and delete tasks show the server's message and then reload
 * the list for the current orderState.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Home_page_adapter_MyOrdersAdapter;
import com.normelin.royal.alipay.ShoppingPayActivity;
import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.service.OrderService;
import com.normelin.royal.service.impl.OrderServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page:我的订单
 *
 */
public class Home_page_activity_MyOrdersActivity extends BaseActivity implements View.OnClickListener {
    // 订单返回广播
    private BroadcastReceiver HomePageOrderBroad;
    /**
     * Shown when each network task starts and dismissed in that task's onPostExecute.
     */
    private LoadingDialog loading;
    private ImageView iv_back;
    private ExpandableListView orderExpandable;
    /**
     * The adapter holds this same instance, so the tasks refill it in place rather than replacing
     * it. Group indexes from broadcasts and child clicks are looked up in it.
     */
    private List<MineOrderBean> list;
    private Home_page_adapter_MyOrdersAdapter adapter;
    private RadioGroup group_function;
    private RadioButton radio_all, radio_noPay, radio_noSendGods, radio_readyGiveGoods, radio_over, radio_readyClose;
    private View v_selectColor1, v_selectColor2, v_selectColor3, v_selectColor4, v_selectColor5, v_selectColor6;
    private OrderService orderService;
    /**
     * Read on the background thread as the "osid" parameter. The tabs map to 0, 1, 3, 4, 6 and 7;
     * no tab uses 2 or 5.
     */
    private int orderState = 0;//订单状态，在RadioGroup中设置其值
    /**
     * Set from the launching intent in onCreate; it is null if that extra was not supplied.
     */
    private String storeid = "";
    private String userId = "";

    /**
     * The receiver is built in the constructor so it already exists when onStart registers it.
     */
    public Home_page_activity_MyOrdersActivity() {
        HomePageOrderBroad = new BroadcastReceiver() {

            @Override
            public void onReceive(Context contexr, Intent intent) {
                // A missing extra gives -1, and each action runs only when both indexes are
                // present. Only position is used to pick the order; childPosition is just checked.
                int position = intent.getIntExtra("position", -1);
                int childPosition = intent.getIntExtra("childPosition", -1);
                // doType selects the action. The refund, logistics, comment and follow-up comment
                // values lead to no work here.
                String doType = intent.getStringExtra("doType");//点击的种类不同，所对应的操作也不同
                if (doType.equals("cancleOrder")) {//取消订单
                    if (position != -1 && childPosition != -1) {
                        System.out.println("取消订单");
                        // The task receives the order id of group "position". The dialog is shown
                        // after the task starts and is dismissed when the cancel reply arrives.
                        new CancleOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, list.get(position).getOrderId());//list.get(position).getOrderId()即orderid
                        if (loading != null) {
                            loading.show();
                        }
                    }
                } else if (doType.equals("immediatelyPay")) {//立即支付
                    if (position != -1 && childPosition != -1) {
                        Intent intent2 = new Intent();
                        // The payment page gets only the order id; no result comes back to this
                        // screen.
                        intent2.putExtra("orderId", list.get(position).getOrderId());
                        intent2.setClass(Home_page_activity_MyOrdersActivity.this, ShoppingPayActivity.class);
                        startActivity(intent2);
                    }
                } else if (doType.equals("refundMoney")) {//申请退款
                } else if (doType.equals("seeLogistics")) {//查看物流
                } else if (doType.equals("commentOrder")) {//评价晒单
                } else if (doType.equals("deleteOrder")) {// 删除订单
                    if (position != -1 && childPosition != -1) {
                        System.out.println("删除订单");
                        // Same pattern as cancelling, but it posts to the delete action; the list
                        // reloads after the reply.
                        new DeleteOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, list.get(position).getOrderId());
                        if (loading != null) {
                            loading.show();
                        }
                    }
                } else if (doType.equals("againComment")) {// 追加评论
                    if (position != -1 && childPosition != -1) {
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_myordersactivity);
        // Both extras are read before initViews because initViews starts the first load, which
        // sends them.
        userId = getIntent().getStringExtra("userId");
        storeid = getIntent().getStringExtra("storeid");
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("home_page_oder_action_receiver");
        // On API 33 and above, a receiver for non-system broadcasts must be registered with an
        // export flag. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(HomePageOrderBroad, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(HomePageOrderBroad, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This pairs with the registration in onStart. While this screen is stopped, for example
        // behind the payment or detail page, order broadcasts are not received.
        unregisterReceiver(HomePageOrderBroad);
    }

    private void initViews() {
        // Created before the first OrderListTask, whose onPostExecute depends on it.
        orderService = new OrderServiceImpl();

        loading = new LoadingDialog(this, "加载中...");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        v_selectColor1 = findViewById(R.id.v_selectColor1);
        v_selectColor2 = findViewById(R.id.v_selectColor2);
        v_selectColor3 = findViewById(R.id.v_selectColor3);
        v_selectColor4 = findViewById(R.id.v_selectColor4);
        v_selectColor5 = findViewById(R.id.v_selectColor5);
        v_selectColor6 = findViewById(R.id.v_selectColor6);

        group_function = (RadioGroup) findViewById(R.id.group_function);
        radio_all = (RadioButton) findViewById(R.id.radio_all);
        radio_noPay = (RadioButton) findViewById(R.id.radio_noPay);
        radio_noSendGods = (RadioButton) findViewById(R.id.radio_noSendGoods);
        radio_readyGiveGoods = (RadioButton) findViewById(R.id.radio_readyGiveGoods);
        radio_over = (RadioButton) findViewById(R.id.radio_over);
        radio_readyClose = (RadioButton) findViewById(R.id.radio_readyClose);
        // Setting the listener does not fire it, so the initial "all" load is started directly
        // below.
        group_function.setOnCheckedChangeListener(new RadioCheckedListener());

        orderExpandable = (ExpandableListView) findViewById(R.id.expandable_order);// 这里订单内容是可展开/缩放的

        list = new ArrayList<MineOrderBean>();
        adapter = new Home_page_adapter_MyOrdersAdapter(this, list);
        orderExpandable.setAdapter(adapter);// 这里订单内容是可展开/缩放的，用expandableListView

        // This first load uses orderState 0, which matches the "all" tab.
        new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        loading.show();

        orderExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups expanded after loading cannot be
                // collapsed.
                return true;// 不进入此响应，即不缩放
            }
        });

        orderExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                // A child click opens the detail page for the order of its group. Returning false
                // leaves the click unconsumed.
                Intent intent = new Intent(Home_page_activity_MyOrdersActivity.this, OrderIntoOrderDetailActivity.class);
                intent.putExtra("orderId", list.get(group).getOrderId());
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each case clears all six indicators, colours its own red, sets orderState and reloads. For
     * example, choosing the awaiting-shipment tab sets orderState 3, so the request sends osid=3.
     */
    private class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {// 设置订单页顶部的选项

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_all://全部
                    setSelectColor();
                    v_selectColor1.setBackgroundResource(R.color.red);//变为红色
                    orderState = 0;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);//重新加载，但是是根据orderState的不同加载不同种类
                    loading.show();
                    break;
                case R.id.radio_noPay://待付款
                    setSelectColor();
                    v_selectColor2.setBackgroundResource(R.color.red);
                    orderState = 1;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                    break;
                case R.id.radio_noSendGoods://待发货
                    setSelectColor();
                    v_selectColor3.setBackgroundResource(R.color.red);
                    orderState = 3;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                    break;
                case R.id.radio_readyGiveGoods://待收货
                    setSelectColor();
                    v_selectColor4.setBackgroundResource(R.color.red);
                    orderState = 4;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                    break;
                case R.id.radio_over://已完成
                    setSelectColor();
                    v_selectColor5.setBackgroundResource(R.color.red);
                    orderState = 6;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                    break;
                case R.id.radio_readyClose://待关闭
                    setSelectColor();
                    v_selectColor6.setBackgroundResource(R.color.red);
                    orderState = 7;
                    new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    loading.show();
                    break;
            }
        }

    }

    /**
     * Fetches the order list for the current orderState and replaces the list's contents with the
     * result.
     */
    private class OrderListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSign = new ArrayList<String>();
            linkedHashMap.put("userid", userId);
            linkedHashMap.put("storeid", storeid);
            // Only page 1 with a page size of 10 is requested, and no further pages are fetched
            // here.
            linkedHashMap.put("pageSize", 10);
            linkedHashMap.put("page", 1);
            linkedHashMap.put("osid", orderState);

            return SendPost.sendPostRequest(linkedHashMap, ignoreSign, "newHomenav.php", "personstoreorder", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // A UTF-8 byte order mark is removed from the reply before it is parsed as JSON.
            String resultS = AppTools.removeUtf8_BOM(result);
            try {
                // clear and addAll keep the instance the adapter was given, so
                // notifyDataSetChanged sees the new rows.
                list.clear();
                list.addAll(orderService.loadOrderList(resultS));
                adapter.notifyDataSetChanged();
                // Every group is expanded after the adapter is notified. Together with the group
                // click handler, this keeps all orders open.
                for (int i = 0; i < list.size(); i++) {// 展开全部订单
                    orderExpandable.expandGroup(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets all six tab indicators to white so that only the one the caller then colours is
     * highlighted.
     */
    private void setSelectColor() {
        v_selectColor1.setBackgroundResource(com.alrevex.api.R.color.white);
        v_selectColor2.setBackgroundResource(com.alrevex.api.R.color.white);
        v_selectColor3.setBackgroundResource(com.alrevex.api.R.color.white);
        v_selectColor4.setBackgroundResource(com.alrevex.api.R.color.white);
        v_selectColor5.setBackgroundResource(com.alrevex.api.R.color.white);
        v_selectColor6.setBackgroundResource(com.alrevex.api.R.color.white);
    }

    /**
     * Posts the order id to the cancelorder action, then shows the reply's message and refreshes
     * the list.
     */
    private class CancleOrderTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSign = new ArrayList<String>();

            linkedHashMap.put("orderid", params[0]);

            System.out.println(params[0]);

            return SendPost.sendPostRequest(linkedHashMap, ignoreSign, "personcenter.php", "cancelorder", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (loading != null) {
                loading.dismiss();
            }

            // The BOM is stripped before parsing, as in OrderListTask.
            result = AppTools.removeUtf8_BOM(result);

            System.out.println("取消订单结果===result" + result);

            try {
                JSONObject object = new JSONObject(result);
                // The toast appears only when "message" is present and not JSON null. The reload
                // below happens either way.
                if (!object.isNull("message")) {
                    AppTools.showToast(getApplicationContext(), object.getString("message"));
                }
                // Reloading with the current orderState lets the cancelled order move or disappear
                // according to its new state. This reload does not show the loading dialog.
                new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除订单
    private class DeleteOrderTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSign = new ArrayList<String>();

            linkedHashMap.put("orderid", params[0]);

            System.out.println(params[0]);

            // The same request shape as cancelling, sent to the delorder action.
            return SendPost.sendPostRequest(linkedHashMap, ignoreSign, "personcenter.php", "delorder", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (loading != null) {
                loading.dismiss();
            }

            result = AppTools.removeUtf8_BOM(result);

            try {
                JSONObject object = new JSONObject(result);
                if (!object.isNull("message")) {
                    AppTools.showToast(getApplicationContext(), object.getString("message"));
                }
                // The reload runs only if the reply parses as a JSON object. Otherwise the
                // exception is printed and the list stays as it was.
                new OrderListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
