/*
 * Shows the stored system notices from one sender in a list, loaded from the local chat database
 * by sender id, and lets the user open, delete or act on each one. The launching intent must carry
 * a non-empty sender id, or the screen closes in onCreate. One messageSysList is shared by the
 * adapter, the click handlers and the event-bus subscribers; each database load replaces its
 * contents, and each change is followed by notifyDataSetChanged. Adapter callbacks for adding a
 * member, claiming coupons and answering store requests call server APIs. On success they write
 * the new authentication state both to the list item and to the database. Wallet-related taps
 * check the payment account before opening the wallet page.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.ChatSystemNoticeListAdapter;
import com.normelin.royal.chat.adapter.SystemItemMallSettleHelper;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.PromotionDialogUtil;
import com.normelin.royal.chat.utils.SysMsgJumpUtil;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.shoppingmall.ShoppingmallIMApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.response.BaseMetaResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 聊天消息里面的系统消息列表
 */
public class ChatSystemNoticeListActivity extends ChatBaseActivity implements ChatSystemNoticeListAdapter.PromotionOnClickListener,SystemItemMallSettleHelper.LoadingShowCall {

	private ChatTopView topbar;
	private ListView lvSystemNotice;
	/**
	 * Backing list for the adapter, created once in initData and then changed in place (clear,
	 * addAll, remove) so the adapter keeps the same reference.
	 */
	private List<SystemNoticeBean> messageSysList;
	private ChatSystemNoticeListAdapter mAdapter;
	/**
	 * Extra key written by obtainIntent and read back in onCreate.
	 */
	private static final String SENDER_ID="senderId";
	/**
	 * Sender whose notices are listed; both the title lookup and the database query use it, and it
	 * is non-empty once onCreate gets past its check.
	 */
	private String senderId;
	/**
	 * Shared by the coupon and member flows; onDestroy dismisses it.
	 */
	private LoadingDialog loadingDialog;
	private Dialog addMemberDialog; //添加会员提示对话框
	private Dialog couponDialog; //领取代金卷提示对话框
	
	/**
	 * Callers should pass a non-empty senderId, because onCreate finishes the activity at once
	 * otherwise.
	 */
	public static Intent obtainIntent(Context context,String senderId) {
		Intent intent = new Intent(context, ChatSystemNoticeListActivity.class);
		intent.putExtra(SENDER_ID, senderId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_system_notice_list_activity);

		senderId = getIntent().getStringExtra(SENDER_ID);
		// A missing or empty extra ends the screen before any view field is set, so nothing below
		// may run without a sender.
		if (AppTools.isEmpty(senderId)) {
			finish();
			return;
		}

		// initView must run first, since initData attaches the adapter to the ListView found
		// there; initData creates messageSysList, which the list listeners read.
		initView();
		initData();
		initTitleData();
	}
	
