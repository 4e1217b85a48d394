/*
 * Collects and submits a refund request for a takeaway order. Order identifiers and mode flags
 * come from the launching Intent, and the edit flag decides which title is shown and which loader
 * runs. The user picks a refund type and a reason from popup lists, and each choice is kept in
 * mSelectRefundType or mSelectRefundReason. On submit, onClick sends cancel-and-refund and
 * store-order cases to afterSaleSubmit. That method checks the uploads and both choices, then
 * calls ApiManager with this activity as request owner. On success it posts a refresh event and
 * closes the screen, and onDestroy cancels any requests still owned by the activity.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ApplyRefundUploadBannerFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.TakeawayRefundReasonBean;
import com.alrevex.bean.takeaway.TakeawayRefundTypeBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/***
 * 订单申请退款/修改退款
 */
public class TakeawayApplyRefundActivity extends BaseActivity implements View.OnClickListener {

	public static int REFUSE_APPLY_ONLY_REFUND = 3;
	public static int REFUSE_APPLY_REFUND = 4;

	public static int TAKEAWAY_STORE_REFUND = 11;	//外卖商家退款
	public static int TAKEAWAY_USER_REFUND = 12;	//外卖用户退款

	private MBaseLayoutContainer mBaseLayoutContainer;
	private ScrollView mScrollView;
	private LinearLayout mRefundTypeLayout;
	private LinearLayout mRefundReasonlayout;
	private TextView mTipTV;
	private TextView mSubmitApplyTV;
	private EditText mRefundMoneyET;
	private EditText mRefundExplainET;
	private TextView mRefundTypeTV;
	private TextView mRefundReasonTV;

	private String mSaleOrderDesc;
	/**
	 * Fills the amount field for every refund type except 3, and is the fallback for type 3 when
	 * mRefundRebate is null; it is 0.0f until assigned.
	 */
	private float mMaxRebate;
	private boolean isEdit = false;
	private boolean isCancelOrderAndRefund = false; //是否是取消订单并退款
	private boolean isStoreOrderRefund = false; //是否是商家订单申请退款
	private TakeawayRefundTypeBean mSelectRefundType;
	private TakeawayRefundReasonBean mSelectRefundReason;
	private List<TakeawayRefundTypeBean> mRefundTypeList;
	private List<TakeawayRefundReasonBean> mRefundReasonList;

	private TipsCenterOrBottomPopupWindow mRefundReasonPopupWindow;
	private TipsCenterOrBottomPopupWindow mRefundTypePopupWindow;
	private String orderId;
	private int detailtype;
	private String mRefundOrderNo;
	/**
	 * Boxed so that null can mean no amount is known; with null, type 3 falls back to mMaxRebate.
	 */
	private Float mRefundRebate;//订单要退的钱
	private TextWatcher mRefundMoneyTextWatcher;
	private int mRefundType;
	private String[] mFilePathArr;

