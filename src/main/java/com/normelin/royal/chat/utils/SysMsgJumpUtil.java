/*
 * Handles a tapped system notice by choosing a screen from its message type. For each known type
 * it may parse the ext JSON payload, check login or store state, and then start an Activity with
 * the extras that screen reads. Unrecognised types fall through to a generic detail screen, which
 * receives the whole notice as a serialized extra. A few types are passed back to the caller
 * through TakeawayLianLianCallback instead of navigating, and several types do nothing. One lazily
 * created instance is shared, and its Gson instance parses the typed ext payloads.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.activity.AgreeFriendVerificationActivity;
import com.normelin.royal.chat.activity.PromotionLoadHtmlActivity;
import com.normelin.royal.chat.activity.SystemNoticeDetailActivity;
import com.normelin.royal.chat.bean.DeliverTipsBean;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.storeuserreview.StoreUserReviewDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.ui.activities.chats.OpenCardPackageDetailActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayOverTimeOrderTipsOperation;
import com.elsabex.cityexpress.AddCityCourierActivity;
import com.elsabex.cityexpress.CityExpressActivity;
import com.elsabex.cityexpress.CourierHomePageActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.elsabex.shoppingmall.MallMarketIdentityHelper;
import com.elsabex.shoppingmall.MallMonthAccountDetailListActivity;
import com.alrevex.bean.shareredpacket.ImExtRedPacketBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

//系统消息跳转统一管理类
public class SysMsgJumpUtil{
	/**
	 * Single shared instance, created on the first getIntance call.
	 */
	private static SysMsgJumpUtil sysMsgJumpUtil;

	/**
	 * Only fromJson is called on this instance here. Disabling HTML escaping matters only when
	 * writing JSON.
	 */
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	
	private SysMsgJumpUtil(){}
	
	/**
	 * 获取SysMsgJumpUtil单例类
	 */
	public static SysMsgJumpUtil getIntance(){
		// The outer check avoids locking after creation. The inner check, under the class lock,
		// stops two threads from each creating an instance.
		if(sysMsgJumpUtil == null){
			synchronized (SysMsgJumpUtil.class) {
				if(sysMsgJumpUtil == null){
					sysMsgJumpUtil = new SysMsgJumpUtil();
				}
			}
		}
		return sysMsgJumpUtil;
	}

	/**
	 * The branches compare getMsgtype in order, and the first branch calls equals on it directly,
	 * so the type must be non-null. The callback may be null; the branches that rely on it then do
	 * nothing.
	 */
	public void systemTypeJump(Context mContext, SystemNoticeBean bean, TakeawayLianLianCallback callback) {
		if (bean == null)
			return;

		if (bean.getMsgtype().equals("addfriends")) {
			// 单个跳转
			AgreeFriendVerificationActivity.intentInto(mContext, bean);
		}else if("storeDaily".equals(bean.getMsgtype())){
			// Without logged-in user info the tap is ignored with no message. If the store state
			// is not normal, a toast is shown instead of navigating.
			if (RoyalApplication.getInstance().getUserInfoBean() == null) {
				return;
			}else{
				if(StoreStateIsOkUtil.storeStateIsNormal()){
					ActivityJumpManager.toStoreDataActiviy(mContext, "");
				}else{
					AppTools.showToast("店铺状态异常，请您联系客服!");
				}
			}
		}else if("store_audit_notice".equals(bean.getMsgtype())) {
			// 单个跳转
			if (TextUtils.isEmpty(bean.getStoreid())) {
				AppTools.showToast(mContext, "数据缺失，请求错误！");
				return;
			}
			String storeid = bean.getStoreid();
			// The store id is required. When it is missing, a toast is shown and nothing opens.
			Intent data = new Intent(mContext, StoreUserReviewDetailActivity.class);
			data.putExtra("storeid", storeid);
			mContext.startActivity(data);
		}else if("store_audit_result".equals(bean.getMsgtype())) {
			//认证结果消息，现在不需要跳转
		}else if("store_freezeOrUn".equals(bean.getMsgtype())) {
			try {
				// The ext must hold an integer "type". A value of 0 opens customer service. Any
				// other value opens the takeaway or the home merchant centre, depending on app
				// mode. A missing ext or missing key throws, and the catch leaves the tap with no
				// effect.
				JSONObject jsonObject = new JSONObject(bean.getExt());
				int type = jsonObject.getInt("type");
				if(type == 0){
					Intent intent = new Intent(mContext, WoLianCustomActivity.class);
					mContext.startActivity(intent);
				}else{
					if(RoyalApplication.getInstance().isTakeaway()){
						ActivityJumpManager.toTakeawayMerChantCenter(mContext);
					}else{
						ActivityJumpManager.toHomeStoreCenter(mContext);
					}
				}
			}catch (Exception e){
			}
		}else if("promotion".equals(bean.getMsgtype())
				|| "promotioncity".equals(bean.getMsgtype())
				|| "promotionself".equals(bean.getMsgtype())){
			// 新店促
			if(bean.getSenderid() == null){
				// Every promotion destination below is keyed by the sender id, so a null sender id
				// stops here with a toast.
				AppTools.showToast(mContext, "数据失效！");
				return;
			}

			if(bean.getUrl() != null && bean.getUrl().startsWith("http://")){
				String sendCouponsUrl = bean.getUrl() + "&userid=" + AppTools.getLoginId();
				PromotionLoadHtmlActivity.toPromotionLoadHtmlActivity(mContext, bean.getSenderid().toString(), sendCouponsUrl, true, true);
				return;
			}

			if(AppTools.isEmpty(bean.getExt())){
				// An empty ext opens the store info screen with the constant 100400. Every
				// fallback in this branch passes that same constant.
				ActivityJumpManager.toNewStoreInfoActivity(mContext, bean.getSenderid().toString(), 100400);
				return;
			}

			try {
				JSONObject extObject = new JSONObject(bean.getExt());
				// Only the pageTag "promotion_shake" gets special handling. getBoolean needs the
				// "showDetial" key as spelled, so a missing key throws and lands in the fallback.
				// A true value opens the shake screen for activityId and storeid; a false value
				// shows the generic detail.
				if(!extObject.isNull("pageTag")){
					if("promotion_shake".equals(extObject.optString("pageTag"))){
						boolean showDetail = extObject.getBoolean("showDetial");
						String activityId = extObject.optString("activityId");
						String storeid = extObject.optString("storeid");
						if(showDetail){
							ActivityJumpManager.toShakeActivtys(mContext, activityId, storeid);
						}else{
							contentShowIntent(mContext, bean);
						}

					}else{
						ActivityJumpManager.toNewStoreInfoActivity(mContext, bean.getSenderid().toString(), 100400);
					}
				}else{
					ActivityJumpManager.toNewStoreInfoActivity(mContext, bean.getSenderid().toString(), 100400);
				}
			} catch (Exception e) {
				// Any parse failure still opens the store info screen, so the tap always leads
				// somewhere.
				e.printStackTrace();
				ActivityJumpManager.toNewStoreInfoActivity(mContext, bean.getSenderid().toString(), 100400);
				return;
			}

		}else if("promotion_member".equals(bean.getMsgtype())){
			// 不跳转
			return;
		}else if("promotion_cashcoupon".equals(bean.getMsgtype())){
			// 不跳转
		}else if("promotion_discoupon".equals(bean.getMsgtype())){
			// 不跳转
			return;
		}else if("promotion_gift".equals(bean.getMsgtype())){
			try {
				if(AppTools.isEmpty(bean.getExt())){
					return;
				}

				JSONObject extObject = new JSONObject(bean.getExt());

				// optString returns "" for a missing store_id, so the screen can open with an
				// empty store id. A null sender id becomes the string "null" in user_id.
				String storId = extObject.optString("store_id");
				Intent intent = new Intent(mContext,OpenCardPackageDetailActivity.class);
				intent.putExtra("store_id", storId);
				intent.putExtra("user_id", "" + bean.getSenderid());
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}else if("promotion_discount".equals(bean.getMsgtype())){
			//优择折扣
			try {
				// toString throws when the sender id is null. The catch turns that into no
				// navigation.
				ActivityJumpManager.toNewStoreInfoActivity(mContext, bean.getSenderid().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(SystemMsgTypeUtil.unbindSbranchType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.unbindSMarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.addSbranchType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.respSbranchType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.delSbranchType.equals(bean.getMsgtype())
				|| SystemMsgTypeUtil.delSmarketType.equals(bean.getMsgtype())){
			// The eight branch and mall binding types listed above open nothing.
			return;
		}else if(SystemMsgTypeUtil.lockedSmarketType.equals(bean.getMsgtype())){
			//商场下架类型
			Intent intent = new Intent(mContext, WoLianCustomActivity.class);
			mContext.startActivity(intent);
		}else if("statementAccount".equals(bean.getMsgtype())){
			// Gson returns null for a null or empty ext, which skips navigation. Bill type 0 sends
			// extra value 1; any other value sends 2 along with an empty store id, which the
			// target screen fills in itself.
			MallExtBean.StatementAccountBean intent = gson.fromJson(bean.getExt(), MallExtBean.StatementAccountBean.class);
			if (null != intent) {
				Intent jump = new Intent(mContext, MallMonthAccountDetailListActivity.class);
				jump.putExtra("key_mall_id", intent.getSmarketId());
				if (intent.getBillType() == 0) {
					jump.putExtra("key_bundle_data_1", 1); //商场账单
				} else {
					jump.putExtra("key_bundle_data_1", 2); //店铺账单
					jump.putExtra("key_store_id", ""); // 跳转到商场账单动态获取storeid
				}
				jump.putExtra("key_year", intent.getYear());
				jump.putExtra("key_month", intent.getMonth());

				mContext.startActivity(jump);
			}
		} else if ("openSmarket".equals(bean.getMsgtype())) {

			// For this type, navigation is handed to MallMarketIdentityHelper, which requests the
			// store type for the mall id.
			MallExtBean.OpenSmarketBean intent = gson.fromJson(bean.getExt(), MallExtBean.OpenSmarketBean.class);
			if (null != intent) {
				(new MallMarketIdentityHelper(mContext)).requestStoreType(intent.getSmarketId());
			}
		} else if ("smarketBill".equals(bean.getMsgtype())) {
			// This type and the two that follow all open the same bill detail screen, keyed by the
			// trade id under "consid".
			MallExtBean.SmarketBillBean intent = gson.fromJson(bean.getExt(), MallExtBean.SmarketBillBean.class);
			if (intent != null) {
				Intent jump = new Intent(mContext, StoreBillDetailActivity.class);
				jump.putExtra("consid", intent.getTradeId());
				mContext.startActivity(jump);
			}
		} else if ("smarketPayMoney".equals(bean.getMsgtype())) {
			MallExtBean.SmarketPayMoneyBean intent = gson.fromJson(bean.getExt(), MallExtBean.SmarketPayMoneyBean.class);
			if (intent != null) {
				Intent jump = new Intent(mContext, StoreBillDetailActivity.class);
				jump.putExtra("consid", intent.getTradeId());
				mContext.startActivity(jump);
			}
		}else if ("receiveSmarketMoney".equals(bean.getMsgtype())){
			MallExtBean.ReceiveSmarketMoneyBean intent = gson.fromJson(bean.getExt(), MallExtBean.ReceiveSmarketMoneyBean.class);
			if (intent != null) {
				Intent jump = new Intent(mContext, StoreBillDetailActivity.class);
				jump.putExtra("consid", intent.getTradeId());
				mContext.startActivity(jump);
			}
		}else if("scanQrCodePay".equals(bean.getMsgtype())){
			// Callback types pass their own type string to the caller, which decides what happens.
			// Without a callback, nothing happens.
			if (null != callback) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		}else if(SystemMsgTypeUtil.applyCourierType.equals(bean.getMsgtype())){
			try {
				if(!StringUtil.isEmpty(bean.getExt())){
					JSONObject jsonObject = new JSONObject(bean.getExt());
					// getInt throws when "type" is missing. Type 1 opens city express. Type 2
					// opens it only for users whose deliverer flag is "1"; otherwise it opens the
					// courier application form in edit mode with the rejection text. Any other
					// value does nothing.
					int type = jsonObject.getInt("type");
					if(type == 1){
						//进入城市快送模块
						Intent intent = new Intent(mContext, CityExpressActivity.class);
						mContext.startActivity(intent);

					}else if(type == 2){
						//外卖骑士
						if(RoyalApplication.getInstance().getUserInfoBean() != null && "1".equals(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver())){
							Intent intent = new Intent(mContext, CityExpressActivity.class);
							mContext.startActivity(intent);
						}else{
							Intent intent = new Intent(mContext, AddCityCourierActivity.class);
							intent.putExtra("AppleyFailToEditInfoFlag", true);// 审核失败，提醒修改状态
							// Concatenating with "" turns a null content into the string "null".
							intent.putExtra("AppleyFailReason", bean.getOnceContent() + "");
							mContext.startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(SystemMsgTypeUtil.storeUp.equals(bean.getMsgtype())){
			ActivityJumpManager.toHomeStoreCenter(mContext);
		}else if(SystemMsgTypeUtil.takeawayPayOk.equals(bean.getMsgtype())){
			if (null != callback) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		}else if(SystemMsgTypeUtil.takeAwayRefund.equals(bean.getMsgtype())){
			String ext = bean.getExt();
			if (!AppTools.isEmpty(ext)) {
				try {
					JSONObject object = new JSONObject(ext);
					// The order number is read from takeout_sorder_no, and a missing or empty
					// value skips navigation.
					String orderNo = object.optString("takeout_sorder_no");
					if (!AppTools.isEmpty(orderNo)) {
						ActivityJumpManager.toTakeawayRefundInfo(mContext, orderNo, 1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(SystemMsgTypeUtil.takeAwayOrder.equals(bean.getMsgtype())){
			try {
				if(!StringUtil.isEmpty(bean.getExt())){
					JSONObject jsonObject = new JSONObject(bean.getExt());
					String memberName = jsonObject.optString("name");
					// A saletype of 0 maps to 2, and any other value, or a missing one read as 0
					// by optInt, is mapped accordingly; for example, 1 maps to 1. The order id
					// comes from the notice url, not from ext.
					int saleType = jsonObject.optInt("saletype") == 0 ? 2:1;//给了0和1 自己服务定的2 送餐定的1
					ActivityJumpManager.toTakeawayOrderDetails(mContext,bean.getUrl(),saleType,memberName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if("storeRedPacket".equals(bean.getMsgtype())){
			try {
				String ext = bean.getExt();
				if (!StringUtil.isEmpty(ext)) {
					// This branch builds its own Gson instead of the shared one. Navigation
					// happens only when a share URL is present.
					ImExtRedPacketBean extRedPacketBean = new GsonBuilder().disableHtmlEscaping().create().fromJson(ext, ImExtRedPacketBean.class);
					if (null != extRedPacketBean && !StringUtil.isEmpty(extRedPacketBean.getShareUrl())) {
						Intent intent = new Intent(mContext, RedPacketActivityDetailActivity.class);
						intent.putExtra("red_packet_activity_detail_activity_id", extRedPacketBean.getActivityid());
						intent.putExtra("red_packet_activity_detail_url", extRedPacketBean.getShareUrl());
						mContext.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if("takeBySelfOrderWarning".equals(bean.getMsgtype())){
			// Handling of this type is passed entirely to the takeaway overtime-order helper.
			TakeAwayOverTimeOrderTipsOperation.getInstance().onClickTakeSelfOverTimeImMsg(mContext, bean);
		}else if("cancleDeliverOrder".equals(bean.getMsgtype())){
			ChattingActivityJumpManager.toExpressHistoryActivity(mContext, AppTools.getLoginId());
		}else if("quickenDeliverOrder".equals(bean.getMsgtype())
				|| "cancelDeliveringOrder".equals(bean.getMsgtype())
				|| "assignDeliverOrder".equals(bean.getMsgtype())){
			//城市快递师傅的list的消息
			Intent intent = new Intent(mContext, CourierHomePageActivity.class);
			// Opens the courier home for the logged-in user, for each of these three types.
			intent.putExtra("user_id", AppTools.getLoginId());
			mContext.startActivity(intent);
		}else if("newDeliverOrder".equals(bean.getMsgtype())){
			if(!StringUtil.isEmpty(bean.getExt())){
				// The store id from the payload selects the express list. A null parse result
				// skips navigation.
				DeliverTipsBean.NewDeliverOrderBean deliverOrderBean = gson.fromJson(bean.getExt(), DeliverTipsBean.NewDeliverOrderBean.class);
				if(deliverOrderBean != null){
					//师傅还是快递
					ChattingActivityJumpManager.toExpressListActivity(mContext, AppTools.getLoginId(), deliverOrderBean.getStoreid());
				}
			}
		}else if("deliverDisputeResult".equals(bean.getMsgtype())){
			if(!StringUtil.isEmpty(bean.getExt())){
				// Bill type 0 opens the express history. Any other value opens the city express
				// list for the store.
				DeliverTipsBean.DeliverDisputeResultBean resultBean = gson.fromJson(bean.getExt(), DeliverTipsBean.DeliverDisputeResultBean.class);
				if(resultBean != null){
					//师傅还是快递
					if(resultBean.getBillType() == 0){
						//快递
						ChattingActivityJumpManager.toExpressHistoryActivity(mContext, AppTools.getLoginId());
					}else{
						//城市快送
						ChattingActivityJumpManager.toCityExpressListOfStoreActivity(mContext);
					}
				}
			}
		}else if("backDeliverOrder".equals(bean.getMsgtype())){
			//城市快送
			ChattingActivityJumpManager.toCityExpressListOfStoreActivity(mContext);
		}else if("shareRebate".equals(bean.getMsgtype())){
			if (null != callback) {
				callback.checkLianLianAccount(bean.getMsgtype());
			}
		}else if("answerQ".equals(bean.getMsgtype())){
			try {
				// The ext must hold an integer "type". The userid, quesid and type values build
				// the URL that the help screen loads from "web_url". A parse failure opens
				// nothing.
				JSONObject object=new JSONObject(bean.getExt());
				String quesid=object.optString("quesid");
				String url = UrlContainer.getFeedBackDetail(object.optString("userid"), quesid, object.getInt("type"));
				Intent intent=new Intent(mContext, CustomerHelpActivity.class);
				intent.putExtra("web_url", url);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			//消息跳转
			contentShowIntent(mContext, bean);
		}
	}

	/**
	 * 消息跳转
	 * @param mContext
	 */
	private void contentShowIntent(Context mContext,SystemNoticeBean bean){
		// A null context or bean is ignored. The whole notice is passed under "systemNoticeBean"
		// for the detail screen.
		if(mContext != null && bean != null){
			Intent intent = new Intent(mContext, SystemNoticeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("systemNoticeBean", bean);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Implemented by the caller for the types this class does not navigate itself. It receives the
	 * message type string.
	 */
	public interface TakeawayLianLianCallback {
		void checkLianLianAccount(String dataType);
	}

}
