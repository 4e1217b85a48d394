/*
 * Defines integer keys 0 to 7 for wallet-related actions. Each key has a prompt asking the user to
 * open a wallet or funds account. A map links each key to its prompt, and getLLPayOpenAccountTip
 * reads that map.
 */
package com.elsabex.llpay;

import android.support.v4.util.ArrayMap;

/**
 *  连连支付常量类
 */
public class LLPayConstant {


	/**
	 * These values double as map keys below, so each must stay distinct; a duplicate would let the
	 * later put overwrite the earlier prompt.
	 */
	public static final int LLPAY_KEY_CASH_OUT = 0; // 收款/提现
	public static final int LLPAY_KEY_BALANCE_PAY = 1; // 余额支付
	public static final int LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY = 2; // 使用余额支付里面的红包
	public static final int LLPAY_KEY_IM_ACTIVE_RED = 3; // 发送红包
	public static final int LLPAY_KEY_IM_TRANSFER = 4; // 转账
	public static final int LLPAY_KEY_ONLINE_CHECKOUT = 5; // 订单在线收银台
	public static final int LLPAY_KEY_RECHARGE = 6; // 充值话费
	public static final int LLPAY_KEY_QUICK_PAY = 7; // 银行卡支付

	/**
	 * Some prompts share text: cash-out equals transfer, and the two red-packet prompts are equal.
	 */
	public static final String LLPAY_TIP_CASH_OUT = "需开通资金账户才可收款/提现，请您尽快申请开通";
	public static final String LLPAY_TIP_BALANCE_PAY = "你还没有开通钱包帐户，开能了进行余额支付，还等什么？";
	public static final String LLPAY_TIP_ACTIVE_RED_WITH_BALANCE_PAY = "需开通钱包账户才可发红包，请您尽快申请开通";
	public static final String LLPAY_TIP_IM_ACTIVE_RED = "需开通钱包账户才可发红包，请您尽快申请开通";
	public static final String LLPAY_TIP_IM_TRANSFER = "需开通资金账户才可收款/提现，请您尽快申请开通";
	public static final String LLPAY_TIP_ONLINE_CHECKOUT = "您的资金账户未开通，想拥有完整的体验请尽快申请开通";
	public static final String LLPAY_TIP_RECHARGE = "需开通钱包账户才可以充值话费，请您尽快申请开通";
	public static final String LLPAY_TIP_QUICK_PAY = "需开通钱包账户才能使用银行卡支付";

	/**
	 * Filled once, by an instance initializer of an anonymous ArrayMap subclass, when the class
	 * loads; the field is public and not final, so any later put changes what lookups return.
	 */
	public static ArrayMap<Integer, String> LLPAY_TIPS_ARRAY = new ArrayMap<Integer, String>() { // 预存一下开通钱包的提示语
		{
			put(LLPAY_KEY_CASH_OUT, LLPAY_TIP_CASH_OUT);
			put(LLPAY_KEY_BALANCE_PAY, LLPAY_TIP_BALANCE_PAY);
			put(LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY, LLPAY_TIP_ACTIVE_RED_WITH_BALANCE_PAY);
			put(LLPAY_KEY_IM_ACTIVE_RED, LLPAY_TIP_IM_ACTIVE_RED);
			put(LLPAY_KEY_IM_TRANSFER, LLPAY_TIP_IM_TRANSFER);
			put(LLPAY_KEY_ONLINE_CHECKOUT, LLPAY_TIP_ONLINE_CHECKOUT);
			put(LLPAY_KEY_RECHARGE, LLPAY_TIP_RECHARGE);
			put(LLPAY_KEY_QUICK_PAY, LLPAY_TIP_QUICK_PAY);
		}
	};

	/**
	 * 获取未开通钱包的提示
	 * @param key 传入对应的key值
	 * @return 返回一个可直接使用的提示, 未知key时返回在线收银台的提示
	 */
	public static String getLLPayOpenAccountTip(int key) {
		// The int key is boxed for both lookups; for example key 8 is absent, so the key-5
		// checkout prompt is returned.
		return LLPAY_TIPS_ARRAY.containsKey(key) ? LLPAY_TIPS_ARRAY.get(key) : LLPAY_TIPS_ARRAY.get(LLPAY_KEY_ONLINE_CHECKOUT);
	}
}
