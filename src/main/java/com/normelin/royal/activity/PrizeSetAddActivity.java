/*
 * Shows a prize's title and goods name from the launching intent alongside a shipping address, and
 * submits the prize claim after a confirmation dialog. The address shown comes from one of three
 * sources: the "addressBean" extra, a pick returned by `TakeDeliveryManageAddressActivity`, or the
 * first stored address fetched by `shippingAddress()`. While `addressBean` is non-null, the
 * fetched default never overwrites the fields. On confirm, `PrizeSetAdd` posts the prize id,
 * address and phone as JSON. The reply is handed from OkHttp's background thread to a `Handler`,
 * which toasts the server message when the code is 200.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.PrizeSetAddBean;
import com.alrevex.bean.ShippingAddressbean;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PrizeSetAddActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;

    private TextView tv_confirm;
    private TextView tv_name, tv_phone, tv_address;
    private TextView tv_prize;
    private TextView tv_prizename;
    private LinearLayout ll_no_address;
    private RelativeLayout relativeAddress;
    /**
     * The picked address. When non-null it blocks `shippingAddress()` from filling the fields with
     * the first stored address.
     */
    private AddressBean addressBean;
    /**
     * Prize id from the "id" extra, sent in the claim body.
     */
    private String id_2;
    private String title;
    private String goodsName;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_set_add);
        // Read before `shippingAddress()` is called, so an address passed in stops the default
        // from being filled in. The fields themselves are not set from it here.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        initView();
        // Called after `initView` because the callback writes into the views found there.
        shippingAddress();
    }

    private void initView() {
        id_2 = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        goodsName = getIntent().getStringExtra("goodsName");

        topView = (TopView) findViewById(R.id.topview);
        topView.setTitle("奖品详情");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_prize = (TextView) findViewById(R.id.tv_prize);
        tv_prizename = (TextView) findViewById(R.id.tv_prizename);
        relativeAddress = (RelativeLayout) findViewById(R.id.relativeAddress);
        relativeAddress.setOnClickListener(this);
        ll_no_address = (LinearLayout) findViewById(R.id.ll_no_address);
        ll_no_address.setOnClickListener(this);
        tv_prize.setText(title);
        tv_prizename.setText(goodsName);
    }

    public static final String PHP_SELFGET = "25";

    @Override
    public void onClick(View v) {
        // Both address areas open the same picker with identical extras and request code 87, which
        // `onActivityResult` matches.
        if (v.getId() == R.id.relativeAddress) {
            Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 2);
            intent.putExtra("addressType", "1");
            startActivityForResult(intent, 87);
        } else if (v.getId() == R.id.ll_no_address) {
            Intent intent1 = new Intent(this, TakeDeliveryManageAddressActivity.class);
            intent1.putExtra("tag", 2);
            intent1.putExtra("addressType", "1");
            startActivityForResult(intent1, 87);
        }
        if (v.getId() == R.id.tv_confirm) {
            // Validation reads the displayed text: the address first, then the phone; the name is
            // not checked. An empty address shows a toast and no dialog opens.
            if (AppTools.isEmpty(tv_address.getText().toString())) {
                showToast("请输入收货地址");
                return;
            }

            if (AppTools.isEmpty(tv_phone.getText().toString())) {
                showToast("请输入手机号");
                return;
            }
            // The claim is posted only after the dialog is confirmed.
            PrizeDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the address and the fields untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 87:
                    // Both branches also start a fresh shippingAddress() request. When its
                    // response arrives, it writes the first stored address into the same fields
                    // only when no address was picked.
                    addressBean = (AddressBean) data.getSerializableExtra("addressBean");
                    // With no pick, `ll_no_address` is shown. Because `addressBean` is now null,
                    // the new fetch may refill the fields with the first stored address.
                    if (addressBean == null) {
                        shippingAddress();
                        ll_no_address.setVisibility(View.VISIBLE);
                    } else if (addressBean != null) {
                        shippingAddress();
                        ll_no_address.setVisibility(View.GONE);
                        relativeAddress.setVisibility(View.VISIBLE);
                        tv_name.setText(addressBean.getConsignee());
                        tv_phone.setText(addressBean.getTel());
                        tv_address.setText(addressBean.getAddr());
                    }
                    break;
            }
        }

    }

    /**
     * Loads the user's stored addresses by posting the login id as "userId".
     */
    private void shippingAddress() {
        String shippingAddress = UrlContainer.getShippingAddress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", AppTools.getLoginId());
        OkHttpClientManager.postAsyn(shippingAddress, new OkHttpClientManager.ResultCallback<ShippingAddressbean>() {
            @Override
            public void onResponse(ShippingAddressbean bean) {
                // Only the first stored address is displayed, unless one was picked. An empty
                // list, a non-200 code or a network error leaves the views as they are.
                if (bean.getMeta().getCode() == 200) {
                    List<ShippingAddressbean.BodyBean> body = bean.getBody();
                    // A null body or an empty list leaves the fields empty, as does a pick already
                    // being held.
                    if (bean.getBody() != null) {
                        if (body != null && body.size() > 0 && addressBean == null) {
                            ll_no_address.setVisibility(View.GONE);
                            relativeAddress.setVisibility(View.VISIBLE);
                            // Only the first stored address is used.
                            ShippingAddressbean.BodyBean bodyBean = body.get(0);
                            tv_name.setText(bodyBean.getConsignee());
                            tv_phone.setText(bodyBean.getTel());
                            tv_address.setText(bodyBean.getAddr());
                        }
                    }
                }

            }

            // Failures are ignored, and the fields keep whatever they showed.
            @Override
            public void onError(Request request, Exception e) {

            }
        }, params);


    }

    /**
     * Sends exactly what is on screen, so an address from either source works. The body is JSON on
     * a new `OkHttpClient`, not sent through `OkHttpClientManager`.
     */
    private void PrizeSetAdd() {
        String address = tv_address.getText().toString();
        String tv_phone1 = tv_phone.getText().toString();
        PrizeSetAddBean bean = new PrizeSetAddBean(id_2, address, tv_phone1);
        Gson gson = new Gson();
        // Gson serializes the bean's fields as the JSON body.
        String json = gson.toJson(bean);
        //把拼接好的json对象转成json字符串，准备发送给服务器
        String path = UrlContainer.getPrizeSetAdd();
        OkHttpClient okHttpClient = new OkHttpClient();//创建okhttp对象
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);//创建请求把json参数put进去

        //把构建好请求参数的方法写进requst的post请求当中
        Request request = new Request.Builder()
                .url(path)
                .post(rb)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is only logged; the user sees nothing, and the screen has already
                // closed.
                Log.d("===请求失败====", "e.getMessage" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // This runs on OkHttp's background thread for any HTTP status. The body text goes
                // to the `Handler` as `what` 1.
                String string = response.body().string();
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = string;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created with no `Looper` during activity construction, so it handles messages on the main
     * thread. That is where the toast must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Gson gson = new Gson();
                // The reply is decoded as `BaseMetaResponse`. Only code 200 shows `meta.msg`; any
                // other code is silent.
                BaseMetaResponse bean = gson.fromJson(msg.obj.toString(), BaseMetaResponse.class);
                if (bean.meta.code == 200) {
                    ToastUtil.show(bean.meta.msg);
                }
            }
        }
    };

    private void PrizeDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_prize_add, null, false);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setView(inflate)
                .create();
        TextView tvDisagree = (TextView) inflate.findViewById(R.id.tv_disagree);
        TextView tvKonw = (TextView) inflate.findViewById(R.id.tv_know);

        tvKonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is queued and the activity finishes straight away. The reply still
                // reaches the `Handler` after the screen has closed.
                PrizeSetAdd();
                dialog.dismiss();
                finish();
            }
        });
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
