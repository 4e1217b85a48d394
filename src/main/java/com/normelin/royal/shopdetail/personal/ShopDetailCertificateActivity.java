/*
 * Shows a store's certification details: shop name, status, operator, masked ID number and store
 * category. The isTakeaway intent flag picks the data source. Without it, request() posts a signed
 * StoreCertificationRequest and treats the store as certified only when the business name, ID text
 * and merchant name are all present. With it, initData() calls the takeaway API and decides the
 * status from body.authorized. layoutContainer switches between the loading, content and error
 * views, and its retry click re-runs whichever path the flag chose. The "go certificate" button
 * hands the last fetched body to ShopDetailRepairActivity and closes this screen.
 */
package com.normelin.royal.shopdetail.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.takeaway.shopinfo.ImproveStoreInfoDispalyResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

/**
 * 店铺－个人中心－商家信息认证页
 * 外卖入驻进来的带着参数isTakeawayFlagKey
 */
public class ShopDetailCertificateActivity extends BaseActivity {


    /**
     * Intent extra key; when it is true, loading and retry both go through initData instead of
     * request.
     */
    public static final String isTakeawayFlagKey = "isTakeawayFlagKey";

    TopView actScTop;
    TextView actScTvShopname;
    TextView actScTvLicensestatus;
    TextView actScTvOperator;
    TextView actScTvStoretype;
    TextView actScTvOperatorid;
    LinearLayout actScLytOk;
    Button actScBtnGocertificate;
    LinearLayout actScLytNo;
    /**
     * Filled only by a successful request() response; until then the repair screen receives null.
     */
    StoreCertificationRespone.Body body;
    private String business_name;
    private String idname_txt;
    private String merchant_name;
    private String person_business_txt;
    TextView tvRenzhengTitle;
    ImageView ivRenzheng;
    private boolean isTakeaway = false;
    final String improvestoreinfodisplayTag = "improvestoreinfodisplayTag";


