/*
 * Lets a store cancel a takeaway order and file the refund. On create it reads the order id, binds
 * the views, seeds fallback reasons, requests the reason list and store details, and shows a
 * warning dialog. A successful load replaces the reasons, fills the header and delivery text, and
 * keeps the phones and price in fields. Confirming sends that price with the chosen reason, the
 * explanation and the uploaded image keys. Success posts two tagged EventBus events and closes the
 * screen; requests carry this activity as their last argument, and onDestroy passes it to
 * ApiManager.cancel.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayRefundUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.util.ArrayUtils;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖商家取消订单
 */
public class TakeawayStoreCancelOrderActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;

    private ImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvOrderNumber;
    private TextView mTvLabel;
    private TextView mTvPrice;
    private TextView mTvRefundReason;
    private TextView mTvRefundLabel;
    private EditText mEtRefundExplain;
    private TextView mTvRefundExplainNumber;
    private TextView mTvSendWay;

    /**
     * Holds the refund images: cancelOrder stops while its uploads are incomplete, and its object
     * keys are joined into the submit request.
     */
    private TakeawayRefundUploadFragment mFragmentUploadBanner;

    private TextView mBtnConfirmCancel;
    private ScrollView mScrollView;
    private String mOrderId;
    /**
     * Wraps the scroll view so the load request can switch between loading, content and
     * error-with-retry states.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Choices for the reason dialog; initData seeds four, and a successful load replaces them only
     * when the server list is non-empty.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;
    /**
     * Stays null until the user picks a reason; cancelOrder refuses to submit while it is null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;
    /**
     * The rebate from the load response, kept as text for the submit; it stays null if no response
     * body arrived.
     */
    private String mPrice;
    /**
     * Null until the load succeeds with a body; the phone button checks it before building the
     * call list.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_store_cancel_order_activity);
        // Read once; the same id goes into both the reason request and the submit.
        mOrderId = getIntent().getStringExtra("order_id");
        // Views and the container must exist before the request, whose callbacks use them, and the
        // list must exist before onSuccess clears it.
        initView();
        initData();
        getRefundReasonList();
        // Shown right away on every open, independent of whether the load succeeds.
        addWarningDialog();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvStoreIcon = findViewById(R.id.iv_store_icon);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvOrderNumber = findViewById(R.id.tv_order_number);
        mTvLabel = findViewById(R.id.tv_label);
        mTvPrice = findViewById(R.id.tv_price);
        mTvRefundReason = findViewById(R.id.tv_refund_reason);
        mTvRefundLabel = findViewById(R.id.tv_refund_label);
        mEtRefundExplain = findViewById(R.id.et_refund_explain);
        mTvRefundExplainNumber = findViewById(R.id.tv_refund_explain_number);
        mTvSendWay = findViewById(R.id.tv_send_way);
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        mBtnConfirmCancel = findViewById(R.id.btn_confirm_cancel);
        mScrollView = findViewById(R.id.scrollView);

        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        // Lets the explanation field scroll its own text inside the outer ScrollView; see onTouch.
        mEtRefundExplain.setOnTouchListener(this);
        mEtRefundExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Runs after every edit, so 12 typed characters show "12/500".
                mTvRefundExplainNumber.setText(s.length() + "/500");
            }
        });
        mTvRefundReason.setOnClickListener(this);
        mBtnConfirmCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    private void initData() {
        mRefuseReasonList = new ArrayList<>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    private void addWarningDialog() {
        // The title and right button text are empty, leaving a single acknowledgement button; both
        // click callbacks do nothing.
        MBaseSimpleDialog mbaseSimpleDialog = new MBaseSimpleDialog(this, "", "建议您先联系用户说明取消原因，避免影响您的口碑，如果采用第三方配送，其产生的运费将由商家承担", "知道了", "");
        mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
            }
        });
        mbaseSimpleDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id.
        int i = v.getId();
        if (i == R.id.tv_refund_reason) {
            DialogUtil.getIntance().showSelectRefundReasonDialog(TakeawayStoreCancelOrderActivity.this,
                    mRefuseReasonList, new DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                        @Override
                        public void selectVipLable(TakeawayRefundReasonBean beanRes) {
                            // Stored so cancelOrder can send its reasonId; the label shows its
                            // typeVal.
                            mSelectRefundReason = beanRes;
                            mTvRefundReason.setText(mSelectRefundReason.typeVal);
                        }
                    });
        } else if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_confirm_cancel) {
            cancelOrder();
        } else if (i == R.id.iv_phone) {
            // A null or empty array gives a toast; otherwise the numbers are copied into a list
            // for the call dialog.
            if (mPhones != null && mPhones.length > 0) {
                ArrayList<String> phoneList = new ArrayList<>();
                for (String phone : mPhones) {
                    phoneList.add(phone);
                }
                com.normelin.royal.util.DialogUtil.showCallListDailog(TakeawayStoreCancelOrderActivity.this, phoneList);
            } else {
                showToast("无联系电话");
            }
        }
    }

    public void getRefundReasonList() {
        // onBefore shows the loading state, so each retry from the error view shows it again.
        ApiManager.getRefundReasonList(mOrderId, 11, new BaseMetaCallBack<GetRefundReasonListResponse>() {

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id) {
                if (response.body != null) {
                    // An empty server list leaves the current reasons, so the seeded four stay
                    // available.
                    if (!ListUtils.isEmpty(response.body.reason)) {
                        mRefuseReasonList.clear();
                        mRefuseReasonList.addAll(response.body.reason);
                    }
                    setOrderSendTypeMsg(response.body.sendtypeMsgList);
                    mPhones = response.body.phoneList;
                    setStoreHeadInfo(response.body.storeLogo, response.body.storeName, response.body.goodsNum, String.valueOf(response.body.rebate));
                }
                // Runs even with a null body, showing content with the fallback reasons and an
                // empty header.
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onError(int errorId, String message, int info) {
                // The retry click repeats the whole request, which refreshes the reasons, header
                // and phones again.
                mBaseLayoutContainer.showOtherExceptionView(message, "重新加载");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View v, IMBaseLayout mBaseLayout) {
                        getRefundReasonList();
                    }
                });
            }
        }, this);
    }

    private void setOrderSendTypeMsg(String[] sendtypeMsgs) {
        // Hidden for a null or empty array; the lines are joined with newlines, so {"a","b"} shows
        // two lines.
        mTvSendWay.setVisibility(sendtypeMsgs == null || sendtypeMsgs.length == 0 ? View.GONE : View.VISIBLE);
        mTvSendWay.setText(ArrayUtils.converToString(sendtypeMsgs, "\n"));
    }

    private void setStoreHeadInfo(String storeLogo, String storeName, String goodsNum, String price) {
        // Kept for the submit request; a price of "12.5" shows as "¥12.5".
        mPrice = price;
        ImageLoader.getInstance().displayImage(storeLogo, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + price);
    }

    private void cancelOrder() {
        // Returns without any message here when an image is still uploading.
        if (!mFragmentUploadBanner.isAllUploaded()) {
            return;
        }
        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }

        // Trimmed and may be empty; the reason is the only required field checked.
        String refundReviewExplain = mEtRefundExplain.getText().toString().trim();
        String typeId = String.valueOf(mSelectRefundReason.reasonId);

        // Keys are joined by "|-|", so keys "a" and "b" become "a|-|b".
        String showimgStr = mFragmentUploadBanner.getObjectKeys("|-|");
        // The return value is a verification code rather than a request id; any value other than
        // APP_CODE_VERIFY_SUCCESS is turned into a message and toasted.
        int taskId = ApiManager.afterSaleSubmit("1", mPrice, refundReviewExplain, showimgStr,
                mOrderId, typeId,
                new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        ToastUtil.showShort(TakeawayStoreCancelOrderActivity.this, "申请成功！");
                        // Two tagged events go out, one per tag, to whatever subscribers listen
                        // for those tags.
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        // The loading dialog is hidden before finish so it does not stay attached
                        // to a closing activity.
                        showLoadingDialog(false);
                        finish();
                    }

                    @Override
                    public void onError(int errorId, String message, int info) {
                        ToastUtil.showShort(TakeawayStoreCancelOrderActivity.this, message);
                        showLoadingDialog(false);
                    }
                }, this);

        if (taskId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(taskId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called with the same activity object that was passed as the last argument of both
        // requests.
        ApiManager.cancel(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the field can scroll, the parent is told not to intercept touches, so drags move
        // the text instead of the page; ACTION_UP gives control back.
        if (v.getId() == R.id.et_refund_explain && canVerticalScroll(mEtRefundExplain)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the event itself.
        return false;
    }

    /**
     * Compares the text layout height with the visible height inside the compound paddings.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal heights mean the text fits exactly, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // With layout height 400, view height 220 and paddings 10 and 10, the visible height is
        // 200 and the difference 200, so scrollY 0 gives true (0 < 199). Shorter text gives a
        // negative difference, and at scrollY 0 the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
