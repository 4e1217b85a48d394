/*
 * Collects and submits an after-sale refund request for one order item. When the launching Intent
 * carries a sale_order_number, the existing record is fetched first and used to prefill the type,
 * reason and description. Otherwise the order, store and item ids come straight from the Intent.
 * The user picks a refund type, then a reason from a list the server returns for that type, then a
 * return method, an amount and an explanation. Submission checks these, waits for the upload
 * fragment and posts the request. The fields refundtype, refundreason, mApplyType and
 * curRecordlistBean carry the choices between the dialogs, the server callbacks and the submit
 * step.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.ApplyAfterSaleRequest;
import com.normelin.royal.okhttpengine.request.GetApplyInfoRequest;
import com.normelin.royal.okhttpengine.request.GetReasonListRequest;
import com.normelin.royal.okhttpengine.response.ApplyAfterSaleResponse;
import com.normelin.royal.okhttpengine.response.GetApplyInfoResponse;
import com.normelin.royal.okhttpengine.response.GetReasonListResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ApplyRefundUploadBannerFragment;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

public class ApplyRefundActivity extends BaseActivity {
    private TextView tv_refundreason, tv_refundtype, tv_tip, tv_submit_apply;
    private ImageView iv_return1, iv_return2;
    private LinearLayout layout_refundreason, layout_refundtype;
    private RelativeLayout layout_return_type1, layout_return_type2;
    private EditText et_refundmoney, et_refundexplain;
    private ListView lv_refund_reason;

    /**
     * Return method sent as request.return_type; it is only ever "1" or "2", toggled by the two
     * return-type rows in viewOnClick.
     */
    private String return_type = "1";
    private String sale_order_number;  //售后单编号
    /**
     * Parsed from the Intent price strings and left at 0.0 when a string is empty; they only
     * decide which amount tip initDataView shows.
     */
    private double totalPrice, maxprice;
    private String stotalPrice, smaxprice;
    private String orderid, storeid, ogid, description;
    /**
     * refundtype holds the Intent code (3 or 4) for a new application, or the server reason_type
     * (1 or 2) when editing. refundreason is the chosen type: 1 for refund only, 2 for return and
     * refund, and 0 until one is chosen.
     */
    private int refundtype, refundreason;
    /**
     * 1 marks a refund-only application whose amount is fixed to the maximum; applyRefun rewrites
     * it from refundreason before sending it as request.type.
     */
    private int mApplyType;
    private int detailtype;
    private ChangeCustomerBean changeCustomerBean; //售后详情
    private List<RecordListBean> recordList = new ArrayList<RecordListBean>();
    private TipsCenterOrBottomPopupWindow myPwDialog;
    /**
     * Reason currently selected; applyRefun requires its reason_id, and the type dialog clears it
     * when the type changes.
     */
    private RecordListBean curRecordlistBean;
    private ApplyRefundUploadBannerFragment mUploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Looked up before initData so that applyRefun can check and read the uploaded images; the
        // fragment must be declared in activity_apply_refund.
        mUploadFragment = (ApplyRefundUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        initView();
        initData();
    }

    private void initView() {
        setTitle("退款申请");
        tv_refundreason = (TextView) findViewById(R.id.tv_refundreason);
        layout_refundtype = (LinearLayout) findViewById(R.id.layout_refundtype);
        layout_refundreason = (LinearLayout) findViewById(R.id.layout_refundreason);
        et_refundmoney = (EditText) findViewById(R.id.et_refundmoney);
        et_refundexplain = (EditText) findViewById(R.id.et_refundexplain);
        tv_refundtype = (TextView) findViewById(R.id.tv_refundtype);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_submit_apply = (TextView) findViewById(R.id.tv_submit_apply);
        layout_return_type1 = (RelativeLayout) findViewById(R.id.layout_return_type1);
        layout_return_type2 = (RelativeLayout) findViewById(R.id.layout_return_type2);
        iv_return1 = (ImageView) findViewById(R.id.iv_return1);
        iv_return2 = (ImageView) findViewById(R.id.iv_return2);

        // All five views share viewOnClick; initDataView may later replace the refund-type row's
        // listener.
        layout_refundtype.setOnClickListener(viewOnClick);
        layout_refundreason.setOnClickListener(viewOnClick);
        layout_return_type1.setOnClickListener(viewOnClick);
        layout_return_type2.setOnClickListener(viewOnClick);
        tv_submit_apply.setOnClickListener(viewOnClick);
    }

    private void initData() {
        sale_order_number = getIntent().getStringExtra("sale_order_number");
        stotalPrice = getIntent().getStringExtra("totalPrice");
        smaxprice = getIntent().getStringExtra("maxprice");

        // A missing price leaves its field at 0.0; e.g. maxprice "58.00" and totalPrice "50.00"
        // become 58.0 and 50.0.
        if (!AppTools.isEmptyString(smaxprice)) {
            maxprice = Float.valueOf(smaxprice);
        }

        if (!AppTools.isEmptyString(stotalPrice)) {
            totalPrice = Float.valueOf(stotalPrice);
        }

        // New application: every id and the type code come from the Intent, and detailtype
        // defaults to 1.
        if (AppTools.isEmptyString(sale_order_number)) {
            orderid = getIntent().getStringExtra("orderid");
            refundtype = getIntent().getIntExtra("refundtype", 0);
            storeid = getIntent().getStringExtra("storeid");
            ogid = getIntent().getStringExtra("ogid");
            detailtype = getIntent().getIntExtra("detailtype", 1);

            // Maps the Intent code to an application type: 3 gives 1 (refund only, amount locked)
            // and 4 gives 2. Any other code leaves mApplyType at 0, which initDataView handles
            // like 2.
            if (refundtype == 3) {
                mApplyType = 1;
            } else if (refundtype == 4) {
                mApplyType = 2;
            }
            initDataView();
        } else { //已有售后单，先获取售后详情
            // Editing an existing record: the form is filled only after the detail response
            // arrives.
            changeRefundRequest();
        }
    }

    /***
     * 获取售后详情请求
     */
    private void changeRefundRequest() {
        GetApplyInfoRequest request = new GetApplyInfoRequest();
        request.sale_order_number = sale_order_number;
        request.userid = ConsumerApplication.getUserId_2();
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // The key is computed last, from a map of the fields already assigned, so any request
        // field must be set above this line.
        request.key = Util.generateKeyClass(Util.classToMap(request));
        HttpRequestUtil.postAsyn(this, Constants_Register.getApplyInfo, request, new IHttpRequestSuccess() {

            @Override
            public void onResponse(String data) {
                Logger.t(getClass().getSimpleName()).d("response:" + data);
                Gson gson = new Gson();
                GetApplyInfoResponse result = gson.fromJson(data, new TypeToken<GetApplyInfoResponse>() {
                }.getType());
                // A null result or a non-200 code skips initDataView, so the form keeps its layout
                // defaults.
                if (result != null && result.meta != null) {
                    if (result.meta.code == 200) {
                        changeCustomerBean = result.body;

                        if (changeCustomerBean != null) {
                            orderid = changeCustomerBean.orderid;
                            refundtype = changeCustomerBean.reason_type;
                            mApplyType = changeCustomerBean.apply_type;
                            storeid = changeCustomerBean.storeid;
                            ogid = changeCustomerBean.ogid;
                            // Edits always use detailtype 1, which is passed on to
                            // RefundMessageActivity after submission.
                            detailtype = 1;
                            // Rebuilding the stored reason lets the form show it, and lets
                            // applyRefun pass its reason check without a new pick.
                            curRecordlistBean = new RecordListBean();
                            curRecordlistBean.reason_id = changeCustomerBean.reason_id;
                            curRecordlistBean.reason_type = changeCustomerBean.reason_type;
                            curRecordlistBean.type_val = changeCustomerBean.type_val;
                            description = changeCustomerBean.sorder_desc;
                        }

                        // Server reason_type 1 or 2 becomes both refundtype and refundreason, so
                        // requestReason can run at once.
                        if (refundtype == 1) { //reason_type原因类型 1仅退款,  2退货退款
                            refundreason = 1;
                            tv_refundtype.setText("仅退款");
                        } else if (refundtype == 2) {
                            refundreason = 2;
                            tv_refundtype.setText("退货退款");
                        }
                        initDataView();
                    }
                    Logger.t("login").d("解析成功!");
                }
            }

        });
    }

    /**
     * 填充数据界面
     */
    private void initDataView() {
        // Codes 1 and 3 are refund only; any other value, including 2, 4 and 0, gets the
        // return-and-refund title.
        if (refundtype == 1 || refundtype == 3) {
            setTitle("退款申请");
        } else {
            setTitle("退货退款申请");
        }

        // Both tips show the raw smaxprice string. The longer one, which adds postage and invoice,
        // is used when maxprice exceeds totalPrice, e.g. 58.0 > 50.0.
        String normal_tip = "（最多¥ " + smaxprice + "元）";
        String big_tip = "（最多¥ " + smaxprice + "元，含邮费+发票）";

        if (maxprice > totalPrice) {
            tv_tip.setText(big_tip);
        } else {
            tv_tip.setText(normal_tip);
        }
        // Refund only: the type is forced to 1, and the amount field is filled with smaxprice and
        // made non-focusable, so the maximum is requested.
        if (mApplyType == 1) {
            refundreason = 1;
            layout_refundtype.setFocusable(false);
            tv_refundtype.setText("仅退款");
            et_refundmoney.setFocusable(false);
            et_refundmoney.setText("" + smaxprice);
        } else {
            et_refundmoney.setHint("0");
            layout_refundtype.setFocusable(true);
            // Replaces viewOnClick, which ignores this row, so only in this branch can the user
            // open the type dialog; it offers the fixed pair 1 and 2.
            layout_refundtype.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<RecordListBean> recordList = new ArrayList<RecordListBean>();
                    RecordListBean recordListBean1 = new RecordListBean();
                    recordListBean1.type_val = "仅退款";
                    recordListBean1.reason_type = 1;

                    RecordListBean recordListBean2 = new RecordListBean();
                    recordListBean2.type_val = "退货退款";
                    recordListBean2.reason_type = 2;

                    recordList.add(recordListBean1);
                    recordList.add(recordListBean2);

                    showDialogRefundtype(layout_refundtype, recordList);

                }
            });
        }

        // Decodes the text as UTF-8 URL encoding, the reverse of what applyRefun sends; a decoding
        // failure leaves the field unchanged.
        if (TextUtils.isEmpty(description)) {
            et_refundexplain.setText("");
        } else {
            try {
                et_refundexplain.setText(URLDecoder.decode(description, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (curRecordlistBean != null) {
            tv_refundreason.setText(curRecordlistBean.type_val);
        }
    }

    /***
     * 获取原因列表
     */
    public void requestReason() {
        // Reasons depend on the type, so a type must be chosen first. For a new application
        // refundreason stays 0 until the type dialog is used, unless mApplyType is 1.
        if (refundtype <= 0 || refundreason <= 0) {
            showToast("请选择退款类型");
            return;
        }

        GetReasonListRequest request = new GetReasonListRequest();
        // The chosen type (1 or 2) selects which reason list the server returns.
        request.type = refundreason;
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        request.key = Util.generateKeyClass(Util.classToMap(request));
        HttpRequestUtil.postAsyn(this, Constants_Register.getReasonList, request, new IHttpRequestSuccess() {

            @Override
            public void onResponse(String data) {
                Logger.t(getClass().getSimpleName()).d("response:" + data);
                Gson gson = new Gson();
                GetReasonListResponse result = gson.fromJson(data, new TypeToken<GetReasonListResponse>() {
                }.getType());
                if (result != null && result.meta != null) {
                    if (result.meta.code == 200) {
                        // The result also replaces the recordList field; an empty or missing list
                        // opens no dialog.
                        recordList = result.body;
                        if (recordList != null && recordList.size() > 0) {
                            showDialog(layout_refundreason, recordList);
                        }
                    }
                    Logger.t("login").d("解析成功!");
                }
            }

        });
    }

    /**
     * 选择退款类型
     */
    public void showDialogRefundtype(View view, final List<RecordListBean> list) {
        // A new popup is built on every call, so its list and click handler always match the list
        // passed in.
        myPwDialog = null;
        if (myPwDialog == null) {

            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.dialog_ios_refund_reason, null);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            tv_title.setText("请选择退款类型");
            lv_refund_reason = (ListView) layout.findViewById(R.id.lv_refund_reason);
            lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores a position beyond the list; a tap on a null entry still closes the
                    // popup.
                    if (list != null && list.size() > position) {
                        RecordListBean recordListBean = list.get(position);
                        if (recordListBean != null) {
                            tv_refundtype.setText(recordListBean.type_val);
                            // Reasons belong to a type, so switching type drops the selected
                            // reason and resets its label; picking the same type keeps it.
                            if (refundreason != recordListBean.reason_type) {
                                tv_refundreason.setText("请选择退款原因");
                                curRecordlistBean = null;
                            }
                            refundreason = recordListBean.reason_type;
                        }
                        myPwDialog.dismiss();
                    }
                }


            });
            RecordListAdapter adapter = new RecordListAdapter(this, list);
            lv_refund_reason.setAdapter(adapter);

            myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, layout, 1);
        }
        myPwDialog.showPop();
    }

    /**
     * 选择退款原因
     */
    public void showDialog(View view, final List<RecordListBean> list) {
        myPwDialog = null;
        if (myPwDialog == null) {

            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.dialog_ios_refund_reason, null);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            tv_title.setText("选择退款原因");
            lv_refund_reason = (ListView) layout.findViewById(R.id.lv_refund_reason);
            lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (list != null && list.size() > position) {
                        // Stores the pick for applyRefun, which sends its reason_id.
                        curRecordlistBean = list.get(position);
                        if (curRecordlistBean != null) {
                            tv_refundreason.setText(curRecordlistBean.type_val);
                        }
                        myPwDialog.dismiss();
                    }
                }


            });
            RecordListAdapter adapter = new RecordListAdapter(this, list);
            lv_refund_reason.setAdapter(adapter);

            myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, layout, 1);
        }
        myPwDialog.showPop();
    }

    /***
     * 申请退款请求
     */
    private void applyRefun() {
        // Checks run in this order: explanation, reason, amount, maximum, uploads. Each failure
        // stops the submit, and every one except the upload check shows a toast here.
        String explain = et_refundexplain.getText().toString().trim();
        if (AppTools.isEmptyString(explain)) {
            AppTools.showToast(ApplyRefundActivity.this, "请输入说明!");
            return;
        }
        ApplyAfterSaleRequest request = new ApplyAfterSaleRequest();
        // Sets the final request type: return and refund gives 3, and refund only gives 2 unless
        // the application was locked to 1. E.g. mApplyType 2 with refundreason 2 sends 3, while
        // mApplyType 1 with refundreason 1 stays 1.
        if (refundreason == 2) {
            mApplyType = 3;
        } else if (mApplyType != 1 && refundreason == 1) {
            mApplyType = 2;
        }
        request.type = mApplyType;
        request.orderid = orderid;
        request.userid = ConsumerApplication.getUserId_2();
        request.storeid = storeid;
        request.ogid = ogid;
        request.return_type = return_type;

        if (curRecordlistBean != null) {
            request.reason_id = curRecordlistBean.reason_id;
        } else {
            showToast("请选择原因");
            return;
        }

        // Empty input keeps -1 and fails the positive-amount check below, as does 0.
        float applyMoney = -1;
        String moneyRefuned = et_refundmoney.getText().toString();
        if (!AppTools.isEmptyString(moneyRefuned)) {
            applyMoney = StringUtil.parseFloatValue(moneyRefuned, -1);
        }

        // With no smaxprice the limit stays -1, so every positive amount is rejected by the
        // maximum check.
        float maxMoney = -1;
        if (!AppTools.isEmptyString(smaxprice)) {
            maxMoney = Float.valueOf(smaxprice);
        }

        // E.g. input "30" with smaxprice "58.00" passes both checks, while "80" is stopped as over
        // the maximum.
        if (!(applyMoney > 0)) {
            AppTools.showToast(this, "申请退款金额不能为0!");
            return;
        }

        if (applyMoney > maxMoney) {
            AppTools.showToast(this, "不能超过最大金额!");
            return;
        }

        // Only an edit sends sorder_no, which ties the request to the existing record.
        if (!AppTools.isEmptyString(sale_order_number)) {
            request.sorder_no = sale_order_number;
        }
        request.apply_amount = applyMoney;
        try {
            // The explanation is URL-encoded as UTF-8 before sending, and initDataView decodes
            // sorder_desc the same way. If this throws, description stays unset and the request
            // still goes out.
            String description = URLEncoder.encode(explain, "UTF-8");
            request.description = Html.fromHtml(description).toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Stops without sending while any image upload is unfinished.
        if (!mUploadFragment.isAllUploaded()) {
            return;
        }

        // Joins the uploaded object keys into one string with the separator "|-|".
        request.imgs = mUploadFragment.getObjectKeys("|-|");

        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // As in the other requests, the key is computed after every field is set.
        request.key = Util.generateKeyClass(Util.classToMap(request));
        HttpRequestUtil.postAsyn(this, Constants_Register.applyAfterSale, request, new IHttpRequestSuccess() {

            @Override
            public void onResponse(String data) {
                Logger.t(getClass().getSimpleName()).d("response:" + data);
                Gson gson = new Gson();
                ApplyAfterSaleResponse result = gson.fromJson(data, new TypeToken<ApplyAfterSaleResponse>() {
                }.getType());
                if (result != null && result.meta != null) {
                    if (result.meta.code == 200) {
                        if (result.body != null) {
                            // New application: opens the detail screen for the returned record
                            // number and closes this one. Edit: hands the same extras back to the
                            // caller with RESULT_OK instead.
                            if (AppTools.isEmptyString(sale_order_number)) {
                                Intent intent = new Intent(ApplyRefundActivity.this, RefundMessageActivity.class);
                                intent.putExtra("sale_order_number", result.body.sorder_no);
                                intent.putExtra("detailtype", detailtype);
                                startActivity(intent);
                                finish();
                            } else {

                                Intent intent = new Intent(ApplyRefundActivity.this, RefundMessageActivity.class);
                                intent.putExtra("sale_order_number", result.body.sorder_no);
                                intent.putExtra("detailtype", detailtype);
                                setResult(RESULT_OK, intent);

                                finish();

                            }
                        }
                    }
                    Logger.t("login").d("解析成功!");
                }
            }

        });
    }

    /**
     * 点击事件
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // This row's clicks are ignored here; when the type may be chosen, initDataView
            // installs its own listener on the row.
            if (id == R.id.layout_refundtype) {
                return;
            }
            if (id == R.id.layout_refundreason) {
                requestReason();
            } else if (id == R.id.layout_return_type1) {
                // The return method is a two-way toggle: clicking the selected row does nothing,
                // while the other row swaps the value and the two check images.
                if (return_type.equals("1")) {
                    return;
                } else {
                    return_type = "1";
                    iv_return1.setImageResource(R.drawable.apply_refund_selected);
                    iv_return2.setImageResource(R.drawable.apply_refund_unselected);
                }
            } else if (id == R.id.layout_return_type2) {
                if (return_type.equals("2")) {
                    return;
                } else {
                    return_type = "2";
                    iv_return1.setImageResource(R.drawable.apply_refund_unselected);
                    iv_return2.setImageResource(R.drawable.apply_refund_selected);
                }
            } else if (id == R.id.tv_submit_apply) {
                applyRefun();
            }
        }
    };

}
