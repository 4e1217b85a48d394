/*
 * Lets a store confirm several pending delivery orders at once and submit them as one batch of
 * delivery requests. On creation it takes the order list from the intent, starts two asynchronous
 * geocoding lookups per order, and shows the orders in an expandable list. A bottom dialog
 * collects the shared goods, weight, value, time window and remark. On submit, one request is
 * built per checked order and sent as a JSON array. The checked count (num), isSelectAll and the
 * select-all checkbox are kept in step by the checkbox click handler and by event-bus posts from
 * list items. hasChange records that at least one order went out, so a refresh event is posted
 * when the screen is left.
 */
package com.elsabex.cityexpress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.DialogUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ConfirmDispatchInfoRequest;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.widget.FilterEmojiEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 确认配送信息
 *
 */
public class ConfirmDispatchInfoActivity extends BaseActivity implements ConfirmDispatchListAdapter.IEditInfoItemClickListener, View.OnClickListener {
    LinearLayout mReleaseExpress;//修改信息，立即配送栏
    ExpandableListView mRecyclerView;//配送信息列表
    LoadTipView mLoadView;//加载异常页面
    TextView mTVEditAll;//批量编辑
    TextView mChangeAll;//反全选
    CheckBox mCBSelectAll;//全选
    TopView topbar;

    /**
     * Passed to addDeliverOrder as the request tag for the submit call.
     */
    private String tag = "confirmdispatchinfoactivity";

