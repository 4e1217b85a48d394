/*
 * Shows one city-delivery order and lets the user edit it, delete it, or switch it between started
 * and ended. onCreate sets the layout, binds the views, reads orderNo and storeId from the intent,
 * wires the click listeners and then requests the order detail; a good reply fills the text views
 * through setData. A click either opens the release screen in edit mode, asks for delete
 * confirmation in a TipsDialog, or sends a status change. Every status change goes through
 * setDeliverOrderStatus, which on a 200 code posts an update event and closes the screen.
 */
package com.normelin.royal.activity.deliver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliveryDetailBean;
import com.normelin.royal.bean.deliver.VerifyMobileCodeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.ui.dialogs.TipsDialog;
import com.elsabex.ApiManager;
import com.alrevex.api.R;
import com.alrevex.bean.Meta;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/***
 * 同城送的配送 详情
 */
public class CityExpressDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at the live instance from onCreate until that same instance is destroyed.
     */
    public static Activity instance;

    // views
    @InjectView(com.normelin.royal_home.R.id.topbar)
    TopView topView;

    @InjectView(com.normelin.royal_home.R.id.release_status)
    TextView releaseStatus;
    @InjectView(com.normelin.royal_home.R.id.express_id)//订单编号
    TextView expressId;
    @InjectView(com.normelin.royal_home.R.id.dispatch_money)// 送货费
    TextView dispatchMoney;
    @InjectView(com.normelin.royal_home.R.id.goods_name)//货物
    TextView goodsName;
    @InjectView(com.normelin.royal_home.R.id.tv_weight)//重量
    TextView goodsWight;
    @InjectView(com.normelin.royal_home.R.id.tv_remark)//备注
    TextView tvRemark;
    @InjectView(com.normelin.royal_home.R.id.store_dispatch)//托运人
    TextView fromName;
    @InjectView(com.normelin.royal_home.R.id.start_addresss)//发货地址
    TextView fromAddress;
    @InjectView(com.normelin.royal_home.R.id.end_address)//收货地址
    TextView toAddress;
    @InjectView(com.normelin.royal_home.R.id.edit)//编辑
    TextView tvEdit;
    @InjectView(com.normelin.royal_home.R.id.delete)//删除
    TextView tvDelete;
    /**
     * This id comes from com.alrevex.R, not royal_home, and the end case in onClick must use the
     * same class.
     */
    @InjectView(com.alrevex.R.id.end)//结束
    TextView tvEnd;

    /**
     * This id is resolved through com.alrevex.api.R, the R class this file imports.
     */
    @InjectView(R.id.content)
    LinearLayout content;
    /**
     * This whole row is hidden when the order has no remark.
     */
    @InjectView(com.normelin.royal_home.R.id.ll_remark)
    LinearLayout llRemark;
    @InjectView(com.normelin.royal_home.R.id.no_list_data)
    LoadTipView tipView;

    // datas

    private String orderNo; // orderId
    /**
     * Both values come from intent extras. They are sent with every request and passed on to the
     * edit screen.
     */
    private String storeId; // storeId
    /**
     * Set to the latest detail reply, even when that reply is null or marked as a data error.
     */
    DeliveryDetailBean data; // orderDetail

    /**
     * Replaced each time showDialog runs. CancelClick dismisses whichever dialog is current.
     */
    TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.inject, because inject looks up the views
        // inside it.
        setContentView(com.normelin.royal_home.R.layout.activity_dispatch_list_detail);
        instance = this;

        ButterKnife.inject(this);
        orderNo = getIntent().getStringExtra("orderNo");
        storeId = getIntent().getStringExtra("storeId");

        // intView must run before initData, so that the tip view is linked to content before
        // showLoading is called.
        intView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance being destroyed from clearing the reference to a newer
        // one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Shows the loading state, then asks for the detail by store_id and order_no. The reply is
     * handled on the callback, not here.
     */
    private void initData() {
        tipView.showLoading();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("store_id", storeId);
        paramsMap.put("order_no", orderNo);
        ApiManager.getDeliverOrderDetail(1, paramsMap, new OkHttpClientManager.ResultCallback<DeliveryDetailBean>() {

            @Override
            public void onError(Request request, Exception e) {
                tipView.hide();
                tipView.showNetworkNo();
            }

            @Override
            public void onResponse(DeliveryDetailBean response) {
                data = response;
                tipView.hide();
                // A null reply or one marked as a data error shows a fixed failure message and
                // leaves every field as it is.
                if (response == null || response.isDataException()) {
                    tipView.showEmpty("数据加载失败");
                    return;
                }
                // A reply that is neither a data error nor a success only hides the tip view, so
                // the layout's default text stays.
                if (response.isSuccess()) {
                    if (response.body == null) {
                        tipView.showEmpty(response.getMeta().getDesc());
                        return;
                    }
                    setData(response.body);
                }
            }
        });
    }

    /**
     * Each view is updated only when its value is non-empty; otherwise the layout text stays. For
     * example, pay_money "12.5" shows as "¥12.5" and goods_weight "3" shows as "3 KG".
     */
    private void setData(DeliveryDetailBean.Body body) {
        if (!TextUtils.isEmpty(body.order_no)) {
            expressId.setText(body.order_no);
        }
        if (!TextUtils.isEmpty(body.pay_money)) {
            dispatchMoney.setText("¥" + body.pay_money);
        }
        if (!TextUtils.isEmpty(body.status_name)) {
            releaseStatus.setText(body.status_name);
        }
        if (!TextUtils.isEmpty(body.goods_name)) {
            goodsName.setText(body.goods_name);
        }

        if (!TextUtils.isEmpty(body.goods_weight)) {
            goodsWight.setText(body.goods_weight + " KG");
        }

        // If the remark is empty the whole remark row is hidden; otherwise the row keeps its
        // visibility and only the text is set.
        if (TextUtils.isEmpty(body.remark)) {
            llRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(body.remark);
        }

        if (!TextUtils.isEmpty(body.store_name)) {
            fromName.setText(body.store_name);
        }

        if (!TextUtils.isEmpty(body.from)) {
            fromAddress.setText(body.from);
        }
        if (!TextUtils.isEmpty(body.to)) {
            toAddress.setText(body.to);
        }
        // Status "0" labels the button 开始 and "1" labels it 结束; any other value keeps the layout's
        // label. onClick reads this label back to choose which status to send.
        if (!TextUtils.isEmpty(body.status)) {
            if (body.status.equals("0")) {
                tvEnd.setText("开始");
            } else if (body.status.equals("1")) {
                tvEnd.setText("结束");
            }
        }
    }

    private void intView() {
        setTitle("配送单详情");
        // Links the content layout to the tip view before any loading state is shown.
        tipView.setRelevanceView(content);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Case labels must be compile-time constants, and each one must come from the same R
            // class used to bind that view.
            case com.normelin.royal_home.R.id.delete:
                showDialog("提示", "确认删除该配送单吗？");
                break;
            case com.normelin.royal_home.R.id.edit:
                Intent intent = new Intent(this, ReleaseDeliveryCityActivity.class);
                // Type 3, together with storeId and orderNo, opens the release screen for this
                // order.
                intent.putExtra("type", 3);
                intent.putExtra("storeId", storeId);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
                break;
            case com.alrevex.R.id.end:
                // The label decides the new status: 开始 sends "1" and any other non-empty label
                // sends "0". An empty label sends nothing. For example, after status "0" the label
                // is 开始, so a click sends "1".
                String endStr = tvEnd.getText().toString().trim();
                if (!TextUtils.isEmpty(endStr)) {
                    if (endStr.equals("开始")) {
                        setDeliverOrderStatus(orderNo, "1");
                    } else {
                        setDeliverOrderStatus(orderNo, "0");
                    }
                }
                break;
        }
    }


    /**
     * 弹窗提示
     *
     * @param strTitle   标题
     * @param strContent 提示内容
     */
    private void showDialog(String strTitle, String strContent) {
        // A new dialog is built on each delete click, and its buttons are wired to the two
        // listener classes below.
        dialog = new TipsDialog(this, 0);
        dialog.setDisplay(strTitle, strContent, new CancelClick(), new OkClick());
    }

    /**
     * Only closes the current dialog; nothing is sent.
     */
    public class CancelClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    public class OkClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Status "2" is the delete status. It goes through the same request as start and end,
            // so a success also closes this screen.
            setDeliverOrderStatus(orderNo, "2");
        }
    }


    /**
     * @param order_no
     * @param status   状态，删除时为 2
     */
    private void setDeliverOrderStatus(String order_no, final String status) {
        // Without a network connection, nothing is sent and no message is shown.
        if (AppTools.checkNetworkEnable(this)) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("store_id", storeId);
            paramMap.put("order_no", order_no);
            paramMap.put("status", status);
            paramMap.put("ver", "" + Constants_Register.VersionCode);
            paramMap.put("dvt", "2");
            // Called only after every parameter is in the map.
            Util.generateKey(paramMap);

            OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Citydeliver/setDeliverOrderStatus", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(CityExpressDetailActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The reply is parsed only for its meta. An empty reply makes Gson return
                        // null, so getMeta throws and the catch block shows the fixed failure
                        // text.
                        VerifyMobileCodeBean verifyMobileCodeBean = new Gson().fromJson(response, VerifyMobileCodeBean.class);
                        Meta meta = verifyMobileCodeBean.getMeta();
                        if (meta != null && meta.getCode() == 200) {
                            // The same event and finish follow a start, end or delete, so any
                            // subscriber to this tag is told whenever the order changed.
                            EventBus.getDefault().post(true, "tag_city_express_update");
                            finish();
                        } else {
                            String str = "设置失败!";
                            // The server's description is shown in place of the fixed text
                            // whenever it is present.
                            if (meta != null && !TextUtils.isEmpty(meta.getDesc())) {
                                str = meta.getDesc();
                            }
                            AppTools.showToast(CityExpressDetailActivity.this, str);
                        }
                    } catch (Exception e) {
                        AppTools.showToast(CityExpressDetailActivity.this, "设置失败!");
                    }
                }
            }, paramMap);
        }
    }

}
