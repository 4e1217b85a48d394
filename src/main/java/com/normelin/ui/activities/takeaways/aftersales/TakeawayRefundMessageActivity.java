/*
 * Shows the message history of a takeaway order's after-sale refund request, and the action
 * buttons the current viewer may use. On creation it reads the viewer type and the sale order
 * number from the intent. getApplyRecordList then fetches the records, stores the status, order id
 * and send-type message in fields, refills the list and rebuilds the buttons. Every button tap
 * goes through one click listener keyed on its OrderOperate tag. Cancelling or agreeing calls the
 * API, then refetches and posts an order-status refresh event. When agreeing returns pay info, a
 * tip dialog leads to checkout, and llPaySuccess later refreshes the same way.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.RefundMessageAdapter;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.util.ArrayUtils;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.RefundApplyRecordBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 退款消息
 */
public class TakeawayRefundMessageActivity extends MBaseActivity implements LlPayObserver {
	
	/** detailtype:1，申请方视角（按钮为留言、撤销申请、修改申请）；其他值为处理方视角（按钮为留言、拒绝退款、同意退款） **/
	private int mDetailType = 1;
	/**
	 * Sale order number from the intent; every API call here and every ActivityJumpManager jump is
	 * keyed on it.
	 */
	private String mSaleOrderNo;
	/**
	 * These three are overwritten from each successful record-list response; mSendTypeMsg becomes
	 * the agree-refund confirmation text when it is non-empty.
	 */
	public String mApplyStatus;
	public String mSendTypeMsg;
	/**
	 * Taken from the response and passed, with the sale order number, to the refuse-refund screen.
	 */
	private String mOrderId;
	
	/**
	 * Backing list for mAdapter. It is cleared and refilled in place and never replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	public List<RefundApplyRecordBean> mRefundApplyRecordBeanList;
	public QuickAdapter<RefundApplyRecordBean> mAdapter;
	
	public ListView mListView;
	public LinearLayout mBtnLayout;
	public LinearLayout mContentLayout;
	public MBaseLayoutContainer mBaseLayoutContainer;

	/**
	 * Held in a field so onDestroy can dismiss it if it is still showing.
	 */
	private MBaseSimpleDialog payTipDialog;

	/**
	 * Each value becomes the tag of a generated button and selects the branch in
	 * operateBtnClickListener.
	 */
	public static enum OrderOperate {
		/** 留言 **/ LEAVING_MESSAGE,
		/** 撤销申请 **/ CANCEL_APPLY,
		/** 修改申请 **/ MODIFY_APPLY,
		/** 拒绝退款 **/ REFUSED_REFUND,
		/** 同意退款 **/ AGREE_REFUND;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.takeaway_refund_message_activity);
		// Attaching here pairs with the detach in onDestroy, so llPaySuccess can be notified of
		// pay results while this screen exists.
		LlPayResultSubject.getInstance().attach(this);
		