	private ApplyRefundUploadBannerFragment mUploadFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_apply_refund_activity);
		// Taken from the inflated layout, so it must come after setContentView; afterSaleSubmit
		// reads its upload state and object keys.
		mUploadFragment = (ApplyRefundUploadBannerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_upload_banner);
		initView();
		initData();
	}

	private void initView() {
		setTitle("退款申请");
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView);
		mRefundReasonTV = (TextView) findViewById(R.id.tv_refundreason);

		mRefundTypeLayout = (LinearLayout) findViewById(R.id.layout_refundtype);
		mRefundReasonlayout = (LinearLayout) findViewById(R.id.layout_refundreason);

		mRefundMoneyET = (EditText) findViewById(R.id.et_refundmoney);
		mRefundExplainET = (EditText) findViewById(R.id.et_refundexplain);
		mRefundTypeTV = (TextView) findViewById(R.id.tv_refundtype);
		mTipTV = (TextView) findViewById(R.id.tv_tip);
		mSubmitApplyTV = (TextView) findViewById(R.id.tv_submit_apply);

		// All three views send clicks to onClick, which dispatches on the view id.
		mRefundTypeLayout.setOnClickListener(this);
		mRefundReasonlayout.setOnClickListener(this);
		mSubmitApplyTV.setOnClickListener(this);
	}

	private void initData() {
		orderId = getIntent().getStringExtra("order_id");
		// Extras that are absent fall back to defaults: detailtype 1, refund type
		// TAKEAWAY_STORE_REFUND (11), and every boolean flag false.
		detailtype = getIntent().getIntExtra("detailtype", 1);
		mRefundOrderNo = getIntent().getStringExtra("sale_order_number");
		isEdit = getIntent().getBooleanExtra("key_is_edit", false);
		mRefundType = getIntent().getIntExtra("refundtype", TAKEAWAY_STORE_REFUND);
		isCancelOrderAndRefund = getIntent().getBooleanExtra("is_cancel_order_refund", false);
		isStoreOrderRefund = getIntent().getBooleanExtra("is_store_order_refund", false);

		// The popup adapters are built over these same list instances, so anything added to them
		// before a popup opens is listed there.
		mRefundTypeList = new ArrayList<TakeawayRefundTypeBean>();
		mRefundReasonList = new ArrayList<TakeawayRefundReasonBean>();

		// Overrides the title set in initView: a new application loads the reason list, and an
		// edit loads the existing refund info.
		if (isEdit == false) {
			setTitle("退款申请");
			getRefundReasonList();
		} else {
			setTitle("修改申请");
			getOrderRefundInfo();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 取消当前Activity所有的网络请求 */
		ApiManager.cancel(this);
	}

	private void getOrderRefundInfo() {
	}

	private void afterSaleSubmit() {

		// Returns without a toast while any image is still uploading.
		if (mUploadFragment.isAllUploaded() == false) {
			return;
		}

		// The type is checked before the reason, so only the first missing choice is reported.
		if (mSelectRefundType == null) {
			ToastUtil.showShort(this, "请选择退款类型");
			return;
		}
		if (mSelectRefundReason == null) {
			ToastUtil.showShort(this, "请选择退款理由");
			return;
		}

		String typeId = String.valueOf(mSelectRefundType.typeId);// 类型的ID
		// Sent as trimmed text with no numeric parsing here, so an empty or non-numeric amount
		// reaches ApiManager unchanged.
		String amount = mRefundMoneyET.getText().toString().trim();// 用户申请退款金额
		String explain = mRefundExplainET.getText().toString().trim();// 用户申请退款原因说明
		// Uploaded keys are joined with "|-|"; for example, keys a and b become "a|-|b".
		String urlPic = mUploadFragment.getObjectKeys("|-|");// 图片url
		String reasonId = String.valueOf(mSelectRefundReason.reasonId);// 退款原因id

		// Returns a verification code at once, while the callback runs later; this activity is
		// passed as the owner that onDestroy cancels by.
		int templong = ApiManager.afterSaleSubmit(typeId, amount, explain, urlPic, orderId, reasonId,
				new BaseMetaCallBack<BaseMetaResponse>() {

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// The loading dialog shown here is hidden in both onSuccess and onError.
						showLoadingDialog(true);
					}

					@Override
					public void onSuccess(BaseMetaResponse response, int id) {
						ToastUtil.showShort(TakeawayApplyRefundActivity.this, "申请成功！");
						// Broadcasts on tag_takeaway_order_status_refresh so that subscribers can
						// reload order status before this screen finishes.
						EventBus.getDefault().post(
								new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
						showLoadingDialog(false);
						TakeawayApplyRefundActivity.this.finish();
					}

					@Override
					public void onError(int code, String msg, int id) {
						ToastUtil.showShort(TakeawayApplyRefundActivity.this, msg);
						showLoadingDialog(false);
					}
				}, this);

		// Any code other than APP_CODE_VERIFY_SUCCESS is turned into a message by
		// ParamVerifyCodeContainer and shown.
		if (templong != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {//如果参数验证不通过
			ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(templong));
		}
	}

	private void applyOrderRefund() {
	}

	public void getRefundReasonList() {
	}

	// 退款理由
	private void showRefundReasonDialog(View v) {
		// The field is cleared before the null check, so the popup, its list and its adapter are
		// rebuilt on every open and show the current list contents.
		mRefundReasonPopupWindow = null;
		if (mRefundReasonPopupWindow == null) {
			LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
			TextView tv_title = (TextView) optionLayout.findViewById(R.id.tv_title);
			tv_title.setText("请选择退款理由");
			ListView lv_refund_reason = (ListView) optionLayout.findViewById(R.id.lv_refund_reason);
			lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes mRefundReasonList directly, which works because the
					// adapter is built over that same list.
					mSelectRefundReason = mRefundReasonList.get(position);
					mRefundReasonTV.setText(mSelectRefundReason.typeVal);
					mRefundReasonPopupWindow.dismiss();
				}
			});

			QuickAdapter<TakeawayRefundReasonBean> refundReasonAdapter = new QuickAdapter<TakeawayRefundReasonBean>(
					TakeawayApplyRefundActivity.this, R.layout.item_recordlist, mRefundReasonList) {
				@Override
				protected void convert(BaseAdapterHelper helper, TakeawayRefundReasonBean item, int position) {
					helper.setText(R.id.itm_rlist_tv, item.typeVal);
				}
			};

			lv_refund_reason.setAdapter(refundReasonAdapter);
			mRefundReasonPopupWindow = new TipsCenterOrBottomPopupWindow(this, v, optionLayout, 1);
		}
		mRefundReasonPopupWindow.showPop();
	}

	// 退款类型
	private void showRefundTypeDialog(View v) {
		mRefundTypePopupWindow = null;
		if (mRefundTypePopupWindow == null) {
			LinearLayout optionLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason,
					null);
			TextView tv_title = (TextView) optionLayout.findViewById(R.id.tv_title);
			tv_title.setText("请选择退款类型");

			ListView lv_refund_reason = (ListView) optionLayout.findViewById(R.id.lv_refund_reason);
			lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mSelectRefundType = mRefundTypeList.get(position);
					mRefundTypeTV.setText(mSelectRefundType.typeVal);
					//退款类型为3时金额可编辑，默认为订单要退的钱
					if (mSelectRefundType.typeId == 3) {
						mRefundMoneyET.setText(mRefundRebate != null ? String.valueOf(mRefundRebate) : String
								.valueOf(mMaxRebate));
						mRefundMoneyET.setEnabled(true);
					} else {
						mRefundMoneyET.setText(String.valueOf(mMaxRebate));
						mRefundMoneyET.setEnabled(false);
					}
					// This click can only happen once the window has been assigned below, so the
					// field is set by then.
					mRefundTypePopupWindow.dismiss();
				}
			});

			QuickAdapter<TakeawayRefundTypeBean> refundTypeAdapter = new QuickAdapter<TakeawayRefundTypeBean>(this,
					R.layout.item_recordlist, mRefundTypeList) {
				@Override
				protected void convert(BaseAdapterHelper helper, TakeawayRefundTypeBean item, int position) {
					helper.setText(R.id.itm_rlist_tv, item.typeVal);
				}
			};
			lv_refund_reason.setAdapter(refundTypeAdapter);

			// The window is anchored to the tapped layout v.
			mRefundTypePopupWindow = new TipsCenterOrBottomPopupWindow(this, v, optionLayout, 1);
		}
		mRefundTypePopupWindow.showPop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_refundtype) {
			showRefundTypeDialog(mRefundTypeLayout);
		} else if (id == R.id.layout_refundreason) {
			showRefundReasonDialog(mRefundReasonlayout);
		} else if (id == R.id.tv_submit_apply) {
			// Cancel-and-refund and store-order refunds go through afterSaleSubmit; every other
			// case uses applyOrderRefund.
			if (isCancelOrderAndRefund == true || isStoreOrderRefund == true) {
				//取消订单并退款
				afterSaleSubmit();
			} else {
				applyOrderRefund();
			}
		}
	}

}
