/*
 * Confirms shipment of one order by sending a logistics company code and tracking number to the
 * server. On creation it fetches the company list, flattening each group's nested list into mlist,
 * which is handed to GetLogisticsListActivity; that screen's result fills the display label and
 * ship_name. Submitting checks that a company and a number are present, asks for confirmation,
 * then posts the shipment. A server code of 200 sets RESULT_OK and closes the screen. A one-time
 * guide overlay is hidden for good once tapped, through a flag kept in SPUtils.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.SelectLogisticsAdapter;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.NewExpressCompanyBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 配送管理发货
 */

public class DeliverGoodsActivity extends BaseActivity {

    private TextView tv_select_logistics;
    private EditText et_logistics_number;
    private TextView tv_submit;
    private String orderid;
    private Dialog myDialog;
    /**
     * Flat list of every company across all groups; it starts empty and is filled only after a
     * successful fetch.
     */
    private List<ExpressCompanyBean> mlist;
    /**
     * Grouped list as returned by the server; each group carries its own nested company list.
     */
    private List<NewExpressCompanyBean> mNewList;
    private LoadingDialog loading;
    private Dialog mDeliveryTipsDialog;
    /**
     * Read from the input field at submit time and later sent by deliverGoodsApi.
     */
    private String shipNo;
    /**
     * Company value sent to the server, taken from the picker's "noname" extra rather than the
     * label shown on screen; it stays null until a choice is made.
     */
    private String ship_name;
    private final String ISFIRSTSHOW = "is_first_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_goods);
        initView();
        // The fetch runs once per creation, so the picker opened before the response arrives
        // receives an empty list.
        getlogisticsListApi();
    }

    private void initView() {
        setTitle("确认发货");
        // getStringExtra gives null when the caller put no "orderid", and that value is then sent
        // unchanged.
        orderid = getIntent().getStringExtra("orderid");
        tv_select_logistics = findViewById(R.id.tv_select_logistics);
        et_logistics_number = findViewById(R.id.et_logistics_number);
        tv_submit = findViewById(R.id.tv_submit);
        tv_select_logistics.setOnClickListener(viewOnClick);
        tv_submit.setOnClickListener(viewOnClick);
        loading = new LoadingDialog(this, null);
        mlist = new ArrayList<>();
        mNewList = new ArrayList<>();
        /*用最先引导配送配置弹窗，显示一次之后就不在显示*/
        final RelativeLayout firstShow = (RelativeLayout) findViewById(R.id.ll_first_show);
        // Defaults to true, so the overlay shows on first use; tapping it stores false, and on
        // later visits it starts hidden.
        boolean isFirst = SPUtils.getInstance().getBoolean(ISFIRSTSHOW, true);
        if (!isFirst) {
            firstShow.setVisibility(View.GONE);
        }
        firstShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstShow.setVisibility(View.GONE);
                SPUtils.getInstance().setBoolean(ISFIRSTSHOW,false);
            }
        });
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_select_logistics) {
                Intent intent = new Intent(DeliverGoodsActivity.this, GetLogisticsListActivity.class);
                // ArrayList is Serializable, so the cast holds; request code 0 is the value
                // onActivityResult checks.
                intent.putExtra("ExpressCompanyBean", (Serializable) mlist);
                startActivityForResult(intent, 0);
            } else if (id == R.id.tv_submit) {
                // Trimming makes a number made only of spaces count as empty.
                shipNo = et_logistics_number.getText().toString().trim();
                // The company is checked before the number, so with both missing only the company
                // prompt appears.
                if (AppTools.isEmptyString(ship_name)) {
                    AppTools.showToast(DeliverGoodsActivity.this, "请选择物流公司");
                    return;
                }
                if (AppTools.isEmptyString(shipNo)) {
                    AppTools.showToast(DeliverGoodsActivity.this, "请填写物流单号");
                    return;
                }
                showDeliverGoodsDialog();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a choice; a back press returns RESULT_CANCELED (0) and
        // keeps the previous selection.
        if (requestCode == 0 && resultCode == 1) {
            // "name" is the text shown to the user, while "noname" below is the value later sent
            // as ship_name.
            String ship_name_value = data.getStringExtra("name");
            tv_select_logistics.setText(ship_name_value);
            tv_select_logistics.setTextColor(Color.parseColor("#333333"));
            ship_name = data.getStringExtra("noname");
        }
    }

    /**
     * Dialog-based picker over the same mlist; it replaces any open instance, and tapping a row
     * sets ship_name from getShip_name and the label from getShipping.
     */
    private void showLogisticsDailog(Context context) {

        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lv, null);
        ListView mdialog_listview = (ListView) view.findViewById(R.id.mdialog_listview);
        mdialog_listview.setAdapter(new SelectLogisticsAdapter(this, mlist));
        mdialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ship_name = mlist.get(position).getShip_name();
                tv_select_logistics.setText(mlist.get(position).getShipping());
                myDialog.dismiss();
            }
        });
        myDialog = DialogUtil.createOkCancleDialog1(view, context, false,
                "选择物流公司", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
        myDialog.show();
    }

    /**
     * The confirmation dialog is built on first use and kept, so later submits only show it again.
     */
    private void showDeliverGoodsDialog() {

        if (mDeliveryTipsDialog != null) {
            mDeliveryTipsDialog.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        ((TextView) view.findViewById(R.id.tv_tishi)).setText("您确定要发货吗？只有当您发货，" +
                "然后买家确认收货后，您才能收到订单的钱。");
        // The first click handler closes the dialog and sends the shipment; the second only closes
        // it.
        mDeliveryTipsDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeliveryTipsDialog.dismiss();
                deliverGoodsApi();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeliveryTipsDialog.dismiss();
            }
        });
        mDeliveryTipsDialog.show();
    }


    /**
     * 获取物流接口
     */
    private void getlogisticsListApi() {
        if (loading != null) {
            loading.show();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // ver and dvt go with every request in this screen, and generateKey is called only once
        // the map holds all fields.
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getLogisticsListUrl(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if (loading != null) {
                    loading.dismiss();
                }
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String metajson = jsonObject.optString("meta");
                    ResponMetaBean metaBean = gson.fromJson(metajson, ResponMetaBean.class);
                    // Any code other than 200 adds nothing and shows no message, so the company
                    // list stays empty.
                    if (metaBean != null && metaBean.getCode().intValue() == 200) {
                        String result = jsonObject.optString("body");
                        JSONObject jsonObject2 = new JSONObject(result);
                        // all_list holds the groups; if it is absent, the parse fails and control
                        // reaches the catch below.
                        String record = jsonObject2.optString("all_list");
                        List<NewExpressCompanyBean> list = gson.fromJson(record,
                                new TypeToken<ArrayList<NewExpressCompanyBean>>() {}.getType());
                        // Appends rather than replaces; this is safe only because the fetch runs
                        // once, when both lists are still empty.
                        mNewList.addAll(list);
                        // Flattening example: two groups holding 3 and 2 companies give 5 entries
                        // in mlist; a group whose list is null adds none.
                        for (NewExpressCompanyBean newExpressCompanyBean:mNewList){
                            if (newExpressCompanyBean.getList() != null) {
                                mlist.addAll(newExpressCompanyBean.getList());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON leaves mlist empty; an error toast is shown to the user.
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }
            }
        }, params);
    }

    /**
     * 立即发货
     */
    private void deliverGoodsApi() {
        if (loading != null) {
            loading.show();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // storeid is added only when a store is held by the application; otherwise the request
        // goes without it.
        UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
        if (storeBean != null)
            params.put("storeid", storeBean.getStoreid());
        params.put("orderid", orderid);
        params.put("shipNo", shipNo);
        // This is the code from the picker, not the label text.
        params.put("ship_name", ship_name);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.shippingNow, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (loading != null) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if (loading != null) {
                    loading.dismiss();
                }
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String metajson = jsonObject.optString("meta");
                    ResponMetaBean metaBean = gson.fromJson(metajson, ResponMetaBean.class);
                    // The server's desc is shown whether or not the call succeeded; the
                    // application context keeps the toast alive after finish().
                    if (metaBean != null) {
                        if (metaBean.getCode().intValue() == 200) {
                            // Lets the calling screen see that this order was shipped.
                            setResult(RESULT_OK);
                            finish();
                        }
                        AppTools.showToast(getApplicationContext(), metaBean
                                .getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }
            }
        }, params);
    }

}
