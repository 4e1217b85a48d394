/*
 * Lets the user enter the return shipment for an after-sales order by picking a logistics company,
 * typing the tracking number and an optional message, then submitting. onCreate reads the order
 * number and detailtype from the launching intent, wires the views and requests the company list,
 * which is flattened into mlist. A company is chosen either in GetLogisticsListActivity, whose
 * result arrives in onActivityResult, or from a popup list. Both paths set ship_name and
 * ship_code, which the submit handler checks before posting. On a 200 reply the activity returns
 * RESULT_OK with the order number and detailtype, then finishes.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GetLogisticsListActivity;
import com.normelin.royal.adapter.SelectLogisticsAdapter;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.NewExpressCompanyBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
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
 * 申请售后——退货流程——填写退货物流
 */
public class ReturnGoodsActivity extends BaseActivity {
    /**
     * Preference key recording whether the first-visit overlay was dismissed; when it is absent
     * the overlay shows.
     */
    private final String ISFIRSTSHOWGOODS = "is_first_show_goods";
    private TipsCenterOrBottomPopupWindow myPwDialog;
    private LinearLayout layout_select_logistics;// 选择物流公司布局
    private TextView tv_select_logistics;// 选择物流布局文本框
    private EditText et_logistics_number;// 物流单号
    private EditText et_message;// 留言
    private TextView tv_submit;// 提交
    private TextView mTvMessageLength;//留言长度

    private LoadingDialog loading;
    /**
     * Display name of the chosen company. It is set together with ship_code by onActivityResult or
     * the popup, and both are sent on submit.
     */
    private String ship_name;
    /**
     * Tracking number, read and trimmed only when submit is tapped.
     */
    private String shipNo;
    private ListView lv_logistics_company;
    private String ship_code;
    private String sale_order_number;

    /**
     * Flattened company list built from every group in the list reply; it is passed to
     * GetLogisticsListActivity and used by the popup.
     */
    private List<ExpressCompanyBean> mlist;

    /**
     * Company groups as returned under all_list; each group's own list is copied into mlist.
     */
    private List<NewExpressCompanyBean> mNewList;

