/*
 * Looks up shipment tracking for a waybill number. onCreate binds the views, then
 * getlogisticsListApi loads the carriers once and flattens the grouped server reply into mlist.
 * The picker activity receives mlist and returns the chosen carrier's display name and its noname
 * key, which is kept in ship_name. A search click checks that both the number and ship_name are
 * set, then unitedLogisticsApi posts them and fills list, the data behind FollowExpressAdapter.
 * Both requests show the shared LoadingDialog and dismiss it in each callback.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.FollowExpressAdapter;
import com.normelin.royal.adapter.SelectLogisticsAdapter;
import com.normelin.royal.bean.ExpressBean;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.ExpressResponse;
import com.normelin.royal.bean.NewExpressCompanyBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_Express extends BaseActivity implements View.OnClickListener {

    private TextView tv_select_logistics;
    private TextView tv_search;
    private EditText et_expressNum;
    private ListView lv_express;
    private List<ExpressBean> list;
    private FollowExpressAdapter adapter;
    private String shipNo = "";//物流单号
    /**
     * Holds the carrier key from the picker's noname extra or from getShip_name, not the displayed
     * name; it is sent as the ship_name parameter.
     */
    private String ship_name = "";//物流公司名称
    private LoadingDialog loading;
    private Dialog myDialog;
    /**
     * Flattened carriers from every group in mNewList; handed to the picker activity and to the
     * dialog adapter.
     */
    private List<ExpressCompanyBean> mlist;
    /**
     * Carrier groups as parsed from all_list; each group may carry its own list of carriers.
     */
    private List<NewExpressCompanyBean> mNewList;
    /**
     * Header above the results; a search that finds nothing hides it, and one that finds rows
     * shows it.
     */
    private TextView mTvExpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_search_express);
        initView();
        initData();
    }

    private void initView() {
        setTitle("快递/物流查询");
        tv_select_logistics = (TextView) findViewById(R.id.tv_select_logistics);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_expressNum = (EditText) findViewById(R.id.et_expressNum);
        lv_express = (ListView) findViewById(R.id.lv_express);
        tv_select_logistics.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        mTvExpress = (TextView) findViewById(R.id.tv_express);
    }

    private void initData() {
        // loading and the three lists must exist before getlogisticsListApi runs, because its
        // callbacks write into them; the search callbacks also dismiss loading without a null
        // check.
        loading = new LoadingDialog(this, null);
        mlist = new ArrayList<>();
        mNewList = new ArrayList<>();
        list = new ArrayList<>();
        adapter = new FollowExpressAdapter(this, list);
        lv_express.setAdapter(adapter);
        getlogisticsListApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_logistics) {  //选择快递
            Intent mIntent = new Intent(this, GetLogisticsListActivity.class);
            // mlist is the ArrayList created in initData, so the cast holds; if the carrier
            // request has not answered yet, the picker receives an empty list.
            mIntent.putExtra("ExpressCompanyBean", (Serializable) mlist);
            startActivityForResult(mIntent, 0);
        } else if (id == R.id.tv_search) {
            // The number is trimmed before both the empty check and the request, so surrounding
            // spaces are never sent.
            shipNo = et_expressNum.getText().toString().trim();
            if (AppTools.isEmptyString(shipNo)) {
                AppTools.showToast(getApplicationContext(), "请输入快递单号");
                return;
            }
            if (AppTools.isEmptyString(ship_name)) {
                AppTools.showToast(getApplicationContext(), "请选择快递公司");
                return;
            }
            unitedLogisticsApi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch above, and result code 1 is the picker's own
        // value, so a cancelled pick (RESULT_CANCELED, 0) keeps the previous choice.
        if (requestCode == 0 && resultCode == 1) {//选择物流之后 拿回物流公司的name和标识
            String name = data.getStringExtra("name");
            tv_select_logistics.setText(name);
            tv_select_logistics.setTextColor(Color.parseColor("#333333"));
            // The display name goes to the label, and the noname extra becomes the key sent with
            // the search.
            ship_name = data.getStringExtra("noname");
        }
    }

    /**
     * In-place picker over mlist; any open dialog is dismissed first, so a repeated call does not
     * stack two dialogs.
     */
    private void showLogisticsDailog(final Context context) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lv, null);
        ListView lv = (ListView) view.findViewById(R.id.mdialog_listview);
        lv.setAdapter(new SelectLogisticsAdapter(this, mlist));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same split as the picker result: getShip_name becomes the request key and
                // getShipping the label.
                Mine_activity_Express.this.ship_name = mlist.get(position).getShip_name();
                tv_select_logistics.setText(mlist.get(position).getShipping());
                myDialog.dismiss();
            }
        });

        myDialog = DialogUtil.createOkCancleDialog1(view, context, false, "选择物流公司", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * 获取物流列表
     */
    private void getlogisticsListApi() {
        if (loading != null) {
            loading.show();
        }

        //请求参数
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        // Util.generateKey runs only after every other entry is in the map, so it receives the
        // full parameter set; the search request keeps the same order.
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
                    ResponMetaBean responMetaBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        // Only meta code 200 is read; any other code leaves mlist empty and shows
                        // no message.
                        if (responMetaBean.getCode() == 200) {//成功
                            JSONObject mJSONObject = new JSONObject(jsonObject.optString("body"));
                            List<NewExpressCompanyBean> mList = gson.fromJson(mJSONObject.optString("all_list"), new TypeToken<ArrayList<NewExpressCompanyBean>>() {
                            }.getType());
                            mNewList.addAll(mList);
                            // Flattens the groups: for example, two groups holding 3 and 2
                            // carriers give 5 entries in mlist, and groups without a list are
                            // skipped. The loop appends, but this request is only started from
                            // initData.
                            for (NewExpressCompanyBean mBean : mNewList) {
                                if (mBean.getList() != null) {
                                    mlist.addAll(mBean.getList());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a null all_list ends up here, leaving the company list
                    // empty; an error toast is shown to the user.
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                }
            }
        }, params);
    }

    /**
     * 查询物流信息
     */
    private void unitedLogisticsApi() {

        if (loading != null) {
            loading.show();
        }

        //请求参数
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("shipNo", shipNo);
        params.put("ship_name", ship_name);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(ConstantsShopping.unitedLogisticsFromKuaidiniao, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // loading is created in initData before any search click can happen, so it is set
                // by the time this runs.
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Old rows are dropped as soon as a reply arrives, so each reply replaces the
                // previous search instead of adding to it.
                list.clear();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        if (responMetaBean.getCode() == 200) {//成功
                            ExpressResponse bean = gson.fromJson(jsonObject.optString("body"), ExpressResponse.class);
                            if (bean != null) {
                                // For example, a body whose logistics array has 4 entries yields 4
                                // rows, and the check below then shows the header.
                                List<ExpressBean> mList = bean.getLogistics();
                                if (mList != null) {
                                    list.addAll(mList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Reached for any parsed meta, so a non-200 code also lands here with an
                        // empty list and shows the not-found message.
                        if (list.size() == 0) {
                            AppTools.showToast(getApplicationContext(), "没有查询到该物流信息");
                            list.clear();
                            // The data is already empty, but the view shows the earlier rows until
                            // it is notified, because the notify in the success branch only runs
                            // when a body was parsed.
                            adapter.notifyDataSetChanged();
                            mTvExpress.setVisibility(View.GONE);
                        } else {
                            mTvExpress.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the loading dialog was already dismissed at
                    // the top of the callback.
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
