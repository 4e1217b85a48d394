/*
 * Turns a scanned QR string from the capture activity into the matching screen and then closes the
 * scanner, except where a dialog waits for the user. parserScanCode is the entry point. It refuses
 * sub-account scans other than verification codes and refuses merchant payment account codes. It
 * sends scan-to-pay codes that carry a store id to getStorePayInfo and passes every other code to
 * checkQrCode. checkQrCode tries store, friend, goods, mall, CMS preview, verification and
 * login-page patterns in order, stores referrer ids in system settings, and falls back to a web
 * page. Payment values are kept in fields because the asynchronous store-pay callback reads them
 * after parserScanCode returns.
 */
package com.elsabex.scan.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.WifiAdmin;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.store.EwmStoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationResultActivity;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.UrlUtils;
import com.alrevex.views.dialogs.NoCannelDialog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 解析捕获到的二维码
 */
public class AnalysisCaptureUtil{

	/**
	 * Set only in the store-pay success callback when the response has a body; otherwise they keep
	 * their current value, which is null on a fresh instance.
	 */
	private String storename;
	private String detailAddr;
	/**
	 * These payment fields are filled from the scanned link's query parameters in parserScanCode
	 * and read later by the store-pay callback.
	 */
	private String amount;//金额
	private String description;
	private String identity;
	private String scanStoreId;
	private CaptureActivity activity;
	/**
	 * Scan mode given by the caller; the verification branch opens the take-away result only when
	 * it is 1.
	 */
	private int type = 0;
	/**
	 * Filled by analysisUrlParam, which clears it first whenever the url is non-empty, and read by
	 * the verification branch.
	 */
	private Map<String, String> urlParamMap = new HashMap<String, String>();
	private String noDiscount;//非消费返利

	public AnalysisCaptureUtil(CaptureActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	
	/**
	 * 解析二维码
	 * @param barcode2
	 * @param resultString
	 */
	public void parserScanCode(final Bitmap barcode2, String resultString) {
		// Sub-accounts may only scan verification codes; any other code shows a dialog that closes
		// the scanner when confirmed. resultString must not be null, since contains is called on
		// it at once.
		if(AppTools.isCustom() && !resultString.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {
			NoCannelDialog dialog = new NoCannelDialog(activity, "子账号不支持此二维码！");
			dialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
				@Override
				public void sureOnClick() {
					activity.finish();
				}
			});
			dialog.show();
			return;
		}
		// Codes meant for the merchant app are refused with a dialog; there is no return, but the
		// else chain keeps anything else from running.
		if (resultString.contains("erp/scanCode/openLlPayAccount?userid=")) {//商家版连连扫码
			NoCannelDialog dialog = new NoCannelDialog(activity, "请使用示例网商家版扫描二维码");
			dialog.setSureOnClickListener(new NoCannelDialog.SureOnClickListener() {
				@Override
				public void sureOnClick() {
					activity.finish();
				}
			});
			dialog.show();
		} else //渠道来源判断
		if(resultString.contains("identity=scanCodePay") && resultString.contains("?")) {
			Map<String, String> params = UrlUtils.getParamMap(resultString);
			amount = params.get("amount");
			description = params.get("description");
			identity = params.get("description");
			scanStoreId = params.get("storeId");
			noDiscount = params.get("noDiscount");
			// Paying needs a login, so without one the login screen opens and the scanner closes
			// before any network call.
			if(!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(activity);
				activity.finish();
				return;
			}
			// A pay link without storeId is handled like an ordinary link by checkQrCode.
			if(scanStoreId!=null && AppTools.isLogin()) {
				getStorePayInfo(barcode2);
			} else {
				checkQrCode(resultString);
			}
		} else {
			checkQrCode(resultString);
		}

	}
	
