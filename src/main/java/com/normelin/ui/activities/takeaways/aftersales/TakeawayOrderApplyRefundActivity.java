/*
 * Lets the user either file a new refund request for a takeaway order or view and resubmit an
 * existing one, chosen by whether the launching intent carries a refund order number. In new mode
 * it fetches the refund reasons and store header, then shows a delivery-fee hint dialog. In
 * existing mode it loads the saved refund and pre-fills the reason, explanation text and uploaded
 * images. Both paths share the reason list, the selected reason, the order id and the store
 * phones, which the click handlers and the submit call read later. Submitting checks the upload
 * fragment and reason, sends the request, broadcasts two EventBus refresh events and finishes.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayRefundUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.util.ArrayUtils;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.ApplyOrderRefundResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.GetTakeawayRefundInfoResponse;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖 申请退款
 */
public class TakeawayOrderApplyRefundActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Shown by showHintDialog when the server reports isNeedFare; the leading spaces act as a
     * first-line indent in the dialog text.
     */
    private static final String TIP = "        骑手已取货，正前往送货的路上，退款将不退运费，建议您优先联系商家协商处理。";
    private static final String TIP_NORMAL = "        建议您优先联系商家协商处理，如因您自身原因导致的退款申请，商家及客服有权利拒绝。";

    /**
     * Starts as the intent extra but is replaced by the server's orderId in existing mode, so
     * resubmission uses the server value.
     */
    private String mOrderId;
    /**
     * 退款单号
     */
    private String mRefundOrderNo;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvOrderNumber;
    private TextView mTvLabel;
    private TextView mTvPrice;
    private LinearLayout mLlRefundReason;
    private TextView mTvRefundReason;
    private MBaseSimpleDialog mHintDialog;

    private EditText mEtRefundExplain;
    private TextView mTvRefundExplainNumber;
    private TextView mBtnSubmit;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ScrollView mScrollView;
    private TakeawayRefundUploadFragment mFragmentUploadBanner;
    private TextView mTvRefundLabel;
    /**
     * Seeded with local defaults in initData, then replaced by whichever server response arrives;
     * the reason picker dialog reads it.
     */
    private List<TakeawayRefundReasonBean> mTakeawayRefundReasonBeanList;

    /**
     * Stays null until the user picks a reason or the refund info loads; applyOrderRefund refuses
     * to submit while it is null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;
    private String mSendTypeMsg;
    /**
     * Filled by setStoreHeadInfo from either response; the phone button checks it for null and
     * empty before offering a call list.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // This calls the framework's layout-id overload; the private
        // setContentView(GetTakeawayRefundInfoResponse) below only fills views.
        setContentView(R.layout.takeaway_order_apply_refund_activity);

        mOrderId = getIntent().getStringExtra("order_id");
        mRefundOrderNo = getIntent().getStringExtra("sale_order_number");

        // initView must run first because it creates mBaseLayoutContainer, which the request
        // callbacks use, and initData must create the list before any success callback clears it.
        initView();
        initData();

        // An empty refund number means a new application; otherwise the existing refund is loaded
        // for viewing and resubmission.
        if (StringUtil.isEmpty(mRefundOrderNo)) {
            getRefundReasonList();
        } else {
            getOrderApplyRefundInfo();
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvStoreIcon = (ImageView) findViewById(R.id.iv_store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mLlRefundReason = (LinearLayout) findViewById(R.id.ll_refund_reason);
        mTvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        mTvRefundLabel = (TextView) findViewById(R.id.tv_refund_label);
        mEtRefundExplain = (EditText) findViewById(R.id.et_refund_explain);
        mTvRefundExplainNumber = (TextView) findViewById(R.id.tv_refund_explain_number);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Wraps the scroll view so request callbacks can swap between loading, error and content
        // states.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mTvRefundReason.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);

        // The upload fragment is declared in the layout, and both the pre-fill and the submit path
        // call into it.
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);

        // The touch listener lets the multi-line explanation scroll inside the outer ScrollView.
        mEtRefundExplain.setOnTouchListener(this);
        mEtRefundExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 500, so 12 typed characters display as
                // "12/500".
                mTvRefundExplainNumber.setText(s.length() + "/500");
            }
        });
    }

    /**
     * Fallback reasons with ids 1 to 4, kept when the reason-list response has no reasons.
     */
    private void initData() {
        mTakeawayRefundReasonBeanList = new ArrayList<>();
        mTakeawayRefundReasonBeanList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mTakeawayRefundReasonBeanList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mTakeawayRefundReasonBeanList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mTakeawayRefundReasonBeanList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refund_reason) {
            // The picker offers the current list, and its callback both stores the chosen bean and
            // shows its typeVal text.
            DialogUtil.getIntance().showSelectRefundReasonDialog(this, mTakeawayRefundReasonBeanList, new DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                @Override
                public void selectVipLable(TakeawayRefundReasonBean takeawayRefundReasonBean) {
                    mSelectRefundReason = takeawayRefundReasonBean;
                    mTvRefundReason.setText(mSelectRefundReason.typeVal);

                }
            });
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            applyOrderRefund();
        } else if (v.getId() == R.id.iv_phone) {
            // Copies the phone array into an ArrayList for a call-list dialog from a different
            // DialogUtil class than the reason picker.
            if (mPhones != null && mPhones.length > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (String phone : mPhones) {
                    list.add(phone);
                }
                com.normelin.royal.util.DialogUtil.showCallListDailog(this, list);
            } else {
                showToast("无店铺联系电话");
            }
        }
    }

    private void setStoreHeadInfo(String storeIcon, String storeName, String orderNumber, String price, String[] phones) {
        mPhones = phones;
        ImageLoader.getInstance().displayImage(storeIcon, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        // A goodsNum of "3" becomes "共3个商品", meaning 3 items in total.
        String orderNumberTip = "共" + orderNumber + "个商品";
        HtmlUtil.setTextWithHtml(mTvOrderNumber, orderNumberTip);
        // The price text comes from reBateTip in new mode or from the fare-tagged amount built in
        // setContentView.
        HtmlUtil.setTextWithHtml(mTvPrice, price);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing hint dialog before the window goes away and drops the reference.
        if (mHintDialog != null) {
            if (mHintDialog.isShowing()) {
                mHintDialog.dismiss();
            }
            mHintDialog = null;
        }
        super.onDestroy();
        // Receives the same activity object that was passed as the last argument of every
        // ApiManager call in this class.
        ApiManager.cancel(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_refund_explain) {
            if (canVerticalScroll(mEtRefundExplain)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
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

        // A difference of 0 means the text fits exactly, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // With content 300 tall and 200 visible the difference is 100, so scrollY 0 gives 0 < 99,
        // which is true; with content shorter than the view, e.g. a difference of -50 and scrollY
        // 0, both tests fail and the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 退款原因
     */
    public void getRefundReasonList() {
        // The order id and the constant 13 go to the reason-list request, and the activity is
        // passed as the request tag.
        ApiManager.getRefundReasonList(mOrderId,
                13,
                new BaseMetaCallBack<GetRefundReasonListResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mBaseLayoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(GetRefundReasonListResponse response, int id) {
                        // A null body skips all filling but still reveals the content view.
                        if (response.body != null) {
                            // Replaces the defaults only when the server sends a non-empty reason
                            // list.
                            if (!ListUtils.isEmpty(response.body.reason)) {
                                mTakeawayRefundReasonBeanList.clear();
                                mTakeawayRefundReasonBeanList.addAll(response.body.reason);
                            }
                            // Joins the server's delivery-type messages with "。" into one string.
                            mSendTypeMsg = ArrayUtils.converToString(response.body.sendtypeMsgList, "。");
                            setStoreHeadInfo(response.body.storeLogo, response.body.storeName, response.body.goodsNum, response.body.reBateTip, response.body.phoneList);
                            // The hint appears only in new-application mode, and isNeedFare
                            // selects which text it shows.
                            if (StringUtil.isEmpty(mRefundOrderNo)) {
                                showHintDialog(response.body.isNeedFare);
                            }
                        }
                        mBaseLayoutContainer.showContentView();
                    }

                    @Override
                    public void onError(int id, String des, int all_counts) {
                        // The retry button reissues this same request, which shows the loading
                        // view again through onBefore.
                        mBaseLayoutContainer.showOtherExceptionView(des, "重新加载");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View baseLayout, View layoutView, IMBaseLayout target) {
                                getRefundReasonList();
                            }
                        });
                    }
                }, this);
    }

    /**
     * 获取 售后详情  已申请的退款详情
     */
    private void getOrderApplyRefundInfo() {
        ApiManager.getTakeawayRefundInfo(mRefundOrderNo,
                getLoginUserId(),
                new BaseMetaCallBack<GetTakeawayRefundInfoResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mBaseLayoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(GetTakeawayRefundInfoResponse data, int id) {
                        if (data.body != null) {
                            // Later submissions use this server order id together with
                            // mRefundOrderNo.
                            mOrderId = data.body.orderId;
                            // Preselecting the saved reason lets the user resubmit without
                            // choosing again.
                            mSelectRefundReason = new TakeawayRefundReasonBean(data.body.reasonId, data.body.typeVal);
                            mTakeawayRefundReasonBeanList.clear();
                            // In this mode the server list always replaces the defaults, with no
                            // emptiness check.
                            mTakeawayRefundReasonBeanList.addAll(data.body.reasonList);
                            setContentView(data);
                            mBaseLayoutContainer.showContentView();
                        } else {
                            // A response without a body is treated as a bad refund order and
                            // offers a retry.
                            mBaseLayoutContainer.showOtherExceptionView("售后订单错误");
                            mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                                @Override
                                public void mbaseLayoutClick(View baseLayout, View layoutView, IMBaseLayout target) {
                                    getOrderApplyRefundInfo();
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(int id, String des, int all_counts) {
                        mBaseLayoutContainer.showOtherExceptionView(des);
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View baseLayout, View layoutView, IMBaseLayout target) {
                                getOrderApplyRefundInfo();
                            }
                        });
                    }
                }, this);
    }

    /**
     * Fills the header and form from a saved refund. For example, an applyAmount of 25.5 with
     * isNeedFare false is shown as "25.5(含运费)", meaning the fee is included.
     */
    private void setContentView(GetTakeawayRefundInfoResponse data) {
        String storeIcon = data.body.storeLogo;
        String storeName = data.body.storeName;
        String orderNumber = data.body.goodsNum;
        String price = "";
        if (data.body.isNeedFare) {
            price = String.valueOf(data.body.applyAmount) + "(不含运费)";
        } else {
            price = String.valueOf(data.body.applyAmount) + "(含运费)";
        }
        setStoreHeadInfo(storeIcon, storeName, orderNumber, price, data.body.phoneList);

        // Shows the previously uploaded images, so they count toward isAllUploaded and
        // getObjectKeys on resubmit.
        mFragmentUploadBanner.addImageList(data.body.applyImgs);

        HtmlUtil.setTextWithHtml(mTvRefundReason, data.body.typeVal);
        HtmlUtil.setTextWithHtml(mEtRefundExplain, data.body.sorderDesc);

    }

    /**
     * 申请退款
     */
    private void applyOrderRefund() {
        // Returns with no toast from this method while any image upload is still pending.
        if (!mFragmentUploadBanner.isAllUploaded()) {
            return;
        }
        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }
        String refundExplain = mEtRefundExplain.getText().toString().trim();
        String refundReasonId = String.valueOf(mSelectRefundReason.reasonId);
        // The method returns a parameter-verification code at once, and the callbacks report the
        // network result.
        int reslt = ApiManager.applyOrderRefund(refundExplain,
                mFragmentUploadBanner.getObjectKeys("|-|"),
                mOrderId,
                refundReasonId,
                mRefundOrderNo,
                new BaseMetaCallBack<ApplyOrderRefundResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(ApplyOrderRefundResponse data, int id) {
                        showLoadingDialog(false);
                        ToastUtil.showShort(TakeawayOrderApplyRefundActivity.this, "申请成功！");
                        // Both posts carry a key and a matching tag so listeners on other screens
                        // can refresh their refund messages and order status.
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        // Opens the refund detail screen only when the server returned a refund
                        // number; the activity closes either way.
                        if (!StringUtil.isEmpty(data.sorderNo)) {
                            ActivityJumpManager.toTakeawayRefundInfo(TakeawayOrderApplyRefundActivity.this, data.sorderNo, 1);
                        }
                        finish();
                    }

                    @Override
                    public void onError(int id, String des, int all_counts) {
                        showLoadingDialog(false);
                        ToastUtil.showShort(TakeawayOrderApplyRefundActivity.this, des);
                    }
                }, this);
        // -1 means the parameters passed verification
        if (reslt != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            // Shows the local validation message for the failed code.
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(reslt));
        }

    }


    /**
     * The dialog is created lazily once and then reused, and dismissing it before show keeps
     * repeated calls from stacking windows.
     */
    private void showHintDialog(boolean sendFlag) {
        String message = sendFlag ? TIP : TIP_NORMAL;
        if (mHintDialog == null) {
            mHintDialog = new MBaseSimpleDialog(this, "", message, 3, "", "知道了");
        }
        if (mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        mHintDialog.show();
    }
}
