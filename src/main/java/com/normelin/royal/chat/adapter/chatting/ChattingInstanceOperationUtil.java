/*
 * Runs the extra inputs a chat screen is opened with, all from the constructor. A link bean goes
 * to the activity's personCodeEventBus and reports a share-link red packet task. A search bean
 * goes to searchHistoryIntoUI. A shared file from another app is sent as an image, a video or a
 * file through SendSelectFileUtil. Building the object is what triggers all of this.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.UriUtils;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class ChattingInstanceOperationUtil {
	private ChattingActivity activity;
	private ChatUrlBean urlBean;
	private SendMsgBeanNew searchBean;
	private ShareBean shareBean;
	private SendSelectFileUtil sendSelectFileUtil;

	public ChattingInstanceOperationUtil(ChattingActivity activity, SendSelectFileUtil sendSelectFileUtil, ChatUrlBean urlBean,
			ShareBean shareBean, SendMsgBeanNew searchBean) {
		this.activity = activity;
		this.urlBean = urlBean;
		this.shareBean = shareBean;
		this.searchBean = searchBean;
		this.sendSelectFileUtil = sendSelectFileUtil;


		// The fields are all assigned above, because operation reads them at once.
		operation();
	}

	private void operation() {
		if (urlBean != null) {
			activity.personCodeEventBus(urlBean);
			complateShareOpenRedPacket();
		}

		if (searchBean != null) {
			// 搜索记录处理
			activity.searchHistoryIntoUI(searchBean);
		}

		// Shared content is handled whatever the other beans hold. It returns early when the bean
		// is null.
		handleShareContent(shareBean);
	}

	/**
	 * 单纯判断是否应该取发送其他应用中的内容
	 */
	private void handleShareContent(ShareBean shareBean2) {
		if (shareBean2 == null) {
			return;
		}

		Uri shareUri = shareBean2.getUri();
		String shareType = shareBean2.getType();

		// Both the URI and the type are needed. A path that cannot be resolved, or a file that
		// does not exist, ends the share without a message.
		if (shareUri == null || shareType == null) {
			return;
		}

		String path = UriUtils.getPath(activity, shareUri);

		if (AppTools.isEmptyString(path)) {
			return;
		}

		File f = new File(path);

		if (!f.exists()) {
			return;
		}

		ArrayList<String> selectedFilePath = new ArrayList<>();
		selectedFilePath.add(path);

		// The type is matched by substring, so "image/png" is sent as an image.
		if (shareType.contains("image")) {
			// 图片
			sendSelectFileUtil.sendSelectedFile(selectedFilePath, "image", true, null, 0.0);
			return;
		} else if (shareType.contains("video")) {
			// 视频
			sendSelectFileUtil.sendSelectedFile(selectedFilePath, "movie", false, null, 0.0);
			return;
		} else {
			// 文件
			if (f.length() > 20971520L) {
				AppTools.showToast(activity, "文件大小不能超过20M");
				return;
			}

			// The file name is the text after the last '/', or the whole path when there is none.
			String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
			sendSelectFileUtil.sendSelectedFile(selectedFilePath, "file", false, fileName, 0.0);
			return;
		}
	}

	private void complateShareOpenRedPacket() {
		if (null != urlBean && !StringUtil.isEmpty(urlBean.getActivityId())) {
			String activityId = urlBean.getActivityId();
			// The call returns a check code at once, and the result arrives later in the callback.
			// A failing check code is only logged.
			int code = ConsumerRedPacketApi.completeRedPacketTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
					ConsumerApplication.getLatelyLocationInfoBean().mCityId, activityId, RedPacketType.SHARE_ACTIVITY_LINK,
					new BaseMetaCallBack<RedPacketTaskComplateResponse>() {

						@Override
						public void onSuccess(RedPacketTaskComplateResponse response, int requestCode) {
							// The dialog opens only when the response has a body and the activity
							// is not finishing.
							if (null != response.body) {
								if (!activity.isFinishing())
									showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(), response.body.getTrdeno());
							}
						}

						@Override
						public void onError(int errorCode, String message, int requestCode) {
							// Code 203 shows the no-red-packet dialog if the activity is still
							// alive, and 201 shows the server message as a toast. Every error is
							// logged.
							if (errorCode == 203 && !activity.isFinishing()) {
								Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(activity);
								if (dialog != null)
									dialog.show();
							} else if (errorCode == 201) {
								activity.showToast(message);
							}
							Logger.d(message);
						}
					}, this);
			if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
				Logger.d(ParamVerifyCodeContainer.getErrorMsg(code));
			}
		}
	}

	private void showOneChanceRedPacketDialog(String id, String trdeNo) {
		// Starts the open-red-packet screen with the packet id and trade number, with the opening
		// flag set to false.
		Intent intent = new Intent(activity, OpenRedPacketDialogActivity.class);
		intent.putExtra("open_red_packet_id", id);
		intent.putExtra("open_red_packet_trdneo", trdeNo);
		intent.putExtra("open_red_packet_opening", false);
		activity.startActivity(intent);

	}
}
