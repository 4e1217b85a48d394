/*
 * Holds six string fields for one displayed item, with plain getters and setters; values arrive
 * only through the five-argument constructor or the setters, and nothing is parsed or converted.
 */
package com.normelin.royal.bean;

public class MerchandiseShow {
	private String gid;
	private String sptpurl;
	private String spjs;
	private String yjg;
	private String hyj;
	private String xl;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public MerchandiseShow() {
		super();
	}

	/**
	 * Sets every field except gid, which stays null until setGid is called; the sptp argument is
	 * stored in sptpurl, the field getSptp returns.
	 */
	public MerchandiseShow(String sptp, String spjs, String yjg, String hyj, String xl) {
		super();
		this.sptpurl = sptp;
		this.spjs = spjs;
		this.yjg = yjg;
		this.hyj = hyj;
		this.xl = xl;
	}

	public String getSptp() {
		return sptpurl;
	}

	public void setSptp(String sptp) {
		this.sptpurl = sptp;
	}

	public String getSpjs() {
		return spjs;
	}

	public void setSpjs(String spjs) {
		this.spjs = spjs;
	}

	public String getYjg() {
		return yjg;
	}

	public void setYjg(String yjg) {
		this.yjg = yjg;
	}

	public String getHyj() {
		return hyj;
	}

	public void setHyj(String hyj) {
		this.hyj = hyj;
	}

	public String getXl() {
		return xl;
	}

	public void setXl(String xl) {
		this.xl = xl;
	}

}
