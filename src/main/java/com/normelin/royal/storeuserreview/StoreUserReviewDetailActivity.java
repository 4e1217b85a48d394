/*
 * Shows one pending store application so a reviewer can approve or reject it. onCreate binds the
 * views, reads the logged-in phone and the "storeid" extra, then loadDetailData posts a signed
 * request; parseResult turns the reply body into a StoreUserReviewDetailBean, and setView fills
 * the screen and starts three document image loads. Approving sends status "1" at once; rejecting
 * first asks for a reason and sends "-1". The bean and three per-image success flags are shared
 * state: tapping an image either enlarges it, if its last load succeeded, or retries the load.
 */
package com.normelin.royal.storeuserreview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storeuserreview.bean.StoreUserReviewDetailBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreUserReviewDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = StoreUserReviewDetailActivity.class.getSimpleName();
    TextView tvRecommendName;
    ImageView ivRecommendPhone;
    TextView tvStoreName;
    ImageView imgLicense;
    TextView tvStoreReviewerator;
    TextView tvStoreUserReviewIdcard;
    ImageView imgEnterpriseIdCardFront;
    ImageView imgEnterpriseIdCardBack;
    TextView tvStoreActualname;
    TextView tvStoreContact;
    TextView tvStorePhone;
    TextView tvAddr;
    TextView txtRegCtfType;
    Button btnPass;
    Button btnNotGo;
    LinearLayout llSetgxsz1;
    LinearLayout llSetgxsz2;
    LinearLayout llSetgxsz3;
    LinearLayout lytRegCtfAddr;
    LinearLayout lytRegCtfType;
    LinearLayout lytRegCtfAftertotal;
    LinearLayout recommendArea;
    ProgressBar reviewProgressBar, reviewProgressBarFront,reviewProgressBarBack;
    private Dialog myDialog;
    private Dialog myImageDialog;
    /**
     * Written only by the image-loading listeners for the licence image; onClick reads it to
     * choose between enlarging the picture and retrying the load.
     */
    private boolean imageSuccess;
    /**
     * Same role as imageSuccess, for the front identity-card image.
     */
    private boolean imageFrontSuccess;
    /**
     * Same role as imageSuccess, for the back identity-card image.
     */
    private boolean imageBackSuccess;
    /**
     * Stays null until parseResult decodes a code-200 reply, so every click handler that reads it
     * returns early before then.
     */
    private StoreUserReviewDetailBean bean;
    /**
     * Stays null when the launching intent carries no "storeid" extra; Java string concatenation
     * then puts the text "null" into both request signatures.
     */
    private String storeid = null;
    /**
     * Sent as auditName with each review result.
     */
    String phone ="";
    private Dialog sureDialog;
    TopView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_user_review_details);

        tvRecommendName = (TextView) findViewById(R.id.tv_recommend_name);
        ivRecommendPhone = (ImageView) findViewById(R.id.iv_recommend_phone);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        imgLicense = (ImageView) findViewById(R.id.img_license);
        tvStoreReviewerator = (TextView) findViewById(R.id.tv_store_reviewerator);
        tvStoreUserReviewIdcard = (TextView) findViewById(R.id.tv_store_user_review_idcard);
        imgEnterpriseIdCardFront = (ImageView) findViewById(R.id.img_enterprise_id_card_front);
        imgEnterpriseIdCardBack = (ImageView) findViewById(R.id.img_enterprise_id_card_back);
        tvStoreActualname = (TextView) findViewById(R.id.tv_store_actualname);
        tvStoreContact = (TextView) findViewById(R.id.tv_store_contact);
        tvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        txtRegCtfType = (TextView) findViewById(R.id.txt_reg_ctf_type);
        btnPass = (Button) findViewById(R.id.btn_pass);
        btnNotGo = (Button) findViewById(R.id.btn_not_go);
        llSetgxsz1 = (LinearLayout) findViewById(R.id.ll_setgxsz1);
        llSetgxsz2 = (LinearLayout) findViewById(R.id.ll_setgxsz2);
        llSetgxsz3 = (LinearLayout) findViewById(R.id.ll_setgxsz3);
        lytRegCtfAddr = (LinearLayout) findViewById(R.id.lyt_reg_ctf_addr);
        lytRegCtfType = (LinearLayout) findViewById(R.id.lyt_reg_ctf_type);
        lytRegCtfAftertotal = (LinearLayout) findViewById(R.id.lyt_reg_ctf_aftertotal);
        recommendArea = (LinearLayout) findViewById(R.id.recommend_area);
        reviewProgressBar = (ProgressBar) findViewById(R.id.review_progressBar);
        reviewProgressBarFront = (ProgressBar) findViewById(R.id.review_progressBar_front);
        reviewProgressBarBack = (ProgressBar) findViewById(R.id.review_progressBar_back);
        topbar = (TopView) findViewById(R.id.topbar);
        btnPass.setOnClickListener(StoreUserReviewDetailActivity.this);
        btnNotGo.setOnClickListener(StoreUserReviewDetailActivity.this);
        ivRecommendPhone.setOnClickListener(StoreUserReviewDetailActivity.this);
        imgLicense.setOnClickListener(StoreUserReviewDetailActivity.this);
        imgEnterpriseIdCardFront.setOnClickListener(StoreUserReviewDetailActivity.this);
        imgEnterpriseIdCardBack.setOnClickListener(StoreUserReviewDetailActivity.this);
        topbar.setLeftImgVListener(this);

        // The empty default means a missing preference still yields a non-null string.
        phone = LoginSharedPrefer.getInstance().getString("phone","");
        // The extra is read twice; storeid is only overwritten when one is present, otherwise it
        // keeps its null start value.
        if(getIntent().getStringExtra("storeid")!=null){
            storeid = getIntent().getStringExtra("storeid");
        }
        // The title is set before the asynchronous detail request starts; the detail views stay
        // empty until the reply reaches parseResult.
        initView();
        loadDetailData();

    }

    private void initView() {
        topbar.setTitle("待审核商户");
    }

    /**
     * 返回点击事件
     */
    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    /**
     * Builds the signed form for the detail request and hands a non-null reply to parseResult on
     * the callback.
     */
    private void loadDetailData() {
        Map<String, String> map = new HashMap<String, String>();
        // The id is added to the form only when it is non-empty, but the signature below is always
        // computed from it.
        if (storeid != null && !storeid.equals("")) {
            map.put("storeid", storeid);
        }
        // The signature is the MD5 of storeid followed by the fixed suffix, e.g. id "12" gives MD5
        // of "12" plus the suffix; the server must build the same string for the request to be
        // accepted.
        map.put("key", MD5.getInstance().getMD5String(storeid + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/getstore.do", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    parseResult(response);
                }
            }
        }, map);
    }

    /**
     * Posts the reviewer's decision: status "1" for approve or "-1" for reject, with approval
     * carrying the rejection reason only for "-1".
     */
    private void sendReViewResult(String status, String approval) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("auditUserid", AppTools.getReleaseFunctionUserId());
        if (phone != null) {
            map.put("auditName", phone);
        }
        map.put("storeid", storeid);
        map.put("status", status);
        if (approval != null) {
            map.put("approval", approval);
        }
        // The signature concatenates user id, store id, status and the fixed suffix in that order,
        // e.g. user "7", store "12", status "1" gives MD5 of "7121" plus the suffix; changing the
        // order or adding fields here breaks the server check.
        map.put("key", MD5.getInstance().getMD5String(AppTools.getReleaseFunctionUserId() + storeid + status + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getFactoryUrl() + "store/updateapprovestore.do", new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                Logger.d("审核结果异常");
            }

            @Override
            public void onResponse(String response) {
                Logger.d("审核结果=" + response);
                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString turns a numeric 200 into "200", so the comparison works
                        // whether the server sends the code as a number or as text.
                        if ("200".equals(jsonObject.optString("code"))) {
                            // Success shows a toast and closes the screen, ending the review of
                            // this store.
                            AppTools.showToast(com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity.this, "你已审核");
                            finish();
                        } else if (response.contains("已经审核通过")) {
                            showSureDailog();
                        } else {
                            AppTools.showToast(com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity.this, jsonObject.optString("message"));
                        }
                    } else {
                        AppTools.showToast(com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity.this, getString(R.string.connect_to_the_network_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, map);
    }

    /**
     * Shows a non-cancelable notice with one confirm button; since back and outside taps are
     * disabled, the button is the only way out and it also finishes the activity.
     */
    private void showSureDailog() {
        // Dismissing an earlier instance first keeps two copies from stacking when both
        // parseResult and the review reply trigger this dialog.
        if (sureDialog != null) {
            sureDialog.dismiss();
        }
        View inflate = LayoutInflater.from(StoreUserReviewDetailActivity.this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) inflate.findViewById(R.id.tv_tishi);
        tvTishi.setText("该商户已进行审核，不需要再次审核");
        sureDialog = DialogUtil.centerNoCannelDialog(StoreUserReviewDetailActivity.this, "该商户已进行审核，不需要再次审核", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
                finish();
            }
        });
        // Without this the user could dismiss the notice and stay on a store that can no longer be
        // reviewed.
        sureDialog.setCancelable(false);
        sureDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sureDialog != null) {
            if (sureDialog.isShowing()) {
                sureDialog.dismiss();
            }
            sureDialog = null;
        }
    }

    /**
     * Decodes the detail reply: 200 fills the bean and the views, 400 means the store was already
     * reviewed, and any other code shows the server message.
     */
    private void parseResult(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jo = new JSONObject(result);
            // get throws when "code" is missing and parseInt throws on non-numeric text; both land
            // in the outer catch and show the network-error toast.
            int code = Integer.parseInt(jo.get("code").toString());
            if (code == 200) {
                try {
                    // The body is parsed into a JSONObject and re-serialized before Gson reads it,
                    // so a body that is not a JSON object fails here with JSONException and
                    // setView is never reached.
                    String body = jo.get("body").toString();
                    bean = gson.fromJson(new JSONObject(body).toString(), StoreUserReviewDetailBean.class);
                    setView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 400) {
                showSureDailog();
            } else {
                // get throws when "message" is missing, which also falls through to the
                // network-error toast.
                AppTools.showToast(StoreUserReviewDetailActivity.this, jo.get("message").toString());

            }
        } catch (Exception e) {
            AppTools.showToast(StoreUserReviewDetailActivity.this, "网络异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; iv_left is the back arrow supplied by the top bar, registered
        // through setLeftImgVListener.
        int id = v.getId();
        if (id == R.id.btn_pass) {
            // Approval needs no reason, so the request goes out immediately with no confirmation
            // step.
            sendReViewResult("1", null);
        } else if (id == R.id.btn_not_go) {
            showSetMessageDailog();
        } else if (id == R.id.iv_left) {
            back();
        } else if (id == R.id.iv_recommend_phone) {
            // The phone link does nothing until details have loaded and a referrer phone exists.
            if (bean == null || TextUtils.isEmpty(bean.getRefPhone())) {
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent it_callP = new Intent(Intent.ACTION_DIAL);
            it_callP.setData(Uri.parse("tel:" + bean.getRefPhone()));
            it_callP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it_callP);
        } else if (id == R.id.img_license) {
            if (bean == null) {
                return;
            }
            // A successful earlier load means the URL is good, so the picture is enlarged;
            // otherwise the spinner is shown and the same URL is loaded again into the thumbnail,
            // and the listener records the outcome for the next tap.
            if (imageSuccess) {
                if (bean.getBusinessimg() != null) {
                    showImageDailog(bean.getBusinessimg());
                }
            } else {
                reviewProgressBar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getBusinessimg(), imgLicense, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed retry keeps the flag false, so the next tap retries again
                        // rather than enlarging.
                        imageSuccess = false;
                        reviewProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageSuccess = true;
                        reviewProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        } else if (id == R.id.img_enterprise_id_card_front) {
            if (bean == null) {
                return;
            }
            // Same enlarge-or-retry choice as the licence image, using the front identity-card URL
            // and its own flag and spinner.
            if (imageFrontSuccess) {
                if (bean.getManager() != null) {
                    showImageDailog(bean.getManager());
                }
            } else {
                reviewProgressBarFront.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getManager(), imgEnterpriseIdCardFront, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageFrontSuccess = false;
                        reviewProgressBarFront.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageFrontSuccess = true;
                        reviewProgressBarFront.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        } else if (id == R.id.img_enterprise_id_card_back) {
            if (bean == null) {
                return;
            }
            // Same enlarge-or-retry choice, using the back identity-card URL and its own flag and
            // spinner.
            if (imageBackSuccess) {
                if (bean.getManagerback() != null) {
                    showImageDailog(bean.getManagerback());
                }
            } else {
                reviewProgressBarBack.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getManagerback(), imgEnterpriseIdCardBack, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageBackSuccess = false;
                        reviewProgressBarBack.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageBackSuccess = true;
                        reviewProgressBarBack.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    /**
     * Asks for a rejection reason; an empty or whitespace-only reason keeps the dialog open with a
     * toast, and any other reason is sent trimmed with status "-1".
     */
    private void showSetMessageDailog() {
        // The same myDialog field is reused, so an open instance is closed before a new one is
        // built.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View inflate = LayoutInflater.from(StoreUserReviewDetailActivity.this).inflate(R.layout.dialog_et_height, null);
        final EditText et = (EditText) inflate.findViewById(R.id.et_content);
        myDialog = DialogUtil.createOkCancleDialog2(inflate, StoreUserReviewDetailActivity.this, "审核不通过原因", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 提交审核
                if (et.getText().toString().trim() == null || et.getText().toString().trim().length() <= 0) {
                    AppTools.showToast(StoreUserReviewDetailActivity.this, "原因不能为空");
                    return;
                }
                // The request is sent before the dialog closes; its reply arrives later in
                // sendReViewResult's callback, which may finish the activity.
                sendReViewResult("-1", et.getText().toString().trim());
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Opens a title-less dialog showing the image at the given URL, built by DialogUtil.
     */
    private void showImageDailog(String url) {
        if (myDialog != null) {
            myDialog.dismiss();
        }

        // myImageDialog is replaced on each call; only myDialog is dismissed beforehand.
        myImageDialog = DialogUtil.createNoTitleOnlyImageDialog(StoreUserReviewDetailActivity.this, url);
        myImageDialog.show();
    }

    /**
     * Copies the decoded bean into the views and starts the three image loads whose listeners set
     * the success flags read by onClick.
     */
    private void setView() {
        if (bean == null) {
            return;
        }
        // The referrer block is shown only when both name and phone are present; if either is null
        // the whole area is hidden.
        if (bean.getRefName() != null && bean.getRefPhone() != null) {
            tvRecommendName.setText(bean.getRefName());
        } else {
            recommendArea.setVisibility(View.GONE);
        }

        tvStoreName.setText(bean.getMerchantName());
        // This first load decides imageSuccess; a later tap on the licence either enlarges it or
        // retries, depending on the outcome.
        ImageLoader.getInstance().displayImage(bean.getBusinessimg(), imgLicense, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                imageSuccess = false;
                reviewProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageSuccess = true;
                reviewProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        tvStoreReviewerator.setText(bean.getBusinessName());
        tvStoreUserReviewIdcard.setText(bean.getIdnameTxt());
        // Initial load of the front identity-card image, which sets imageFrontSuccess.
        ImageLoader.getInstance().displayImage(bean.getManager(), imgEnterpriseIdCardFront, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                imageFrontSuccess = false;
                reviewProgressBarFront.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageFrontSuccess = true;
                reviewProgressBarFront.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Initial load of the back identity-card image, which sets imageBackSuccess.
        ImageLoader.getInstance().displayImage(bean.getManagerback(), imgEnterpriseIdCardBack, ImageLoaderConfig.initHotSaleOptions(R.drawable.review_load_error), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                imageBackSuccess = false;
                reviewProgressBarBack.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageBackSuccess = true;
                reviewProgressBarBack.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        tvStoreActualname.setText(bean.getStorename());
        tvStoreContact.setText(bean.getContacter());
        tvStorePhone.setText(bean.getContacterPhone());
        tvAddr.setText(bean.getAddress());
        // The category name fills the registration-type row.
        txtRegCtfType.setText(bean.getCatname());

    }
}
