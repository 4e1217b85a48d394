/*
 * Shows the current user's application status on a progress screen and lets the user edit a failed
 * application or reach customer service. onCreate binds the views and calls initView, which posts
 * a signed request. The parsed reply is kept in deliverApplyResultBean and drawn by showData,
 * which also fills the phone, user id and fail-reason fields. The click handlers later read those
 * same values: edit opens the application form pre-filled and closes this screen, and the service
 * button goes through contact(). The views must be bound before the request is sent, because
 * showData writes into them.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.bean.deliver.DeliverApplyResultBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.AddCityCourierActivity;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class ApplyProgressActivity extends BaseActivity implements OnClickListener {
    /**
     * Created on first use by showLoading and then reused, so at most one loading dialog exists
     * for this screen.
     */
    private LoadingDialog loading;
    TextView act_prs_tv_name;
    TextView act_prs_tv_addr;
    TextView act_prs_sumit_time;
    TextView act_prs_verify_time;
    TextView act_prs_txt_phone;
    TextView tv_deliver_tag_one;
    TextView tv_deliver_tag_two;
    TextView tv_deliver_tag_three;
    ImageView act_deliver_img_certification;
    TextView act_prs_cter_txt_errorinfo;
    TextView act_deliver_certification_time;
    TextView tv_deliver_edit_data;
    TextView tv_call_service;
    LinearLayout ll_fail_result;

    /**
     * Built by initCutomerServiceDialog; each of its handlers checks it for null and visibility
     * before dismissing.
     */
    private Dialog contactDialog;

    /**
     * Overwritten from the response body in showData; holds an empty string until then.
     */
    private String store_name = "";

    /**
     * The last successfully parsed response, null until one arrives. It is assigned before the
     * meta code is checked, so contact() and onClick also see the body of a reply whose code is
     * not 200.
     */
    DeliverApplyResultBean deliverApplyResultBean;

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so both network
     * callbacks can call it without checks.
     */
    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Skips show() when the dialog is already visible, so repeated calls do not stack dialogs.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }


    /**
     * Filled from the response body by showData and null before that; the dialog handlers and the
     * edit intent read these values.
     */
    private String s_phone;
    private String s_user_id;
    private String real_name;
    private String fail_reason;

    /**
     * Three outcomes: logged out opens the login screen; logged in with no loaded body does
     * nothing; otherwise the province, city and area ids from the body are passed to the service
     * screen.
     */
    public void contact() {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(ApplyProgressActivity.this);
        } else if (deliverApplyResultBean != null && deliverApplyResultBean.getBody() != null) {
            Intent intent = new Intent(this, WoLianCustomActivity.class);
            intent.putExtra("province_id", deliverApplyResultBean.getBody().getProvince_id());
            intent.putExtra("city_id", deliverApplyResultBean.getBody().getCity_id());
            intent.putExtra("area_id", deliverApplyResultBean.getBody().getArea_id());
            startActivity(intent);
        }
    }

    /**
     * Builds a full-width dialog with chat, phone and cancel actions, using the contact values
     * that showData stores.
     */
    private void initCutomerServiceDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.contact_customer_service, null);
        contactDialog = new Dialog(this, R.style.Translucent_NoTitle);
        contactDialog.setContentView(inflate, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout ll_wx = (LinearLayout) inflate.findViewById(R.id.ll_wx);
        LinearLayout ll_telphone = (LinearLayout) inflate.findViewById(R.id.ll_telphone);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        ll_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
                // Chat needs both a login id and a service user id from the response; if either is
                // missing, the user is told to phone instead.
                if (!AppTools.isEmptyString(AppTools.getLoginId()) && !TextUtils.isEmpty(s_user_id)) {
                    ChatToolsNew.toWoXin(ApplyProgressActivity.this, s_user_id, 1);
                } else {
                    AppTools.showToast(ApplyProgressActivity.this, "请电话联系");
                }
            }
        });
        ll_telphone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number loaded, the tap does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(s_phone)) {
                    if (contactDialog != null && contactDialog.isShowing()) {
                        contactDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + s_phone));
                    // The dial intent opens the dialer with the number pre-filled rather than
                    // placing the call directly.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
            }
        });
        // Window attributes are changed after the content is set, and the new attributes are
        // applied through onWindowAttributesChanged.
        Window window = contactDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getWidth();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.height = LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width together with WRAP_CONTENT height makes the dialog span the screen
        // horizontally while only being as tall as its content.
        wl.width = LayoutParams.MATCH_PARENT;
        // 设置显示位置
        contactDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        contactDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Without network the method returns silently, with no loader and no toast. The request sends
     * the login id, the app version code and a fixed dvt of 2.
     */
    private void getDeliverUserApply() {
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", AppTools.getLoginId());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            // Called on the complete map, after every parameter has been put and before the map is
            // posted.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Citydeliver/getDeliverUserApply", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    AppTools.showToast(ApplyProgressActivity.this, getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    // The loader is hidden first for every reply, including empty ones.
                    hideLoading();
                    if (!TextUtils.isEmpty(response)) {
                        // If parsing throws, the exception is swallowed, no message is shown and
                        // the field keeps its previous value.
                        try {
                            deliverApplyResultBean =
                                    new Gson().fromJson(response, DeliverApplyResultBean.class);
                            if (deliverApplyResultBean != null) {
                                Meta meta = deliverApplyResultBean.getMeta();
                                if (meta != null) {
                                    // Code 200 renders the body. Any other code shows the server's
                                    // desc, or a generic failure text when desc is empty. A null
                                    // meta shows nothing.
                                    if (meta.getCode() == 200) {
                                        showData(deliverApplyResultBean.getBody());
                                    } else {
                                        String tip = "";
                                        if (!TextUtils.isEmpty(meta.getDesc())) {
                                            tip = meta.getDesc();
                                        } else {
                                            tip = "获取失败";
                                        }
                                        AppTools.showToast(ApplyProgressActivity.this, tip);
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }, params);
        }
    }

    /**
     * A null body is ignored. Each view is written only when its value is non-empty, so missing
     * values leave the layout's defaults in place.
     */
    private void showData(DeliverApplyResultBean.Body data) {
        if (data != null) {
            s_phone = data.getS_phone();
            s_user_id = data.getS_user_id();
            store_name = data.getStore_name();
            if (!TextUtils.isEmpty(data.getReal_name())) {
                act_prs_tv_name.setText(data.getReal_name());
                real_name = data.getReal_name();
            }
            if (!TextUtils.isEmpty(data.getPca())) {
                act_prs_tv_addr.setText(data.getPca());
            }
            // Status "0" (pending) and "1" (success) hide the failure panel and share the
            // submitted image. "2" shows the panel with the failure image. Any other value leaves
            // the panel and image unchanged.
            if (!TextUtils.isEmpty(data.getStatus())) {
                if (data.getStatus().equals("0")) {
                    //申请状态为待审核的时候，显示审核的小红旗
                    ll_fail_result.setVisibility(View.GONE);
                    act_deliver_img_certification.setImageResource(R.drawable.progress_deliver_submit_review);
                } else if (data.getStatus().equals("1")) {
                    //申请成功的时候,当前操作为空
                    ll_fail_result.setVisibility(View.GONE);
                    act_deliver_img_certification.setImageResource(R.drawable.progress_deliver_submit_review);
                } else if (data.getStatus().equals("2")) {
                    //申请失败的时候，显示审核的小红旗
                    ll_fail_result.setVisibility(View.VISIBLE);
                    act_deliver_img_certification.setImageResource(R.drawable.progress_deliver_submit_failure);
                    // fail_reason is only set here, so the edit screen receives null unless the
                    // status is 2 and a reason was sent.
                    if (!TextUtils.isEmpty(data.getFail_reason())) {
                        fail_reason = data.getFail_reason();
                        act_prs_cter_txt_errorinfo.setText(data.getFail_reason());
                    }
                }
            }

            // Entries 0, 1 and 2 fill the submit, verify and certification steps by index; further
            // entries are ignored, and a list of two fills only the first two steps.
            List<DeliverApplyResultBean.Status_list> list = data.getStatus_list();
            if (list != null && list.size() > 0) {
                if (list.size() > 0 && list.get(0) != null) {
                    if (!TextUtils.isEmpty(list.get(0).getTime())) {
                        // Every space in the time becomes a line break, so a value such as "date
                        // time" shows the date above the time.
                        act_prs_sumit_time.setText(list.get(0).getTime().replace(" ", "\n"));
                    }
                    if (!TextUtils.isEmpty(list.get(0).getTitle())) {
                        tv_deliver_tag_one.setText(list.get(0).getTitle());
                    }
                }
                if (list.size() > 1 && list.get(1) != null) {
                    if (!TextUtils.isEmpty(list.get(1).getTime())) {
                        act_prs_verify_time.setText(list.get(1).getTime().replace(" ", "\n"));
                    }
                    if (!TextUtils.isEmpty(list.get(1).getTitle())) {
                        tv_deliver_tag_two.setText(list.get(1).getTitle());
                    }
                }
                if (list.size() > 2 && list.get(2) != null) {
                    if (!TextUtils.isEmpty(list.get(2).getTime())) {
                        act_deliver_certification_time.setText(list.get(2).getTime().replace(" ", "\n"));
                    }
                    if (!TextUtils.isEmpty(list.get(2).getTitle())) {
                        tv_deliver_tag_three.setText(list.get(2).getTitle());
                    }
                }
            }

            // The server's tips text goes into the view named for the phone.
            if (!TextUtils.isEmpty(data.getTips())) {
                act_prs_txt_phone.setText(data.getTips());
            }
        }


    }

    /**
     * The two buttons use this activity as their listener; onClick tells them apart by view id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_progress_deliver);
        act_prs_tv_name = (TextView) findViewById(R.id.act_prs_tv_name);
        act_prs_tv_addr = (TextView) findViewById(R.id.act_prs_tv_addr);
        act_prs_sumit_time = (TextView) findViewById(R.id.act_prs_sumit_time);
        act_prs_verify_time = (TextView) findViewById(R.id.act_prs_verify_time);
        act_deliver_certification_time = (TextView) findViewById(R.id.act_deliver_certification_time);
        act_prs_txt_phone = (TextView) findViewById(R.id.act_prs_txt_phone);
        tv_deliver_tag_one = (TextView) findViewById(R.id.tv_deliver_tag_one);
        tv_deliver_tag_two = (TextView) findViewById(R.id.tv_deliver_tag_two);
        tv_deliver_tag_three = (TextView) findViewById(R.id.tv_deliver_tag_three);
        tv_deliver_edit_data = (TextView) findViewById(R.id.tv_deliver_edit_data);
        tv_call_service = (TextView) findViewById(R.id.tv_call_service);
        tv_call_service.setOnClickListener(this);
        tv_deliver_edit_data.setOnClickListener(this);
        act_deliver_img_certification = (ImageView) findViewById(R.id.act_deliver_img_certification);
        act_prs_cter_txt_errorinfo = (TextView) findViewById(R.id.act_prs_cter_txt_errorinfo);
        ll_fail_result = (LinearLayout) findViewById(R.id.ll_fail_result);
        initView();
    }

    /**
     * Sets the title and starts the request, so the data is refreshed each time the activity is
     * created.
     */
    private void initView() {
        setTitle("进度中心");
        getDeliverUserApply();
    }

    /**
     * The edit branch does nothing until a body has been loaded, so taps made before the reply
     * arrives are dropped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_deliver_edit_data) {
            if (deliverApplyResultBean == null || deliverApplyResultBean.getBody() == null) {
                return;
            }
            Intent intent = new Intent(ApplyProgressActivity.this,
                    AddCityCourierActivity.class);
            // The flag, fail reason, region ids, pca text and phone from the loaded body pre-fill
            // the form for resubmission.
            intent.putExtra("AppleyFailToEditInfoFlag", true);
            intent.putExtra("AppleyFailReason", fail_reason);
            intent.putExtra("ProvinceId", deliverApplyResultBean.getBody().getProvince_id());
            intent.putExtra("CityId", deliverApplyResultBean.getBody().getCity_id());
            intent.putExtra("AreaId", deliverApplyResultBean.getBody().getArea_id());
            intent.putExtra("pca", deliverApplyResultBean.getBody().getPca());
            intent.putExtra("MobilePhone", deliverApplyResultBean.getBody().getS_phone());
            startActivity(intent);
            // Closes this screen, so leaving the form does not return to the old progress data.
            finish();
        } else if (v.getId() == R.id.tv_call_service) {
            contact();
        }
    }
}
