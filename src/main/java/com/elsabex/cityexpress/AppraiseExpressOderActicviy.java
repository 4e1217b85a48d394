/*
 * Lets the user review a finished order: the goods in it, the store and, when the order went
 * through city delivery, the courier. gotoAppraise puts the order number and type into intent
 * extras, and onMBaseCreate reads them and calls initOrderDetail. That method's success callback
 * fills orderDetailBean, otherStoreId and datas, then either shows the content or chains into
 * initData to load the courier, which sets bodyBean. The send button runs AppraiseOrderAndDeliver,
 * which reads that shared state plus the view inputs and posts every review in one orderReview
 * request.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.cityexpress.DeliverUserEvalInfoResponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrderDetailResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 评价配送订单
 */
public class AppraiseExpressOderActicviy extends MBaseLoadingActivity implements OnClickListener {
    private EditText editStoreAppraise;
    private RatingBar ratingBarPraiseStore;
    private RoundedImageView ivIcon;
    private TextView tvCourierName;
    private RatingBar ratingBar;
    private TextView tvPhone;
    private TextView tvPraiseState;
    private RatingBar ratingBarPraiseCourier;
    private Button btnSendComment;
    private ListView listViewAppraise;
    private View layoutDeliverUser;
    private CheckBox checkIsAnonymou;

    /**
     * Courier details from getDeliverUserEvalInfo; stays null unless that call returns a body, and
     * on submit a null value means the courier rating is left out.
     */
    private DeliverUserEvalInfoResponse.BodyBean bodyBean;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * Store id taken from the loaded order detail, not from the logged-in user; it is the store
     * argument sent to orderReview.
     */
    private String otherStoreId;

    OrderDetailBean orderDetailBean;
    /**
     * Per-goods review rows built from the order detail; null until the detail loads, and
     * submitting does nothing while it is null or empty.
     */
    private ArrayList<GoodsAppraiseBean> datas;

    GoodsAppraiseAdapter adapter;
    private UserStoreBean userStoreBean;
    /**
     * Store id of the logged-in user, used only for the detail request; stays null when the
     * application has no store bean.
     */
    private String StoreId;
    private String userId;

    /**
     * Extra keys shared by gotoAppraise, which writes them, and onMBaseCreate, which reads them
     * back.
     */
    private static final String OrderNoKey = "OrderNoKey";
    private static final String OrderTypeKey = "OrderTypeKey";