    MBaseLayoutContainer layoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            isTakeaway = getIntent().getBooleanExtra(isTakeawayFlagKey, false);
        }
        setContentView(R.layout.act_shopcertificate);
        actScTop = (TopView) findViewById(R.id.act_sc_top);
        actScTvShopname = (TextView) findViewById(R.id.act_sc_tv_shopname);
        actScTvLicensestatus = (TextView) findViewById(R.id.act_sc_tv_licensestatus);
        actScTvOperator = (TextView) findViewById(R.id.act_sc_tv_operator);
        actScTvStoretype = (TextView) findViewById(R.id.act_sc_tv_storetype);
        actScTvOperatorid = (TextView) findViewById(R.id.act_sc_tv_operatorid);
        actScLytOk = (LinearLayout) findViewById(R.id.act_sc_lyt_ok);
        actScBtnGocertificate = (Button) findViewById(R.id.act_sc_btn_gocertificate);
        actScLytNo = (LinearLayout) findViewById(R.id.act_sc_lyt_no);
        actScTop.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        actScTop.setTitle("商户认证");

        tvRenzhengTitle = (TextView) findViewById(R.id.tvRenzhengTitle);
        ivRenzheng = (ImageView) findViewById(R.id.ivRenzheng);
        actScBtnGocertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转去修复页面

                Intent intent = new Intent(ShopDetailCertificateActivity.this,
                        ShopDetailRepairActivity.class);
                Bundle bundle = new Bundle();
                // The body is passed as a Serializable extra, and this screen finishes so that
                // returning from the repair page does not land back here.
                bundle.putSerializable("storecertificationbody", body);
                intent.putExtras(bundle);
                startActivity(intent);

                ShopDetailCertificateActivity.this.finish();
            }
        });

        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        // Retry uses the same branch as the first load, so an error view always reloads from the
        // same source.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mBaseLayout, View view, IMBaseLayout mBaseLayout1) {
                if (isTakeaway) {
                    initData();

                } else {
                    request();
                }

            }
        });
        if (isTakeaway) {
            initData();
        } else {
            request();
        }


    }

    private void request() {
        layoutContainer.showLoadingViewProgress();
        StoreCertificationRequest request = new StoreCertificationRequest();
        String str = AppTools.getStoreid();
        // storeid is set only when the stored id is a non-empty integer string; otherwise the
        // field keeps its default value.
        if (!AppTools.isEmptyString(str) && AppTools.isInteger(str)) {
            request.storeid = Integer.valueOf(str);
        }
        request.ver = "" + Constants_Register.VersionCode;
        request.dvt = "2";
        // The signature string is dvt, storeid, version code and the salt joined in that order;
        // for example dvt "2", storeid 15 and version 30 give "21530" followed by the salt, and
        // that string is MD5-hashed.
        String key = request.dvt + request.storeid + Constants_Register.VersionCode
                + "YOUR_SIGN_SALT";
        request.key = MD5.getInstance().getMD5String(key);

        String url = Constants_ShopDetail.improveStoreInfoDisplay;

        IHttpRequestSuccess success = new IHttpRequestSuccess() {
            @Override
            public void onResponse(String response) {
                // The content view is shown before parsing, so a non-200 reply or a null body
                // leaves the content view showing without any field being filled.
                layoutContainer.showContentView();
                Gson gson = new Gson();
                StoreCertificationRespone storeCertificationRespone = gson.fromJson(response,
                        new TypeToken<StoreCertificationRespone>() {
                        }.getType());

                if (storeCertificationRespone != null && storeCertificationRespone.meta != null
                        && storeCertificationRespone.meta.code == 200
                        && storeCertificationRespone.body != null) {
                    ShopDetailCertificateActivity.this.body = storeCertificationRespone.body;

                    business_name = storeCertificationRespone.body.business_name;
                    idname_txt = storeCertificationRespone.body.idname_txt;
                    merchant_name = storeCertificationRespone.body.merchant_name;
                    person_business_txt = storeCertificationRespone.body.person_business_txt;

                    // If any one of the three fields is empty, the "no" layout is shown with the
                    // under-review labels.
                    if (AppTools.isEmptyString(business_name)
                            || AppTools.isEmptyString(idname_txt)
                            || AppTools.isEmptyString(merchant_name)) { // 资料没填写完整
                        // 资料未认证，引导用户认证
                        setView(false);

                        // initView writes "已认证" into the status label, so the under-review title
                        // and status text must be set after it.
                        initView(body);
                        tvRenzhengTitle.setText("官方审核中");
                        ivRenzheng.setVisibility(View.GONE);
                        actScTvLicensestatus.setText("审核中");

                    } else { // 已经认证通过
                        setView(true);

                        initView(body);

                        tvRenzhengTitle.setText("你已通过官方认证");
                        ivRenzheng.setVisibility(View.VISIBLE);
                        actScTvLicensestatus.setText("已认证");
                    }


                }
            }
        };

        HttpRequestUtil.postAsyn(ShopDetailCertificateActivity.this, url,
                request, new IHttpRequestError() {

                    @Override
                    public void onError(Request request, Exception e) {
                        layoutContainer.showInternetExceptionView();
                    }
                }, success, false, null);
    }

    private void initView(StoreCertificationRespone.Body storeCertificationBody) {

        // The fields are copied again from the body passed in, so the method also works when
        // called without request(); empty values leave the current label text in place.
        business_name = storeCertificationBody.business_name;
        idname_txt = storeCertificationBody.idname_txt;
        merchant_name = storeCertificationBody.merchant_name;
        person_business_txt = storeCertificationBody.person_business_txt;


        if (!TextUtils.isEmpty(merchant_name)) {
            actScTvShopname.setText(merchant_name);
        }

        actScTvLicensestatus.setText("已认证");

        if (!TextUtils.isEmpty(business_name)) {
            actScTvOperator.setText(business_name);
        }

        if (!TextUtils.isEmpty(idname_txt)) {

            // Keeps the first and last characters of an 18-character run and masks the 16 digits
            // between them; for example "123456789012345678" shows as "1****************8", and a
            // 15-digit value has no match and is shown as is.
            String replaceAll = idname_txt.replaceAll("(\\d{1})\\d{16}(\\w{1})",
                    "$1****************$2");

            actScTvOperatorid.setText(replaceAll);
        }

        if (!TextUtils.isEmpty(storeCertificationBody.getCategory_name())) {
            actScTvStoretype.setText(storeCertificationBody.getCategory_name());
        }


    }


    /**
     * The two layouts are mutually exclusive: true shows the certified layout, false shows the
     * prompt layout.
     */
    public void setView(boolean high) {
        if (high) {
            actScLytOk.setVisibility(View.VISIBLE);
            actScLytNo.setVisibility(View.GONE);
        } else {
            actScLytOk.setVisibility(View.GONE);
            actScLytNo.setVisibility(View.VISIBLE);
        }
    }

    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    /**
     * 外卖入驻的接口
     */
    void initData() {
        layoutContainer.showLoadingViewProgress();
        TakeawayShopInfoApi.improvestoreinfodisplay(AppTools.getStoreid(), improvestoreinfodisplayTag, new BaseMetaCallBack<ImproveStoreInfoDispalyResponse>() {
            @Override
            public void onSuccess(ImproveStoreInfoDispalyResponse improveStoreInfoDispalyResponse, int i) {
                layoutContainer.showContentView();
                // A reply with no body is sent through onError below, so the user sees the same
                // error view with a retry button as on a failed request.
                if (improveStoreInfoDispalyResponse.body != null) {
                    setData(improveStoreInfoDispalyResponse.body);
                } else {
                    String exceptionString = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                    if (improveStoreInfoDispalyResponse.meta != null
                            && !StringUtil.isEmpty(improveStoreInfoDispalyResponse.meta.desc)) {
                        exceptionString = improveStoreInfoDispalyResponse.meta.desc;
                    }
                    // The message is meta.desc when it is non-empty; otherwise it is the generic
                    // network-error string.
                    onError(-1, exceptionString, -1);
                }
            }

            @Override
            public void onError(int i, String msg, int i1) {
                layoutContainer.showOtherExceptionView(msg, getString(R.string.MBaseLayout_btn_text));
            }
        });

    }

    void setData(ImproveStoreInfoDispalyResponse.BodyBean body) {

        if (body != null) {
            business_name = body.business_name;
            idname_txt = body.idName_txt;
            merchant_name = body.merchant_name;
            person_business_txt = body.person_business_txt;
            String category_name = body.category_name;//店铺的分类


            if (!StringUtil.isEmpty(merchant_name)) {
                actScTvShopname.setText(merchant_name);
            }


            // Only status 2 counts as certified; every other value is shown as under review.
            // setView is not called on this path, so the two layouts keep their current
            // visibility.
            if (body.authorized == 2) {//认证通过
                tvRenzhengTitle.setText("你已通过官方认证");
                ivRenzheng.setVisibility(View.VISIBLE);
                actScTvLicensestatus.setText("已认证");
            } else {//其他状态
                tvRenzhengTitle.setText("官方审核中");
                ivRenzheng.setVisibility(View.GONE);
                actScTvLicensestatus.setText("审核中");
            }


            if (!StringUtil.isEmpty(business_name)) {
                actScTvOperator.setText(business_name);
            }

            // Uses the same 18-character masking as initView.
            if (!StringUtil.isEmpty(idname_txt)) {

                String replaceAll = idname_txt.replaceAll("(\\d{1})\\d{16}(\\w{1})",
                        "$1****************$2");

                actScTvOperatorid.setText(replaceAll);
            }

            if (!StringUtil.isEmpty(category_name)) {
                actScTvStoretype.setText(category_name);
            }

        }
    }

}