		// Order matters: initAdapter sets its adapter on the ListView found in initView, and
		// initData starts a fetch whose callbacks use both the adapter and the layout container.
		initView();
		initAdapter();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every request below passes this activity as its last argument, and the same object is
		// handed to cancel here.
		ApiManager.cancel(this);
		LlPayResultSubject.getInstance().detach(this);
		if (payTipDialog != null) {
			if (payTipDialog.isShowing()) {
				payTipDialog.dismiss();
			}
			payTipDialog = null;
		}
	}
	
	@Override
	public void llPaySuccess() {
		// Same refetch and order-status broadcast used after a successful cancel or non-pay agree.
		getApplyRecordList();
		EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
	}
	
	public void initView() {
		setTitle("退款详情");
		mListView = (ListView) findViewById(R.id.lv_message);
		mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		// Switches mContentLayout between the loading, content and error views during fetches.
		mBaseLayoutContainer = new MBaseLayoutContainer(mContentLayout);
	}
	
	private void initAdapter() {
		mRefundApplyRecordBeanList = new ArrayList<>();
		mAdapter = new QuickAdapter<RefundApplyRecordBean>(this, R.layout.item_refundmessage, mRefundApplyRecordBeanList){

			@Override
			protected void convert(BaseAdapterHelper helper, RefundApplyRecordBean item, int position) {
				// Colours and the system title are reset first because rows are reused; a row last
				// drawn for a system message would otherwise keep white text.
				helper.setTextColor(R.id.itm_refundmsg_txt_title, getResources().getColor(R.color.textcolor));
				helper.setTextColor(R.id.itm_refundmsg_txt_content, getResources().getColor(R.color.textcolor));
				helper.setVisible(R.id.itm_refundmsg_txt_systitle, false);
				// 气泡方向取决于发言角色和当前视角
				if ("买家".equals(item.roleType)) {
					if (mDetailType == 1) {
						helper.setBackgroundRes(R.id.itm_refundmsg_lyt, R.drawable.refundmsg_chatto_bg);
					} else {
						helper.setBackgroundRes(R.id.itm_refundmsg_lyt, R.drawable.refundmsg_chatfrom_bg);
					}
				} else if ("我连网系统".equals(item.roleType)) {
					helper.setBackgroundRes(R.id.itm_refundmsg_lyt, R.drawable.refundmsg_sys_bg);
					helper.setTextColor(R.id.itm_refundmsg_txt_title, getResources().getColor(R.color.white));
					helper.setTextColor(R.id.itm_refundmsg_txt_content, getResources().getColor(R.color.white));

				} else if ("卖家".equals(item.roleType)) {
					if (mDetailType == 1) {
						helper.setBackgroundRes(R.id.itm_refundmsg_lyt, R.drawable.refundmsg_chatfrom_bg);
					} else {
						helper.setBackgroundRes(R.id.itm_refundmsg_lyt, R.drawable.refundmsg_chatto_bg);
					}
				}
				
				// The image grid is shown only for a non-empty array, which is copied into a list
				// for the image adapter.
				if (item.imgs != null && item.imgs.length > 0) {
					helper.setVisible(R.id.gridView, true);
					ArrayList<String> list = new ArrayList<>();
					for (int i = 0 ; i < item.imgs.length; i++) {
						list.add(item.imgs[i]);
					}
					RefundMessageAdapter.ImageAdapter adapter = new RefundMessageAdapter.ImageAdapter(context, list);
					helper.setAdapter(R.id.gridView, adapter);
					
					// Example: a 1080 px wide screen gives 1000 here, and 1000 / 3.5 = 285 after
					// the int cast, which is the size handed to gridViewSpace.
					int screenWidth = AppTools.getScreenWidth((Activity) context) - 80;
					ViewSetUtil.gridViewSpace(adapter, (GridView) helper.getView(R.id.gridView), (int) (screenWidth / 3.5));
				} else {
					helper.setVisible(R.id.gridView, false);
				}
				// logTime is in seconds; multiplying by 1000L in long arithmetic gives
				// milliseconds, so 90 becomes 90000.
				helper.setText(R.id.itm_refundmsg_txt_time, TimeUtil.getDateAndMinuteFromMillisecondText(item.logTime * 1000L));
				helper.setText(R.id.itm_refundmsg_txt_title, item.title);
				helper.setText(R.id.itm_refundmsg_txt_content, item.content);
				
			}
		};
		mListView.setAdapter(mAdapter);
	}

	public void initData() {
		// Keeps the current value 1, the applicant view, when the extra is absent.
		mDetailType = getIntent().getIntExtra("detailtype", mDetailType);
		mSaleOrderNo = getIntent().getStringExtra("sale_order_number");
		getApplyRecordList();
	}
	
	/**
	 * 根据视角和申请状态显示操作按钮
	 * @param applyStatus 申请状态
	 */
	private void setButtonView(String applyStatus) {
		// Applicant view (type 1): statuses "1" and "3" both show message, cancel and modify. Any
		// other detail type: "1" shows message, refuse and agree, and "3" shows message only.
		// Every other status, null included, hides the row.
		if (mDetailType == 1) {
			if ("1".equals(applyStatus) || "3".equals(applyStatus)) {//显示：留言，撤销申请，修改申请
				showButton(new String[] {"留言", "撤销申请", "修改申请"}, new OrderOperate[] {OrderOperate.LEAVING_MESSAGE, OrderOperate.CANCEL_APPLY, OrderOperate.MODIFY_APPLY});
			} else {
				//其他状态都不要显示
				hideButton();
			}
		} else {
			//显示拒绝退款，同意退款
			if ("1".equals(applyStatus)) {
				showButton(new String[] {"留言", "拒绝退款", "同意退款"}, new OrderOperate[] {OrderOperate.LEAVING_MESSAGE, OrderOperate.REFUSED_REFUND, OrderOperate.AGREE_REFUND});
			} else if ("3".equals(applyStatus)) {
				showButton(new String[] {"留言"}, new OrderOperate[] {OrderOperate.LEAVING_MESSAGE});
			} else {
				//其他状态都不要显示
				hideButton();
			}
		}
	}
	
	private View.OnClickListener operateBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is expected to be the OrderOperate given to obtainButton in showButton.
			OrderOperate type = (OrderOperate) v.getTag();
			switch (type) {
			case LEAVING_MESSAGE:
				ActivityJumpManager.toTakeawayLeaveWord(TakeawayRefundMessageActivity.this, mSaleOrderNo, mDetailType);
				break;
			case CANCEL_APPLY:
				// Cancelling asks for confirmation first; only the right button calls
				// cancelRefundApply, and the left one just closes.
				MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayRefundMessageActivity.this, "", "您确定要撤消申请？", "取消", "确定");
				dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
					@Override
					public void mbaseSimpleDialogRightBtnClick(View curView, Dialog dialog) {
						cancelRefundApply();
					}

					@Override
					public void mbaseSimpleDialogLeftBtnClick(View curView, Dialog dialog) {
					}
				});
				dialog.show();
				break;
			case MODIFY_APPLY:
				ActivityJumpManager.toTakeawayModifyApplyRefund(TakeawayRefundMessageActivity.this, mSaleOrderNo);
				break;
			case REFUSED_REFUND:
				ActivityJumpManager.toTakeawayRefuseRefund(TakeawayRefundMessageActivity.this, mOrderId, mSaleOrderNo);
				break;
			case AGREE_REFUND:
				// With no send-type message the dialog shows a generic centred question; otherwise
				// it shows that message left-aligned with a four-space indent.
				String visibleContent = StringUtil.isEmpty(mSendTypeMsg) ? "你确定要同意退款吗？" : ("    " + mSendTypeMsg);
				int gravity = StringUtil.isEmpty(mSendTypeMsg) ? Gravity.CENTER : Gravity.LEFT;
				MBaseSimpleDialog dialog2 = new MBaseSimpleDialog(TakeawayRefundMessageActivity.this, "", visibleContent, gravity, "取消", "确定");
				dialog2.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
					@Override
					public void mbaseSimpleDialogRightBtnClick(View curView, Dialog dialog) {
						agreeRefundApply();
					}

					@Override
					public void mbaseSimpleDialogLeftBtnClick(View curView, Dialog dialog) {
					}
				});
				dialog2.show();
				break;
			}
		}
	};
	
	private void showButton(String[] btnTexts, OrderOperate[] types) {
		// Old buttons are removed first so that repeated refreshes do not stack extra buttons.
		mBtnLayout.removeAllViews();
		mBtnLayout.setVisibility(View.VISIBLE);
		// types must have at least as many entries as btnTexts, since both arrays are indexed by
		// i.
		if (!ArrayUtils.isEmpty(btnTexts)) {
			for (int i = 0; i < btnTexts.length; i++) {
				Button btnView = OrderViewUtil.obtainButton(TakeawayRefundMessageActivity.this, R.drawable.app_btn_white_arc_selector,
						Color.parseColor("#333333"), btnTexts[i], types[i]);
				btnView.setOnClickListener(operateBtnClickListener);
				
				LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// A lone button keeps wrap_content width with a 160dp minimum. With several
				// buttons, weight 1 each splits the row evenly, and each button after the first
				// gets a 10dp left gap.
				if (btnTexts.length == 1) {
					btnView.setMinWidth(DensityUtil.dp2px(TakeawayRefundMessageActivity.this, 160));
				} else {
					vlp.weight = 1;
					if(i != 0) {
						vlp.leftMargin = DensityUtil.dp2px(TakeawayRefundMessageActivity.this, 10);	
					}
				}
				mBtnLayout.addView(btnView, vlp);
			}
		}
	}
	
	private void hideButton() {
		mBtnLayout.setVisibility(View.GONE);
	}

	private void getApplyRecordList() {
		ApiManager.getRefundApplyRecordList(mSaleOrderNo, new BaseMetaCallBack<GetRefundApplyRecordListResponse>() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				mBaseLayoutContainer.showLoadingViewProgress();
			}
			
			@Override
			public void onSuccess(GetRefundApplyRecordListResponse response, int id) {
				// A null body skips the update but still reaches showContentView, leaving the
				// previous list and buttons as they were.
				if (response.body != null) {
					mApplyStatus = response.body.applyStatus;
					mOrderId = response.body.orderId;
					// The send-type messages are joined with an empty separator into one string.
					mSendTypeMsg = ArrayUtils.converToString(response.body.sendtypeMsgList, "");
					// Clearing before addAll makes each fetch replace rather than append the
					// records.
					mRefundApplyRecordBeanList.clear();
					if (!ListUtils.isEmpty(response.body.recordBeanList)) {
						mRefundApplyRecordBeanList.addAll(response.body.recordBeanList);
					}
					mAdapter.notifyDataSetChanged();
					// Scrolls to the last row after the refill.
					mListView.setSelection(mAdapter.getCount() - 1);
					// Buttons are rebuilt from the freshly stored status, so they follow every
					// refresh.
					setButtonView(mApplyStatus);
				}
				mBaseLayoutContainer.showContentView();
			}
			
			@Override
			public void onError(int errorCode, String msg, int id) {
				mBaseLayoutContainer.showOtherExceptionView(msg, "请重试");
				// The retry click simply reruns this same fetch.
				mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick(){

					@Override
					public void mbaseLayoutClick(View v, View view, IMBaseLayout layout) {
						getApplyRecordList();
					}});
			}
		}, this);
	}
	
	@Subscriber(tag="tag_takeaway_refund_message_refresh")
	public void refreshRefundApplyMessage(EventBusBean msg) {
		getApplyRecordList();
	}
	
	private void cancelRefundApply() {
		ApiManager.cancelRefundApply(mSaleOrderNo, new BaseMetaCallBack<BaseMetaResponse>() {
			
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// The blocking loading dialog spans the whole request, shown in onBefore and
				// hidden in onAfter.
				showLoadingDialog(true);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}

			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				// Refetching picks up the new status and buttons; the posted event lets
				// order-status listeners elsewhere refresh.
				getApplyRecordList();
				EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
			}

			@Override
			public void onError(int errorCode, String msg, int id) {
				showToast(msg);
			}
		}, this);
	}
	
	private void agreeRefundApply() {
		ApiManager.agreeRefundApply(mSaleOrderNo, new BaseMetaCallBack<GetAfterSaleSubmitResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}

			@Override
			public void onSuccess(GetAfterSaleSubmitResponse response, int id) {
				// Type "0" copies llPayInfo into a pay parameter bean and shows the pay tip
				// instead of refreshing. Any other type refreshes and broadcasts, as a cancel
				// does.
				if ("0".equals(response.body.type)) {
					ToH5PayParameterBean bean = new ToH5PayParameterBean();
					bean.setTradeNo(response.body.llPayInfo.tradeNo);
					bean.setAmount(response.body.llPayInfo.amount);
					bean.setGoodsName(response.body.llPayInfo.subject);
					bean.setUserType(response.body.llPayInfo.userType);
					bean.setUserId(response.body.llPayInfo.userId);
					bean.setBizType(response.body.llPayInfo.bizType);
					bean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
					bean.setOrigin(response.body.llPayInfo.origin);
					bean.setOrderTime(response.body.llPayInfo.orderTime);
					// The receiver id is set only when non-empty; otherwise the bean keeps its
					// default.
					if (!AppTools.isEmpty(response.body.llPayInfo.receiver_id)) {
						bean.setReceiverId(response.body.llPayInfo.receiver_id);
					}
					showPayTipDialog(bean);
				} else {
					getApplyRecordList();
					EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
				}
			}

			@Override
			public void onError(int errorCode, String msg, int id) {
				showToast(msg);
			}
		}, this);
	}
	
	protected void showPayTipDialog(final ToH5PayParameterBean bean) {
		// Confirming opens the checkout activity with the bean; the list refresh then waits for
		// llPaySuccess rather than happening here.
		payTipDialog = new MBaseSimpleDialog(this, "", "    建议您先联系用户说明取消原因，避免影响您的口碑，如全额退款，且采用第三方配送，其产生的运费需商家先支付。", Gravity.LEFT, "取消", "去支付");
		payTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogRightBtnClick(View curView, Dialog dialog) {
				LLPayCheckstandActivity.intoIntent1(TakeawayRefundMessageActivity.this, "", bean, 0, "", "", "");
			}

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View curView, Dialog dialog) {
			}
		});
		if (payTipDialog != null && !payTipDialog.isShowing()) {
			payTipDialog.show();
		}
	}
}
