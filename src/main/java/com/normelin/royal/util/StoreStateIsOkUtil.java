/*
 * Reads and changes the store status held on the application's current user bean.
 */
package com.normelin.royal.util;

import com.normelin.royal.RoyalApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;

public class StoreStateIsOkUtil {
	/**
	 * Several codes share the strings "1" and "2", so each only has meaning for the field it is
	 * compared against.
	 */
	private static final String NO_FROZEN_STATE = "1"; //未冻结
	private static final String FROZEN_STATE = "2"; //冻结
	private static final String STORE_AUDITING_STATE = "1";//审核中
	private static final String STORE_AUDIT_SUCCESS_STATE = "2";//审核成功
	private static final String BUSINESS_STATE = "2";//营业中
	private static final String STORE_PAY_MONEY_STATE = "2";//店铺缴纳保证金
	
	/**
	 * 店铺是否正常
	 * 正常则返回true，异常则返回false
	 */
	public static boolean storeStateIsNormal(){
		UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
		if(userInfo == null)
			return false;

		UserStoreBean userStore = userInfo.getUserStoreBean();
		if(userStore == null)
			return false;
		
		if(NO_FROZEN_STATE.equals(userInfo.getShop_look())
				&&BUSINESS_STATE.equals(userStore.getBusinessif())
				&&STORE_PAY_MONEY_STATE.equals(userStore.getIs_pay())
				&&(STORE_AUDIT_SUCCESS_STATE.equals(userStore.getAudit_status())
						||STORE_AUDITING_STATE.equals(userStore.getAudit_status())))
			return true;
		else
			return false;
	}
	
	/**
	 * Both setters change only shop_look on the current user bean and do nothing when no user is
	 * set.
	 */
	public static void setStoreFreezeState(){
		UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
		if(userInfo == null)
			return;
		userInfo.setShop_look(FROZEN_STATE);
	}
	
	public static void setStoreNoFreezeState(){
		UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
		if(userInfo == null)
			return;
		userInfo.setShop_look(NO_FROZEN_STATE);
	}
}
