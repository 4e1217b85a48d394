/*
 * Describes one category node with names, icons, two pointer images and several id strings, filled
 * only through setters. It can hold child nodes of the same type in two separate lists, listson
 * and son, so a tree of any depth can be built. The two lists are independent: setting one leaves
 * the other unchanged, and either may be null.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;
import java.util.List;

public class CityWideItemBean2 implements Serializable{
	private String cat_name;
	private String icon;
	private String icon_tap;
	private String s_catid;
	private String pointerimg;
	private String pointerimg2;
	private String s_cgryids;
	private String ps_cgryid;
	private String s_cat_name;
	private String s_cgryid;
	private String amapType;
	/**
	 * First child list, read and written through getListson and setListson; null until set.
	 */
	private List<CityWideItemBean2> listson;
	
	public void setS_cgryid(String s_cgryid){
		this.s_cgryid=s_cgryid;
	}
	public String getS_cgryid(){
		return this.s_cgryid;
	}
	public void setS_cat_name(String s_cat_name){
		this.s_cat_name=s_cat_name;
	}
	public String getS_cat_name(){
		return this.s_cat_name;
	}
	public void setIcon(String icon){
		this.icon=icon;
	}
	public String getIcon(){
		return this.icon;
	}
	public void setIcon_tap(String icon_tap){
		this.icon_tap=icon_tap;
	}
	public String getIcon_tap(){
		return this.icon_tap;
	}
	public void setS_catid(String s_catid){
		this.s_catid=s_catid;
	}
	public String getS_catid(){
		return this.s_catid;
	}
	public void setPointerimg(String pointerimg){
		this.pointerimg=pointerimg;
	}
	public String getPointerimg(){
		return this.pointerimg;
	}
	public void setPointerimg2(String pointerimg2){
		this.pointerimg2=pointerimg2;
	}
	public String getPointerimg2(){
		return this.pointerimg2;
	}
	public void setS_cgryids(String s_cgryids){
		this.s_cgryids=s_cgryids;
	}
	public String getS_cgryids(){
		return this.s_cgryids;
	}
	public void setPs_cgryid(String ps_cgryid){
		this.ps_cgryid=ps_cgryid;
	}
	public String getPs_cgryid(){
		return this.ps_cgryid;
	}
	public void setCat_name(String cat_name){
		this.cat_name=cat_name;
	}
	public String getCat_name(){
		return this.cat_name;
	}
	
	
	/**
	 * amapType is camelCase, unlike amap_type in CityWideAmapBean, so anything that maps data by
	 * field or accessor name treats the two differently.
	 */
	public String getAmapType() {
		return amapType;
	}
	public void setAmapType(String amapType) {
		this.amapType = amapType;
	}
	
	/**
	 * Second child list, kept apart from listson; reading one never returns the other's contents.
	 */
	private  List<CityWideItemBean2> son;

	public  List<CityWideItemBean2> getSon() {
		return son;
	}

	public void setSon(List<CityWideItemBean2> son) {
		this.son = son;
	}
	/**
	 * Stores the given list reference as it is, without copying it.
	 */
	public void setListson(List<CityWideItemBean2> listson){
		this.listson=listson;
	}
	public List<CityWideItemBean2> getListson(){
		return this.listson;
	}
	

	
}