    /**
     * Read from the launching intent, defaulting to 1, and only handed back in the success result.
     */
    private int detailtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        sale_order_number = getIntent().getStringExtra("sale_order_number");
        detailtype = getIntent().getIntExtra("detailtype", 1);
        initView();
        initData();
        // Starts after initView because the callbacks use mlist and loading, which initView
        // creates.
        getlogisticsListApi();

    }

    private void initView() {
        setTitle("填写退货物流");

        layout_select_logistics = findViewById(R.id.layout_select_logistics);
        et_logistics_number = findViewById(R.id.et_logistics_number);
        et_message = findViewById(R.id.et_message);
        tv_select_logistics = findViewById(R.id.tv_select_logistics);
        tv_submit = findViewById(R.id.tv_submit);
        mTvMessageLength = findViewById(R.id.tv_message_length);
        layout_select_logistics.setOnClickListener(viewOnClick);
        tv_submit.setOnClickListener(viewOnClick);

        mlist = new ArrayList<>();
        mNewList = new ArrayList<>();

        loading = new LoadingDialog(ReturnGoodsActivity.this, null);

        final RelativeLayout firstShow = findViewById(R.id.ll_first_show_return_goods);
        // The overlay shows until it is tapped once; the false flag is then saved, so later visits
        // hide it at once.
        boolean isFirstShow = SPUtils.getInstance().getBoolean(ISFIRSTSHOWGOODS, true);
        if (!isFirstShow) {
            firstShow.setVisibility(View.GONE);
        }

        firstShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstShow.setVisibility(View.GONE);
                SPUtils.getInstance().setBoolean(ISFIRSTSHOWGOODS, false);
            }
        });
    }

    private void initData() {

        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current message length against 200 on every edit, e.g. "37/200".
                if (mTvMessageLength != null) {
                    String length = charSequence.toString();
                    mTvMessageLength.setText(length.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_select_logistics) {
                Intent intent = new Intent(ReturnGoodsActivity.this, GetLogisticsListActivity.class);
                // mlist is an ArrayList, so the Serializable cast holds; if the list request has
                // not answered yet, the picker gets an empty list.
                intent.putExtra("ExpressCompanyBean", (Serializable) mlist);
                // Request code 0 is the value onActivityResult matches on.
                startActivityForResult(intent, 0);

            } else if (id == R.id.tv_submit) {
                // The company is checked before the tracking number, so with both missing only the
                // company prompt shows. A number of only spaces counts as empty after trim.
                shipNo = et_logistics_number.getText().toString().trim();
                if (AppTools.isEmptyString(ship_name)) {
                    AppTools.showToast(ReturnGoodsActivity.this, "请选择物流公司");
                    return;
                }
                if (AppTools.isEmptyString(shipNo)) {
                    AppTools.showToast(ReturnGoodsActivity.this, "请填写物流单号");
                    return;
                }
                salesReturnShipApi();
            }
        }
    };

    public void showDialog(View anchor) {
        // The popup and its list are built on the first call only and reused afterwards; the
        // adapter is given mlist at that first call.
        if (myPwDialog == null) {
            View dialogContentView = (LinearLayout) LayoutInflater.from(ReturnGoodsActivity.this).inflate(R.layout.dialog_ios_refund_reason, null);
            TextView tv_title = (TextView) dialogContentView.findViewById(R.id.tv_title);
            tv_title.setText("选择物流公司");
            lv_logistics_company = (ListView) dialogContentView.findViewById(R.id.lv_refund_reason);
            lv_logistics_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The item's getShipping value becomes ship_name and the label text, and its
                    // getShip_name value becomes ship_code.
                    ship_name = mlist.get(position).getShipping();
                    ship_code = mlist.get(position).getShip_name();
                    tv_select_logistics.setText(mlist.get(position).getShipping());
                    myPwDialog.dismiss();
                }
            });
            SelectLogisticsAdapter adapter = new SelectLogisticsAdapter(ReturnGoodsActivity.this, mlist);
            lv_logistics_company.setAdapter(adapter);
            myPwDialog = new TipsCenterOrBottomPopupWindow(this, anchor, dialogContentView, 1);
        }
        myPwDialog.showPop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the picker launched with request code 0. Result code 1 is the picker's own
        // value, not RESULT_OK, and any other code leaves the current choice unchanged.
        if (requestCode == 0 && resultCode == 1) {
            String value = data.getStringExtra("name");
            tv_select_logistics.setText(value);
            // Switches the label to dark text once a company is chosen.
            tv_select_logistics.setTextColor(Color.parseColor("#333333"));
            ship_name = data.getStringExtra("name");
            // The "noname" extra carries the company code that is sent as ship_code.
            ship_code = data.getStringExtra("noname");
        }
    }

    /**
     * 获取物流公司列表
     */
    private void getlogisticsListApi() {
        if (loading != null) {
            loading.show();
        }
        // Only version and device type are sent; generateKey receives the finished map just before
        // posting.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getLogisticsListUrl(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is dismissed first on both callbacks, so a failed request or parse
                // does not leave it showing.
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
                    JSONObject obj = new JSONObject(response);
                    ResponMetaBean metainfo = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
                    if (metainfo != null) {
                        // Only code 200 fills the list. Any other code or a missing meta leaves
                        // mlist empty without telling the user; a parse failure shows a toast.
                        if (metainfo.getCode() == 200) {
                            JSONObject jsonObject = new JSONObject(obj.optString("body"));
                            // all_list holds company groups. If it is absent, Gson returns null,
                            // addAll throws, and the catch below shows the network-error toast.
                            List<NewExpressCompanyBean> list = gson.fromJson(jsonObject.optString("all_list"),
                                    new TypeToken<ArrayList<NewExpressCompanyBean>>() {
                                    }.getType());

                            mNewList.addAll(list);

                            // Groups with a null list are skipped; the others are appended in
                            // order, so mlist holds every company of every non-null group.
                            for (NewExpressCompanyBean bean : mNewList) {
                                if (bean.getList() != null) {
                                    mlist.addAll(bean.getList());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }
            }
        }, map);
    }

    /**
     * 售后提交物流信息
     */
    private void salesReturnShipApi() {
        if (loading != null) {
            loading.show();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // ship_name is non-empty here because of the submit check, ship_code comes from the same
        // selection, and remark may be an empty string.
        map.put("sale_order_number", sale_order_number);
        map.put("userid", ConsumerApplication.getUserId_2());
        map.put("ship_code", ship_code);
        map.put("ship_name", ship_name);
        map.put("ship_no", shipNo);
        map.put("remark", et_message.getText().toString().trim());
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(Constants_Register.salesReturnShip, new OkHttpClientManager.ResultCallback<String>() {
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
                    JSONObject obj = new JSONObject(response);
                    ResponMetaBean metainfo = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
                    if (metainfo != null) {
                        // On 200 the caller receives RESULT_OK carrying detailtype and the order
                        // number.
                        if (metainfo.getCode() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("detailtype",detailtype);
                            intent.putExtra("sale_order_number",sale_order_number);
                            setResult(RESULT_OK,intent);

                            finish();
                        }
                        // The server's desc is shown for every code, including 200. Toasts use the
                        // application context, so they still appear after finish().
                        AppTools.showToast(getApplicationContext(), metainfo.getDesc());
                    }
                } catch (Exception e) {
                    // Unparsable JSON ends up here and shows the network-error toast; a null meta
                    // shows nothing and keeps the screen open.
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }
            }
        }, map);
    }

}
