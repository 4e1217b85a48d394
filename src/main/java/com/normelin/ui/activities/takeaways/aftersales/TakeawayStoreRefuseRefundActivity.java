/*
 * Lets a store refuse a customer's takeaway refund request. On creation it reads the order id and
 * sale order number from the intent and wires the views. It fills a local list of refusal reasons,
 * then requests the server's reason list and store header details, swapping loading, content and
 * retry states through a layout container. The user must pick a reason before submitting; an
 * explanation and the upload fragment's keys are optional. A successful refusal broadcasts two
 * EventBus refresh events and closes the screen. A touch listener lets the multi-line explanation
 * field scroll inside the outer ScrollView.
 */
package com.normelin.ui.activities.takeaways.aftersales;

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
 * 外卖-商家拒绝退款
 */
public class TakeawayStoreRefuseRefundActivity extends MBaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Starts as the local reason list from initData and is replaced by the server's list only when
     * that list is non-empty.
     */
    private List<TakeawayRefundReasonBean> mRefuseReasonList;
    /**
     * Stays null until a reason is picked in the dialog, and refuseRefund stops with a toast while
     * it is null.
     */
    private TakeawayRefundReasonBean mSelectRefundReason;
    private TakeawayRefundUploadFragment mFragmentUploadBanner;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvOrderNumber;
    private TextView mTvLabel;
    private TextView mTvPrice;
    private TextView mTvRefuseReason;
    private TextView mTvRefundLabel;
    private EditText mEtRefuseExplain;
    private TextView mTvRefuseExplainNumber;
    private TextView mBtnConfirmRefuse;
    /**
     * Order id used only to load the reason list and header; the refusal itself is sent with
     * mSaleOrderNumber.
     */
    private String mOrderId;
    //主订单号
    private String mSaleOrderNumber;

    private ScrollView mScrollView;
    /**
     * Wraps mScrollView so the screen can switch between loading, content and error-with-retry
     * views.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Phone numbers from the last successful load; null until then, so the phone button shows the
     * no-number toast before the response arrives.
     */
    private String[] mPhones;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        setContentView(R.layout.takeaway_store_refuse_refund_activity);

        mOrderId = getIntent().getStringExtra("order_id");
        mSaleOrderNumber = getIntent().getStringExtra("sale_order_number");

        // initData must run before getRefundReasonList, because the success callback calls clear()
        // on mRefuseReasonList and would fail on a null list.
        initView();
        initData();

        getRefundReasonList();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvStoreIcon = findViewById(R.id.iv_store_icon);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvOrderNumber = findViewById(R.id.tv_order_number);
        mTvLabel = findViewById(R.id.tv_label);
        mTvPrice = findViewById(R.id.tv_price);
        mTvRefuseReason = findViewById(R.id.tv_refuse_reason);
        mTvRefundLabel = findViewById(R.id.tv_refund_label);
        mEtRefuseExplain = findViewById(R.id.et_refuse_explain);
        mTvRefuseExplainNumber = findViewById(R.id.tv_refuse_explain_number);
        mBtnConfirmRefuse = findViewById(R.id.btn_confirm_refuse);
        mFragmentUploadBanner = (TakeawayRefundUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        mScrollView = findViewById(R.id.scrollView);
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);

        mEtRefuseExplain.setOnTouchListener(this);
        // Updates the counter after every edit, for example 37 characters shows "37/500".
        mEtRefuseExplain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mTvRefuseExplainNumber.setText(editable.length() + "/500");
            }
        });

        mTvRefuseReason.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnConfirmRefuse.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
    }

    private void initData() {
        mRefuseReasonList = new ArrayList<>();
        mRefuseReasonList.add(new TakeawayRefundReasonBean(1, "无理由"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(2, "饭菜不干净"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(3, "饭菜不好吃"));
        mRefuseReasonList.add(new TakeawayRefundReasonBean(4, "包装坏啦"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_phone) {
            if (mPhones == null || mPhones.length <= 0) {
                showToast("无联系电话");
            } else {
                // Copies the array into an ArrayList, which is the type the call-list dialog
                // takes.
                ArrayList<String> result = new ArrayList<>();
                for (String mPhone : mPhones) {
                    result.add(mPhone);
                }
                com.normelin.royal.util.DialogUtil.showCallListDailog(TakeawayStoreRefuseRefundActivity.this, result);
            }
        } else if (id == R.id.tv_refuse_reason) {  //商家拒绝原因
            DialogUtil.getIntance().showSelectRefundReasonDialog(this, mRefuseReasonList, new DialogUtil.IVipListener<TakeawayRefundReasonBean>() {
                @Override
                public void selectVipLable(TakeawayRefundReasonBean phone) {
                    mSelectRefundReason = phone;
                    mTvRefuseReason.setText(mSelectRefundReason.typeVal);
                }
            });
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm_refuse) {  //确定拒绝
            refuseRefund();
        }
    }

    /**
     * 获取退款原因列表
     */
    public void getRefundReasonList() {
        // The activity passed as the last argument is the same object onDestroy hands to
        // ApiManager.cancel.
        ApiManager.getRefundReasonList(mOrderId, 10, new BaseMetaCallBack<GetRefundReasonListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetRefundReasonListResponse response, int id) {
                // With a null body the local reasons and empty header remain, but the content view
                // is still shown below.
                if (response.body != null) {
                    if (!ListUtils.isEmpty(response.body.reason)) {
                        mRefuseReasonList.clear();
                        mRefuseReasonList.addAll(response.body.reason);
                    }

                    setStoreHeadInfo(
                            response.body.storeLogo, response.body.storeName, response.body.goodsNum, String.valueOf(response.body.rebate), response.body.phoneList);
                }

                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int errorType, String message, int id) {
                // The retry click re-runs this whole method, which shows the loading view again
                // through onBefore.
                mBaseLayoutContainer.showOtherExceptionView(message, "重新加载");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View recordRootView, IMBaseLayout viewLayout) {
                        getRefundReasonList();
                    }
                });
            }
        }, this);
    }

    /**
     * Stores the phone list for the phone button, loads the logo into the icon and renders name,
     * item count and price through HtmlUtil; for goodsNum "3" and rebate "12.5" the texts are
     * "共3个商品" and "¥12.5".
     */
    private void setStoreHeadInfo(String storeLogo, String storeName, String goodsNum, String rebate, String[] phoneList) {
        mPhones = phoneList;
        ImageLoader.getInstance().displayImage(storeLogo, mIvStoreIcon);
        HtmlUtil.setTextWithHtml(mTvStoreName, storeName);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, "共" + goodsNum + "个商品");
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + rebate);
    }

    /**
     * 商家拒绝退款
     */
    public void refuseRefund() {

        if (mSelectRefundReason == null) {
            ToastUtil.showShort(this, "请选择拒绝原因");
            return;
        }

        String refuseExplain = mEtRefuseExplain.getText().toString().trim();

        // The reason id is sent as a string, and the explanation is trimmed first, so
        // whitespace-only input becomes an empty string.
        int errorCode = ApiManager.refuseRefundApply(mSaleOrderNumber, String.valueOf(mSelectRefundReason.reasonId), refuseExplain, mFragmentUploadBanner.getObjectKeys("|-|"), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Both refresh events are posted with their own tag before finish, so subscribers
                // listening on those tags can reload refund messages and order status.
                showToast(response.meta.msg);
                showLoadingDialog(false);
                EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                finish();
            }

            @Override
            public void onError(int errorType, String message, int id) {
                // On failure the dialog is hidden and the screen stays open, so the user can press
                // confirm again.
                showToast(message);
                showLoadingDialog(false);

            }
        }, this);

        // The value returned by refuseRefundApply is checked after the call; any code other than
        // the success code is shown as a toast with its mapped message.
        if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {  //不成功
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.cancel(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While the explanation field can scroll, the parent is asked not to intercept the
        // gesture, so dragging moves the text and not the page; on ACTION_UP the parent gets
        // interception back.
        if (view.getId() == R.id.et_refuse_explain) {
            if (canVerticalScroll(mEtRefuseExplain)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event to the EditText, so focus, cursor placement and its own
        // scrolling still work.
        return false;
    }

    /**
     * 判断editText内部是否需要垂直滚动。
     *
     * @param editText 判断的EditText控件
     * @return true 表示可以垂直滚动，false 表示不可以垂直滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrolly = editText.getScrollY();
        //editText内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //editText现在显示的高度
        int scrollExtent = editText.getHeight() -
                editText.getCompoundPaddingTop() -
                editText.getCompoundPaddingBottom();
        // Scrollable amount is the content height minus the visible height, for example 800 - 300
        // = 500.
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        // With a difference of 500 this gives true at scrollY 0 (0 < 499) and at any scrollY above
        // 0; if content is shorter, say 200 against 300, the difference is -100 and scrollY 0
        // gives false.
        return (scrolly > 0) || (scrolly < scrollDifference - 1);

    }


}
