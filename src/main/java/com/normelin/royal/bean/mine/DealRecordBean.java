/*
 * Carries one transaction record: amount, two int type codes, time, order number, account, state,
 * shop, product and referrer. All fields are public and are set together by the single
 * constructor. The class has no behaviour beyond being Serializable.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

/**
 * 交易记录
 *
 */
public class DealRecordBean implements Serializable{
//	交易的类型
	public static final int ZhuanZhangChu = 0;
	public static final int ZhuanZhangRu = 1;
	public static final int WeiXin = 2;
	/**
	 * The constant values overlap: Zhifubao equals ZhuanZhangRu at 1, YuE equals ZhuanZhangChu at
	 * 0, and YuECongzhi and CongzhiDaijingquan repeat 2 and 3, so a stored int alone cannot show
	 * which constant was meant.
	 */
	public static final int Zhifubao = 1;
	public static final int KuaiQian = 3;
	public static final int Tixian = 4;
	public static final int TixianTuiKuan = 5;
	public static final int YuE = 0;
	public static final int YuECongzhi = 2;
	public static final int CongzhiDaijingquan = 3;
	public static final int DingdanXiaofei = 6;
	public static final int DingdanTuikuan = 7;
	public static final int ShoujiChongzhi = 8;
	public static final int ZhihuiShequShuifei = 9;
	public static final int ZhihuiShequTuikuan = 10;
	public static final int WoxinHongbaoChu = 11;
	public static final int WoxinHongbaoRu = 12;
	public static final int WoxinHongbaoTui = 13;
	public static final int FengxiangTuiGuangRu = 14;
	public static final int TuiGuangRenRu = 15;
	public static final int KaidianFeiyong = 16;
	
	public int dealType = 0;
	public int type = 0; //0：转账出，1：转账入，2：余额充值，3：待进券充值，4：提现，5：提现退款，6：订单消费，7：订单退款，8：手机充值，9：智绘社区上费，10：智绘社区退款，11：我信红包出，12：我信红包入，13：我信红包退，14：分享推广入，15：推广人入，16开店费用   
	
	/**
	 * The amount is a float, so a value such as 0.1 is held only approximately.
	 */
	public float dealMoney ;//交易金额;
	public String typeName; //交易类型
	public String dealTime; //交易日期
	public String orderNuber; //交易订单号
	public String userAccout;//	交易用户的用户名
	public String currentState; // 交易的状态
	public String shopName; //对应的商家的名称
	public String productName; //商品名称
	public String tuijianRen; //推荐人的信息
	
	/**
	 * The argument order differs from the field order: type is the sixth argument and dealType the
	 * last. Both are int, so swapping them still compiles.
	 */
	public DealRecordBean(float dealMoney,String typeName ,String dealTime,
			String orderNuber,String userAccout ,int type ,String currentState ,String shopName , 
					String productName ,String tuijianRen,int dealType
			){
		super();
		this.dealMoney = dealMoney;
		this.typeName = typeName;
		this.dealTime = dealTime;
		this.orderNuber = orderNuber;
		this.userAccout = userAccout;
		this.dealType = dealType;
		this.currentState = currentState;
		this.shopName = shopName;
		this.productName = productName;
		this.tuijianRen = tuijianRen;
		this.type = type;
	}
	
	
}