    /**
     * messageType is stored as the order type and identity as the order number; a null context
     * starts nothing.
     */
    public static void gotoAppraise(Context context, String messageType, String identity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppraiseExpressOderActicviy.class);
        intent.putExtra(OrderNoKey, identity);
        intent.putExtra(OrderTypeKey, messageType);
        context.startActivity(intent);
    }

    /**
     * Looks up views by id, so it must run after setContentView or every lookup would fail.
     */
    private void assignViews() {
        editStoreAppraise = (EditText) findViewById(R.id.editStoreAppraise);
        ratingBarPraiseStore = (RatingBar) findViewById(R.id.ratingBarPraiseStore);
        ivIcon = (RoundedImageView) findViewById(R.id.iv_icon);
        tvCourierName = (TextView) findViewById(R.id.tvCourierName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPraiseState = (TextView) findViewById(R.id.tvPraiseState);
        ratingBarPraiseCourier = (RatingBar) findViewById(R.id.ratingBarPraiseCourier);
        btnSendComment = (Button) findViewById(R.id.btnSendComment);
        listViewAppraise = (ListView) findViewById(R.id.listViewAppraise);
        layoutDeliverUser = findViewById(R.id.layoutDeliverUser);
        checkIsAnonymou = (CheckBox) findViewById(R.id.checkIsAnonymou);

        btnSendComment.setOnClickListener(this);
        findViewById(R.id.titleBarBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.express_order_appraise_activity);
        userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        assignViews();
        // Without an intent, orderNo and orderType stay null and the detail request is still sent
        // with them.
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra(OrderNoKey);
            orderType = getIntent().getStringExtra(OrderTypeKey);
        }

        userId = AppTools.getLoginId();
        if (userStoreBean != null) {
            StoreId = userStoreBean.getStoreid();
        }

        initOrderDetail(orderNo, orderType, userId, StoreId);
        // The retry reuses the same four field values, so it repeats exactly the first request.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initOrderDetail(orderNo, orderType, userId, StoreId);
            }
        });
        // The courier section starts hidden and only initData's success path makes it visible.
        layoutDeliverUser.setVisibility(View.GONE);
        findViewById(R.id.titleBarBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSendComment) {
            AppraiseOrderAndDeliver();
        }
    }

    /**
     * Shows the loading state, fetches the order detail and decides from the reply whether a
     * courier request is also needed.
     */
    private void initOrderDetail(final String orderNo, String orderType, String userId, String StoreId) {
        showLoaingState();
        OrderApi.getOrderDetailInfo(ConstantsShopping.getOrderDetail, orderNo, orderType, userId,
                StoreId, "getOrderDetailInfo", new BaseMetaCallBack<OrderDetailResponse>() {
                    @Override
                    public void onSuccess(OrderDetailResponse baseMetaResponse, int noteId) {
                        // A reply with no body is routed into onError, so it ends in the error
                        // state just like a failed request.
                        if (baseMetaResponse.body != null) {
                            orderDetailBean = baseMetaResponse.body;
                            otherStoreId = orderDetailBean.getStoreid();
                            // The list becomes the adapter's backing data, so submit reads the
                            // goods content and review type from these same objects.
                            datas = GoodsAppraiseBean.getOrderDetailBeanGoodsList(orderDetailBean);
                            if (datas != null) {
                                adapter = new GoodsAppraiseAdapter(AppraiseExpressOderActicviy.this, R.layout.express_order_appraise_item, datas);
                                listViewAppraise.setAdapter(adapter);
                            }

                            // Courier info is fetched only when the order allows city evaluation
                            // and has a non-blank city order number; otherwise the page is
                            // finished loading here.
                            if (orderDetailBean.isCityEval() && !StringUtil.isBlank(orderDetailBean.getCity_order_no())) {
                                initData();
                            } else {
                                showContentState();
                                layoutDeliverUser.setVisibility(View.GONE);
                            }
                        } else {
                            onError(-1, "网络异常", -1);
                        }

                    }

                    @Override
                    public void onError(int type, String errorString, int statusCode) {
                        showToast(errorString);
                        showErrorState();
                    }
                });
    }

    /**
     * Second request, made only from initOrderDetail's success path, so orderDetailBean is already
     * set when it reads the city order number.
     */
    private void initData() {
        showLoaingState();
        CityExpressCourierApi.getDeliverUserEvalInfo(orderDetailBean.getCity_order_no(), "getDeliverUserEvalInfoTag",
                new BaseMetaCallBack<DeliverUserEvalInfoResponse>() {

                    @Override
                    public void onSuccess(DeliverUserEvalInfoResponse deliverUserEvalInfoResponse, int noteId) {
                        if (deliverUserEvalInfoResponse.body != null) {
                            showContentState();
                            layoutDeliverUser.setVisibility(View.VISIBLE);

                            ImageLoader.getInstance().displayImage(deliverUserEvalInfoResponse.body.avatar, ivIcon,
                                    getImageOptions(R.drawable.userhear_m));
                            tvCourierName.setText(deliverUserEvalInfoResponse.body.realName);
                            // The courier's existing score is shown in the read-only style rating
                            // bar, separate from ratingBarPraiseCourier, which holds the user's
                            // new rating.
                            ratingBar.setRating(deliverUserEvalInfoResponse.body.score);
                            tvPhone.setText(deliverUserEvalInfoResponse.body.mobile);

                            bodyBean = deliverUserEvalInfoResponse.body;
                        } else {
                            onError(-1, "网络异常", -1);
                        }
                    }

                    // A courier failure does not block the review: the content is shown without
                    // the courier section and bodyBean stays null.
                    @Override
                    public void onError(int type, String errorString, int statusCode) {
                        showToast(errorString);
                        showContentState();
                        layoutDeliverUser.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Validates the inputs in order (goods, then store text), builds the JSON payloads and sends
     * one review request.
     */
    private void AppraiseOrderAndDeliver() {
        if (datas == null || datas.size() == 0)
            return;

        List<GoodsAppraiseBean.goodsArrJson> goodsArr = new ArrayList<GoodsAppraiseBean.goodsArrJson>();
        for (GoodsAppraiseBean appraise : datas) {
            // The first goods row with blank text stops the submit with a toast naming that item,
            // so nothing is sent for a partly filled form.
            if (StringUtil.isBlank(appraise.goodsContent)) {
                showToast("请输入商品 (" + appraise.goodsName + " )评论内容");
                return;
            }
            GoodsAppraiseBean.goodsArrJson goodsArrJson = new GoodsAppraiseBean.goodsArrJson();
            goodsArrJson.ogid = appraise.ogid;
            goodsArrJson.good_content = appraise.goodsContent;
            goodsArrJson.review_type = appraise.goodsReviewType;
            goodsArr.add(goodsArrJson);
        }

        final String content = editStoreAppraise.getText().toString();
        if (StringUtil.isBlank(content)) {
            showToast("请输入店铺评论内容");
            return;
        }
        // The flag is sent as the string "1" or "0", and the success callback reuses it for the
        // analytics map.
        final String isAnonymous;
        if (checkIsAnonymou.isChecked()) {
            isAnonymous = "1";
        } else {
            isAnonymous = "0";
        }
        Gson gson = new Gson();
        // Serialised as a JSON array of the row objects and passed to the request as a string.
        String goodsArrStr = gson.toJson(goodsArr);

        GoodsAppraiseBean.storeArrJson storeArr = new GoodsAppraiseBean.storeArrJson();
        storeArr.store_content = content;
        // The cast drops any fraction, so a rating of 3.5 stars is sent as 3.
        storeArr.starlevel = (int) ratingBarPraiseStore.getRating();
        String storeArrStr = gson.toJson(storeArr);

        // isNeed is "1" only when courier info was loaded and the order still has a city order
        // number; otherwise cityOrderNo and score go out as null.
        String isNeed = "0";
        String cityOrderNo = null;
        String score = null;
        if (bodyBean != null) {
            if (orderDetailBean == null || StringUtil.isBlank(orderDetailBean.getCity_order_no())) {

            } else {
                isNeed = "1";
                cityOrderNo = orderDetailBean.getCity_order_no();
                // Converts a rating like 4.0 to the string "4".
                score = (int) ratingBarPraiseCourier.getRating() + "";
            }
        }

        // The wait dialog is closed in both callbacks, so each outcome dismisses it.
        showMBaseWaitDialog();

        CityExpressCourierApi.orderReview(AppTools.getLoginId(), otherStoreId, goodsArrStr,
                storeArrStr, isNeed, cityOrderNo, score, isAnonymous, "orderReview",
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int noteId) {
                        Map<String, String> maps = new HashMap<String, String>();
                        // Records whether the review was anonymous ("是" for yes, "否" for no) with
                        // the analytics event.
                        maps.put("是否匿名", isAnonymous.equals("1")?"是":"否");
                        TalkingDataManager.onEvent("J0055","",maps);
                        closeMBaseWaitDialog();
                        if (response.meta != null) {
                            showToast(response.meta.desc);
                        }
                        // Posts true under this tag so that order list subscribers refresh before
                        // this screen closes.
                        EventBus.getDefault().post(true, "Refresh_OrderList_EventTag");
                        finish();
                    }

                    @Override
                    public void onError(int type, String errorString, int statusCode) {
                        closeMBaseWaitDialog();
                        showToast(errorString);
                    }
                });
    }

}