	private void initTitleData() {
		// The name lookup runs on an io thread and the result is delivered on the main thread. A
		// null name becomes "", so the title is never set to null.
		Observable.create(new ObservableOnSubscribe<String>(){
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				String name= ChatCacheUtil.getInstance().getName("", senderId);
				if(name==null)
				{
					name="";
				}
				e.onNext(name);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>(){
						@Override
						public void accept(String name) throws Exception {
							// The lookup may finish after the user has left; a closing screen is
							// not touched.
							if(!isFinishing())
							{
								topbar.setTitle(name);
							}
						}
					});
	}

	/***
	 * 打开连连钱包
	 */
	private void getLLPayWalletUrl() {
		// Requests the wallet page parameters using the login id, the token, the device IP and the
		// MAC address. On success they are passed to LLPayWalletActivity under the key
		// "llpay_key_wallet_url"; on failure the server message is toasted.
		String token = ConsumerApplication.getToken();
		LLPayApi.openLianLianWallet(AppTools.getLoginId(), token, "1", LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(this), "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {

			@Override
			public void onSuccess(LLPayGetWalletUrlResponse obj, int id) {
				Bundle bundle = new Bundle();
				bundle.putString("llpay_key_wallet_url", obj.getParams());
				Intent intent = new Intent(ChatSystemNoticeListActivity.this, LLPayWalletActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onError(String errorCode, String msg, int id) {
				showToast(msg);
			}
		});
	}

	private void initView() {
		topbar = (ChatTopView) findViewById(R.id.topbar);
		lvSystemNotice = (ListView) findViewById(R.id.lv_system_notice);
		
		lvSystemNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes messageSysList directly, which works because the adapter
				// shows that same list in order.
				final SystemNoticeBean bean = messageSysList.get(position);
				SysMsgJumpUtil.getIntance().systemTypeJump(ChatSystemNoticeListActivity.this, bean, new SysMsgJumpUtil.TakeawayLianLianCallback() {
					@Override
					public void checkLianLianAccount(final String takeawayType) {
						// After the account check passes, only the three takeaway type values
						// below open the wallet; any other type does nothing further.
						queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(5), new LLPayQueryAccountListener() {
							@Override
							public void hasCreatedAccount() {
								if (SystemMsgTypeUtil.takeawayPayOk.equals(takeawayType)
										|| "shareRebate".equals(takeawayType)
										|| ("scanQrCodePay".equals(takeawayType))) {
									getLLPayWalletUrl();
								}
							}
						});
					}
				});
			}
		});
		
		// The long press offers a single delete item. Returning true marks the press as handled,
		// so the normal item click does not also fire.
		lvSystemNotice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int selPos, long id) {
				dialog=new MBaseCenterDialog(ChatSystemNoticeListActivity.this);
				dialog.addItemView("删除");
				dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
					
					@Override
					public void mbaseCenterDialogItemOnClick(AdapterView<?> parent,
							View view, int position, long id, Dialog dialog) {
						// The list may be reloaded between the long press and the choice, so the
						// saved index is checked against the current size before use.
						if (selPos >= 0 && selPos < messageSysList.size()) {
							deleteItem(messageSysList.get(selPos));
						}
					}
				});
				dialog.show();
				return true;
			}
		});
	}

	/**
	 * Holds the most recent long-press dialog; each long press replaces it.
	 */
	private MBaseCenterDialog dialog;

	private void initData()
	{
		messageSysList = new ArrayList<SystemNoticeBean>();
		loadingDialog = new LoadingDialog(this, null);
		mAdapter = new ChatSystemNoticeListAdapter(this, messageSysList);
		lvSystemNotice.setAdapter(mAdapter);
		mAdapter.setPromotionOnClickListener(this);
		mAdapter.setmLoadingShowCall(this);
		// Unlike the item click path, the scan-or-code-pay callback opens the wallet for every
		// call once the account check passes, with no type filter.
		mAdapter.setScanOrCodePayCallback(new ChatSystemNoticeListAdapter.ScanOrCodePayCallback() {
			@Override
			public void toWallet() {
				queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(5), new LLPayQueryAccountListener() {
					@Override
					public void hasCreatedAccount() {
						getLLPayWalletUrl();
					}
				});
			}
		});

		// First load; later loads come from the system_notice_broadcast event.
		initRxList();
	}

	@Override
	protected void onDestroy() {
		// Closes a loading dialog that a pending request may have left showing, before the window
		// goes away.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * A null bean is ignored. Otherwise the row is deleted in the database by its msgSeq, and only
	 * after that completes is the same bean removed from the list and the view refreshed.
	 */
	public void deleteItem(final SystemNoticeBean bean) {
		if (bean == null) {
			return;
		}
		ChatDBRxManagerImpl.getIntance().deleteSystemNoticeByMsgSeq(bean.getMsgSeq()).subscribe(new Consumer<String>(){

			@Override
			public void accept(String msgSeq) throws Exception {
				if(!isFinishing())
				{
					messageSysList.remove(bean);
					mAdapter.notifyDataSetChanged();
				}
			}});	
		}

	
	/**
	 * Any new system notice triggers a full reload from the database; the message text itself is
	 * not used.
	 */
	@Subscriber(tag = "system_notice_broadcast")
	public void systemNoticeReceived(String msg) {
		initRxList();
	}
	
	@Subscriber(tag = "mbase_event_tag_userinfo")
	public void updateUserInfo(MBaseEvent event) {
		// The event value is a msgSeq. Only the first bean with that sequence is set to
		// authentication 0, followed by one refresh.
		if ("key_systemnoticebean".equals(event.getKey())) {
			String seq = event.getValue();
			for (final SystemNoticeBean bean : messageSysList) {
				if (seq.equals(bean.getMsgSeq())) {
					bean.setAuthentication(0);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * The thread the query is delivered on is decided by ChatDBRxManagerImpl. Each result clears
	 * the list and refills it, so repeated calls never duplicate rows.
	 */
	private void initRxList() {
		ChatDBRxManagerImpl
				.getIntance()
				.getSysNoticeListBySenderId(senderId)
				.subscribe(new Consumer<List<SystemNoticeBean>>() {
					@Override
					public void accept(List<SystemNoticeBean> list) throws Exception {
						if (!isFinishing()) {
							messageSysList.clear();
							messageSysList.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	/*处理添加会员*/
	@Override
	public void addMemberClickListener(String storeUserId, String storeId) {
		addMember(storeUserId, storeId);
	}

	/*领取优惠券*/
	@Override
	public void receiveDiscouponClickListener(String storeUserId,String storeId,String couponId,int position) {

		// couponType 2 selects a discount coupon; 1 below selects a cash voucher.
		receiveCoupon(storeUserId,storeId,couponId,2,position);
	}

	/*领取代金券*/
	@Override
	public void receiveCashcouponClickListener(String storeUserId,String storeId,String couponId,int position) {

		receiveCoupon(storeUserId,storeId,couponId,1,position);
	}



	/*审核处理*/
	@Override
	public void respStoreMarketClickListener(String responseUserId, String exParamMsgSeq, final int isAgree, final int clickType, final SystemNoticeBean bean) {
		// isAgree is sent as given and clickType as a string. On success, isAgree 1 stores
		// authentication 0 and posts bus_add_market_refresh, and 2 stores -1 with no post. For
		// example, isAgree=2 sets the bean and its database row to -1; any other value leaves the
		// bean as it was, though the adapter still refreshes.
		showMBaseWaitDialog();
		ShoppingmallIMApi.respStoreMarket(responseUserId, exParamMsgSeq, isAgree, String.valueOf(clickType), new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
				closeMBaseWaitDialog();
				if (baseMetaResponse.isSuccess()) {
					if (bean != null) {
						if (1 == isAgree) {
							bean.setAuthentication(0);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), 0);
							EventBus.getDefault().post("", "bus_add_market_refresh");
						} else if (2 == isAgree) {
							bean.setAuthentication(-1);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), -1);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A server-side rejection shows the meta message; the bean and database are
					// left unchanged.
					showToast(baseMetaResponse.meta.msg);
				}
			}

			@Override
			public void onError(int errCode, String msg, int id) {
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	@Override
	public void respUnbindStoreMarketClickListener(String responseUserId, String storeId, final int clickType, final SystemNoticeBean bean) {
		// Same flow as the market response, but the outcome is chosen by clickType: 1 gives
		// authentication 0 plus a market refresh post, and 2 gives -1.
		showMBaseWaitDialog();
		ShoppingmallIMApi.respUnbindStoreMarket(responseUserId, storeId, clickType, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
				closeMBaseWaitDialog();
				if (baseMetaResponse.isSuccess()) {
					if (bean != null) {
						if (1 == clickType) {
							bean.setAuthentication(0);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), 0);
							EventBus.getDefault().post("", "bus_add_market_refresh");
						} else if (2 == clickType) {
							bean.setAuthentication(-1);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), -1);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(baseMetaResponse.meta.msg);
				}
			}

			@Override
			public void onError(int errCode, String msg, int id) {
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	@Override
	public void respStoreBranchClickListener(String newBranchUserId, String exParam, int isAgree, final int clickType, final SystemNoticeBean bean) {
		showMBaseWaitDialog();
		ShoppingmallIMApi.respStoreBranch(newBranchUserId, exParam, isAgree, clickType, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
				closeMBaseWaitDialog();
				if (baseMetaResponse.isSuccess()) {
					if (bean != null) {
						if (1 == clickType) {
							bean.setAuthentication(0);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), 0);
							EventBus.getDefault().post("", "bus_mainstore_agree_branch_refresh");
						} else if (2 == clickType) {
							bean.setAuthentication(-1);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), -1);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(baseMetaResponse.meta.msg);
				}
			}

			@Override
			public void onError(int errCode, String msg, int id) {
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	@Override
	public void respUnbindStoreBranchClickListener(String responseUserId, String storeId, final int clickType, final SystemNoticeBean bean) {
		showMBaseWaitDialog();
		ShoppingmallIMApi.respUnbindStoreBranch(responseUserId, storeId, clickType, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
				closeMBaseWaitDialog();
				if (baseMetaResponse.isSuccess()) {
					if (bean != null) {
						if (1 == clickType) {
							bean.setAuthentication(0);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), 0);
							EventBus.getDefault().post("", "bus_mainstore_agree_branch_refresh");
						} else if (2 == clickType) {
							bean.setAuthentication(-1);
							ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), -1);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(baseMetaResponse.meta.msg);
				}
			}

			@Override
			public void onError(int errCode, String msg, int id) {
				closeMBaseWaitDialog();
				showToast(msg);
			}
		});
	}

	/**
	 * 领取代金券/优惠券
	 * @param storeUserId
	 * @param storeId
	 * @param couponId
	 * @param couponType  卡券类型 1代金券  2优惠券
	 * @param position
	 */
	private void receiveCoupon(final String storeUserId,final String storeId,final String couponId,final int couponType,int position) {

		// The bean is taken before the request, so position must be a valid index into
		// messageSysList or get throws.
		final SystemNoticeBean bean = messageSysList.get(position);

		loadingDialog.show();
		ChatHttpUtils.getInstance().receiveCoupons(storeId, couponId, couponType, new OkHttpClientManager.ResultCallback<CommonVipManagerBean>() {

			@Override
			public void onError(Request request, Exception e) {

				loadingDialog.dismiss();
				AppTools.showToast(ChatSystemNoticeListActivity.this, "领取失败");
			}

			@Override
			public void onResponse(CommonVipManagerBean response) {
				loadingDialog.dismiss();
				if(response!=null)
				{
					if(response.meta!=null)
					{
						// Code 200 marks the item as handled, saves it through
						// updateSystemNoticeFriendVer, refreshes and shows the success dialog.
						// Code 400 reports expiry, and any other code is silent. A null meta shows
						// a server error, and a null response shows nothing.
						if(response.meta.code==200)
						{
							if (bean != null) {
								bean.setAuthentication(0);
								ChatDBUtils.getInstance().updateSystemNoticeFriendVer(bean.getMsgSeq());
							}
							mAdapter.notifyDataSetChanged();

							showCouponDialog(storeUserId,couponType,storeId);
						}
						else if(response.meta.code==400)
						{
							AppTools.showToast(ChatSystemNoticeListActivity.this, "已经过期，不可领取");
						}
					}else
					{
						AppTools.showToast(ChatSystemNoticeListActivity.this, "服务器异常");
					}
				}
			}
		});
	}

	/*领取代金券或者优惠券后弹出的提示对话框*/
	private void showCouponDialog(final String storeUserId,int couponType,final String storeId) {

		String content;
		// Type 2 gets the coupon text; type 1 and any unexpected value get the voucher text.
		if (couponType==1){
			content="你已经领取了代金券，赶紧去享用吧！";
		}else if (couponType==2){
			content="你已经领取了优惠劵，赶紧去享用吧！";
		}else{
			content="你已经领取了代金券，赶紧去享用吧！";
		}
		// The dialog is kept in couponDialog so its own buttons can dismiss it. The first button
		// also opens the store, but only when storeUserId is non-empty; the second only dismisses.
		couponDialog = PromotionDialogUtil.receiveCouponsOkDialog(ChatSystemNoticeListActivity.this,
				content, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (couponDialog != null) {
							couponDialog.dismiss();
						}
						//跳转到门店逛逛
						if (!AppTools.isEmpty(storeUserId)) {
							ActivityJumpManager.toNewStoreInfoActivity(ChatSystemNoticeListActivity.this,storeUserId);
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (couponDialog != null) {
							couponDialog.dismiss();
						}
					}
				});
	}

	/*处理添加会员的命令*/
	private void addMember(final String storeUserId, String storeId) {
		// Does nothing when not logged in. The fixed 2 is passed to the server as given.
		if(AppTools.isLogin())
		{
			loadingDialog.show();
			ApiManager.addMemberCollection(storeId, storeUserId, AppTools.getLoginId(), 2, new BaseMetaCallBack<AddMemberCollection>() {
				@Override
				public void onSuccess(AddMemberCollection addMemberCollection, int id) {
					// A closing screen returns before dismissing; onDestroy then closes the
					// loading dialog.
					if (isFinishing()) return;
					loadingDialog.dismiss();
					if (addMemberCollection != null && addMemberCollection.body != null) {
						// body.status 0添加自己为会员   1成功    2商铺已经是会员
						if (addMemberCollection.body.status == 1) {
							addMemberShowDialog(storeUserId);
						} else if (addMemberCollection.body.status == 2) {
							AppTools.showToast(ChatSystemNoticeListActivity.this, "已经是店铺会员");
						}else if (addMemberCollection.body.status == 0) {
							AppTools.showToast(ChatSystemNoticeListActivity.this, "不能添加自己成为会员");
						}
					} else {
						AppTools.showToast(ChatSystemNoticeListActivity.this, "添加会员失败");
					}
				}

				@Override
				public void onError(int errCode, String msg, int id) {
					// Errors only close the loading dialog, with no message to the user.
					loadingDialog.dismiss();
				}
			});
		}
	}

	/*添加会员成功后的提示对话框*/
	private void addMemberShowDialog(final String storeUserId) {
		// Unlike the coupon dialog, the confirm button here opens the store without checking
		// storeUserId.
		addMemberDialog = PromotionDialogUtil.addMemberOkDialog(ChatSystemNoticeListActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (addMemberDialog != null) {
							addMemberDialog.dismiss();
						}
						//跳转到店铺详情
						ActivityJumpManager.toNewStoreInfoActivity(ChatSystemNoticeListActivity.this,storeUserId);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (addMemberDialog != null) {
							addMemberDialog.dismiss();
						}
					}
				});
	}

	@Override
	public void showing() {
		// Lets the adapter's mall settle helper drive the base class wait dialog.
		showMBaseWaitDialog();
	}

	@Override
	public void dissmising() {
		closeMBaseWaitDialog();
	}
}
