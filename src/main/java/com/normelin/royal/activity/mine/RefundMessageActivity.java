/*
 * Shows the message history of one sale order's refund or return application, from the buyer's
 * side or the merchant's side, and offers the actions that fit its state. initView reads the order
 * number and role from the intent, works out the requester id and calls loadMessage. On a 200
 * reply, loadMessage stores the store, order, user, type and price fields, calls initData to pick
 * which bottom buttons show, and refills the list. Buttons either open another screen with request
 * code 1 or post a request themselves. When a child screen returns RESULT_OK with data,
 * onActivityResult reloads the messages.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.AgreeRefundRequest;
import com.normelin.royal.okhttpengine.request.CancelApplyRequest;
import com.normelin.royal.okhttpengine.request.ConfirmReceiveOrderRequest;
import com.normelin.royal.okhttpengine.request.GetApplyRecordListRequest;
import com.normelin.royal.okhttpengine.response.AgreeRefundResponse;
import com.normelin.royal.okhttpengine.response.CancelApplyResponse;
import com.normelin.royal.okhttpengine.response.GetApplyRecordListResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

public class RefundMessageActivity extends BaseActivity
{
	private ListView lv_message;

	private TextView tv_send_message;
	private TextView tv_cancel_apply;
	private TextView tv_change_apply;

	private TextView tv_refuse_refund;
	private TextView tv_agree_refund;

	private TextView tv_change_looklogistics;
	private TextView tv_refuse_returnship;
	private TextView tv_agree_receiptgoods;

	/**
	 * The adapter is built around refundMessageList, so loadMessage clears and refills this same
	 * instance in place and then notifies the adapter; assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private RefundMessageAdapter refundMessageAdapter;
	private List<RefundMessageBean> refundMessageList = new ArrayList<RefundMessageBean>();

	private LinearLayout layout_bottom;
	/**
	 * Taken from the intent first, then overwritten by each reply in loadMessage and by each
	 * result in onActivityResult.
	 */
	private String sale_order_number;
	/**
	 * Comes only from the reply. Values 1 and 2 are handled as refund only; any other value,
	 * including 0 before a reply arrives, is handled as refund and return.
	 */
	private int apply_type;
	private int detailtype;

	/**
	 * Requester id sent with loadMessage: the user id for role 1, the store id for role 2. It
	 * stays null for any other role, or when no store bean exists.
	 */
	private String id_val;

	/**
	 * Holds the dialog currently shown, so its button listeners can dismiss it. Each dialog method
	 * replaces it.
	 */
	private Dialog myDialog;
	/**
	 * These five fields stay null or 0.0 until the first successful reply, so any action taken
	 * earlier sends them empty.
	 */
	private String storeid,orderid,userid;
	private double total,max_re_total;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_message);
		initView();
	}

	/**
	 * Listeners are attached before any data arrives. id_val must be resolved before loadMessage
	 * runs, because the request carries it.
	 */
	private void initView()
	{
		// Placeholder title; initData replaces it once the apply type is known.
		setTitle("协商仅退款");
		lv_message = (ListView) findViewById(R.id.lv_message);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		tv_cancel_apply = (TextView) findViewById(R.id.tv_cancel_apply);
		tv_change_apply = (TextView) findViewById(R.id.tv_change_apply);
		tv_refuse_refund = (TextView) findViewById(R.id.tv_refuse_refund);
		tv_agree_refund = (TextView) findViewById(R.id.tv_agree_refund);
		tv_change_looklogistics = (TextView) findViewById(R.id.tv_change_looklogistics);
		tv_refuse_returnship = (TextView) findViewById(R.id.tv_refuse_returnship);
		tv_agree_receiptgoods = (TextView) findViewById(R.id.tv_agree_receiptgoods);

		tv_change_looklogistics.setOnClickListener(viewOnClick);
		tv_refuse_returnship.setOnClickListener(viewOnClick);
		tv_agree_receiptgoods.setOnClickListener(viewOnClick);

		// viewOnClick has no case for tv_agree_refund, so tapping it does nothing until initData
		// gives it its own listener in the merchant branch for status 1.
		tv_agree_refund.setOnClickListener(viewOnClick);
		tv_refuse_refund.setOnClickListener(viewOnClick);

		tv_send_message.setOnClickListener(viewOnClick);
		tv_cancel_apply.setOnClickListener(viewOnClick);
		tv_change_apply.setOnClickListener(viewOnClick);

		sale_order_number = getIntent().getStringExtra("sale_order_number");
		detailtype = getIntent().getIntExtra("detailtype", 1);// 1 买家 2商家
		if (detailtype == 1)
		{
			id_val = ConsumerApplication.getUserId_2();
		}
		else if (detailtype == 2)
		{
			if (RoyalApplication.getInstance().getUserStoreBean() != null)
			{
				id_val = RoyalApplication.getInstance().getUserStoreBean().getStoreid();
			}
		}
		refundMessageAdapter = new RefundMessageAdapter(RefundMessageActivity.this, refundMessageList, detailtype);
		lv_message.setAdapter(refundMessageAdapter);
		loadMessage();
	}

	/**
	 * Shared dispatcher that picks the action by view id. Ids with no matching case fall through
	 * silently.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			if (id == R.id.tv_send_message) // 发送信息
			{
				sendMessage();
			}
			else if (id == R.id.tv_cancel_apply) // 撤销申请
			{
				cancelApplyDialog();
			}
			else if (id == R.id.tv_change_apply) // 修改申请
			{
				changeApply();
			}
			else if (id == R.id.tv_refuse_refund) // 拒绝退款
			{
				refuseRefund();
			}
			else if (id == R.id.tv_change_looklogistics) // 查看物流
			{
				looklogistics();
			}
			else if (id == R.id.tv_refuse_returnship) // 退货
			{
				returnship();
			}
			else if (id == R.id.tv_agree_receiptgoods) // 同意收货
			{
				agreeReturnActivity();
			}

		}
	};

	/**
	 * Chooses the title and the visible buttons, first by is_returns and is_logistics, then by
	 * apply type, status and role. Branches that set no visibility leave the buttons as the layout
	 * or an earlier call left them. For example, is_returns 0, apply_status 1, role 2 and
	 * apply_type 3 lead to "Refuse" and "Agree return" buttons, and the agree button opens
	 * EnsureReturnGoodsActivity.
	 */
	private void initData(GetApplyRecordListResponse.Body body)
	{
		if (apply_type == 1 || apply_type == 2)
		{
			setTitle("协商仅退款");
		}
		else
		{
			setTitle("协商退款退货");
		}
		// Return requested but no shipment recorded yet. A buyer with status 1 gets the
		// return-ship button, relabelled and routed to returnship through viewOnClick.
		if (body.is_returns == 1 && body.is_logistics == 0)
		{
			if (apply_type == 1 || apply_type == 2)
			{
			}
			else
			{
				if (detailtype == 1) // 买家
				{
					if (body.apply_status == 1)
					{
						tv_send_message.setVisibility(View.VISIBLE);
						tv_cancel_apply.setVisibility(View.VISIBLE);
						tv_refuse_returnship.setVisibility(View.VISIBLE);
						tv_refuse_returnship.setText("退货");
						tv_change_apply.setVisibility(View.GONE);
						tv_refuse_refund.setVisibility(View.GONE);
						tv_agree_refund.setVisibility(View.GONE);
						tv_change_looklogistics.setVisibility(View.GONE);
						tv_agree_receiptgoods.setVisibility(View.GONE);
					}
					else if (body.apply_status == 4) // 已取消申请
					{
						display_send_message();
					}
				}
				else if (detailtype == 2) // 商家
				{
					display_send_message();
				}
			}
		}
		else if (body.is_returns == 1 && body.is_logistics == 1)
		{
			if (apply_type == 1 || apply_type == 2)
			{
			}
			else
			{
				if (detailtype == 1) // 买家
				{
					tv_send_message.setVisibility(View.VISIBLE);
					tv_change_looklogistics.setVisibility(View.VISIBLE);

					tv_change_apply.setVisibility(View.GONE);
					tv_cancel_apply.setVisibility(View.GONE);
					tv_refuse_refund.setVisibility(View.GONE);
					tv_agree_refund.setVisibility(View.GONE);
					tv_refuse_returnship.setVisibility(View.GONE);
					tv_agree_receiptgoods.setVisibility(View.GONE);
				}
				else if (detailtype == 2) // 商家
				{
					if (body.apply_status == 2)
					{
						tv_change_looklogistics.setVisibility(View.GONE);
						tv_agree_receiptgoods.setVisibility(View.GONE);
					}
					else
					{
						tv_change_looklogistics.setVisibility(View.VISIBLE);
						tv_agree_receiptgoods.setVisibility(View.VISIBLE);
					}
					tv_send_message.setVisibility(View.VISIBLE);
					tv_change_apply.setVisibility(View.GONE);
					tv_cancel_apply.setVisibility(View.GONE);
					tv_refuse_refund.setVisibility(View.GONE);
					tv_agree_refund.setVisibility(View.GONE);
					tv_refuse_returnship.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			if (body.apply_status == 1)
			{
				if (detailtype == 1) // 买家
				{

				}
				else if (detailtype == 2) // 商家
				{
					tv_refuse_refund.setVisibility(View.VISIBLE);
					tv_agree_refund.setVisibility(View.VISIBLE);
					
					tv_send_message.setVisibility(View.VISIBLE);
					tv_change_apply.setVisibility(View.GONE);
					tv_cancel_apply.setVisibility(View.GONE);
					tv_change_looklogistics.setVisibility(View.GONE);
					tv_refuse_returnship.setVisibility(View.GONE);
					tv_agree_receiptgoods.setVisibility(View.GONE);
					
					// The refund-only path and the return path differ only in the listener put on
					// the agree button and in the button labels.
					if (apply_type == 1 || apply_type == 2)
					{
						// This replaces viewOnClick on this button, and the replacement stays
						// until another initData call reassigns it.
						tv_agree_refund.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								agreeRefundDialog();
							}
						});
					}
					else
					{
						// The refuse button keeps viewOnClick and so still goes through
						// refuseRefund.
						tv_refuse_refund.setText("拒绝");
						tv_agree_refund.setText("同意退货");
						tv_agree_refund.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								agreeReturnGoods();

							}
						});
					}
				}
			}
			else if (body.apply_status == 2)
			{
				// At status 2, both roles of a refund-only application see just the send-message
				// button.
				if (apply_type == 1 || apply_type == 2)
				{
					if (detailtype == 1) // 买家
					{
						display_send_message();
					}
					else if (detailtype == 2) // 商家
					{
						display_send_message();
					}
				}
				else
				{
					// At status 2, a buyer on a return application gets the return-ship and cancel
					// buttons.
					if (detailtype == 1) // 买家
					{
						tv_refuse_returnship.setVisibility(View.VISIBLE);
						tv_refuse_refund.setVisibility(View.GONE);

						tv_refuse_returnship.setText("退货");
						tv_cancel_apply.setVisibility(View.VISIBLE);
						tv_send_message.setVisibility(View.VISIBLE);

						tv_change_apply.setVisibility(View.GONE);
						tv_agree_refund.setVisibility(View.GONE);
						tv_change_looklogistics.setVisibility(View.GONE);
						tv_agree_receiptgoods.setVisibility(View.GONE);
					}
					else if (detailtype == 2) // 商家
					{
						display_send_message();
					}
				}
			}
			else if (body.apply_status == 3)
			{
				if (detailtype == 1) // 买家
				{
					tv_send_message.setVisibility(View.VISIBLE);
					tv_change_apply.setVisibility(View.VISIBLE);
					tv_cancel_apply.setVisibility(View.VISIBLE);

					tv_refuse_refund.setVisibility(View.GONE);
					tv_agree_refund.setVisibility(View.GONE);
					tv_change_looklogistics.setVisibility(View.GONE);
					tv_refuse_returnship.setVisibility(View.GONE);
					tv_agree_receiptgoods.setVisibility(View.GONE);
				}
				else if (detailtype == 2) // 商家
				{
					display_send_message();
				}
			}
			else if (body.apply_status == 4) // 已取消——按钮控制
			{
				if (detailtype == 1) // 买家
				{

					display_send_message();
				}
				else if (detailtype == 2) // 商家
				{

					display_send_message();
				}

			}
		}
	}

	/**
	 * Hides every action except sending a message. Used by the read-only states.
	 */
	private void display_send_message()
	{
		tv_send_message.setVisibility(View.VISIBLE);
		tv_change_apply.setVisibility(View.GONE);
		tv_cancel_apply.setVisibility(View.GONE);
		tv_refuse_refund.setVisibility(View.GONE);
		tv_agree_refund.setVisibility(View.GONE);
		tv_change_looklogistics.setVisibility(View.GONE);
		tv_refuse_returnship.setVisibility(View.GONE);
		tv_agree_receiptgoods.setVisibility(View.GONE);
	}

	// 查看物流
	public void looklogistics()
	{
		ActivityJumpManager.toOrderFollowActivity(this, sale_order_number);
	}

	// 退货
	public void returnship()
	{
		// Passes the current role and a fixed final argument of 1 to the return-goods screen.
		ActivityJumpManager.toReturnGoodsActivity(this, sale_order_number, detailtype, 1);
	}

	// 确认收货
	public void receiptgoods()
	{
		ConfirmReceiveOrderRequest request = new ConfirmReceiveOrderRequest();
		request.orderid = orderid;
		request.userid = userid;
		request.ver = "" + Constants_Register.VersionCode;
		request.dvt = "2";
		// key is derived from the request's other fields through classToMap, so it must be
		// assigned after them; a field set later would not be included.
		request.key = net.sourceforge.simcpux.Util.generateKeyClass(net.sourceforge.simcpux.Util.classToMap(request));
		HttpRequestUtil.postAsyn(RefundMessageActivity.this, Constants_Register.confirmReceiveOrder, request, new IHttpRequestSuccess()
		{
			@Override
			public void onResponse(String response)
			{
				Logger.t(this.getClass().getSimpleName()).d("response:" + response);
				Gson gson = new Gson();
				// The reply is parsed with the agree-refund response type; only meta.code is read
				// from it.
				AgreeRefundResponse receiptGoodsResponse = gson.fromJson(response, new TypeToken<AgreeRefundResponse>()
				{
				}.getType());
				if (receiptGoodsResponse != null)
				{
					if (receiptGoodsResponse.meta != null)
					{
						if (receiptGoodsResponse.meta.code == 200)
						{
							agreeReturnActivity();
						}

						Logger.t("login").d("解析成功!");
					}
				}
			}
		});
	}

	// 拒绝退款
	public void refuseRefund()
	{
		// Opens the message screen as the merchant (role fixed to 2), with the refusal flag set
		// and the apply type attached. Its result comes back through onActivityResult as request
		// code 1.
		Intent sendMessage = new Intent(this, SendMessageActivity.class);
		sendMessage.putExtra("sale_order_number", sale_order_number);
		sendMessage.putExtra("detailtype", 2);
		sendMessage.putExtra("storeid", storeid);
		sendMessage.putExtra("isrefuserefund", true);
		sendMessage.putExtra("apply_type", apply_type);
		startActivityForResult(sendMessage, 1);
	}

	// 同意退款
	public void agreeRefund()
	{
		AgreeRefundRequest request = new AgreeRefundRequest();
		request.sale_order_number = sale_order_number;
		// storeid is sent only while a user is logged in; otherwise the field keeps its default.
		if (ConsumerApplication.isLogin())
		{
			request.storeid = storeid;
		}
		// An apply type of 0 is sent as 1 and is also written back to the field. For example,
		// tapping before any reply sends apply_type 1, and initData will then treat the screen as
		// refund only.
		if (apply_type == 0)
		{
			apply_type = 1;
		}
		request.apply_type = apply_type;
		request.ver = "" + Constants_Register.VersionCode;
		request.dvt = "2";
		request.key = net.sourceforge.simcpux.Util.generateKeyClass(net.sourceforge.simcpux.Util.classToMap(request));
		HttpRequestUtil.postAsyn(RefundMessageActivity.this, Constants_Register.agreeApply, request, new IHttpRequestSuccess()
		{
			@Override
			public void onResponse(String response)
			{
				Logger.t(this.getClass().getSimpleName()).d("response:" + response);
				Gson gson = new Gson();
				AgreeRefundResponse agreeRefundResponse = gson.fromJson(response, new TypeToken<AgreeRefundResponse>()
				{
				}.getType());
				if (agreeRefundResponse != null)
				{
					if (agreeRefundResponse.meta != null)
					{
						if (agreeRefundResponse.meta.code == 200)
						{
							
							// On success, the screen restarts itself with the same order and role
							// and finishes the current instance, so the new instance loads fresh
							// data through initView.
							Intent intent = new Intent(RefundMessageActivity.this, RefundMessageActivity.class);
							intent.putExtra("sale_order_number", sale_order_number);
							intent.putExtra("detailtype", detailtype);
							startActivity(intent);
							finish();
						}

						Logger.t("login").d("解析成功!");
					}
				}
			}
		});
	}

	// 发送消息
	public void sendMessage()
	{
		// The role is passed on as is, so the message screen knows which side is sending.
		Intent sendMessage = new Intent(this, SendMessageActivity.class);
		sendMessage.putExtra("sale_order_number", sale_order_number);
		sendMessage.putExtra("detailtype", detailtype);
		sendMessage.putExtra("storeid", storeid);
		startActivityForResult(sendMessage, 1);
	}

	// 修改申请
	public void changeApply()
	{
		Intent intentApply = new Intent(this, ApplyRefundActivity.class);
		intentApply.putExtra("sale_order_number", sale_order_number);
		// Both prices go as strings built by concatenation, for example 12.5 becomes "12.5".
		// Before any reply they are "0.0".
		intentApply.putExtra("maxprice", max_re_total+"");
		intentApply.putExtra("totalPrice", total+"");
		startActivityForResult(intentApply, 1);
	}

	// 撤销申请弹出框
	public void cancelApplyDialog()
	{
		// Confirming dismisses the dialog first and then posts the cancel request.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("您确定要撤销申请？");
		myDialog = DialogUtil.createOkCancleDialog2(contentView, this, "提示", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				myDialog.dismiss();
				cancelApply();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	// 同意退货 弹出确认
	public void agreeReturnGoods()
	{
		// Opens the confirmation screen rather than posting directly; its result triggers a reload
		// through request code 1.
		Intent sendMessage = new Intent(this, EnsureReturnGoodsActivity.class);
		sendMessage.putExtra("sale_order_number", sale_order_number);
		sendMessage.putExtra("detailtype", detailtype);
		startActivityForResult(sendMessage, 1);

	}

	/**
	 * total is passed as a double extra, unlike changeApply, which passes it as a string.
	 */
	public void agreeReturnActivity()
	{
		Intent intent = new Intent(this, AgreeReturnActivity.class);
		intent.putExtra("total", total);
		intent.putExtra("sale_order_number", sale_order_number);
		intent.putExtra("detailtype", detailtype);
		intent.putExtra("storeid", storeid);
		intent.putExtra("apply_type", apply_type);
		startActivityForResult(intent, 1);
	}

	// 同意退款确认对话框
	public void agreeRefundDialog()
	{
		// Used only by the refund-only merchant branch of initData. Confirming calls agreeRefund.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("您确定同意退款给买家？");
		myDialog = DialogUtil.createOkCancleDialog2(contentView, this, "提示", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				myDialog.dismiss();
				agreeRefund();
			}
		}, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	// 撤销申请
	public void cancelApply()
	{
		CancelApplyRequest request = new CancelApplyRequest();
		request.sorder_no = sale_order_number;
		// userid is set only while a user is logged in.
		if (ConsumerApplication.isLogin())
		{
			request.userid = ConsumerApplication.getUserId_2();
		}
		request.ver = "" + Constants_Register.VersionCode;
		request.dvt = "2";
		request.key = net.sourceforge.simcpux.Util.generateKeyClass(net.sourceforge.simcpux.Util.classToMap(request));
		HttpRequestUtil.postAsyn(RefundMessageActivity.this, Constants_Register.cancelApply, request, new IHttpRequestSuccess()
		{
			@Override
			public void onResponse(String response)
			{
				Logger.t(this.getClass().getSimpleName()).d("response:" + response);
				Gson gson = new Gson();
				CancelApplyResponse cancelApplyResponse = gson.fromJson(response, new TypeToken<CancelApplyResponse>()
				{
				}.getType());
				if (cancelApplyResponse != null)
				{
					if (cancelApplyResponse.meta != null)
					{
						if (cancelApplyResponse.meta.code == 200)
						{
							AppTools.showToast(RefundMessageActivity.this, cancelApplyResponse.meta.desc);
							// Posts the order number under this event tag so other subscribers can
							// refresh the order's status, then closes this screen without
							// reloading it.
							org.simple.eventbus.EventBus.getDefault().post(sale_order_number, "bus_click_update_order_status");
							finish();
						}

						Logger.t("login").d("解析成功!");
					}
				}
			}
		});
	}

	/**
	 * Sends the role as roleid alongside id_val. Any non-200 code, or a missing body, leaves the
	 * screen unchanged and only logs.
	 */
	private void loadMessage()
	{
		GetApplyRecordListRequest request = new GetApplyRecordListRequest();
		request.sale_order_number = sale_order_number;
		request.roleid = detailtype;
		request.id_val = id_val;
		request.ver = "" + Constants_Register.VersionCode;
		request.dvt = "2";
		request.key = net.sourceforge.simcpux.Util.generateKeyClass(net.sourceforge.simcpux.Util.classToMap(request));
		HttpRequestUtil.postAsyn(RefundMessageActivity.this, Constants_Register.getApplyRecordList, request, new IHttpRequestSuccess()
		{
			@Override
			public void onResponse(String response)
			{
				Logger.t(this.getClass().getSimpleName()).d("response:" + response);
				Gson gson = new Gson();
				GetApplyRecordListResponse getApplyRecordListResponse = gson.fromJson(response, new TypeToken<GetApplyRecordListResponse>()
				{
				}.getType());
				if (getApplyRecordListResponse != null)
				{
					if (getApplyRecordListResponse.meta != null)
					{
						if (getApplyRecordListResponse.meta.code == 200)
						{
							if (getApplyRecordListResponse.body != null)
							{
								// The server's order number replaces the one from the intent and
								// is used by every later request.
								sale_order_number = getApplyRecordListResponse.body.sale_order_number;
								storeid = getApplyRecordListResponse.body.storeid;
								apply_type =  getApplyRecordListResponse.body.apply_type;
								orderid =  getApplyRecordListResponse.body.orderid;
								userid = getApplyRecordListResponse.body.userid;
								total = getApplyRecordListResponse.body.return_price;
								max_re_total = getApplyRecordListResponse.body.max_re_total;
								// Buttons are set from the same body before the list is refreshed.
								// The list is cleared and refilled rather than appended to, so a
								// reload never duplicates messages.
								initData(getApplyRecordListResponse.body); 
								refundMessageList.clear();
								refundMessageList.addAll(getApplyRecordListResponse.body.list);
								refundMessageAdapter.notifyDataSetChanged();
							}
							else
							{
								Logger.t(this.getClass().getSimpleName()).d("没有body");
							}
						}

						Logger.t("login").d("解析成功!");
					}
				}
			}
		});
	}

	/**
	 * Only request code 1 with RESULT_OK and non-null data triggers a reload. A missing role extra
	 * falls back to 1; for example, a merchant child screen returning no detailtype makes the
	 * reload run as the buyer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
					if (data != null)
					{
						sale_order_number = data.getStringExtra("sale_order_number");
						detailtype = data.getIntExtra("detailtype", 1);
						loadMessage();
					}
					break;
			}
		}
	}
}
