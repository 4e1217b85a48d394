/*
 * Shows an order that has already been placed and offers pay, cancel, chat and call actions.
 * onCreate takes the raw order reply "result" and the serialized store contact "custom" from the
 * Intent. initData passes that reply to OrderService.loadConfirePay and copies the parsed
 * OrderDetailBean into the views. Paying opens ShoppingPayActivity with the order id and closes
 * this screen; cancelling runs CancleOrderTask against the cancelorder action and closes the
 * screen when the server answers with code "0".
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.OrderConfirePayAdapter;
import com.normelin.royal.alipay.ShoppingPayActivity;
import com.normelin.royal.bean.OrderDetailBean;
import com.normelin.royal.bean.StoreCustom;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.OrderService;
import com.normelin.royal.service.impl.OrderServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 订单确认支付页面
 */
public class OrderConfirePayActivity extends BaseActivity implements View.OnClickListener {
    private TopView topbar;
    private TextView tv_receiver;
    private TextView tv_receiverPhone;
    private TextView tv_receiverAddress;
    private ImageView iv_storeLogo;
    private TextView tv_storeName;
    private ImageView iv_callPhone;
    private ImageView iv_message;
    private RelativeLayout layoutFaPiao;
    private TextView tv_sendWay;
    private TextView tv_fapiaoFare;
    private TextView tv_giveMaiJiaMessage;
    private TextView tv_memberPrice;
    private TextView tv_orderNumber;
    private TextView tv_orderTime;
    private TextView tv_needToPayMoney;
    private TextView tv_nowPay;

    private ImageView iv_setAddress;
    private ListViewInScrollView lv_orderDetail;

    private LinearLayout layout_cancleOrder;// 取消订单

    private OrderService orderService;
    private LoadingDialog loading;

    private OrderDetailBean detailBean;

    /**
     * Raw order JSON handed over by the launching screen; initData parses it once.
     */
    private String result = "";
    /**
     * Read from the Intent as a Serializable; it is null when not supplied, which the chat and
     * call handlers check for.
     */
    private StoreCustom custom;// 商户信息

