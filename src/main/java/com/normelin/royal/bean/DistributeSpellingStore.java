/*
 * Wraps one store with its spelling, a first-spelling value and a flag saying whether that first
 * spelling should be shown, so a list can pair each store with a grouping key. Every field starts
 * null or false and is set only through its setter.
 */
package com.normelin.royal.bean;

/**
 * 返利专区的店铺总对象，包括分类
 */
public class DistributeSpellingStore {

	private DistributeStore distributeStore;
	private String spelling;
	private boolean showFirstSpell;
	private String firstSpell;
	
	public String getSpelling() {
		return spelling;
	}
	public DistributeStore getDistributeStore() {
		return distributeStore;
	}
	public boolean isShowFirstSpell() {
		return showFirstSpell;
	}
	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}
	public void setDistributeStore(DistributeStore distributeStore) {
		this.distributeStore = distributeStore;
	}
	public void setShowFirstSpell(boolean showFirstSpell) {
		this.showFirstSpell = showFirstSpell;
	}
	public String getFirstSpell() {
		return firstSpell;
	}
	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}
}