	/**
	 * Tries the patterns in a fixed order; the first branch that matches and has its needed
	 * parameter opens its screen and returns. A match with a missing parameter, or no match at
	 * all, falls through to the web page step at the end.
	 */
	private void checkQrCode(String urlResult) {
		String resultString = urlResult;
		String store_old_url = QRCodeUrlConfigManager.STORE_OLD_URL;
		// These link prefixes come from system settings and fall back to the
		// QRCodeUrlConfigManager constants, so a stored value changes which codes match.
		String store_url = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
		String add_friend_old_url = QRCodeUrlConfigManager.ADD_FRIEND_OLD_URL;
		String add_friend_url = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);
		String goods_detail_url = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", QRCodeUrlConfigManager.GOODS_DETAIL_URL);

		// Group-join links return only when IntentUtil reports that the jump happened; otherwise
		// matching goes on below.
		if(urlResult.contains("addgroupInterface")){//跳转加群
			if(IntentUtil.jumpToAddGroupActivity(activity, urlResult)){
				activity.finish();
				return;
			}
		}

		// All candidate parameters are read up front and each branch uses only its own; an absent
		// key gives null, which isEmptyString rejects.
		Map<String, String> params = UrlUtils.getParamMap(resultString);
		String sid = params.get("sid");
		String uid = params.get("uid");
		String gid = params.get("gid");
		String goodsId = params.get("goodsid");
		String userId = params.get("userid");
		String ssid = params.get("ssid");
		String password = params.get("password");

