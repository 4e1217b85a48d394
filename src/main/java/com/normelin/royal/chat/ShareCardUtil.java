/*
 * Builds shareable cards for chat: a personal card that wraps an add-friend link in a ChatUrlBean
 * and hands it to the friend-picker activity, and a group QR code that is fetched from the server,
 * encoded into a bitmap, saved to a local file and reported through IgroupQRCodeCallback. Both
 * entry points return silently when the activity is null or already finishing. The group path
 * shows a loading dialog before the request and hides it again in the network-error,
 * failure-status, null-response and encoding-result branches.
 */
package com.normelin.royal.chat;

import android.content.Intent;
import android.graphics.Bitmap;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.GroupQrcodeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.elsabex.scan.android.common.EncoderTask;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

public class ShareCardUtil {
	// 获取用户名称
	private static String getUserName(UserInfoBean bean) {
		// Defaults to an empty string so that a bean with no usable field still yields "" rather
		// than null.
		String name = "";

		if (bean == null) {
			return "";
		}

		// The first non-empty value wins, in the order real name, username, phone; for example an
		// empty name and a username "abc" give "abc".
		if (!AppTools.isEmpty(bean.getName())) {
			// 真实姓名
			name = bean.getName();
		} else if (!AppTools.isEmpty(bean.getUsername())) {
			// 用户名称
			name = bean.getUsername();
		} else if (!AppTools.isEmpty(bean.getUsername())) {
			// 用户名称
			name = bean.getUsername();
		} else if (!AppTools.isEmpty(bean.getPhone())) {
			// 手机号码
			name = bean.getPhone();
		}
		return name;
	}

	/**
	 * 发送个人名片
	 */
	public static void sendPersonCode(final BaseActivity activity, UserInfoBean userInfoBean) {

		if (activity == null || userInfoBean == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}
		// A logged-out user is sent to the login screen and the method returns without building or
		// sending the card.
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(activity);
			return;
		}
		// The link prefix is read from system settings under "add_friend_url" and falls back to
		// QRCodeUrlConfigManager.ADD_FRIEND_URL. The user id is appended with no separator, so a
		// prefix P and user id 42 give "P42".
		String head = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);

		String url = head + userInfoBean.getUserid();

		// The same URL fills both the first and fourth constructor arguments, alongside the photo
		// and the display name chosen by getUserName.
		ChatUrlBean chatUrlBean = new ChatUrlBean(url, userInfoBean.getPhoto(), getUserName(userInfoBean), url, "");
		// Passes null as the second argument, so only the card bean reaches the friend-picker
		// screen.
		Intent intent = Mine_activity_FriendsActivity.obtainIntent(activity, null, chatUrlBean);
		activity.startActivity(intent);
	}

	/**
	 * 发送群二维码
	 */
	public static void sendGroupCode(final BaseActivity activity, String groupid, final IgroupQRCodeCallback callback) {

		if (activity == null || groupid == null || StringUtil.isEmpty(groupid)) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		// The dialog shown here must be hidden on every branch below, or it stays on screen after
		// the request ends.
		activity.showLoadingDialog(true);
		ChatHttpUtils.getInstance().getAddgroupQrcode(groupid, new OkHttpClientManager.ResultCallback<GroupQrcodeBean>() {

			@Override
			public void onError(Request request, Exception e) {
				activity.showLoadingDialog(false);
				activity.showToast("网络异常");
			}

			@Override
			public void onResponse(GroupQrcodeBean response) {
				if (response != null) {
					// Only a status of exactly "success" goes on to encoding; any other status
					// shows the server's message as a toast.
					if (response.status != null && "success".equals(response.status)) {
						// onPostExecute is overridden to receive the encoded bitmap once encoding
						// finishes. It hides the loading dialog before choosing between success
						// and failure.
						EncoderTask encoderTask = new EncoderTask(null) {
							// 重写返回编码结果的监听回调方法
							@Override
							protected void onPostExecute(Bitmap resultBitmap) {
								super.onPostExecute(resultBitmap);
								activity.showLoadingDialog(false);
								if (resultBitmap != null) {
									// The bitmap is written to a local file, and the callback
									// receives that file's path rather than the bitmap itself.
									String outFile = BitmapUtil.saveBitmapToLocal(activity, resultBitmap);
									if (callback != null) {
										callback.QRCodeSucess(outFile);
									}
								} else {
									if (callback != null) {
										callback.QRCodeFail();
									}
								}
							}
						};
						// Encodes the QrCodeUrl string returned by the server, not the group id.
						encoderTask.execute(response.QrCodeUrl);
					} else {
						if (callback != null) {
							callback.QRCodeFail();
						}
						activity.showLoadingDialog(false);
						activity.showToast(response.message);
					}
				} else {
					if (callback != null) {
						callback.QRCodeFail();
					}
					activity.showLoadingDialog(false);
					activity.showToast("网络异常");
				}
			}
		});
	}

	/**
	 * Either method is called for a server response or an encoding result. In the network-error
	 * branch only a toast is shown and neither method is called.
	 */
	public interface IgroupQRCodeCallback {
		public void QRCodeSucess(String outFile);
		public void QRCodeFail();
	}
}
