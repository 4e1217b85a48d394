/*
 * A mall store search list that opens a tapped store in one of two screens. It needs a store_id
 * extra and finishes when that is blank. The request URL and parameters come from
 * getStoreSearchUrl and getStoreType.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.util.StringUtil;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import java.util.Map;

/**
 * 线上商城列表
 */
public class MarketStoreSearchActivity extends BaseStoreSearchActivity{

	private String storeid;
	/**
	 * Read from the StoreMarket_is_fromIndex extra; true sends item taps to the store info screen
	 * instead of the detail screen.
	 */
	private boolean isFromIndex = false;//是否来自首页,就像进入商家详情 如果true
	
	

	/**
	 * 请求类型
	 */
	private String marketType = "2";
	
	@Override
	public boolean isShopMall() {
		return true;
	}


	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		storeid=getIntent().getStringExtra("store_id");
		isFromIndex = getIntent().getBooleanExtra("StoreMarket_is_fromIndex", false);
		if (StringUtil.isBlank(storeid)) {
			finish();
		}
	}

	@Override
	protected void onItemClick(View view, int position, StoreInfoBean storeInfoBean) {
		if (isFromIndex) {
			ActivityJumpManager.toNewStoreInfoActivity(this,
					storeInfoBean.userid, storeInfoBean.storeid + "");
		} else {
			// Passes the keys that the rate and settlement-day change screens read: this.storeid
			// as store_id and the tapped store as Other_STORE_ID.
			Intent intent = new Intent(MarketStoreSearchActivity.this, StoreMarketDetailActivity.class);
			intent.putExtra("store_id", this.storeid);
			intent.putExtra("Other_STORE_ID", storeInfoBean.storeid + "");
			intent.putExtra("SettlType", storeInfoBean.settleType);//结算类型
			intent.putExtra("LianyingPoint", storeInfoBean.settlePoints);//联营扣点
			intent.putExtra("SettlementDate", storeInfoBean.settleDay);//自动结算日期
			startActivity(intent);
		}
	}

	@Override
	protected String getStoreSearchUrl() {
		return UrlContainer.getStoreMarkets();
	}

	@Override
	protected Map<String, String> getStoreType() {
		HashMapNotNull<String, String> map = new HashMapNotNull<>();
		// Sends marketType "2" together with the current store id.
		map.put("marketType", marketType + "");
		map.put("storeid", this.storeid);
		
		return map;
	}

}