		if (resultString.contains("wxgoodsinfo")) {
			if(!AppTools.isEmptyString(goodsId)){
				Intent intent = new Intent(activity,GoodsDetailsActivity.class);
				intent.putExtra("GoodsId",goodsId);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		}

		else if(resultString.contains("http://weixin.vendor.example/vendor/detail.php?t=store&sid=") || resultString.contains(store_old_url)) {
			// More than three '=' pieces means Wi-Fi details are present, e.g. a link with t, sid,
			// ssid and password splits into five pieces, while one with only t and sid gives
			// three.
			if(resultString.split("=").length > 3) {
				if(!AppTools.isEmptyString(sid) && !AppTools.isEmptyString(ssid) && !AppTools.isEmptyString(password)){
					// The store becomes the referrer and the user referrer is reset to 0.
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", sid);
					SystemSettingSharedPrefer.getInstance().setString("refereeUserId", "0");
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_ssid", ssid);
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_password", password);
					// Wi-Fi setup errors are only logged, so the store page still opens.
					try {
						WifiAdmin mWifiAdmin= new WifiAdmin(activity.getApplicationContext());
						if (!mWifiAdmin.mWifiManager.isWifiEnabled()) {
							mWifiAdmin.mWifiManager.setWifiEnabled(true);
						}
						mWifiAdmin.addNetwork(ssid, password,19);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", sid);
					bundle.putString("ssid", ssid);
					bundle.putString("password", password);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type",1);
					Intent intent = new Intent(activity,EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
			} else {
				// Short form: only the store id is needed and no Wi-Fi is configured.
				if(!AppTools.isEmptyString(sid)){
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", sid);
					SystemSettingSharedPrefer.getInstance().setString("refereeUserId", "0");
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", sid);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type",1);
					Intent intent = new Intent(activity,EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
			}
		}


		else if(resultString.contains("http://weixin.vendor.example/vendor/detail.php?t=user&uid=") || resultString.contains(add_friend_old_url)) {
			// Friend links set only the user referrer and leave the store referrer as it is,
			// unlike the configured add-friend link below, which resets it to 0.
			if(!AppTools.isEmptyString(uid)){
				SystemSettingSharedPrefer.getInstance().setString("refereeUserId", uid);
				Intent intent = new Intent(activity,PeopleInformationActivity.class);
				intent.putExtra("userid",uid);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		} else if(resultString.contains("https://mfshop.vendor.example/app/shop?t=user&userid=")) {
			if(!AppTools.isEmptyString(userId)) {
				SystemSettingSharedPrefer.getInstance().setString("refereeUserId", userId);
				Intent intent = new Intent(activity,PeopleInformationActivity.class);
				intent.putExtra("userid",userId);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		}

		else if(resultString.contains(store_url)) {
			if(resultString.split("=").length > 3) {
				if(!AppTools.isEmptyString(userId) && !AppTools.isEmptyString(ssid) && !AppTools.isEmptyString(password)){
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userId);
					SystemSettingSharedPrefer.getInstance().setString("refereeUserId", "0");
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_ssid", ssid);
					SystemSettingSharedPrefer.getInstance().setString("wifi_store_password", password);
					try {
						WifiAdmin mWifiAdmin= new WifiAdmin(activity.getApplicationContext());
						if (!mWifiAdmin.mWifiManager.isWifiEnabled()) {
							mWifiAdmin.mWifiManager.setWifiEnabled(true);
						}
						mWifiAdmin.addNetwork(ssid, password,19);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", userId);
					bundle.putString("ssid", ssid);
					bundle.putString("password", password);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type",1);
					Intent intent = new Intent(activity,EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
			} else {
				if(!AppTools.isEmptyString(userId)){
					SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userId);
					SystemSettingSharedPrefer.getInstance().setString("refereeUserId", "0");
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", userId);
					bundle.putBoolean("isScanEwm", true);
					bundle.putInt("type",1);
					Intent intent = new Intent(activity,EwmStoreInfoActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
					return;
				}
			}
		}

		else if(resultString.contains(add_friend_url)) {
			if(!AppTools.isEmptyString(userId)){
				SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
				SystemSettingSharedPrefer.getInstance().setString("refereeUserId", userId);
				Intent intent = new Intent(activity,PeopleInformationActivity.class);
				intent.putExtra("userid",userId);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		} else if(resultString.contains("http://weixin.vendor.example/vendor/detail.php?gid=") || resultString.contains(goods_detail_url)) {
			if(!AppTools.isEmptyString(gid)) {
				Intent intent = new Intent(activity,GoodsDetailsActivity.class);
				intent.putExtra("GoodsId",gid);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		} else if(resultString.contains(UrlContainer.getMallQRCodeShareUrl())) {
			// The text after the share prefix's length becomes the store id, which assumes the
			// prefix starts the string, e.g. the prefix followed by 88 gives 88.
			String str = resultString.substring(UrlContainer.getMallQRCodeShareUrl().length());
			if(!StringUtil.isEmpty(str)) {
				Intent intent = new Intent(activity, StoreMaketIndexActivity.class);
				intent.putExtra("store_id", str);
				activity.startActivity(intent);
				activity.finish();
				return;
			}
		} else if(resultString.contains("previewCMS?viewId=")) {
			// The view id is the text after the last '=', e.g. previewCMS?viewId=42 posts 42 under
			// the preview tag and just closes the scanner without opening a page here.
			String[] viewIdInfo = resultString.split("=");
			String viewId = viewIdInfo[viewIdInfo.length - 1];

			EventBus.getDefault().post(viewId, "tag_cms_page_preview");
			activity.finish();
			return;
		} else if(resultString.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {//现金贷扫一扫提货/电话核销/积分兑换扫码
			// Only type 1 acts on a pick code; other modes, or codes without pick_code, just close
			// the scanner.
			analysisUrlParam(resultString);
			if(urlParamMap.containsKey("pick_code")) {
				String pick_code = urlParamMap.get("pick_code");
				if (type == 1) {//外卖订单核销
					TakeAwayVerificationResultActivity.goToTakeAwayVerificationResultActivity(activity, pick_code, null);
				}
			}
			activity.finish();
			return;
		} else if(isLoginPageUrl(resultString)) {
			if(!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(activity);
				activity.finish();
				return;
			}
			// If nothing is stored, the literal defaults "phone" and "password" are appended.
			String phone = LoginSharedPrefer.getInstance().getString("phone", "phone");
			String password3 = LoginSharedPrefer.getInstance().getString("password", "password");
			//带参数
			resultString = resultString + (resultString.indexOf('?') >= 0 ? "&" : "?") + "userid=" + AppTools.getLoginId() + "&username=" + phone + "&password=" + password3;
		}
		// Every path that did not return ends here: IntentUtil may handle the link itself, and
		// otherwise it opens in the in-app web page with the scan flags set; the scanner closes
		// either way.
		if(!IntentUtil.checkHtmlUrl(activity, resultString, 1)){
			Bundle bundle = new Bundle();
			bundle.putString("url", resultString);
			bundle.putBoolean("isFinish", true);
			bundle.putBoolean("isScan", true);
			Intent userintent = new Intent(activity, LoadHtmlActivity.class);
			userintent.putExtras(bundle);
			activity.startActivity(userintent);
		}
		activity.finish();
	}

	/**
	 * 获取为店铺收款信息
	 * @param barcode2
	 */
	private void getStorePayInfo(final Bitmap barcode2) {
		// Asks the server whether the current user may pay this store; both outcomes first draw
		// the captured image and beep, then either open the pay screen or report the error.
		if(AppTools.isLogin() && scanStoreId!=null) {
			ApiManager.checkStorePayInfo(scanStoreId, AppTools.getLoginId(), new BaseMetaCallBack<ScanStoreInfoBean>() {
				@Override
				public void onSuccess(ScanStoreInfoBean body, int stateCode) {
					if (barcode2 != null && activity.getViewfinderView()!=null) {
						activity.getViewfinderView().drawResultBitmap(barcode2);
					}
					if(activity.getBeepManager() != null) {
						activity.getBeepManager().playBeepSoundAndVibrate();
					}

					// Store name and address are optional in the response; any that are missing
					// are left out.
					if(body!=null && body.body!=null) {
						storename = body.body.getStorename();
						detailAddr = body.body.getDetailAddr();
					}
					Bundle bundle = new Bundle();
					bundle.putString("identity", identity);
					if (scanStoreId != null) {
						bundle.putString("scan_store_id", scanStoreId);
					}
					if(storename!=null) {
						bundle.putString("store_name", storename);
					}
					if(detailAddr!=null) {
						bundle.putString("detail_addr", detailAddr);
					}
					bundle.putString("description", description == null ? null : URLDecoder.decode(description));
					bundle.putString("amount", amount);
					
					QRCodeInfoBean qrCodeInfo = new QRCodeInfoBean();
					qrCodeInfo.storeName = storename;
					qrCodeInfo.storeAddress = detailAddr;
					qrCodeInfo.storeId = scanStoreId;
					// The description arrives URL-encoded in the link, so it is decoded here; null
					// stays null.
					qrCodeInfo.description = description == null ? null : URLDecoder.decode(description);
					qrCodeInfo.orderMoney = amount;
					qrCodeInfo.noDiscount = noDiscount;
					ActivityJumpManager.toScanCodePayActivity(activity, qrCodeInfo);
					activity.finish();
				}
				
				@Override
				public void onError(int statusCode, String msg, int stateCode) {
					if (barcode2 != null && activity.getViewfinderView()!=null) {
						activity.getViewfinderView().drawResultBitmap(barcode2);
					}
					if(activity.getBeepManager() != null) {
						activity.getBeepManager().playBeepSoundAndVibrate();
					}
					// Status 207 shows the frozen-store dialog and 204 the own-store dialog, and
					// both keep the scanner open until the user confirms; any other error shows
					// the server message and closes at once.
					if(statusCode == 207) {
						showScanWrongStoreDialog();
					} else if(statusCode == 204) {
						showScanMineStoreDialog();
					} else {
						AppTools.showToast(msg);
						activity.finish();
					}
				}
			});
		}
	}

	/**
	 * 扫描自己的店铺
	 */
	private void showScanMineStoreDialog() {
		// Only the right button closes the scanner; the left button does nothing and touches
		// outside do not cancel, so the user must confirm.
		MBaseSimpleDialog dialog = null;
		dialog = new MBaseSimpleDialog(activity, null, "亲，这是你自己的店铺，不能扫码付款给自己店铺哦!", "", "确定");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			
			@Override
			public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
				activity.finish();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
			}
		});
		dialog.setCanceledOnTouchOutsides(false);
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Same flow as showScanMineStoreDialog, but with the frozen-store message.
	 */
	private void showScanWrongStoreDialog() {
		MBaseSimpleDialog dialog = null;
		dialog = new MBaseSimpleDialog(activity, null, "非常抱歉，该商户处在店铺冻结状态，无法进行收款。", "", "确定");
		dialog.setMessageGravity(Gravity.CENTER);
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			
			@Override
			public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
				activity.finish();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
			}
		});
		dialog.setCanceledOnTouchOutsides(false);
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 判断是否为登录页地址
	 * @param url
	 */
	private static boolean isLoginPageUrl(String url) {
		// Strings containing a backslash are refused before parsing, and URLs with user info, no
		// host or a scheme other than https are rejected.
		if (url == null || url.indexOf('\\') >= 0) {
			return false;
		}
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null || uri.getUserInfo() != null) {
			return false;
		}
		if (!"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		// The host must be the domain itself or one of its subdomains, lower-cased with the ROOT
		// locale so the device language cannot change the comparison.
		if (!host.equals("vendor.example") && !host.endsWith(".vendor.example")) {
			return false;
		}
		// The path must match exactly and is case-sensitive; the query string does not affect the
		// result.
		return "/Loding/login.html".equals(uri.getPath());
	}

	/**
	 * 解析url地址中的参数
	 * @param url
	 */
	private void analysisUrlParam(String url) {
		// An empty url leaves the old map untouched. Only the text between the first and second
		// '?' is read, pairs without exactly one '=' are skipped, and values stay URL-encoded,
		// e.g. a=1&b&c=2=3 keeps only a=1; a repeated key keeps its last value.
		if(!AppTools.isEmpty(url)) {
			urlParamMap.clear();
			String[] urlsplit = url.split("[?]");
			if(urlsplit.length >= 2 && !AppTools.isEmpty(urlsplit[1])) {
				String[] paramsSplit = urlsplit[1].split("&");
				for(int i=0; i<paramsSplit.length; i++) {
					String[] itemparam = paramsSplit[i].split("=");
					if(itemparam.length==2) {
						urlParamMap.put(itemparam[0], itemparam[1]);
					}
				}
			}
		}
	}
	
	
	

	/**
	 * 获取连连钱包交易链接
	 * @param userInfo
	 */
	private void getLLPayWalletUrl(String userInfo) {
		// Shows a wait dialog and requests the wallet link with the login id, token, device IP and
		// MAC; on success it opens the wallet page with the returned params and closes the
		// scanner, and on error it only hides the dialog and shows the message.
		if(activity != null && !activity.isFinishing()) {
			activity.showMBaseWaitDialog();
		}
		LLPayApi.openLianLianWallet(AppTools.getLoginId(), ConsumerApplication.getToken(), userInfo, LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(activity), "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
			
			@Override
			public void onSuccess(LLPayGetWalletUrlResponse body, int stateCode) {
				// The response may arrive after the activity has closed, so both callbacks check
				// it is still running first.
				if(activity!=null && !activity.isFinishing()) {
					activity.closeMBaseWaitDialog();
					Bundle bundle = new Bundle();
					bundle.putString("llpay_key_wallet_url", body.getParams());
					Intent intent = new Intent();
					intent.setClass(activity, LLPayWalletActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
				}
			}
			
			@Override
			public void onError(String statusCode, String msg, int stateCode) {
				if(activity!=null && !activity.isFinishing()) {
					activity.closeMBaseWaitDialog();
					AppTools.showToast(msg);
				}
			}
		});
	}
}
