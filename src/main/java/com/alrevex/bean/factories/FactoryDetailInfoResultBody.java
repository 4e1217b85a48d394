/*
 * Pairs a factory's base record with its detailed certification profile; both are plain fields
 * with getters and setters, and either stays null if never set.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.login.FactoryBean;

public class FactoryDetailInfoResultBody {

	private FactoryBean baseInfo;
	private FactoryDetailInfoBean detailInfo;


	public FactoryBean getBaseInfo() {
		return this.baseInfo;
	}

	public FactoryDetailInfoBean getDetailInfo() {
		return this.detailInfo;
	}

	public void setBaseInfo(FactoryBean baseInfo) {
		this.baseInfo = baseInfo;
	}

	public void setDetailInfo(FactoryDetailInfoBean detailInfo) {
		this.detailInfo = detailInfo;
	}

}
