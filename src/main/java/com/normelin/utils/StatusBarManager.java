/*
 * Builds a status-bar notification by delegating to StatusBarUtil.createNotifiycation, with the
 * launcher icon as the large bitmap and a small icon chosen by API level.
 */
package com.normelin.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.normelin.royal_home.R;
import com.alrevex.utils.StatusBarUtil;

/**
 * 状态栏的管理类
 * 
 */
public class StatusBarManager {


	/**
	 * 
	 * @Title: createNotifiycation
	 * @Description: 状态栏上显示信息
	 * @param @param mContext
	 * @param @param totalInfo:状态栏的后面的所有信息
	 * @return Notification
	 */
	public static Notification createNotifiycation(Context mContext,
			CharSequence totalInfo, CharSequence sender, CharSequence entity,
			int hashCode, PendingIntent pi) {
		int iconResource = R.mipmap.ic_launcher;
		// 大图要这样获取
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                iconResource);

		// From Lollipop on, the small icon is the alpha notice drawable, because the system draws
		// small icons from their alpha channel there. Earlier versions reuse the launcher icon.
		return StatusBarUtil.createNotifiycation(mContext, true, totalInfo, sender, entity, hashCode, pi, true, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.app_icon_notice_small_alpha: iconResource, bm);
	}

}