    private ArrayList<IntentToDispatchBean> mDataList;
    private ConfirmDispatchListAdapter mAdapter;
    private Dialog mEditDialog;
    private View view;
    private TextView btnRelease;//立即配送
    private TextView tvFinishTime;//送达时间
    private TextView tvTakeDeliveryTime;//取货时间
    EditText editMoney;//物品价值
    EditText editWeight;//物品重量
    FilterEmojiEditText editRemark;//备注
    FilterEmojiEditText editGoods;//物品内容
    ImageView ivClose;
    /**
     * Holds the same bean references that were checked at the last submit, so removeAll after a
     * fully successful response drops exactly those orders from the list.
     */
    private ArrayList<IntentToDispatchBean> deleteList;//配送成功的订单集合
    private boolean isSelectAll = false;
    private String payMoney,//应缴配送费
            goodsName,//物品名称
            goodsWeight,//物品重量
            fromTime,   //开始时间
            toTime,      //结束时间
            remark;
    /**
     * Set true by the batch-edit click only when at least one order is checked; that decides
     * whether the dialog opens or a toast is shown.
     */
    private boolean hasEdit;
    private boolean hasChange; //首页是否刷新
    private int screenHeight;
    /**
     * Count of checked orders. Select-all sets it to the list size and clearing sets it to 0. Item
     * events adjust it by one, and reaching the list size re-checks the select-all box.
     */
    private int num;
    /**
     * Rebuilt on every submit: one request per checked order.
     */
    private ArrayList<ConfirmDispatchInfoRequest> requestList;
    /**
     * Last geocoded coordinate pair as strings. The same values are also written onto the bean
     * that was looked up, and the request reads them from there.
     */
    private String isFromLat,
            isFromLng,
            isToLat,
            isToLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_dispatch_info);
        mDataList = new ArrayList<>();
        deleteList = new ArrayList<>();
        hasEdit = false;
        hasChange = false;
        requestList = new ArrayList<>();
        mReleaseExpress = findViewById(R.id.ll_release_express);
        mTVEditAll = findViewById(R.id.tv_edit_all);
        mChangeAll = findViewById(R.id.tv_changeAll);
        mCBSelectAll = findViewById(R.id.cb_select_all);
        mLoadView = findViewById(R.id.loadView);
        mRecyclerView = findViewById(R.id.lv_recyclerView);
        topbar = findViewById(R.id.topbar);
        screenHeight = AppTools.getScreenHeight(ConfirmDispatchInfoActivity.this);

        if (getIntent() != null) {
            // Each order is geocoded twice, once for the sender address and once for the receiver
            // address, by joining the region text with the street text. The beans go into
            // mDataList before any response arrives; because they are the same objects, the
            // coordinates appear on the listed orders only once the lookups return.
            ArrayList<IntentToDispatchBean> orderInfo = (ArrayList<IntentToDispatchBean>) getIntent().getSerializableExtra("orderInfo");
            for (int i = 0; orderInfo != null && i < orderInfo.size(); i++) {
                searchPosition((orderInfo.get(i).from_pca+orderInfo.get(i).from_address), orderInfo.get(i), true);
                searchPosition((orderInfo.get(i).to_pca+orderInfo.get(i).to_address), orderInfo.get(i), false);
            }
            if (orderInfo != null) {
                mDataList.addAll(orderInfo);
            }
        }
        // Builds the dialog before initData wires the batch-edit button, because that button shows
        // mEditDialog.
        initEditInfoPopupWindow();

        initData();
    }

    private void initData() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mReleaseExpress.setVisibility(View.VISIBLE);
        // The adapter is given mDataList itself, so in-place changes followed by
        // notifyDataSetChanged refresh the list.
        mAdapter = new ConfirmDispatchListAdapter(ConfirmDispatchInfoActivity.this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        topbar.setTitle("确认配送信息");
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed: a refresh event is posted only if some order
                // was submitted here.
                if(hasChange){
                    EventBus.getDefault().post("","release_delivery_order_success_tag");
                }
                finish();
            }
        });

        // Expands every group so each order's details show without a tap.
        for (int i = 0; i < mAdapter.getGroupCount(); i++)
            mRecyclerView.expandGroup(i);

        mCBSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles its own flag rather than reading the checkbox, so isSelectAll must be
                // reset wherever the box is unchecked in code.
                isSelectAll = !isSelectAll;
                setBeanIsSelect(isSelectAll);
                if (isSelectAll) {
                    num = mDataList.size();
                    mChangeAll.setText("反全选");
                } else {
                    num = 0;
                    mChangeAll.setText("全选");
                }


            }
        });

        mTVEditAll.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        if(hasChange){
            EventBus.getDefault().post("","release_delivery_order_success_tag");
        }
        super.onBackPressed();
    }

    /**
     * bean设置选择
     *
     * @param isChecked
     */
    private void setBeanIsSelect(boolean isChecked){
        // Writes the flag onto every bean, then refreshes the list so each row's checkbox follows.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).isChecked = isChecked;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 订单反选监听
     *
     * @param position
     */
    @Subscriber(tag = "release_delivery_select_all_tag")
    public void updateCheckBox(int position) {
        // Keeps num from going below zero when an item is unchecked after num was already cleared.
        if (num>0){
            num--;
        }
        // Unchecking any single order breaks "all selected", so the flag, the box and the label
        // are reset together.
        isSelectAll = false;
        mCBSelectAll.setChecked(false);
        mChangeAll.setText("全选");
    }

    /**
     * 订单全选监听
     *
     * @param position
     */
    @Subscriber(tag = "release_delivery_select_tag")
    public void CheckAll(int position) {
        // When the count reaches the list size, for example 3 of 3, the select-all state is
        // restored.
        num++;
        if (num==mDataList.size()){
            isSelectAll = true;
            mCBSelectAll.setChecked(true);
            mChangeAll.setText("反全选");
        }
    }

    /**
     * 编辑信息
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onEditDispatchInfoItemClick(View view, int groupPosition, int childPosition) {
        /**编辑收货地址信息 **/
        Intent intent = new Intent(ConfirmDispatchInfoActivity.this, EditExpressInfoActivity.class);
        // Both item callbacks open the same screen with the tapped group's bean; type 1 is sent on
        // this edit path and type 0 on the look path.
        intent.putExtra("orderInfo", mDataList.get(groupPosition));
        intent.putExtra("type", 1);
        intent.putExtra("title", getString(R.string.conform_delivery_info));
        startActivity(intent);
    }

    /**
     * 查看收货地址信息
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onLookAddressInfoItemClick(View view, int groupPosition, int childPosition) {
        Intent intent = new Intent(ConfirmDispatchInfoActivity.this, EditExpressInfoActivity.class);
        intent.putExtra("orderInfo", mDataList.get(groupPosition));
        intent.putExtra("type", 0);
        intent.putExtra("title", getString(R.string.look_delivery_address_info));
        startActivity(intent);
    }

    /**
     * 初始化编辑信息弹框
     */
    private void initEditInfoPopupWindow() {
        // Inflated once and reused each time the dialog opens; checkEditInfo reads its fields at
        // submit time.
        view = getLayoutInflater().inflate(R.layout.dialog_edit_confirm_dispatch_info_layout, null);
        btnRelease = (TextView) view.findViewById(R.id.btn_release);
        tvFinishTime = (TextView) view.findViewById(R.id.tv_finish_time);
        tvTakeDeliveryTime = (TextView) view.findViewById(R.id.tv_take_delivery_time);
        editRemark = (FilterEmojiEditText) view.findViewById(R.id.edit_remark);
        editWeight = (EditText) view.findViewById(R.id.edit_weight);
        editGoods = (FilterEmojiEditText) view.findViewById(R.id.edit_goods);
        editMoney = (EditText) view.findViewById(R.id.edit_money);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        //Dialog的初始化
        mEditDialog = new Dialog(this, R.style.Translucent_NoTitle);
        AppTools.setPricePoint(editMoney, 9999.90, 2);
        AppTools.setPricePoint(editWeight, 9999.99);

        mEditDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = mEditDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The full-width, wrap-height attributes with this offset are applied through
        // onWindowAttributesChanged.
        wl.y = screenHeight;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        mEditDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        mEditDialog.setCanceledOnTouchOutside(true);

        btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEditInfo();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditDialog.dismiss();
            }
        });
        tvFinishTime.setOnClickListener(this);
        tvTakeDeliveryTime.setOnClickListener(this);
    }

    /**
     * 校验编辑信息
     */
    private void checkEditInfo() {
        // Trimmed values are kept in fields and copied into every request built below.
        payMoney = editMoney.getText().toString().trim();
        goodsName = editGoods.getText().toString().trim();
        goodsWeight = editWeight.getText().toString().trim();
        fromTime = tvTakeDeliveryTime.getText().toString().trim();
        toTime = tvFinishTime.getText().toString().trim();
        remark = editRemark.getText().toString().trim();
        // The shared validation covers the store id, goods name, weight and both times. payMoney
        // and remark are not checked here and may be empty.
        int checkCode = CityExpressStoreApi.checkEditInfo(AppTools.getStoreid(), goodsName, goodsWeight, fromTime, toTime);
        if (checkCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(checkCode));
            return;
        }
        // Both lists are cleared so orders from an earlier submit are not sent or removed again.
        deleteList.clear();
        requestList.clear();
        // Each checked order gets its own request. The goods, weight, value, times and remark are
        // shared, while the order id, addresses, region ids, coordinates and consignee come from
        // that order.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isChecked) {
                deleteList.add(mDataList.get(i));
                ConfirmDispatchInfoRequest confirmDispatchInfoRequest = new ConfirmDispatchInfoRequest();
                confirmDispatchInfoRequest.payMoney = payMoney;
                confirmDispatchInfoRequest.goodsName = goodsName;
                confirmDispatchInfoRequest.goodsWeight = goodsWeight;
                confirmDispatchInfoRequest.fromTime = fromTime;
                confirmDispatchInfoRequest.toTime = toTime;
                confirmDispatchInfoRequest.remark = remark;
                confirmDispatchInfoRequest.orderid = mDataList.get(i).orderid;
                confirmDispatchInfoRequest.fromProvinceId = mDataList.get(i).from_province_id;
                confirmDispatchInfoRequest.fromCityId = mDataList.get(i).from_city_id;
                confirmDispatchInfoRequest.fromAreaId = mDataList.get(i).from_area_id;
                confirmDispatchInfoRequest.fromAddress = mDataList.get(i).from_address;
                confirmDispatchInfoRequest.toProvinceId = mDataList.get(i).to_province_id;
                confirmDispatchInfoRequest.toCityId = mDataList.get(i).to_city_id;
                confirmDispatchInfoRequest.toAreaId = mDataList.get(i).to_area_id;
                confirmDispatchInfoRequest.toAddress = mDataList.get(i).to_address;
                confirmDispatchInfoRequest.fromLat = mDataList.get(i).fromLat;
                confirmDispatchInfoRequest.fromLng = mDataList.get(i).fromLng;
                confirmDispatchInfoRequest.toLat = mDataList.get(i).toLat;
                confirmDispatchInfoRequest.toLng = mDataList.get(i).toLng;
                confirmDispatchInfoRequest.consigneeName = mDataList.get(i).name;
                confirmDispatchInfoRequest.consigneeMobile = mDataList.get(i).phone;
                requestList.add(confirmDispatchInfoRequest);
            }
        }

        // Nothing checked: show a toast, close the dialog and send nothing.
        if (requestList.size() == 0) {
            showToast("请选择确认配送的订单");
            mEditDialog.dismiss();
            return;
        }

        // The request list is serialized as a single JSON array string.
        String orderJson = new Gson().toJson(requestList);
        Logger.d("批量编辑的order_json=" + orderJson);


        showLoadingDialog(true);
        CityExpressStoreApi.addDeliverOrder(AppTools.getStoreid(),
                orderJson, tag, new BaseMetaCallBack<ConformExpressResponse>() {
                    @Override
                    public void onSuccess(ConformExpressResponse s, int id) {
                        // Skips all UI work if the activity is already finishing when the response
                        // arrives.
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        // On any successful response the selection and the form are reset and
                        // hasChange marks the home list for refresh, whichever branch follows.
                        if (s.isSuccess()) {
                            isSelectAll = false;
                            hasChange = true;
                            setResult(Activity.RESULT_OK);
                            mCBSelectAll.setChecked(false);
                            clearEditInfo();
                            // Partial failure shows a fail dialog with the count, and an
                            // outstanding total shows a top-up dialog. In both cases the list is
                            // left as it was. Only a clean result removes the submitted orders.
                            if (s.body.fail_count > 0) {
                                ExpressPayAgentManager.getInstance().showReleaseFailDialog(ConfirmDispatchInfoActivity.this, s.body.fail_count + "", s.body.pay_money);
                            } else if (s.body.pay_total > 0) {
                                ExpressPayAgentManager.getInstance().showReplenishmentDialog(ConfirmDispatchInfoActivity.this, s.body.pay_total);
                            } else {
                                mDataList.removeAll(deleteList);
                                num = 0;
                                mAdapter.notifyDataSetChanged();
                                // When the last order has been sent, the refresh event is posted
                                // and the screen closes.
                                if (mDataList.size() == 0) {
                                    EventBus.getDefault().post("","release_delivery_order_success_tag");
                                    finish();
                                }
                            }
                        }
                        // Reached for successful and unsuccessful responses alike; onError does
                        // not close the dialog, so the entered values stay for another try.
                        mEditDialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        AppTools.showToast(ConfirmDispatchInfoActivity.this, msg);
                        showLoadingDialog(false);
                    }
                });
    }

    /***
     * 清空编辑内容
     */
    private void clearEditInfo() {
        editMoney.setText("");
        editWeight.setText("");
        editGoods.setText("");
        tvTakeDeliveryTime.setText("");
        tvFinishTime.setText("");
        editRemark.setText("");
    }


    private void searchPosition(String address, final IntentToDispatchBean intentToDispatchBean, final boolean isFromAddr) {
        // Percent-encodes the address for the query string; if encoding throws, the raw address is
        // used.
        String encodedAddress = address;
        try {
            encodedAddress = URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available; keep the raw address otherwise
        }
        String muri = "https://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddress;
        OkHttpClientManager.getAsyn(muri, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a response reporting exactly one match is used. Zero or several matches
                    // leave the bean's coordinates unchanged.
                    if (jsonObject.optInt("count") == 1) {
                        JSONArray array = jsonObject.optJSONArray("geocodes");
                        if (array.length() > 0) {
                            String location = array.getJSONObject(0).optString("location");
                            // The location is "longitude,latitude", so "116.48,39.99" gives lng
                            // 116.48 and lat 39.99.
                            String[] locations = location.split(",");
                            if (locations.length == 2) {
                                double lng = Double.parseDouble(locations[0]);
                                double lat = Double.parseDouble(locations[1]);
                                IntentToDispatchBean bean = new IntentToDispatchBean();
                                // isFromAddr selects which coordinate pair of the bean is filled.
                                if (isFromAddr) {
                                    isFromLat = String.valueOf(lat);
                                    isFromLng = String.valueOf(lng);
                                    intentToDispatchBean.fromLat = String.valueOf(isFromLat);
                                    intentToDispatchBean.fromLng = String.valueOf(isFromLng);
                                } else {
                                    isToLat = String.valueOf(lat);
                                    isToLng = String.valueOf(lng);
                                    intentToDispatchBean.toLat = String.valueOf(isToLat);
                                    intentToDispatchBean.toLng = String.valueOf(isToLng);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // Network failures are ignored and leave the coordinates as they were.
            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_finish_time) {
            showSelectTimeDialog((TextView) v);
        } else if (id == R.id.tv_take_delivery_time) {
            showSelectTimeDialog((TextView) v);
        } else if (id == R.id.tv_edit_all) {
            // Builds the goods prefill. With two checked orders whose first item is named A, the
            // first order gives "A" and the second appends "等" and stops, giving "A等". A first
            // order with several items gives "A等" at once.
            StringBuffer sbGoods = new StringBuffer();
            hasEdit = false;
            for (IntentToDispatchBean bean : mDataList) {
                if (bean.isChecked) {
                    hasEdit = true;
                    if (sbGoods.length() == 0 && bean.goods != null) {
                        if (bean.goods.size() > 1) {
                            sbGoods.append(bean.goods.get(0).getGname());
                            sbGoods.append("等");
                            break;
                        } else if (!bean.goods.isEmpty()) {
                            sbGoods.append(bean.goods.get(0).getGname());
                        }
                    } else {
                        sbGoods.append("等");
                        break;
                    }
                }
            }
            // The form is cleared before the goods summary is set, so values from the last dialog
            // do not carry over.
            if (hasEdit) {
                clearEditInfo();
                editGoods.setText(sbGoods.toString());
                mEditDialog.show();
            } else {
                AppTools.showToast(this, "请选择确认配送的订单");
            }
        }
    }

    /**
     * 批量配送时订单更新
     *
     * @param orderId
     */
    @Subscriber(tag = "release_delivery_success_tag")
    public void updateList(String orderId) {
        // Works on a copy so the loop can keep reading mDataList by index while matching entries
        // are removed from temp.
        ArrayList<IntentToDispatchBean> temp = new ArrayList<>();
        temp.addAll(mDataList);
        for (int i = 0; i < mDataList.size(); i++) {
            if (orderId.equals(mDataList.get(i).orderid)) {
                temp.remove(i);
            }
        }
        // Any update through this path marks the home list for refresh and sets RESULT_OK.
        hasChange = true;
        setResult(Activity.RESULT_OK);
        mDataList.clear();
        mDataList.addAll(temp);
        mAdapter.notifyDataSetChanged();
        // When the list becomes empty the refresh event is posted and the screen closes.
        if (mDataList.size() == 0) {
            if(hasChange){
                EventBus.getDefault().post("","release_delivery_order_success_tag");
            }
            finish();
        }
    }

    /**
     * 展示选择时间对话框
     *
     * @param inputDate
     */
    private void showSelectTimeDialog(final TextView inputDate) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Only the current year is passed to the picker.
        DialogUtil.getIntance().showDateDialog(this, currentYear, true, new DialogUtil.IDataHourListener() {
            @Override
            public void dateConfirm(int year, int month, int day, int hour, long dateMill) {
                // Month and day are not zero-padded and the minutes are always ":00", so hour 9
                // becomes "9:00".
                inputDate.setText(year + "-" + month + "-" + day + " " + hour + ":00");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports RESULT_OK to the caller when at least one order was submitted during this
        // session.
        if (hasChange) {
            setResult(Activity.RESULT_OK);
        }
    }
}
