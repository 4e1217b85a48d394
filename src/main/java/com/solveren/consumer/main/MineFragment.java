/*
 * Builds the account tab of the consumer app: it inflates the layout, routes the tiles' clicks
 * into one handler, and keeps order-count and message badges on them. Data refresh depends on two
 * flags, isHidden and isResume, so initDataView runs only while the fragment is both resumed and
 * shown. Logged-out users get a login prompt and a coupon popup, while logged-in users get a
 * profile request whose result is written into ConsumerApplication's shared user state and the
 * badges. The wallet tile goes through queryLLPayAccount, which branches on account status to the
 * wallet page, an identity-check dialog, or getMultiOrderPay. That call then picks between a
 * voucher tip and a create-account tip.
 */
package com.solveren.consumer.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.lzy.okgo.request.base.Request;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.RegistrationTypeActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.GetMemUserInfoResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.location.MapLocationManager;
import com.solveren.consumer.login.RegisterActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.fragment.normal.MBaseFragment;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.IntentUtils;
import com.solveren.views.roundedimageview.RoundedImageView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.TownShipData;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.llpay.MultiOrderPayBean;
import com.alrevex.bean.shareredpacket.AppRedPacketActivityExistResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.badgeview.QBadgeView;

import org.json.JSONException;
import org.simple.eventbus.Subscriber;

public class MineFragment extends MBaseFragment implements View.OnClickListener {
	/** TAG */
	public static final String TAG = MineFragment.class.getName();

	private String user_id;
	private RoundedImageView mHeadIcon;
	private TextView mNameTv,mLoginTv;
	private LinearLayout mOrderUnpaidLL, mOrderUnsentLL, mOrderUnreceivedLL, mOrderServiceLL;
	private LinearLayout mCollectGoodLL, mCareStoreLL, mMineAddressLL, mCouponLL, mOpenStoreLL, mWodetuiguangLL, mPrizeLL, mHelpLL;
	private LinearLayout mIntegralLL;
	private ImageView mQrCodeIv, mSmsIv, mSetIv;
	private RelativeLayout mAllOrderRl;
	private FrameLayout fl_coupon;
	private ImageView iv_delete,windowRedPacketIv;
	private RelativeLayout mMineWalletRl,mTag1;
	/**
	 * Created in initBadge, so initBadge must run before initDataView, changeMsg or getData touch
	 * them.
	 */
	private QBadgeView orderUnpaidIvBadge, orderUnsentIvBadge, orderUnreceivedIvBadge, orderServiceIvBadge, smsIvBadge;

