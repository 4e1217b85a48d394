/*
 * Shares through the Android send intent, with no platform SDK. Each init method stores the same
 * four fields on one shared instance. Each share method builds a plain-text intent from those
 * fields and aims it at one platform's package. Content therefore stays set until the next init
 * call and is shared by every caller of getInstance.
 */
package com.elsabex.util.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsabex.MBaseEvent;

import org.simple.eventbus.EventBus;

/**
 * 分享工具：先 initXxx 设置分享内容，再 share_xxx 交给对应平台的应用。
 * 交出后以 MBaseEvent(TAG, 平台名) 在 "mbase_event_tag_share" 上通知分享完成。
 */
public class ShareUtil {

	public static final String TAG = "ShareUtil";
	public static final String EVENT_TAG_SHARE = "mbase_event_tag_share";

	/** 平台名与分享 SDK 的 NAME 一致 */
	private static final String NAME_WECHAT = "Wechat";
	private static final String NAME_WECHAT_MOMENTS = "WechatMoments";
	private static final String NAME_QQ = "QQ";
	private static final String NAME_QZONE = "QZone";
	private static final String NAME_SINA = "SinaWeibo";

	private static final String PKG_WECHAT = "com.tencent.mm";
	private static final String PKG_QQ = "com.tencent.mobileqq";
	private static final String PKG_QZONE = "com.qzone";
	private static final String PKG_SINA = "com.sina.weibo";

	private static ShareUtil instance;

	private Context context;
	private String title;
	private String url;
	private String text;
	private String imageUrl;

	private ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * A later call with a non-null context replaces the stored one, so activities start from the
	 * most recent caller's context. If the first call passes null, share does nothing until some
	 * call supplies a context.
	 */
	public static synchronized ShareUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShareUtil(context);
		} else if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	private ShareUtil setData(String title, String url, String text, String imageUrl) {
		this.title = title;
		this.url = url;
		this.text = text;
		this.imageUrl = imageUrl;
		return this;
	}

	public ShareUtil initWechat(String title, String url, String text, String imageUrl) {
		return setData(title, url, text, imageUrl);
	}

	public ShareUtil initQQ(String title, String url, String text, String imageUrl) {
		return setData(title, url, text, imageUrl);
	}

	public ShareUtil initQzone(String title, String url, String text, String imageUrl) {
		return setData(title, url, text, imageUrl);
	}

	/**
	 * Title and link are cleared here, so the shared text is only the text, or the image URL when
	 * the text is empty.
	 */
	public ShareUtil initSina(String text, String imageUrl) {
		return setData(null, null, text, imageUrl);
	}

	public void share_wechat() {
		share(PKG_WECHAT, NAME_WECHAT);
	}

	public void share_wechatMoments() {
		share(PKG_WECHAT, NAME_WECHAT_MOMENTS);
	}

	public void share_qq() {
		share(PKG_QQ, NAME_QQ);
	}

	public void share_qzone() {
		share(PKG_QZONE, NAME_QZONE);
	}

	public void share_sina() {
		share(PKG_SINA, NAME_SINA);
	}

	/** 分享的文字：标题、内容、链接依次换行 */
	private String shareText() {
		// Empty parts are skipped without leaving blank lines; for example title "A", empty text
		// and url "u" give "A\nu". The image URL is used only when title, text and url are all
		// empty, because the intent carries plain text only.
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			sb.append(title);
		}
		if (!TextUtils.isEmpty(text)) {
			if (sb.length() > 0) sb.append('\n');
			sb.append(text);
		}
		if (!TextUtils.isEmpty(url)) {
			if (sb.length() > 0) sb.append('\n');
			sb.append(url);
		}
		if (sb.length() == 0 && !TextUtils.isEmpty(imageUrl)) {
			sb.append(imageUrl);
		}
		return sb.toString();
	}

	private void share(String packageName, String platformName) {
		// With no context, nothing is started and no event is posted.
		if (context == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, shareText());
		// NEW_TASK is required because the stored context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This copy is limited to one package. The original intent keeps no package so the chooser
		// fallback can offer every app that handles it.
		Intent target = new Intent(intent).setPackage(packageName);
		boolean started;
		// resolveActivity returns null when no activity in that package handles the send, for
		// example when the app is not installed.
		if (target.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(target);
			started = true;
		} else {
			// 没有安装对应应用时交给系统选择
			try {
				// The chooser title is the share title, which is null after initSina.
				Intent chooser = Intent.createChooser(intent, title);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooser);
				started = true;
			} catch (ActivityNotFoundException e) {
				started = false;
			}
		}
		// The event means another app was opened, not that the user finished sharing. share_wechat
		// and share_wechatMoments use the same package but post different platform names.
		if (started) {
			EventBus.getDefault().post(new MBaseEvent(TAG, platformName), EVENT_TAG_SHARE);
		}
	}
}
