/*
 * Serializable goods entry for the home page, filled through setters or directly from an org.json
 * JSONObject. The JSON constructor copies a key only when it is present and not null. It parses
 * numbers from their string form and falls back to 0 when parsing fails. Fields it never reads,
 * such as goodsType, showGoodsType and member_price, keep their defaults until a setter changes
 * them.
 */
package com.alrevex.bean.hotsale;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageGoodsBean implements Serializable {
	/**
	 * Fixed so serialized objects stay readable after changes that Java serialization treats as
	 * compatible.
	 */
	private static final long serialVersionUID = -6120318294190273721L;
	private String gid;
	private String goodsname;
	private double price;
	private double vipprice;
	private String storeid;
	private String unit;
	private int sales;
	private String goods_thumb;
	private double gdiscount = 0;
	private String disc_name;
	private int goodsType = 0;
	// 用于控制显示的商品的类型，目前mVip组合一起显示，会员商品和商品共用此字段
	private int showGoodsType = 0;
	//会员价
    private double member_price;
    public double getMember_price() {
        return member_price;
    }

    public void setMember_price(double member_price) {
        this.member_price = member_price;
    }

    /**
     * Leaves every string null and every number at 0.
     */
    public HomePageGoodsBean() {
	};

	/**
	 * Absent or JSON-null keys are skipped and keep the field default. A number that fails to
	 * parse becomes 0, so one bad value does not abort the whole item. getString calls outside the
	 * try blocks can still throw JSONException to the caller.
	 */
	public HomePageGoodsBean(JSONObject goodsItem) throws JSONException {
		if (!goodsItem.isNull("gid")) {
			gid = goodsItem.getString("gid");
		}
		if (!goodsItem.isNull("goodsname")) {
			goodsname = goodsItem.getString("goodsname");
		}
		if (!goodsItem.isNull("price")) {
			// For example, "12.5" gives 12.5, while "abc" or an empty string throws inside the try
			// and sets price to 0.
			try {
				price = Double.parseDouble(goodsItem.getString("price"));
			} catch (Exception e) {
				price = 0;
			}
		}
		if (!goodsItem.isNull("storeid")) {
			storeid = goodsItem.getString("storeid");
		}
		if (!goodsItem.isNull("unit")) {
			unit = goodsItem.getString("unit");
		}

		if (!goodsItem.isNull("sales")) {
			try {
				// Integer.parseInt rejects decimals, so a sales value of "3.0" ends up as 0.
				sales = Integer.parseInt(goodsItem.getString("sales"));
			} catch (Exception e) {
				sales = 0;
			}
		}
		if (!goodsItem.isNull("goods_thumb")) {
			goods_thumb = goodsItem.getString("goods_thumb");
		}

		// member_price wins when both keys exist, and vipprice is read only as a fallback. Either
		// way the result lands in the vipprice field, not in the member_price field.
		if (!goodsItem.isNull("member_price")) {
			try {
				vipprice = Double.parseDouble(goodsItem
						.getString("member_price"));
			} catch (Exception e) {
				vipprice = 0;
			}
		} else if (!goodsItem.isNull("vipprice")) {
		    try {
                vipprice = Double.parseDouble(goodsItem
                        .getString("vipprice"));
            } catch (Exception e) {
                vipprice = 0;
            }
		}
		
		// A missing key keeps the initializer's 0, the same as a failed parse, so the two cases
		// look identical afterward.
		if (!goodsItem.isNull("gdiscount")) {
			try {
				gdiscount = Double.parseDouble(goodsItem
						.getString("gdiscount"));
			} catch (Exception e) {
				gdiscount = 0;
			}
		}
		if (!goodsItem.isNull("disc_name")) {
			disc_name = goodsItem.getString("disc_name");
		}
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public double getVipprice() {
		return vipprice;
	}

	public void setVipprice(double vipprice) {
		this.vipprice = vipprice;
	}

	public int getShowGoodsType() {
		return showGoodsType;
	}

	public void setShowGoodsType(int showGoodsType) {
		this.showGoodsType = showGoodsType;
	}

	public double getGdiscount() {
		return gdiscount;
	}

	public void setGdiscount(double gdiscount) {
		this.gdiscount = gdiscount;
	}

	public String getDisc_name() {
		return disc_name;
	}

	public void setDisc_name(String disc_name) {
		this.disc_name = disc_name;
	}
}
