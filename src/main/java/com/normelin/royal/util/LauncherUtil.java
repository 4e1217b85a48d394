/*
 * Runs the launch sequence of a splash activity on a background thread. It resets a stored
 * referrer value, requests location when no login id is stored, starts the auto-login service and
 * reads share data from the launching Intent. After a pause, it opens exactly one destination: a
 * page named by the html_type and html_id query parameters of the Intent's data URI, the share
 * screen, a store page, or a chat or main tab screen. It then finishes the launching activity. The
 * share data passes from initShareData to the thread through a static field.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.shares.activity.ShareContactRecentActivity;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import net.sourceforge.simcpux.Util;

public class LauncherUtil {

	/**
	 * Query parameter names read from the launch URI.
	 */
	private static final String HTML_TYPE = "html_type";
	private static final String HTML_ID = "html_id";

	/**
	 * html_type values; an unmatched value starts no screen but still finishes the activity.
	 */
	private static final String GOODDETAIL_TYPE = "1";
	private static final String STOREHOME_TYPE = "2";
	private static final String FACTORYHOME_TYPE = "3";
	private static final String TAKEAWAY_GOODDETAIL_TYPR = "4";
	/**
	 * Reset by initShareData on every launch before it is read by the routing below.
	 */
	private static ShareBean shareBean;

	public static void launcherProcess(final Activity fromActivity) {
		if (fromActivity == null) {
			return;
		}
		long currentTimeMillis = System.currentTimeMillis();

		// The setup calls, the sleep and the routing all run off the main thread, so the wait does
		// not block the splash screen.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 清理原生推荐店铺缓存
				initReferrerCache();

				// 如果用户session不存在，进行初始化
				if (AppTools.isEmptyString(AppTools.getLoginId())) {

					init(fromActivity);

				}

				// 自动登录服务
				Util.startAutoLoginService(fromActivity);

				// 判断是否是分享店铺
				initShareData(fromActivity);

				// 展示闪屏页面
				try {
					// Example: share data present or logged in gives 1000 ms, otherwise 3600 ms;
					// an interrupt only ends the wait early.
					Thread.sleep(shareBean != null || AppTools.isLogin() ? 1000 : 3600);
				} catch (InterruptedException e) {

				}

				// 根据链接参数 html_type、html_id 跳转对应页面
				Uri uri = fromActivity.getIntent().getData();
				if (uri != null) {
					String htmltype = uri.getQueryParameter(HTML_TYPE);
					String htmlid = uri.getQueryParameter(HTML_ID);
					// Both parameters must be non-empty, otherwise routing falls through to the
					// Intent extras below. Types 2 and 3 both open StoreInfoActivity and differ
					// only in the extra key used for the id.
					if (!TextUtils.isEmpty(htmltype) && !TextUtils.isEmpty(htmlid)) {
						if (htmltype.equals(GOODDETAIL_TYPE)) {
							Intent intent = new Intent(fromActivity, GoodsDetailsActivity.class);
							intent.putExtra("GoodsId", htmlid);
							fromActivity.startActivity(intent);
						} else if ((htmltype.equals(TAKEAWAY_GOODDETAIL_TYPR))) {
							Intent intent = new Intent(fromActivity, TakeAwayFoodDetailActivity.class);
							intent.putExtra("key_goods_id", htmlid);
							fromActivity.startActivity(intent);
						} else if (htmltype.equals(STOREHOME_TYPE)) {
							Intent intent = new Intent(fromActivity, StoreInfoActivity.class);
							intent.putExtra("storeUserId", htmlid);
							fromActivity.startActivity(intent);
						} else if (htmltype.equals(FACTORYHOME_TYPE)) {
							Intent intent = new Intent(fromActivity, StoreInfoActivity.class);
							intent.putExtra("factoryId", htmlid);
							fromActivity.startActivity(intent);
						}
						// The early return keeps the extras-based routing from starting a second
						// screen.
						fromActivity.finish();
						return;
					}
				}

				// 根据启动参数跳转对应业务
				String storeUserId = fromActivity.getIntent().getStringExtra("storeUserId");
				boolean toHomeCity = fromActivity.getIntent().getBooleanExtra("toHomeCity", false);
				boolean imshortcut = fromActivity.getIntent().getBooleanExtra("im_shortcut", false);
				// Priority: share data first, then a storeUserId extra, then the im_shortcut flag,
				// then the main tab screen.
				if (shareBean != null) {
					Intent intent = new Intent(fromActivity, ShareContactRecentActivity.class);
					intent.putExtra("shareBean", shareBean);
					fromActivity.startActivity(intent);
				} else if (!AppTools.isEmptyString(storeUserId)) {
					Intent intent = new Intent(fromActivity, StoreInfoActivity.class);
					intent.putExtra("storeUserId", storeUserId);
					intent.putExtra("toHomeCity", toHomeCity);
					fromActivity.startActivity(intent);
				} else if (imshortcut) {
					// 发起跳转应用主界面主线程
					if (AppTools.isLogin()) {
						ActivityJumpManager.toMineFragmentChatMainShotCut(fromActivity);
					} else {
						ActivityJumpManager.toMainTabActivity(fromActivity);
					}
				} else {
					// 发起跳转应用主界面主线程
					ActivityJumpManager.toMainTabActivity(fromActivity);
				}

				fromActivity.finish();

			}
		}).start();
		currentTimeMillis = System.currentTimeMillis();
	}

	private static void initReferrerCache() {
		// Writes "0" under refereeStorId on every launch.
		SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
	}

	private static void initShareData(Activity activity) {
		Intent intent = activity.getIntent();
		// A type read from the Intent fields takes precedence; if it is empty, the parcel stored
		// under "shareBean" is used, which can leave the field null.
		ShareBean shareData = new ShareBean(intent);
		shareBean = null;

		if (!TextUtils.isEmpty(shareData.getType())) {
			shareBean = shareData;
		}

		if (shareBean == null) {
			ShareBean shareData2 = (ShareBean) intent.getParcelableExtra("shareBean");
			shareBean = shareData2;
		}

	}

	/**
	 * Called only when no login id is stored.
	 */
	private static void init(final Activity fromActivity) {

		// 请求定位
		NavigationManager.requestLocation(fromActivity);

	}
}
