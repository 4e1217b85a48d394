/*
 * Static shortcuts that build a dialog in one call by passing every argument through the matching
 * builder's chained setters and returning its create result. For the bottom menus the dialog is
 * returned without being shown, so callers must call show.
 */
package com.alrevex.views.dialogs;

import android.content.Context;
import android.view.View;

public class DialogUtil {
	/**
	 * Passes the title, tip, both button labels, both listeners and the cancelable flag to
	 * OkCancelTipDialog.Builder, then returns what its create method returns.
	 */
	public static OkCancelTipDialog getOkCancelTipDialog(Context context,String title,String tip,String okString,String cancelString,View.OnClickListener okClickListener,View.OnClickListener cancelClickListener,boolean cancelable) {
		OkCancelTipDialog.Builder builder = new OkCancelTipDialog.Builder(context);
		builder.setTitle(title).setTip(tip).setOkString(okString).setCancelString(cancelString).setOkClickListener(okClickListener).setCancelClickListener(cancelClickListener).setCancelable(cancelable);
		return builder.create();
	}
	
	/**
	 * The third row's label is never set, so create hides that row with GONE; an empty menuTwoStr
	 * hides row two as well.
	 */
	public static BottomListMenuDialog getBottomTwoMenuDialog(Context context,String menuOneStr,String menuTwoStr,String cancelString,
			View.OnClickListener menuOneClickListener,View.OnClickListener menuTwoClickListener,View.OnClickListener cancelClickListener,boolean cancelable){
		BottomListMenuDialog.Builder builder = new BottomListMenuDialog.Builder(context);
		builder.setMenuOneStr(menuOneStr).setMenuTwoStr(menuTwoStr).setCancelString(cancelString).setMenuOneClickListener(menuOneClickListener).setMenuTwoClickListener(menuTwoClickListener).setCancelClickListener(cancelClickListener).setCancelable(cancelable);
		return builder.create();
	}
	
	/**
	 * Sets all three rows. Passing an empty or null label for row two or row three still hides
	 * that row, so this can show fewer than three rows.
	 */
	public static BottomListMenuDialog getBottomThreeMenuDialog(Context context,String menuOneStr,String menuTwoStr,String menuThreeStr,String cancelString,
			View.OnClickListener menuOneClickListener,View.OnClickListener menuTwoClickListener,View.OnClickListener menuThreeClickListener,View.OnClickListener cancelClickListener,boolean cancelable){
		BottomListMenuDialog.Builder builder = new BottomListMenuDialog.Builder(context);
		builder.setMenuOneStr(menuOneStr).setMenuTwoStr(menuTwoStr).setMenuThreeStr(menuThreeStr).setCancelString(cancelString).setMenuOneClickListener(menuOneClickListener).setMenuTwoClickListener(menuTwoClickListener).setMenuThreeClickListener(menuThreeClickListener).setCancelClickListener(cancelClickListener).setCancelable(cancelable);
		return builder.create();
	}
}