	/**
	 * Held in fields only so onDestroy can dismiss them; the id-card dialog is also built once and
	 * reused.
	 */
	private Dialog llpayCreateAccountTipDialog;
	private MBaseSimpleDialog lLPayEditIdCardTipDialog;
	private DisplayImageOptions avatarImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.head_rect);//头像

	/** 是否隐藏 */
	private boolean isHidden = true;
	/** 是否可见 */
	private boolean isResume = false;

	private int user_type = 1;

	
	/**
	 * Returns a new fragment with no arguments; all state is read later from ConsumerApplication
	 * and AppTools.
	 */
	public static MineFragment getInstance() {
		return new MineFragment();
	}
	
	@Override
	protected boolean doRegisterEventBus() {
		return true;
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		
		// The layout must be set before initView, because every findViewById there reads from it.
		setContentView(R.layout.fragment_mine_layout);
		
		this.initView();
		initTownsShipData();
		MapLocationManager.getInstance().startLocation();

		QRCodeUrlConfigManager.load();

		// Passes -1 to ChatUnReadNumManager on each creation; it needs smsIvBadge, so it must come
		// after initView has run initBadge.
		changeMsg(-1);//每次进来更新消息
	}

	/**
	 * Each order badge is bound to its tile and starts at 0, so nothing shows until getData
	 * reports counts; the message badge is bound to the message icon with its own size, offset and
	 * colours.
	 */
	private void initBadge() {
		//待付款
		orderUnpaidIvBadge = new QBadgeView(getActivity());
		orderUnpaidIvBadge.bindTarget(mOrderUnpaidLL).setBadgeNumber(0).setGravityOffset(25, 10, true).setBadgePadding(3, true);
		//待发货
		orderUnsentIvBadge = new QBadgeView(getActivity());
		orderUnsentIvBadge.bindTarget(mOrderUnsentLL).setBadgeNumber(0).setGravityOffset(25, 10, true).setBadgePadding(3, true);
		//待收货
		orderUnreceivedIvBadge = new QBadgeView(getActivity());
		orderUnreceivedIvBadge.bindTarget(mOrderUnreceivedLL).setBadgeNumber(0).setGravityOffset(25, 10, true).setBadgePadding(3, true);
		//服务反馈
		orderServiceIvBadge = new QBadgeView(getActivity());
		orderServiceIvBadge.bindTarget(mOrderServiceLL).setBadgeNumber(0).setGravityOffset(25, 10, true).setBadgePadding(3, true);
		//消息
		smsIvBadge = new QBadgeView(getActivity());
		smsIvBadge.bindTarget(mSmsIv).setBadgeNumber(2)
				.setBadgeTextSize(10, true)
				.setGravityOffset(0, 0, true)
				.setBadgePadding(2, true)
				.setBadgeBackgroundColor(Color.parseColor("#ff4e3d"))
				.setBadgeTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Looks up every view first, then attaches listeners and badges, because both of those need
	 * the views to be non-null.
	 */
	private void initView() {
		user_id = AppTools.getLoginId();

		mIntegralLL = (LinearLayout) findViewById(R.id.integralLL);
		mTag1 = (RelativeLayout) findViewById(R.id.tag1);
		mSmsIv = (ImageView) findViewById(R.id.smsIv);
		mSetIv = (ImageView) findViewById(R.id.setIv);
		mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
		mQrCodeIv = (ImageView) findViewById(R.id.qrCodeIv);
		mNameTv = (TextView) findViewById(R.id.nameTv);
		mLoginTv = (TextView) findViewById(R.id.loginTv);
		mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
		mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
		mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
		mOrderUnreceivedLL = (LinearLayout) findViewById(R.id.orderUnreceivedLL);
		mOrderServiceLL = (LinearLayout) findViewById(R.id.orderServiceLL);
		mMineWalletRl = (RelativeLayout) findViewById(R.id.mineWalletRl);
		mCollectGoodLL = (LinearLayout) findViewById(R.id.collectGoodLL);
		mCareStoreLL = (LinearLayout) findViewById(R.id.careStoreLL);;
		mMineAddressLL = (LinearLayout) findViewById(R.id.mineAddressLL);;
		mCouponLL = (LinearLayout) findViewById(R.id.couponLL);;
		mOpenStoreLL = (LinearLayout) findViewById(R.id.openStoreLL);;
		mWodetuiguangLL = (LinearLayout) findViewById(R.id.wodetuiguangLL);;
		mPrizeLL = (LinearLayout) findViewById(R.id.prizeLL);
		mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

		//初始化监听
		initListener();
		//初始化徽章点
		initBadge();
	}

	/**
	 * All tiles share this fragment as listener, and onClick tells them apart by comparing the
	 * view reference.
	 */
	private void initListener() {
		mHeadIcon.setOnClickListener(this);
		mNameTv.setOnClickListener(this);
		mLoginTv.setOnClickListener(this);
		mSetIv.setOnClickListener(this);
		mSmsIv.setOnClickListener(this);
		mQrCodeIv.setOnClickListener(this);
		mAllOrderRl.setOnClickListener(this);
		mOrderUnpaidLL.setOnClickListener(this);
		mOrderUnsentLL.setOnClickListener(this);
		mOrderUnreceivedLL.setOnClickListener(this);
		mOrderServiceLL.setOnClickListener(this);
		mMineWalletRl.setOnClickListener(this);
		mCollectGoodLL.setOnClickListener(this);
		mCareStoreLL.setOnClickListener(this);
		mMineAddressLL.setOnClickListener(this);
		mOpenStoreLL.setOnClickListener(this);
		mCouponLL.setOnClickListener(this);
		mWodetuiguangLL.setOnClickListener(this);
		mPrizeLL.setOnClickListener(this);
		mHelpLL.setOnClickListener(this);
		mIntegralLL.setOnClickListener(this);
	}

	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		
		// The flag is set just before the check, so the condition reduces to whether the fragment
		// is currently shown.
		isResume = true;
		if (!isHidden && isResume) {
			initDataView();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Hiding only records the flag; showing while resumed refreshes the data, so switching
		// back to this tab always reloads.
		isHidden = hidden;
		if (!isHidden && isResume) {
			initDataView();
		}
	}

	@Override
	protected void onMBasePause() {
		super.onMBasePause();
		
		// Cleared so that a show event arriving while paused does not start a refresh; the next
		// resume does it instead.
		isResume = false;
	}
	
	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by reference equality; a view matching no branch does nothing. The login text
		// acts only when the user is logged out.
		if (v == mLoginTv) {
			if(!ConsumerApplication.isLogin()) {
				ActivityJumpManager.toJustLogin(getActivity());
			}
		} else if (v == mHeadIcon || v == mNameTv){
			ActivityJumpManager.toMine_activity_PersonalActivity(getActivity(), ConsumerApplication.getUserId_2());
			TalkingDataManager.onEvent("J0053");
		} else if (v == mSetIv){
			ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());
		} else if (v == mSmsIv) {
			IntentUtil.startChatService(getActivity());

			TalkingDataManager.onEvent("#0004", "1501000000");
			ActivityJumpManager.toMine_fragment_chat_main(getActivity());
		} else if (v == mQrCodeIv) {
			if(ConsumerApplication.isLogin()) {
				EwmHolder holder = new EwmHolder();
				holder.name = ConsumerApplication.getUserName();
				holder.photoUrl = ConsumerApplication.getUserPhoto();
				holder.addr = "";
				// The QR payload is the add-friend URL prefix, taken from settings with
				// QRCodeUrlConfigManager.ADD_FRIEND_URL as the fallback, followed directly by the
				// user id; for a prefix P and id 42 the code holds P42.
				holder.ewm = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL) + ConsumerApplication.getUserId_2();
				holder.type = 0;
				QRCodeDialog dlg = new QRCodeDialog(getActivity(), R.style.info_dialog, holder);
				dlg.show();
			} else {
				// Logged-out users tapping the QR icon are sent to login instead of seeing a code.
				ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
			}
		} else if (v == mAllOrderRl) {
			// The last argument differs per tile: 0 for all orders, and 1, 2, 3 and 7 for the
			// unpaid, unsent, unreceived and service tiles below.
			ActivityJumpManager.toMyOrdersActivity(getActivity(), 1, 0);
			TalkingDataManager.onEvent("J0002");
		} else if (v == mOrderUnpaidLL) {
			ActivityJumpManager.toMyOrdersActivity(getActivity(), 1, 1);
			TalkingDataManager.onEvent("J0003");
		} else if (v == mOrderUnsentLL) {
			ActivityJumpManager.toMyOrdersActivity(getActivity(), 1, 2);
			TalkingDataManager.onEvent("J0006");
		} else if (v == mOrderUnreceivedLL) {
			ActivityJumpManager.toMyOrdersActivity(getActivity(), 1, 3);
			TalkingDataManager.onEvent("J0009");
		} else if (v == mOrderServiceLL) {
			ActivityJumpManager.toMyOrdersActivity(getActivity(), 1, 7);
			TalkingDataManager.onEvent("J0019");
		} else if (v == mMineWalletRl) {
			gotoMyWallet();
			TalkingDataManager.onEvent("J0020");
		} else if (v == mCollectGoodLL) {
			// The same collect screen serves both tiles, with "1" for saved goods here and "2" for
			// followed stores below.
			ActivityJumpManager.toMine_activity_CollectActivity(getActivity(),"1");
			TalkingDataManager.onEvent("J0038");
		} else if (v == mCareStoreLL) {
			ActivityJumpManager.toMine_activity_CollectActivity(getActivity(),"2");
			TalkingDataManager.onEvent("J0040");
		} else if (v == mMineAddressLL) {
			ActivityJumpManager.toTakeDeliveryManageAddressActivity(getActivity());
		} else if (v == mCouponLL) {
			ActivityJumpManager.toMine_activity_VouchersActivity(getActivity());
			TalkingDataManager.onEvent("J0045");
		} else if (v == mOpenStoreLL) {
			// The left button only dismisses; the right button opens the app market page for the
			// package named in the call.
			MBaseSimpleDialog dialog = new MBaseSimpleDialog(
					getActivity(), "温馨提示", "要开店，请先下载商家版哦", "取消", "前往下载");
			dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					IntentUtils.goToMarket(getActivity(), "com.alrevex.merchant");
				}
			});
			dialog.show();

			TalkingDataManager.onEvent("J0048");
		} else if (v == mWodetuiguangLL) {
			ActivityJumpManager.toMyDistributorsActivity(getActivity(), 1);
			TalkingDataManager.onEvent("J0049");
		} else if (v == mPrizeLL) {
			ActivityJumpManager.toMine_activity_MyHuangJia(getActivity());
			TalkingDataManager.onEvent("J0050");
		} else if (v == mHelpLL) {

			Bundle bundle = new Bundle();
			//传递url
			bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
			bundle.putString("title", "帮助与客服");
			Intent intent = new Intent();
			intent.setClass(getActivity(), CustomerHelpActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

			TalkingDataManager.onEvent("J0051");
		} else if (v == mIntegralLL) {
			// Logged-out users are sent to login; logged-in users only get a toast, with no screen
			// opened.
			if (!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(getContext());
			}else {
				AppTools.showToast("商品筹备中,敬请期待!");
			}
		}
	}
	
	/**
	 * Runs on every show or resume. It reloads the QR config, then either resets the view to the
	 * logged-out state or shows the profile views and calls getData.
	 */
	private void initDataView() {

		QRCodeUrlConfigManager.load();

		if(!ConsumerApplication.isLogin()) {
			//未登录状态
			orderUnpaidIvBadge.setBadgeNumber(0);
			orderUnsentIvBadge.setBadgeNumber(0);
			orderUnreceivedIvBadge.setBadgeNumber(0);
			orderServiceIvBadge.setBadgeNumber(0);
			smsIvBadge.setBadgeNumber(0);
			ImageLoader.getInstance().displayImage("", mHeadIcon, avatarImageOptions);
			mNameTv.setText("注册/登录");
			mLoginTv.setVisibility(View.VISIBLE);
			mHeadIcon.setVisibility(View.GONE);
			mNameTv.setVisibility(View.GONE);
			mQrCodeIv.setVisibility(View.GONE);
			// The coupon popup opens on every logged-out refresh, not only the first.
			OpenDialog();
		} else {
			//已登录状态
			mLoginTv.setVisibility(View.GONE);
			mHeadIcon.setVisibility(View.VISIBLE);
			mNameTv.setVisibility(View.VISIBLE);
			// The QR icon stays hidden here and is only made visible once getData succeeds with a
			// body.
			getData();
		}
	}


	/**
	 * 请求红包数量
	 */
	private void requestRedPacketCount() {
		// A body above zero shows the red-packet icon and zero or less hides it; the isDetached
		// check skips updates after detachment, and errors are ignored.
		ConsumerRedPacketApi.getAppRedPacketActivityStore(new BaseMetaCallBack<AppRedPacketActivityExistResponse>() {

					@Override
					public void onSuccess(AppRedPacketActivityExistResponse t, int requestTag) {
						if (!isDetached()){
							windowRedPacketIv.setVisibility(t.getBody()>0? View.VISIBLE:View.GONE);
						}
					}

					@Override
					public void onError(int code, String msg, int requestTag) {
					}

				});
	}
	
	private void getData() {
		// onStart paints the cached name and photo from ConsumerApplication before the request;
		// onFinish paints them again, which picks up anything onSuccess has just stored. The name
		// goes through HtmlUtil, so it is rendered as HTML.
		ApiManager.getMemUserInfo(new BaseCallback<GetMemUserInfoResponse>() {
			@Override
			public void onStart(Request<GetMemUserInfoResponse, ? extends Request> request) {
				super.onStart(request);

				ImageLoader.getInstance().displayImage(ConsumerApplication.getUserPhoto(), mHeadIcon, avatarImageOptions);
				HtmlUtil.setTextWithHtml(mNameTv, ConsumerApplication.getUserName());
			}

			@Override
			public void onFinish() {
				super.onFinish();

				ImageLoader.getInstance().displayImage(ConsumerApplication.getUserPhoto(), mHeadIcon, avatarImageOptions);
				HtmlUtil.setTextWithHtml(mNameTv, ConsumerApplication.getUserName());
			}

			@Override
			public void onSuccess(GetMemUserInfoResponse bean) {
				// A null body leaves the QR icon hidden and the badges and cached user data
				// unchanged.
				if(bean.body == null) {
					return;
				}

				mQrCodeIv.setVisibility(View.VISIBLE);
				ConsumerApplication.setUserName(bean.body.name);
				ConsumerApplication.setUserPhoto(bean.body.photo);
				ConsumerApplication.setUserPhone(bean.body.phone);
				ConsumerApplication.setUserAccountName(bean.body.account_name);
				ConsumerApplication.setUserEmail(bean.body.email);
				ConsumerApplication.setUserRemain(bean.body.remain);
				ConsumerApplication.setUserPoints(bean.body.points);
				ConsumerApplication.setUserIsSetPayPassword(bean.body.is_set_pay_password);

				// The four order badges take their counts straight from the profile response.
				orderUnpaidIvBadge.setBadgeNumber(bean.body.notpaycount);
				orderUnsentIvBadge.setBadgeNumber(bean.body.notsendcount);
				orderUnreceivedIvBadge.setBadgeNumber(bean.body.notsurecount);
				orderServiceIvBadge.setBadgeNumber(bean.body.notrefundcount);
			}

			@Override
			public void onError(int errorCode, String message) {
				showSnackbarOnFoot(message);
			}
		});
	}
	
	/**
	 * 钱包
	 */
	private void gotoMyWallet(){
		// Only the already-created-account path reaches the listener, which opens the wallet. The
		// other statuses are handled inside queryLLPayAccount using the tip for index 0.
		this.queryLLPayAccount(LLPayConstant.getLLPayOpenAccountTip(0),new LLPayQueryAccountListener() {
			@Override
			public void hasCreatedAccount() {
				getLLPayWalletUrl();//直接去钱包
			}
		});
	}
	
	/**
	 * Every event with this tag forwards its count to the message badge.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int msgNum){
		changeMsg(msgNum);
	}
	
	/**
	 * ChatUnReadNumManager decides how the number is shown on smsIvBadge.
	 */
	private void changeMsg(int msgNum){
		ChatUnReadNumManager.setMessageNum(smsIvBadge,msgNum);
	}
	
	/**
	 * 获取多单支付
	 * @param tips
	 */
	private void getMultiOrderPay(String tips){
		// A body of 0 shows the voucher tip, and a positive body shows the create-account tip with
		// the given text; a negative body shows nothing.
		ShipAddressApi.getMultiOrderPay(AppTools.getLoginId(), "multiOrderPay", new BaseMetaCallBack<MultiOrderPayBean>() {				
			@Override
			public void onSuccess(MultiOrderPayBean bean, int requestTag) {
				if(bean.getBody()==0){
					VoucherDialog();
				}else if(bean.getBody()>0){
					showLLPayCreateAccountTipDialog(tips);
				}
			}
			
			@Override
			public void onError(int code, String msg, int requestTag) {
				showSnackbarOnFoot(msg);
			}
		});
	}

	/**
	 * 获取连连钱包URL
	 */
	private void getLLPayWalletUrl(){
		// The session token is passed in the password slot, along with the device IP and MAC from
		// LLPayUtils. The returned params become the wallet URL extra under llpay_key_wallet_url.
		String pwd = ConsumerApplication.getToken();
		LLPayApi.openLianLianWallet(AppTools.getLoginId(), pwd, "1", LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(getActivity()), "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
					@Override
					public void onSuccess(LLPayGetWalletUrlResponse t, int requestTag) {
						Bundle b = new Bundle();
						b.putString("llpay_key_wallet_url", t.getParams());
						intentInto(LLPayWalletActivity.class, b);
					}
					
					@Override
					public void onError(String code, String msg, int requestTag) {
						showSnackbarOnFoot(msg);
					}
		});
		
	}
	
	/**
	 * 提示创建连连钱包账户
	 * @param tips
	 */
	protected void showLLPayCreateAccountTipDialog(String tips){
		// A new dialog is created on each call and replaces the stored reference. Confirming opens
		// RegistrationTypeActivity and logs an event.
		llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(getActivity(),
				tips,new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {
				@Override
				public void gotoCreateLLPayAccount() {
					intentInto(RegistrationTypeActivity.class, null);//注册钱包类型
					TalkingDataManager.onEvent("J0021");
				}
		});
	}
	
	/**
	 * 提示 去填写身份证
	 * @param mobile
	 */
	protected void showLLPayEditIdCardTipDialog(final String mobile) {
		// Built only on the first call and then reused. The isShowing check keeps repeated calls
		// from showing it twice, and the cancel button does nothing extra.
		if(lLPayEditIdCardTipDialog == null){
			lLPayEditIdCardTipDialog = new MBaseSimpleDialog(getActivity(), "", 
					"    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作", 3, "取消", "立即实名认证");
			lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					Bundle b = new Bundle();
					b.putString("llpay_key_mobile",mobile);//绑定的手机号
					// The bound mobile number is passed under llpay_key_mobile to the phone-code
					// step of identity verification.
					intentInto(LLPayBasicSendPhoneCodeActivity.class, b);//实名认证的验证手机号的页面
				}
				
				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				}
			});
		}
		if(lLPayEditIdCardTipDialog != null && !lLPayEditIdCardTipDialog.isShowing()){
			lLPayEditIdCardTipDialog.show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses any dialog still on screen and drops both references, so neither outlives the
		// fragment's destruction.
		if(llpayCreateAccountTipDialog != null){
			if(llpayCreateAccountTipDialog.isShowing()){
				llpayCreateAccountTipDialog.dismiss();
			}
			llpayCreateAccountTipDialog = null;
		}
		
		if (lLPayEditIdCardTipDialog != null) {
			if(lLPayEditIdCardTipDialog.isShowing()){
				lLPayEditIdCardTipDialog.dismiss();
			}
			lLPayEditIdCardTipDialog = null;
		}
	}
	
	/**查询是否开通连连钱包账户
	 * @param llpayAccountTip 开通连连钱包的提示
	 * @param hasCreatedAccountListener 已开通连连钱包监听器
	 */
	protected void queryLLPayAccount(final String llpayAccountTip,final LLPayQueryAccountListener hasCreatedAccountListener) {
		// Logged-out users go straight to login, before any wait dialog is shown.
		if(!ConsumerApplication.isLogin()) {
			ActivityJumpManager.toJustLogin(getActivity());
			return;
		}
		// The wait dialog is hidden in both the success and error callbacks, so it cannot stay on
		// screen after the response.
		showWaitDialog();
		LLPayUtils.queryLLPayAccount(AppTools.getLoginId(), new LLBaseCallBack<LLPayAccountInfoResponse>() {
			@Override
			public void onSuccess(LLPayAccountInfoResponse t, int requestTag) {
				hideWaitDialog();
				// An empty status or "-1" goes to getMultiOrderPay, and "0" opens the identity
				// dialog with the returned mobile. Any other non-empty status, for example "1",
				// counts as an existing account and calls the listener.
				if(!AppTools.isEmpty(t.getStatus())){
					if("0".equals(t.getStatus())){//未实名认证，显示弹出层，并且去实名认证
						toCertifyIdentityCard(t.getMobile());
					}else if("-1".equals(t.getStatus())){
						getMultiOrderPay(llpayAccountTip);//多单支付返回的提示
						return;
					}else{
						hasCreatedAccountListener.hasCreatedAccount();//回调，已开通账户
					}
					return;
				}
				getMultiOrderPay(llpayAccountTip);//多单支付返回的提示
			}
			
			@Override
			public void onError(String code, String msg, int requestTag) {
				hideWaitDialog();
				showSnackbarOnFoot(msg);
			}
		
		});
	}
	
	/**
	 * 实名认证
	 */
	private void toCertifyIdentityCard(String bindMobile) {
		showLLPayEditIdCardTipDialog(bindMobile);
	}
	
	/**
	 * A null bundle starts the activity with no extras.
	 */
	private void intentInto(Class<?> cls, Bundle b){
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}


	/**
	 * 按上次更新时间拉取并保存街道数据
	 */
	private void initTownsShipData(){
		// The stored update time defaults to "0", and an empty stored value is also replaced by
		// "0" before being sent.
		final String updateTime = StoreRegisterIdSharedPrefer.getInstance().getString("key_township_data_update_time", "0");
		IndexStarApi.getTownsShipData(AppTools.isEmpty(updateTime) ? "0" : updateTime, new BaseMetaCallBack<TownShipData>() {
			@Override
			public void onSuccess(final TownShipData response, int requestTag) {
				//需要处理JSON数据返回的数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProviceCityServiceImpl impl = new ProviceCityServiceImpl();
						try {
							//保存接口返回的街道信息
							impl.saveTownShipData(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}

			@Override
			public void onError(int code, String msg, int requestTag) {

			}
		},"getTownsShipData");
	}


	/**
	 * Shows the voucher tip layout; only its tv_know button dismisses it.
	 */
	private void VoucherDialog() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_voucher_tips,null,false);
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
		view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds the coupon popup shown to logged-out users. The image opens RegisterActivity, and
	 * tv_delete closes the dialog.
	 */
	private void OpenDialog() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon,null,false);
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
		TextView tv_delete=view.findViewById(R.id.tv_delete);
		ImageView windowRedPacketIv=view.findViewById(R.id.windowRedPacketIv);
		// A transparent window background (colour 0) lets the layout's own shape show instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		windowRedPacketIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), RegisterActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}
}