    private OrderConfirePayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_pay_order);
        result = getIntent().getStringExtra("result");
        custom = (StoreCustom) getIntent().getSerializableExtra("custom");
        initView();
        initData();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("立即下单");

        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        iv_callPhone = (ImageView) findViewById(R.id.iv_callPhone);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        layoutFaPiao = (RelativeLayout) findViewById(R.id.layout_FaPiao);
        tv_sendWay = (TextView) findViewById(R.id.tv_sendWay);
        tv_fapiaoFare = (TextView) findViewById(R.id.tv_fapiaoFare);
        tv_giveMaiJiaMessage = (TextView) findViewById(R.id.tv_giveMaiJiaMessage);
        tv_memberPrice = (TextView) findViewById(R.id.tv_memberPrice);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_needToPayMoney = (TextView) findViewById(R.id.tv_needToPayMoney);
        tv_nowPay = (TextView) findViewById(R.id.tv_nowPay);

        iv_setAddress = (ImageView) findViewById(R.id.iv_setAddress);
        // The address edit icon is hidden, so the receiver block on this screen is display only.
        iv_setAddress.setVisibility(View.GONE);
        lv_orderDetail = (ListViewInScrollView) findViewById(R.id.lv_orderDetail);

        layout_cancleOrder = (LinearLayout) findViewById(R.id.layout_cancleOrder);

        iv_message.setOnClickListener(this);
        iv_callPhone.setOnClickListener(this);
        tv_nowPay.setOnClickListener(this);
        layout_cancleOrder.setOnClickListener(this);
    }

    private void initData() {
        orderService = new OrderServiceImpl();
        loading = new LoadingDialog(this, null);
        try {
            // A JSONException leaves detailBean null, so every field keeps its layout default and
            // both cancel and pay do nothing.
            detailBean = orderService.loadConfirePay(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (detailBean != null) {
            tv_receiver.setText(detailBean.getConsignee());
            tv_receiverPhone.setText(detailBean.getTel());
            tv_receiverAddress.setText(detailBean.getAddress());
            
            // The store logo and name are filled only when the parsed order carries store data;
            // the image uses display options 3 from ImageLoaderConfig.
            if (detailBean.getStoreBean() != null) {
                ImageLoader.getInstance().displayImage(detailBean.getStoreBean().getLogo(), iv_storeLogo,
                        ImageLoaderConfig.initDisplayOptions(3));
                tv_storeName.setText(detailBean.getStoreBean().getStorename());
            }
            tv_sendWay.setText(detailBean.getSendWay());
            // An invoice value of 0 hides the invoice row and any other value shows it, while the
            // invoice fare text is set in both cases.
            if (detailBean.getInvoice() == 0) {
                layoutFaPiao.setVisibility(View.GONE);
            } else {
                layoutFaPiao.setVisibility(View.VISIBLE);
            }
            tv_fapiaoFare.setText(String.valueOf(AppTools.doubleFormatMoney(detailBean.getInvoiceFare())));
            tv_giveMaiJiaMessage.setText(detailBean.getRemark());
            // Member total and order total are shown through String.valueOf as raw numbers, while
            // the invoice fare goes through doubleFormatMoney first.
            tv_memberPrice.setText(String.valueOf(detailBean.getMember_total()));
            tv_orderNumber.setText(detailBean.getOrderId());
            tv_orderTime.setText(detailBean.getCatchTime());
            tv_needToPayMoney.setText(String.valueOf(detailBean.getOrderTotal()));

            // The goods list is optional; without it the detail list gets no adapter and shows no
            // items.
            if (detailBean != null && detailBean.getGoodsList() != null) {
                adapter = new OrderConfirePayAdapter(this, detailBean.getGoodsList());
                lv_orderDetail.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is handled before the switch, and its id matches no case, so only
        // finish() takes effect.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        }
        switch (v.getId()) {
        case R.id.layout_cancleOrder:
            // 取消订单
            if (detailBean == null) {
                break;
            }
            // The order id is the task's single parameter, read as params[0] in doInBackground;
            // the loading dialog is shown right after the task is queued.
            new CancleOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, detailBean.getOrderId());
            if (loading != null) {
                loading.show();
            }
            break;
        case R.id.tv_nowPay:
            // 立即下单，走支付页面
            if (detailBean == null) {
                break;
            }
            Intent intent12 = new Intent();
            intent12.putExtra("orderId", detailBean.getOrderId());
            intent12.setClass(this, ShoppingPayActivity.class);
            startActivity(intent12);
            // Finishing after starting the payment screen removes this page from the back stack,
            // so leaving the payment screen does not return here.
            finish();
            break;
        case R.id.iv_message:
            // 在线客服
            if (custom != null) {
                // Passes the store's user id and the flag 1 to ChatToolsNew.toWoXin to open a
                // chat.
                ChatToolsNew.toWoXin(this, custom.getUserid(), 1);
            } else {
                AppTools.showToast(getApplicationContext(), "该店铺未设置客服");
            }
            break;
        case R.id.iv_callPhone:
                if (custom!=null) {
                    // 打电话
                    if (custom.getTelephone().equals("未填写")) {
                        AppTools.showToast(getApplicationContext(), "该店铺未设置电话");
                    } else {
                        Uri uri = Uri.parse("tel:" + custom.getTelephone());
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                }
            break;
        }
    }

    // 取消订单请求
    private class CancleOrderTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> signParams = new ArrayList<String>();
            // Only orderid is sent, and signParams stays empty, so the list passed for signing
            // names nothing.
            paramMap.put("orderid", params[0]);
            String data = SendPost.sendPostRequest(paramMap, signParams, "personcenter.php", "cancelorder", true);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog was shown in onClick, so every completion dismisses it here.
            if (loading != null) {
                loading.dismiss();
            }
            String str = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject jobj = new JSONObject(str);
                if (!jobj.isNull("message")) {
                    AppTools.showToast(getApplicationContext(), jobj.getString("message"));
                }
                if (!jobj.isNull("code")) {
                    // Code "0" counts as success and closes the screen after the message toast;
                    // any other code keeps the page open.
                    if (jobj.getString("code").equals("0")) {
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
