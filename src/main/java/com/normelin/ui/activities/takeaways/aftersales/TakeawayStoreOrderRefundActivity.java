/*
 * Android screen where a takeaway merchant files a refund on one order. On creation it reads the
 * order id from the intent, binds views and seeds default refund reasons. It then asks the server
 * for the reason list and store header data while a loading view covers the ScrollView, and shows
 * a notice dialog. The user picks a reason, enters an amount and an optional explanation, and
 * attaches images through the upload fragment. Submitting validates these, sends an after-sale
 * request, posts refresh events and closes the screen. Touch handling lets the explanation field
 * scroll inside the outer ScrollView.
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
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 功能描述：外卖商家 -> 退款
 */
public class TakeawayStoreOrderRefundActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener {
    private ImageView mIvBack, mIvStoreIcon;
    private TextView mTvTitle, mTvStoreName, mTvOrderNumber, mTvLabel, mTvPrice, mTvHint, mTvRefundReason, mTvRefundLabel, mTvRefundExplainNumber, mBtnConfirmCancel;
    private EditText mEtPrice, mEtRefundExplain;
    private TakeawayRefundUploadFragment mFragmentUploadBanner;
    private ScrollView mScrollView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Stays null until a reason is picked in the dialog; orderRefund refuses to submit while it is
     * null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;
    /**
     * Filled with defaults by initData and replaced in place by the server list when that list is
     * non-empty; this same object is handed to the selection dialog.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;
    private String mOrderId;
    /**
     * Set from the response's phone list, so it stays null until the reason request succeeds with
     * a body; the phone button checks for null and empty.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_store_order_refund_activity);

        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to both API calls.
        mOrderId = getIntent().getStringExtra("order_id");

        // initView must run first because the request callbacks use mBaseLayoutContainer, and
        // initData must run before the request because onSuccess clears mRefuseReasonList.
        initView();

        initData();

        getRefundReasonList();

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
        mEtPrice = findViewById(R.id.et_price);
        mTvHint = findViewById(R.id.tv_hint);
        mTvRefundReason = findViewById(R.id.tv_refund_reason);
        mTvRefundLabel = findViewById(R.id.tv_refund_label);
        mEtRefundExplain = findViewById(R.id.et_refund_explain);
        mTvRefundExplainNumber = findViewById(R.id.tv_refund_explain_number);
        // The fragment comes from the layout, and orderRefund calls it without a null check.
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        mEtRefundExplain.setOnTouchListener(this);
        mBtnConfirmCancel = findViewById(R.id.btn_confirm_cancel);
        mScrollView = findViewById(R.id.scrollView);
        // The container swaps the ScrollView between loading, error and content states for the
        // reason request.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mEtRefundExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // Shows the current length against 500, for example 37 characters gives "37/500";
                // this counter does not enforce any limit itself.
                mTvRefundExplainNumber.setText(s.length() + "/500");
            }
        });

        mTvRefundReason.setOnClickListener(this);
        mBtnConfirmCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    /**
     * Fallback reasons with ids 1 to 4, kept when the server returns no body or an empty list.
     */
    private void initData() {
        mRefuseReasonList = new ArrayList<>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    private void addWarningDialog() {
        // Title and right button text are empty and both click callbacks do nothing, so the dialog
        // only informs and is dismissed by its own button.
        MBaseSimpleDialog tipDialog = new MBaseSimpleDialog(this, "", "用户投诉商品或服务不达预订标准，经协商后可选择退款", "知道了", "");
        tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {

            }
        });
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_reason:{
                // The chosen bean is stored for submission and its typeVal is shown as the
                // selected label.
                DialogUtil.getIntance().showSelectRefundReasonDialog(this, mRefuseReasonList, new DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                    @Override
                    public void selectVipLable(TakeawayRefundReasonBean lable) {
                        mSelectRefundReason = lable;
                        mTvRefundReason.setText(mSelectRefundReason.typeVal);
                    }
                });
            }break;
            case R.id.iv_back:{
                finish();
            }break;
            case R.id.btn_confirm_cancel:{
                orderRefund();
            }break;
            case R.id.iv_phone:{
                // The array is copied into an ArrayList because the call dialog takes a list; a
                // null or empty array gives a toast instead.
                if (mPhones != null && mPhones.length > 0) {
                    ArrayList<String> phones = new ArrayList<>();
                    for (String mPhone : mPhones) {
                        phones.add(mPhone);
                    }
                    com.normelin.royal.util.DialogUtil.showCallListDailog(this, phones);
                }else{
                    showToast("无联系电话");
                }
            }break;
        }
    }

    public void getRefundReasonList() {
        // The order id and 14 are passed as given, and this activity is the request tag that
        // onDestroy cancels; onBefore covers the content with the loading view.
        ApiManager.getRefundReasonList(mOrderId, 14, new BaseMetaCallBack<GetRefundReasonListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse getRefundReasonListResponse, int id) {
                // With a null body the content view is still shown, the header stays unfilled and
                // the default reasons remain.
                if (getRefundReasonListResponse.body != null) {
                    if (!ListUtils.isEmpty(getRefundReasonListResponse.body.reason)) {
                        mRefuseReasonList.clear();
                        mRefuseReasonList.addAll(getRefundReasonListResponse.body.reason);
                    }

                    // The rebate goes through String.valueOf without formatting, while the hint
                    // below uses moneyFormat, so the two can render the same amount differently.
                    setStoreHeadInfo(getRefundReasonListResponse.body.storeLogo, getRefundReasonListResponse.body.storeName, getRefundReasonListResponse.body.goodsNum, String.valueOf(getRefundReasonListResponse.body.rebate), getRefundReasonListResponse.body.phoneList);

                    HtmlUtil.setTextWithHtml(mTvHint, "最多可退¥" + StringUtil.moneyFormat(getRefundReasonListResponse.body.rebate));
                }

                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String msg, int id) {
                // The retry button calls getRefundReasonList again, which shows the loading view
                // once more before the new request.
                mBaseLayoutContainer.showOtherExceptionView(msg, "重新加载");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View inflateView, View v, IMBaseLayout container) {
                        getRefundReasonList();
                    }
                });
            }
        }, this);
    }

    /**
     * Keeps the phone list for the call button and fills the header, rendering the name, count and
     * price as HTML.
     */
    private void setStoreHeadInfo(String logo, String storeName, String goodsNum, String rebate, String[] phoneList) {
        mPhones = phoneList;
        // 商家logo
        ImageLoader.getInstance().displayImage(logo, mIvStoreIcon);
        // 商家名称
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        // 商品数量
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        // 商品价格
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + rebate);
    }

    /**
     * Checks run in order: image uploads, then reason, then amount, and the first failure stops
     * submission. An incomplete upload returns with no toast here, and the amount is not compared
     * with the maximum shown in the hint.
     */
    private void orderRefund() {
        // 判断图片是否全部上传成功
        if (!mFragmentUploadBanner.isAllUploaded()) {
            return;
        }

        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择退款理由");
            return;
        }

        String price = mEtPrice.getText().toString();
        if (StringUtil.isEmpty(price) || !StringUtil.isMoney(price)) {
            ToastUtil.showShort(this, "请输入正确金额");
            return;
        }

        String explain = mEtRefundExplain.getText().toString().trim();//说明可以为空
        // The reason is sent by its numeric id, not by its label.
        String reason_id = String.valueOf(mSelectRefundReason.reasonId);

        // "3" and the order id are passed as given; image object keys are joined with "|-|" into
        // one string. The call returns a verification code that is checked below.
        int code = ApiManager.afterSaleSubmit("3", price, explain, mFragmentUploadBanner.getObjectKeys("|-|"), mOrderId, reason_id, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                // On success both refresh events are posted before the loading dialog is hidden
                // and the screen closes.
                ToastUtil.showShort(TakeawayStoreOrderRefundActivity.this, "申请成功！");

                // 发送通知刷新商家订单列表
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_order_business_refresh");
                // 发送通知刷新带有订单状态的页面
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");

                showLoadingDialog(false);

                finish();
            }

            @Override
            public void onError(int code, String msg, int id) {
                // On error the message is shown and the screen stays open, so the user can submit
                // again.
                ToastUtil.showShort(TakeawayStoreOrderRefundActivity.this, msg);

                showLoadingDialog(false);
            }
        }, this);

        // -1 means the parameters passed verification
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            // Any code other than the success constant is turned into a readable message and shown
            // as a toast.
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests started with this activity as tag, so their callbacks stop after
        // the screen is gone.
        ApiManager.cancel(this);
    }

    // Called when a touch event is dispatched to a view. This allows listeners to
    // get a chance to respond before the target view.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the explanation text overflows its box, the parent is told not to intercept, so a
        // drag scrolls the EditText instead of the ScrollView. On ACTION_UP interception is
        // allowed again, and returning false leaves normal EditText touch handling (focus, cursor)
        // intact.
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
     * @return true：可以滚动，false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //计算控件的高度和内部文字的高度
        int height = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // height is text height minus visible inner height. Text 300 in a 300 box gives 0, so no
        // scrolling. Text 100 in a 300 box gives -200 and, with scrollY 0, 0 < -201 is false. Text
        // 500 in a 300 box gives 200 and 0 < 199 is true.
        if (height == 0) {
            return false;
        }
        //如果大于0就代表可以再滚动，反之，则为false
        return scrollY > 0 || scrollY < height - 1;
    }
}
